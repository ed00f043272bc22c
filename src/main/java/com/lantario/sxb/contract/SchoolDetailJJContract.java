/*
 * View, model and presenter interfaces for related schools. The presenter and the model share the
 * sschool_related_list arguments, the model returns a Flowable of SSchool list results, and
 * renderSchoolList takes the list.
 */
package com.lantario.sxb.contract;

import com.lantario.sxb.base.BaseView;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.SSchool;

import io.reactivex.Flowable;

import java.util.List;

public interface SchoolDetailJJContract {

    interface View extends BaseView {

        void renderSchoolList(List<SSchool> schoolList);

    }

    interface Model {

        Flowable<ResultListVo<SSchool>> sschool_related_list(int version, String school, int orderId);

    }

    interface Presenter {

        void sschool_related_list(int version, String school, int orderId);

    }
}
