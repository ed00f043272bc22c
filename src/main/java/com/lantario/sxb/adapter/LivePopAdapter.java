/*
 * Binds each LivePopBean to the row layout given at construction and shows only its title in
 * tv_pop_item, so any layout passed in must contain that id.
 */
package com.lantario.sxb.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantario.sxb.R;
import com.lantario.sxb.bean.vo.LivePopBean;

import java.util.List;

public class LivePopAdapter extends BaseQuickAdapter<LivePopBean, BaseViewHolder> {

    public LivePopAdapter(int layoutResId,
                        @Nullable List<LivePopBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LivePopBean item) {

        helper.setText(R.id.tv_pop_item,item.getTitle());
    }
}
