/*
 * Follows one question through the favourites. It is starred from a detail page built from a
 * hand-made question bean, then found at the top of the favourites list and opened again on its
 * detail page. There it is starred a second time, and finally it is unstarred through a confirm
 * dialog. Toast texts are the sign that each server call finished, and the activity's data list
 * tracks how many favourites the server returned. A last direct call shows that the server no
 * longer holds question 4 as a favourite.
 */
package com.lantario.sxb.mistakes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lantario.sxb.R;
import com.lantario.sxb.bean.vo.NewTQuestionBean;
import com.lantario.sxb.ui.activity.MyStarActivity;
import com.lantario.sxb.ui.activity.QuestionDetailActivity;
import com.lantario.sxb.utils.Constans;
import com.lantario.sxb.utils.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** U06: a question favourited from its detail page is listed in my favourites, opens on its detail page and is removed. */
public class MyStarTest extends MistakesTestSupport {

    @Test
    public void aFavouriteIsListedOpensAndIsRemoved() {
        student();
        // The bean reaches the detail page as JSON under the Constans JSON key. ctype 5 is the
        // type that the list later labels as a true/false question.
        NewTQuestionBean question = new NewTQuestionBean();
        question.setQuestionid(4);
        question.setCtype(5);
        // The stem carries HTML tags, while the list and the detail page show only its text, which
        // is why later checks compare trimmed plain text.
        question.setQstem("<p>等腰三角形的两个底角相等。</p>");
        question.setQoption("[\"√\",\"×\"]");
        Intent open = new Intent().putExtra(Constans.Companion.getJSON(), JsonUtil.toJsonString(question));
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.star_layout).performClick();
        waitUntil("the favourite saved", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        MyStarActivity a = Robolectric.buildActivity(MyStarActivity.class).setup().get();
        assertEquals("我的收藏", ((TextView) a.findViewById(R.id.titleView)).getText().toString());
        RecyclerView list = a.findViewById(R.id.m_recycleview);
        // the seed's two favourites and the new one, newest first
        waitUntil("the favourites", () -> a.getMDatas().size() == 3);
        View row = row(list, 0);
        assertEquals("等腰三角形的两个底角相等。", ((TextView) row.findViewById(R.id.question_textview)).getText().toString().trim());
        assertEquals("判断题", ((TextView) row.findViewById(R.id.questiontype_textview)).getText().toString());

        // Only the stem text opens the question; the select layout in the same row starts a
        // removal instead.
        row.findViewById(R.id.question_textview).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        // the page opens on the posted favourite: its stem and its options
        QuestionDetailActivity opened = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        View page = opened.findViewById(R.id.question_fragment);
        layout(page);
        assertEquals("等腰三角形的两个底角相等。", ((TextView) page.findViewById(R.id.question_title_view)).getText().toString().trim());
        RecyclerView options = page.findViewById(R.id.m_recycleview);
        assertEquals(2, options.getAdapter().getItemCount());
        // Option 1 is the second entry of the bean's qoption array, the × option.
        assertEquals("×", ((TextView) row(options, 1).findViewById(R.id.title_view)).getText().toString().trim());
        // Starring the same question again adds no duplicate; the server answers that it is
        // already a favourite.
        opened.findViewById(R.id.star_layout).performClick();
        waitUntil("the same question", () -> "已收藏该题".equals(ShadowToast.getTextOfLatestToast()));

        // Removal asks first through a MaterialDialog, and only its positive button sends the
        // delete.
        row.findViewById(R.id.select_question_layout).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要取消收藏吗？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the removal", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()) && a.getMDatas().size() == 2);
        // Deleting the same favourite again reports that it is not a favourite, which proves the
        // first delete reached the server and not only the list.
        assertEquals("未收藏该题", post("paperQuestion/deleteCollectQuestion", "uid=101&collectiontype=t_question&collectiontypeid=4").get("msg").getAsString());
    }
}
