/*
 * Shows a chart marker with three timing rows for the person entry at the highlighted x position.
 * It keeps a list of PersonSingletime items, and each refreshContent call builds entries from all
 * of them and reads the one at the truncated highlight x. The base class then lays out the text,
 * and getOffset places the marker above the point.
 */
package com.lantario.sxb.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.lantario.sxb.R;
import com.lantario.sxb.bean.vo.PersonSingletime;

import java.util.ArrayList;
import java.util.List;

public class SingleMultyMarkerView extends MarkerView {
    /**
     * Each item's list position is used as its x value, so the list order must match the chart's x
     * axis.
     */
    List<PersonSingletime > mData = new ArrayList<>();
    private TextView tvAverage;
    private TextView tvMin;
    private TextView tvSelf;
    public SingleMultyMarkerView(Context context, int layoutResource, List<PersonSingletime> list) {
        super(context, layoutResource);
        tvAverage = (TextView) findViewById(R.id.tv_average);
        tvMin = (TextView) findViewById(R.id.tv_min);
        tvSelf = (TextView) findViewById(R.id.tv_self);
        // The items are copied into this view's own list, and a null or empty argument leaves that
        // list empty.
        if(list!=null&&list.size()!=0)mData.addAll(list);
    }

    public List<PersonSingletime> getData() {
        return mData;
    }

    public void setData(List<PersonSingletime> data) {
        // This keeps the caller's list itself rather than copying it, unlike the constructor.
        mData = data;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The truncated x must lie from 0 to mData.size() - 1, or the get calls below throw
        // IndexOutOfBoundsException.
        int x = (int) highlight.getX();
        List<Entry> aveEntries=new ArrayList<>();
        List<Entry> minEntries=new ArrayList<>();
        List<Entry> selfEntries=new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            PersonSingletime listSingletimeBean = mData.get(i);
            // All three rows come from getCosttime. The first two add one and the personal row
            // does not, so a cost time of 5 shows 6.0, 6.0 and 5.0.
            float aveData = (float) (double) (listSingletimeBean.getCosttime()+1);
            Entry mEntry = new Entry(i, aveData);
            aveEntries.add(mEntry);
            float minData = listSingletimeBean.getCosttime()+1;
            mEntry = new Entry(i, minData);
            minEntries.add(mEntry);
            float selfData = (float) (double) listSingletimeBean.getCosttime();//自己的
            mEntry = new Entry(i, selfData);
            selfEntries.add(mEntry);
        }
        tvAverage.setText("平均用时:" + aveEntries.get(x).getY());
        tvMin.setText("最短用时:" + minEntries.get(x).getY());
        tvSelf.setText("个人用时:" + selfEntries.get(x).getY());

        // Runs after the text is set so that the base class measures and lays out the updated
        // content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally and puts its bottom edge at the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
