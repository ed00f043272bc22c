/*
 * Shows a bottom-anchored dialog with a title, a close button and a vertical list of strings;
 * tapping a row reports its position to the registered listener and then dismisses the dialog. The
 * constructor stores the context, title and list, setListener stores the callback, and startDialog
 * inflates the layout, wires the adapter through initView and sizes the window. setListener has to
 * be called before startDialog, because the listener is handed to the adapter only while the
 * dialog is built.
 */
package com.lantario.sxb.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantario.sxb.R;

import java.util.List;

/**
 * @description : 年级选择
 */
public class TbottomDialogMenu {

    public Context mContext;
    public GradeChoiceAdapter.OnItemChoiceListener mListener;
    public List<String> mList;
    public String titleName;
    private Dialog bottomDialog;

    /**
     * Row adapter. The dialog supplies the data and the item callback through init and the dismiss
     * callback through finishListener; a click calls both, so the dismiss callback is needed
     * whenever an item listener is set.
     */
    public static class GradeChoiceAdapter extends RecyclerView.Adapter<GradeChoiceAdapter.ThisViewHolder> {
        List<String> mList;
        OnItemChoiceListener mOnItemChoiceListener;
        OnDialogClick mOnDialogClick;

        void init(List<String> tList, OnItemChoiceListener listener) {
            this.mList = tList;
            this.mOnItemChoiceListener = listener;
        }

        void finishListener(OnDialogClick dialogClick) {
            this.mOnDialogClick = dialogClick;
        }

        @NonNull
        @Override
        public ThisViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tarrange_tab1_ryview_choice, parent, false);
            ThisViewHolder holder = new ThisViewHolder(view);
            // Marked non-recyclable, so RecyclerView does not return these holders to its pool for
            // reuse.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ThisViewHolder holder, int position) {
            holder.mTextView.setText(mList.get(position));
            // Without an item listener the rows get no click handler, so tapping them neither
            // reports a position nor dismisses the dialog.
            if (mOnItemChoiceListener != null) {
                holder.itemView.setOnClickListener((view) -> {
                    // 获取当前位置
                    mOnItemChoiceListener.onItemClick(holder.getLayoutPosition());
                    // Dismissal runs after the callback, so the listener gets the position before
                    // the dialog closes.
                    mOnDialogClick.onClick();
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty rather than failing.
            return mList == null ? 0 : mList.size();
        }

        public interface OnItemChoiceListener {
            void onItemClick(int position);
        }

        interface OnDialogClick {
            void onClick();
        }

        class ThisViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;

            ThisViewHolder(View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.text);
            }
        }

    }

    public TbottomDialogMenu(Context context, String name, List<String> gradeList) {
        this.mContext = context;
        this.titleName = name;
        this.mList = gradeList;
    }

    public void setListener(GradeChoiceAdapter.OnItemChoiceListener listener) {
        this.mListener = listener;
    }

    /**
     * Each call builds a new Dialog and replaces the field, so the close button and row clicks
     * dismiss the latest one.
     */
    public void startDialog() {
        bottomDialog = new Dialog(mContext, R.style.THwBottomDialog);
        LinearLayout llRoot = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.t_dialog_bottom_hwfragment, null);
        initView(llRoot);
        bottomDialog.setContentView(llRoot);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs, so the window gets the content's natural height,
        // while its width is the full screen width in pixels.
        llRoot.measure(0, 0);
        lp.height = llRoot.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        bottomDialog.show();
    }

    private void initView(View root) {
        TextView showMenuName = root.findViewById(R.id.show_menu_name);
        showMenuName.setText(titleName);
        RelativeLayout btnBottomDialog = root.findViewById(R.id.btn_bottomdialog);
        btnBottomDialog.setOnClickListener((v) -> bottomDialog.dismiss());
        RecyclerView rvBottomList = root.findViewById(R.id.bottom_list);
        GradeChoiceAdapter adapter = new GradeChoiceAdapter();
        // mListener is read at this moment, so a listener set after startDialog never reaches this
        // adapter.
        adapter.init(mList, mListener);
        adapter.finishListener(() -> bottomDialog.dismiss());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBottomList.setLayoutManager(manager);
        rvBottomList.setAdapter(adapter);
    }

}
