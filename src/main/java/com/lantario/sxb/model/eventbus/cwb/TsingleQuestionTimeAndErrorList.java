/*
 * Mutable container that pairs an average time and a minimum time with one UserVo and a list of
 * UserVo entries. Every field starts null and is filled only through the setters, so readers must
 * check each getter's result before unboxing or iterating it.
 */
package com.lantario.sxb.model.eventbus.cwb;

import com.lantario.sxb.model.vo.UserVo;

import java.util.List;

public class TsingleQuestionTimeAndErrorList {
    Integer avgtime;
    Integer mintime;
    UserVo uservo;
    List<UserVo> errorlst;
    public Integer getAvgtime() {
        return avgtime;
    }

    public TsingleQuestionTimeAndErrorList()
    {

    }

    public void setAvgtime(Integer avgtime) {
        this.avgtime = avgtime;
    }

    public Integer getMintime() {
        return mintime;
    }

    public void setMintime(Integer mintime) {
        this.mintime = mintime;
    }

    public UserVo getUservo() {
        return uservo;
    }

    public void setUservo(UserVo uservo) {
        this.uservo = uservo;
    }

    public List<UserVo> getErrorlst() {
        return errorlst;
    }

    public void setErrorlst(List<UserVo> errorlst) {
        this.errorlst = errorlst;
    }
}
