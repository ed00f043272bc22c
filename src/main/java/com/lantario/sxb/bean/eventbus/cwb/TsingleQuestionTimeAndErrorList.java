/*
 * Mutable holder for one question's timing figures, an average and a minimum, together with one
 * user and a list of users.
 */
package com.lantario.sxb.bean.eventbus.cwb;

import com.lantario.sxb.bean.vo.UserVo;

import java.util.List;

public class TsingleQuestionTimeAndErrorList {
    /**
     * The boxed fields stay null until set, so unboxing them unchecked throws
     * NullPointerException.
     */
    Integer avgtime;
    Integer mintime;
    UserVo uservo;
    List<UserVo> errorlst;

    public Integer getAvgtime() {
        return avgtime;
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
