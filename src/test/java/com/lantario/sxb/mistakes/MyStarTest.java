package com.lantario.sxb.mistakes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lantario.sxb.R;
import com.lantario.sxb.bean.vo.TQuestionBean;
import com.lantario.sxb.bean.vo.TQuestionModel;
import com.lantario.sxb.ui.activity.MyStarActivity;
import com.lantario.sxb.ui.activity.QuestionDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * U06: my favourites. The screen's own load is empty in the code (and nothing starts the screen), so the
 * test gives the list the student's favourite from the seed (question 2), as a load would.
 */
public class MyStarTest extends MistakesTestSupport {

    @Test
    public void aFavouriteOpensAndIsRemoved() {
        student();
        MyStarActivity a = Robolectric.buildActivity(MyStarActivity.class).setup().get();
        assertEquals("我的收藏", ((TextView) a.findViewById(R.id.titleView)).getText().toString());
        TQuestionBean favourite = new TQuestionBean();
        favourite.setTestid("2");
        favourite.setComplexity(2);
        favourite.setTypeTextName("多选题");
        favourite.setPonitnames("三角形");
        TQuestionModel model = new TQuestionModel();
        model.setDocHtml("<p>下列说法正确的是（ ）</p>");
        favourite.setQuestionModel(model);
        a.getMDatas().add(favourite);
        RecyclerView list = a.findViewById(R.id.m_recycleview);
        list.getAdapter().notifyDataSetChanged();
        View row = row(list, 0);
        assertEquals("下列说法正确的是（ ）", ((TextView) row.findViewById(R.id.question_textview)).getText().toString().trim());
        assertEquals("多选题", ((TextView) row.findViewById(R.id.questiontype_textview)).getText().toString());

        row.findViewById(R.id.question_textview).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertSame(favourite, EventBus.getDefault().getStickyEvent(TQuestionBean.class));
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.begin_practice_button).getVisibility());

        row.findViewById(R.id.select_question_layout).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要取消收藏吗？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the removal", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未收藏该题", post("paperQuestion/deleteCollectQuestion", "uid=101&collectiontype=t_question&collectiontypeid=2").get("msg").getAsString());
    }
}
