/*
 * Shows a chart marker with three timing values (average, shortest and personal) for the stage at
 * the highlighted x position. It keeps a list of stage beans, and each refreshContent call
 * rebuilds entries from all of them, then reads the one whose index equals the truncated highlight
 * x. The base MarkerView then lays out the new text, and getOffset places the marker above the
 * point.
 */
package com.lantario.sxb.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.lantario.sxb.R;
import com.lantario.sxb.bean.vo.SStageWorkTimeResult;

import java.util.ArrayList;
import java.util.List;

public class GroupMultyMarkerView extends MarkerView {
    /**
     * Each bean's list position is used as its x value, so the list order must match the chart's x
     * axis.
     */
    List<SStageWorkTimeResult.ListStageCosttimeBean> mData = new ArrayList<>();
    private TextView tvAverage;
    private TextView tvMin;
    private TextView tvSelf;
    public GroupMultyMarkerView(Context context, int layoutResource, List<SStageWorkTimeResult.ListStageCosttimeBean> list) {
        super(context, layoutResource);
        tvAverage = (TextView) findViewById(R.id.tv_average);
        tvMin = (TextView) findViewById(R.id.tv_min);
        tvSelf = (TextView) findViewById(R.id.tv_self);
        // The items are copied into this view's own list, and a null or empty argument leaves that
        // list empty.
        if(list!=null&&list.size()!=0)mData.addAll(list);
    }

    public List<SStageWorkTimeResult.ListStageCosttimeBean> getData() {
        return mData;
    }

    public void setData(List<SStageWorkTimeResult.ListStageCosttimeBean> data) {
        // Unlike the constructor, this keeps the caller's list itself, so later changes to that
        // list appear in the marker.
        mData = data;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The highlight x is truncated to an index that must lie from 0 to mData.size() - 1, or
        // the get calls below throw IndexOutOfBoundsException.
        int x = (int) highlight.getX();
        List<Entry> aveEntries=new ArrayList<>();
        List<Entry> minEntries=new ArrayList<>();
        List<Entry> selfEntries=new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            SStageWorkTimeResult.ListStageCosttimeBean listStageCosttimeBean = mData.get(i);
            float aveData = (float) listStageCosttimeBean.getAvgcosttime();//平均
            Entry mEntry = new Entry(i, aveData);
            aveEntries.add(mEntry);
            float minData = listStageCosttimeBean.getMincosttime();//最短
            mEntry = new Entry(i, minData);
            minEntries.add(mEntry);
            float selfData = (float) (double) listStageCosttimeBean.getCosttimetotal();//自己的
            mEntry = new Entry(i, selfData);
            selfEntries.add(mEntry);
        }
        // Each label is followed by the float value as Java prints it, for example 12.0.
        tvAverage.setText("平均用时:" + aveEntries.get(x).getY());
        tvMin.setText("最短用时:" + minEntries.get(x).getY());
        tvSelf.setText("个人用时:" + selfEntries.get(x).getY());

        // Runs after the text is set so that the base class measures and lays out the updated
        // content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, so it sits centred
        // just above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
