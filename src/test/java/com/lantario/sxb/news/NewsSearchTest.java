/*
 * Drives the news search screen through its search button, its tag list and the keyboard action,
 * then reads back what the result list shows. Results are read from the RecyclerView's laid-out
 * children through texts. texts lays the list out first, so the children match the latest adapter
 * data. The empty case is read with firstText instead, because the placeholder row has no
 * name_textview.
 */
package com.lantario.sxb.news;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.NewsSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Search news by keyword and by tag; an empty result says so. */
public class NewsSearchTest extends AppTestSupport {

    @Test
    public void searchByKeywordThenByTagThenFindNothing() {
        NewsSearchActivity a = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        RecyclerView tags = a.findViewById(R.id.tag_recycleview);
        RecyclerView news = a.findViewById(R.id.recycleview);
        // The tag list loads from the server, and the later tag tap needs 政策 among its rows.
        waitUntil("the tags", () -> texts(tags, R.id.name_textview).contains("政策"));

        ((EditText) a.findViewById(R.id.input_et)).setText("中考");
        a.findViewById(R.id.search_layout).performClick();
        // The keyword 中考 matches exactly one article on the test server.
        waitUntil("the keyword results", () -> texts(news, R.id.name_textview).size() == 1);
        assertEquals("中考报名须知", texts(news, R.id.name_textview).get(0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.news_list_fl).getVisibility());

        // The index among laid-out children is used as an adapter position, which holds while the
        // tag list starts at its first tag.
        int policy = texts(tags, R.id.name_textview).indexOf("政策");
        // The list is laid out again so a view holder exists for that position;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        layout(tags);
        tags.findViewHolderForAdapterPosition(policy).itemView.performClick();
        // Tapping a tag copies its name into the input box and searches with it, which gives two
        // results in the order asserted.
        assertEquals("政策", ((EditText) a.findViewById(R.id.input_et)).getText().toString());
        waitUntil("the tag results", () -> texts(news, R.id.name_textview).size() == 2);
        assertEquals("高中招生政策解读", texts(news, R.id.name_textview).get(0));
        assertEquals("中考报名须知", texts(news, R.id.name_textview).get(1));

        ((EditText) a.findViewById(R.id.input_et)).setText("没有这样的资讯");
        a.findViewById(R.id.search_layout).performClick();
        // No row text marks the empty answer, so pending work is allowed to finish and then the
        // single row is inspected.
        settle();
        layout(news);
        assertEquals(1, news.getChildCount());
        // The placeholder's first TextView, found depth first, reads 暂无数据 (no data).
        assertEquals("暂无数据", firstText(news.getChildAt(0)));
    }

    @Test
    public void theKeyboardsSearchKeyShowsTheResults() {
        NewsSearchActivity a = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        RecyclerView news = a.findViewById(R.id.recycleview);
        EditText input = a.findViewById(R.id.input_et);
        input.setText("中考");
        // Calls the editor action directly with IME_ACTION_SEARCH, as the keyboard's search key
        // would, without clicking search_layout.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the keyword results", () -> texts(news, R.id.name_textview).size() == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.news_list_fl).getVisibility());
        // While results show, the tag panel is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tag_ll).getVisibility());
    }

    /** The texts of one view of each row the list shows now. */
    private static List<String> texts(RecyclerView list, int id) {
        // Lays the list out first so the children reflect the adapter's current data. Rows without
        // the id, such as the placeholder, are skipped, so an empty result gives an empty list.
        layout(list);
        List<String> out = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView t = list.getChildAt(k).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Depth-first search that returns the text of the first TextView under v, or null if there is
     * none. An empty TextView still counts and ends the search.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                String s = firstText(g.getChildAt(k));
                if (s != null) return s;
            }
        }
        return null;
    }
}
