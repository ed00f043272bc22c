/*
 * Groups the view, model and presenter interfaces for one screen. Model.getAdList yields a
 * Flowable of SSchool list results, and View.initBanner accepts such a list.
 */
package com.lantario.sxb.contract;

import com.lantario.sxb.base.BaseView;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.SSchool;

import io.reactivex.Flowable;

import java.util.List;

public interface SchoolContract {

    interface View extends BaseView {

        void initBanner(List<SSchool> data);

    }

    interface Model {

        Flowable<ResultListVo<SSchool>> getAdList();

    }

    interface Presenter {

        void loadData();

    }
}
