package com.lantario.sxb.news;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.PaperPushActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** U04: the paper-push list, which as written gains a blank row at each refresh. */
public class PaperPushTest extends AppTestSupport {

    @Test
    public void eachRefreshAddsARow() {
        PaperPushActivity a = Robolectric.buildActivity(PaperPushActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.m_recycleView);
        assertEquals(1, list.getAdapter().getItemCount());
        // what a pull on the refresh layout calls
        a.onRefresh();
        a.onRefresh();
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
