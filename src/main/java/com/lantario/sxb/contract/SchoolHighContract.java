/*
 * View, model and presenter interfaces for a filterable school list. The model offers three
 * requests, for the school list, the filter options and the regions. The presenter mirrors each
 * request with a void method, and the view has a render method for each result plus
 * endRefreshAndLoadMore.
 */
package com.lantario.sxb.contract;

import com.lantario.sxb.base.BaseView;
import com.lantario.sxb.bean.vo.RegionVo;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.ResultVo;
import com.lantario.sxb.bean.vo.SSchool;
import com.lantario.sxb.bean.vo.SchoolFilterVo;

import io.reactivex.Flowable;

import java.util.List;

public interface SchoolHighContract {

    interface View extends BaseView {

        void renderRegion(List<RegionVo> mRegionVoList);

        void renderFilter(SchoolFilterVo schoolFilterVo);

        void renderSchoolList(List<SSchool> schoolList);

        void endRefreshAndLoadMore();
    }

    interface Model {

        /**
         * SchoolHighModel forwards these eleven arguments by position under different names, so
         * only their order must match.
         */
        Flowable<ResultListVo<SSchool>> getSchoolList(int page, String pageSize, int a, String region, String school, String nature, String level, String pro, int column, String way, int filterless);

        Flowable<ResultVo<SchoolFilterVo>> sdict_search_list(int userType);

        Flowable<ResultListVo<RegionVo>> sregion_list2();

    }

    interface Presenter {

        void loadSchoolList(int page, String pageSize, int a, String region, String school, String nature, String level, String pro, int column, String way, int filterless);

        void sdict_search_list(int userType);

        void sregion_list2();
    }
}
