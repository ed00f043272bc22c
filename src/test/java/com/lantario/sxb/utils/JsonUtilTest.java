/*
 * Checks that NewTQuestionBean values come back unchanged from JsonUtil: one test turns a filled
 * bean into JSON and parses it back, comparing every field it set. The other parses a JSON array
 * and expects typed beans in their original order.
 */
package com.lantario.sxb.utils;

import static org.junit.Assert.assertEquals;

import com.lantario.sxb.bean.vo.NewTQuestionBean;

import org.junit.Test;

import java.util.ArrayList;

/** The question screens hand a question to each other as JSON through JsonUtil. */
public class JsonUtilTest {

    @Test
    public void questionSurvivesTheTripBetweenScreens() {
        NewTQuestionBean q = new NewTQuestionBean();
        q.setQuestionid(7);
        // The stem holds markup, and the options and user answer hold JSON text as plain strings,
        // so their inner quotes must survive being written and read back.
        q.setQstem("<p>1+1=?</p>");
        q.setQoption("[\"1\",\"2\"]");
        q.setQanswer("B");
        q.setUseranswer("[\"A\"]");

        NewTQuestionBean back = JsonUtil.parse(JsonUtil.toJsonString(q), NewTQuestionBean.class);

        assertEquals(7, back.getQuestionid());
        assertEquals("<p>1+1=?</p>", back.getQstem());
        assertEquals("[\"1\",\"2\"]", back.getQoption());
        assertEquals("B", back.getQanswer());
        assertEquals("[\"A\"]", back.getUseranswer());
    }

    @Test
    public void arrayElementsComeOutAsBeansNotMaps() {
        // Calling getQuestionid on an element that was left as a map would throw
        // ClassCastException, so reading 4 from index 1 proves both the element type and the
        // order.
        ArrayList<NewTQuestionBean> list = JsonUtil.toArray("[{\"questionid\":3},{\"questionid\":4}]", NewTQuestionBean.class);

        assertEquals(2, list.size());
        assertEquals(4, list.get(1).getQuestionid());
    }
}
