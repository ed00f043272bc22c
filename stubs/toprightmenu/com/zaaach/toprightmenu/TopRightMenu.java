// Stand-in for the TopRightMenu library's TopRightMenu, written from this app's callers.
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of MenuItem rows shown below an anchor view. A tap on a row dismisses the popup
 * and reports the row's position to the OnMenuItemClickListener.
 */
public class TopRightMenu {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private final Activity mContext;
    private final List<MenuItem> mItems = new ArrayList<>();
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mShowIcon = true;
    private boolean mDimBackground = true;
    private boolean mNeedAnimationStyle = true;
    private int mAnimationStyle = android.R.style.Animation_Dialog;
    private OnMenuItemClickListener mListener;
    private PopupWindow mPopup;

    public TopRightMenu(Activity context) {
        mContext = context;
    }

    public TopRightMenu setWidth(int width) {
        mWidth = width;
        return this;
    }

    public TopRightMenu setHeight(int height) {
        mHeight = height;
        return this;
    }

    public TopRightMenu showIcon(boolean show) {
        mShowIcon = show;
        return this;
    }

    /** Dims the activity while the menu is open. */
    public TopRightMenu dimBackground(boolean dim) {
        mDimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        mNeedAnimationStyle = need;
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        mAnimationStyle = style;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> items) {
        mItems.addAll(items);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        if (mPopup == null) mPopup = build();
        if (mDimBackground) setBackgroundAlpha(0.75f);
        mPopup.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    public void dismiss() {
        if (mPopup != null && mPopup.isShowing()) mPopup.dismiss();
    }

    private PopupWindow build() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        list.setBackground(bg);
        int pad = (int) (12 * density);
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            MenuItem item = mItems.get(i);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            if (mShowIcon && item.getIcon() != 0) {
                ImageView icon = new ImageView(mContext);
                icon.setImageResource(item.getIcon());
                int size = (int) (20 * density);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = (int) (10 * density);
                row.addView(icon, lp);
            }
            TextView text = new TextView(mContext);
            text.setText(item.getText());
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(15);
            row.addView(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onMenuItemClick(position);
                    dismiss();
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        PopupWindow popup = new PopupWindow(list, mWidth, mHeight, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new GradientDrawable());
        if (mNeedAnimationStyle) popup.setAnimationStyle(mAnimationStyle);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDimBackground) setBackgroundAlpha(1f);
            }
        });
        return popup;
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }
}
