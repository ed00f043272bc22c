/*
 * Model for the banner contract. getAdList returns the QGService.sschool_sisad_list Flowable,
 * using the service read from the ApiManager singleton when the instance is constructed.
 */
package com.lantario.sxb.model;

import com.lantario.sxb.api.re.ApiManager;
import com.lantario.sxb.api.re.QGService;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.SSchool;
import com.lantario.sxb.contract.SchoolContract;

import io.reactivex.Flowable;

public class SchoolModel implements SchoolContract.Model {

    private QGService mQGService = ApiManager.getInstance().mQGService;

    @Override
    public Flowable<ResultListVo<SSchool>> getAdList() {
        return mQGService.sschool_sisad_list();
    }

    public SchoolModel() {
    }

}
