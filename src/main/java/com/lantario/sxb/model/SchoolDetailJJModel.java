/*
 * Model for the related-schools contract. sschool_related_list passes its three arguments
 * unchanged to the same-named QGService call and returns that call's Flowable.
 */
package com.lantario.sxb.model;

import com.lantario.sxb.api.re.ApiManager;
import com.lantario.sxb.api.re.QGService;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.SSchool;
import com.lantario.sxb.contract.SchoolDetailJJContract;

import io.reactivex.Flowable;

public class SchoolDetailJJModel implements SchoolDetailJJContract.Model {

    /**
     * This is taken from the ApiManager singleton when the model is constructed.
     */
    private QGService mQGService = ApiManager.getInstance().mQGService;

    @Override
    public Flowable<ResultListVo<SSchool>> sschool_related_list(int version, String school, int orderId) {
        return mQGService.sschool_related_list(version, school, orderId);
    }

}
