/*
 * Model for school search. getSchoolList reuses QGService.sschool_list2, the same call the high
 * and middle list models use.
 */
package com.lantario.sxb.model;

import com.lantario.sxb.api.re.ApiManager;
import com.lantario.sxb.api.re.QGService;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.SSchool;
import com.lantario.sxb.contract.SchoolSearchContract;

import io.reactivex.Flowable;

public class SchoolSearchModel implements SchoolSearchContract.Model {

    private QGService mQGService = ApiManager.getInstance().mQGService;

    @Override
    public Flowable<ResultListVo<SSchool>> getSchoolList(int version, String school) {
        // Only the first two arguments vary; the other nine are fixed zeros and empty strings.
        return mQGService.sschool_list2(version, school, 0, "", "", "", "", "", 0, "", 0);
    }

}
