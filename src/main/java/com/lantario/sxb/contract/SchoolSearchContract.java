package com.lantario.sxb.contract;

import com.lantario.sxb.base.BaseView;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.SSchool;

import io.reactivex.Flowable;

import java.util.List;

/**
 * View, model and presenter interfaces for a paged school search. The presenter and the model take
 * a page and a page size, and the view receives a list of SSchool plus endRefreshAndLoadMore.
 */
public interface SchoolSearchContract {

    interface View extends BaseView {

        void renderSchoolList(List<SSchool> schoolList);

        void endRefreshAndLoadMore();
    }

    interface Model {

        Flowable<ResultListVo<SSchool>> getSchoolList(int page, String pageSize);

    }

    interface Presenter {

        void loadSchoolList(int page, String pageSize);

    }
}
