/*
 * Builds each tag as a centred, single-line TextView that cuts long text with an ellipsis at the
 * end. Its text comes from the ZTagVo, and its size and colours come from the caller. Padding,
 * corner radius and border width scale with screen density. Clicks and long clicks pass the index
 * and ZTagVo fixed at construction to whatever listener is set later; with no listener set they do
 * nothing.
 */
package com.lantario.sxb.widget.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One tag of a ZTagView: its text on a rounded background with a border, in the colours ZTagView
 * picks for a selected or unselected tag. Clicks report the tag's index and ZTagVo.
 */
public class ZTagItem extends TextView {
    private final int mIndex;
    private final ZTagVo mVo;
    private OnTagClickListener mListener;

    public ZTagItem(Context context, int index, ZTagVo vo, int textSize, int textColor, int bgColor, int borderColor) {
        super(context);
        mIndex = index;
        mVo = vo;
        float density = context.getResources().getDisplayMetrics().density;
        setText(vo.getText());
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        setTextColor(textColor);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        // 6dp of padding on every side; at density 2.0 that is 12px.
        int padding = (int) (6 * density);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        background.setColor(bgColor);
        // The border is never thinner than 1px: at density 0.75 the cast gives 0, and Math.max
        // raises it to 1.
        background.setStroke(Math.max(1, (int) density), borderColor);
        setBackground(background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers read mListener when the click happens, so a listener set after
                // construction still receives clicks.
                if (mListener != null) {
                    mListener.onTagClick(mIndex, mVo);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onTagLongClick(mIndex, mVo);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
    }

    public ZTagVo getVo() {
        return mVo;
    }

    public void setTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position, ZTagVo vo);

        void onTagLongClick(int position, ZTagVo vo);
    }
}
