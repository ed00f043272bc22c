/*
 * Model for the school detail contract. getSchoolDetail forwards the school id to
 * QGService.sschool_detail, using the service taken from the ApiManager singleton at construction.
 */
package com.lantario.sxb.model;

import com.lantario.sxb.api.re.ApiManager;
import com.lantario.sxb.api.re.QGService;
import com.lantario.sxb.bean.vo.ResultVo;
import com.lantario.sxb.bean.vo.SSchool;
import com.lantario.sxb.contract.SchoolDetailContract;

import io.reactivex.Flowable;

public class SchoolDetailModel implements SchoolDetailContract.Model {

    private QGService mQGService = ApiManager.getInstance().mQGService;

    @Override
    public Flowable<ResultVo<SSchool>> getSchoolDetail(int schoolId) {
        return mQGService.sschool_detail(schoolId);
    }

}
