/*
 * View, model and presenter interfaces for one school's detail. loadData and getSchoolDetail take
 * the school's id, and renderPage receives a single SSchool.
 */
package com.lantario.sxb.contract;

import com.lantario.sxb.base.BaseView;
import com.lantario.sxb.bean.vo.ResultVo;
import com.lantario.sxb.bean.vo.SSchool;

import io.reactivex.Flowable;

public interface SchoolDetailContract {

    interface View extends BaseView {

        void renderPage(SSchool schoolModel);

    }

    interface Model {

        Flowable<ResultVo<SSchool>> getSchoolDetail(int schoolId);

    }

    interface Presenter {

        void loadData(int schoolId);

    }
}
