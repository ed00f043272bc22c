/*
 * Builds a dialog that lists error reasons in a RecyclerView, where tapping a row makes it the
 * only checked row, and hands the whole list back through a ClickListener. A Builder gathers the
 * items and the listener, and create() inflates zj_custom_dialog, wires the buttons and then sets
 * up the list. The listener must be set before create(), because the buttons are only wired there.
 * The list passed to the listener is the same one the adapter shows, so the checked flags it reads
 * are the ones the user toggled.
 */
package com.lantario.sxb.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantario.sxb.R;
import com.lantario.sxb.adapter.SErrorReasonAdapter;
import com.lantario.sxb.bean.vo.ErrorReasonItem;

import java.util.ArrayList;
import java.util.List;

public class ZJErrorReasonDialog extends Dialog {

    public ZJErrorReasonDialog(Context context) {
        super(context);
    }

    public ZJErrorReasonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private ClickListener clickListener;
        /**
         * Stays null until create() finds it in the inflated layout; initRecycleView depends on
         * that assignment having happened.
         */
        private RecyclerView m_recycleView = null;
        private SErrorReasonAdapter mListAdapter = null;
        /**
         * This one list is shared with the adapter and returned by getList, so the builder, the
         * adapter and the listener all see the same item objects.
         */
        private List<ErrorReasonItem> errorReasonItemList = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must only run after m_recycleView is assigned, which create() does just before calling
         * it.
         */
        private void initRecycleView() {
            mListAdapter = new SErrorReasonAdapter(context, errorReasonItemList);
            m_recycleView.setAdapter(mListAdapter);
            m_recycleView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
            m_recycleView.setItemAnimator(new DefaultItemAnimator());
            mListAdapter.openLoadAnimation();
            mListAdapter.setEnableLoadMore(true);
            mListAdapter.setPreLoadNumber(3);
            mListAdapter.bindToRecyclerView(m_recycleView);
            mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Single choice with toggle: for items A, B, C with B checked, tapping C
                    // leaves only C checked, and tapping C again leaves none checked.
                    for (int i = 0; i < errorReasonItemList.size(); i++) {
                        ErrorReasonItem item = errorReasonItemList.get(i);
                        if (i == position) {
                            item.setChecked(!item.isChecked());
                        } else {
                            item.setChecked(false);
                        }
                    }
                    // The whole list is refreshed because rows other than the tapped one may have
                    // been unchecked.
                    mListAdapter.notifyDataSetChanged();
                }
            });
        }


        public List<ErrorReasonItem> getList() {
            return errorReasonItemList;
        }

        public Builder setList(List<ErrorReasonItem> list) {
            // Appends rather than replaces, so calling it twice shows both lists one after the
            // other.
            this.errorReasonItemList.addAll(list);
            return this;
        }

        /**
         * 设置按钮点击
         *
         * @param clickListener
         */
        public Builder setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public ZJErrorReasonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ZJErrorReasonDialog dialog = new ZJErrorReasonDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.zj_custom_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The two buttons and the keyboard-hiding root click are only wired when a listener
            // was set; without one, pressing the buttons does nothing.
            if (clickListener != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                // Passes the full list, not just the checked item, so the receiver
                                // has to find the checked entry and also dismiss the dialog
                                // itself.
                                clickListener.okClick(dialog,errorReasonItemList);
                            }
                        });
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                clickListener.canceClick(dialog);
                            }
                        });
                // Tapping the blank root area hides the soft keyboard.
                LinearLayout llRoot = (LinearLayout) layout.findViewById(R.id.root);
                llRoot.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(llRoot.getWindowToken(), 0);
                    }
                });
            }
            m_recycleView = (RecyclerView) layout.findViewById(R.id.recycleView);
            initRecycleView();
            return dialog;
        }

    }

    /**
     * Both callbacks receive the dialog, so the caller decides when to dismiss it.
     */
    public interface ClickListener {
        void okClick(Dialog dialog, List<ErrorReasonItem> itemList);

        void canceClick(Dialog dialog);
    }
}
