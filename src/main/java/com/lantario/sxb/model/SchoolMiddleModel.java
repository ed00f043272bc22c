/*
 * Model for the middle-school list contract. Each method forwards unchanged to a QGService call
 * held from the ApiManager singleton. getSchoolList maps onto sschool_list2, and the other two map
 * onto same-named calls.
 */
package com.lantario.sxb.model;

import com.lantario.sxb.api.re.ApiManager;
import com.lantario.sxb.api.re.QGService;
import com.lantario.sxb.bean.vo.RegionVo;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.ResultVo;
import com.lantario.sxb.bean.vo.SSchool;
import com.lantario.sxb.bean.vo.SchoolFilterVo;
import com.lantario.sxb.contract.SchoolMiddleContract;

import io.reactivex.Flowable;

public class SchoolMiddleModel implements SchoolMiddleContract.Model {

    private QGService mQGService = ApiManager.getInstance().mQGService;

    @Override
    public Flowable<ResultListVo<SSchool>> getSchoolList(int version, String school, int level, String region, String school_grade, String nature, String design, String feature, int page, String sort, int a) {
        return mQGService.sschool_list2(version, school, level, region, school_grade, nature, design, feature, page, sort, a);
    }

    @Override
    public Flowable<ResultVo<SchoolFilterVo>> sdict_search_list(int version) {
        return mQGService.sdict_search_list(version);
    }

    @Override
    public Flowable<ResultListVo<RegionVo>> sregion_list2() {
        return mQGService.sregion_list2();
    }

}
