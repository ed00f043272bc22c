/*
 * Arranges tag items in rows of equal-width columns, three by default, and wraps to a new row when
 * the next item would pass the right padding. addTag builds a ZTagItem coloured by its selected
 * flag and forwards its clicks and long clicks to this view's listener. onMeasure resets every
 * child's width from the current width, measures the children and sums the row heights, and
 * onLayout places them with the same width formula. Colours from init() only apply to tags added
 * after the call.
 */
package com.lantario.sxb.widget.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lantario.sxb.utils.L;

import java.util.List;

/**
 * 标签 tag view
 * 标签宽度不可超过tagview的宽度
 */
public class ZTagView extends ViewGroup {

    //列数，常用的是宽度等宽类似九宫格样式,默认3列
    private int columnNum = 3;

    //字体 大小 颜色
    private int mTextSize = 14;
    private int mTextColor = Color.parseColor("#ff000000");
    private int mTextSelectColor = Color.parseColor("#ff219EFF");

    //背景色 选中 未选中
    private int mBgColor = Color.parseColor("#ffF7F7F7");
    private int mBgSelectColor = Color.parseColor("#ffEBF8FF");

    //边框颜色 选中 未选中
    private int mBorderColor = Color.parseColor("#ffF7F7F7");
    private int mBorderSelectColor = Color.parseColor("#ffEBF8FF");

    // 默认6.0dp,标签之间竖直间距
    private int mVerticalInterval;

    // 默认10.0dp,标签之间水平间距
    private int mHorizontalInterval;

    /**
     * May be null, in which case tag clicks are ignored.
     */
    private ZTagItem.OnTagClickListener mTagClickListener;

    /**
     * The other two constructors chain here, so spacing and padding are set however the view is
     * built.
     */
    public ZTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _init(context);
    }

    public ZTagView(Context context) {
        this(context, null);
    }

    public ZTagView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    //初始化 字体 颜色大小
    public void init(int textSize, int textColor, int textSelectColor, int bgColor, int bgSelectColor, int borderColor,
                     int borderSelectColor) {
        this.mTextSize = textSize;
        this.mTextColor = textColor;
        this.mTextSelectColor = textSelectColor;

        this.mBgColor = bgColor;
        this.mBgSelectColor = bgSelectColor;

        this.mBorderColor = borderColor;
        this.mBorderSelectColor = borderSelectColor;
    }

    /***
     * 添加标签点击监听事件
     *
     * @param listener
     */
    public void setTagClickListener(ZTagItem.OnTagClickListener listener) {
        mTagClickListener = listener;
    }

    public ZTagItem.OnTagClickListener getTagClickListener() {
        return mTagClickListener;
    }

    //dp 转换 px
    private int dp2px(Context context, float dpValue) {
        // The result is truncated to int: at density 3, 10 dp gives 30 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()));
    }

    private void _init(Context context) {
        //默认10.0dp,标签之间水平间距
        this.mHorizontalInterval = dp2px(context, 10);
        //默认6.0dp,标签之间竖直间距
        this.mVerticalInterval = dp2px(context, 6);
        // A ViewGroup skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        // Using the spacing as padding gives edge tags the same gap from the border as from each
        // other.
        setPadding(mHorizontalInterval, mVerticalInterval, mHorizontalInterval, mVerticalInterval);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int screenHeight = MeasureSpec.getSize(heightMeasureSpec);
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Padding is excluded: with a width of 1080 px and 30 px padding on each side, 1020 px is
        // available.
        int availableWidth = screenWidth - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        int width = 0;
        int tmpWidth = 0;
        // 当前行高度
        int height = 0;
        // 已完成各行的累计高度
        int totalHeight = 0;

        // 列宽按当前宽度重算后再测量，添加标签时本View可能尚未测量
        if (columnNum > 0) {
            // Column width example: 1020 px available, 30 px spacing and 3 columns give (1020 -
            // 60) / 3 = 320 px.
            int itemWidth = (int) ((availableWidth - (columnNum - 1) * mHorizontalInterval) / (double) columnNum);
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).getLayoutParams().width = itemWidth;
            }
        }
        // 测量所有子View
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // 此childView已经进行了测量
            width = childView.getMeasuredWidth();
            if (columnNum > 0) {
                width = (int) ((availableWidth - (columnNum - 1) * mHorizontalInterval) / (double) columnNum);
            }
            // height tracks the tallest child seen in the current row.
            if (height == 0) {
                height = childView.getMeasuredHeight();
            } else {
                height = Math.max(height, childView.getMeasuredHeight());
            }
            // tmpWidth carries one trailing spacing, which is removed before the comparison. Three
            // tags give 3 * 350 - 30 = 1020, which fits, while a fourth gives 1400 - 30 = 1370 >
            // 1020 and starts a new row.
            tmpWidth += width + mHorizontalInterval;
            L.e("tmpWidth:" + tmpWidth + " width:" + width + "  mHorizontalInterval:" + mHorizontalInterval + " availableWidth:" + availableWidth);
            if (tmpWidth - mHorizontalInterval > availableWidth) {
                // The finished row's height plus the vertical spacing is added to the total, and
                // the new row starts from this child's height alone.
                totalHeight += height + mVerticalInterval;
                height = childView.getMeasuredHeight();
                tmpWidth = width + mHorizontalInterval;
            }
        }

        // The total is the finished rows, plus the current row, plus the top and bottom padding.
        height = totalHeight + height + getPaddingTop() + getPaddingBottom();
        // With no tags the view collapses to zero size. An AT_MOST or unspecified height takes the
        // content height, while an exact height is kept as given.
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(screenWidth, height);
        } else {
            setMeasuredDimension(screenWidth, screenHeight);
        }

    }

    /**
     * 自定义ViewGroup实现步骤：
     * 1.继承ViewGroup,重写onLayout
     * 2.计算所有ChildView的宽高
     * 3.为所有子View布局，调用view.layout(l,t,r,b)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }

        int maxWidth = getMeasuredWidth();
        int availableWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int tmpTop = getPaddingTop();
        int tmpLeft = getPaddingLeft();
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            //计算高度 childView.getMeasuredHeight()
            if (maxHeight == 0) {
                maxHeight = childView.getMeasuredHeight();
            } else {
                maxHeight = Math.max(maxHeight, childView.getMeasuredHeight());
            }
            int width = childView.getMeasuredWidth();
            if (columnNum > 0) {
                width = (int) ((availableWidth - (columnNum - 1) * mHorizontalInterval) / (double) columnNum);
            }
            int height = childView.getMeasuredHeight();

            // Wraps when the tag's right edge would pass the right padding. With the numbers
            // above, the third tag ends at 730 + 320 = 1050 and fits, but the fourth would start
            // at 1080 and move to the next row.
            if (tmpLeft + width > maxWidth - getPaddingRight()) {
                tmpLeft = getPaddingLeft();//tagview 有边界， 切换行后，从左开始，
                //换行后 高度 累加上前一行的高度+间距
                tmpTop += maxHeight + mVerticalInterval;
                maxHeight = childView.getMeasuredHeight();// 重置最大高度
            }
            // 布置子view
            childView.layout(tmpLeft, tmpTop, tmpLeft + width, tmpTop + height);

            // 下一个子view的起始位置
            tmpLeft += width + mHorizontalInterval;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void cleanTags() {
        // Removing the children also empties what getTags returns.
        removeAllViews();
        postInvalidate();
    }

    public void addTag(ZTagVo vo) {
        // The position given to the item is the child count when it is added, so numbering
        // restarts at 0 after cleanTags.
        final int index = getChildCount();
        ZTagItem tagItem = null;
        if (vo.isSeleced()) {
            tagItem = new ZTagItem(getContext(), index, vo, mTextSize, mTextSelectColor, mBgSelectColor, mBorderSelectColor);
        } else {
            tagItem = new ZTagItem(getContext(), index, vo, mTextSize, mTextColor, mBgColor, mBorderColor);
        }
        tagItem.setTagClickListener(new ZTagItem.OnTagClickListener() {
            @Override
            public void onTagClick(int position, ZTagVo vo) {
                if (mTagClickListener != null) {
                    mTagClickListener.onTagClick(position, vo);
                }
            }

            @Override
            public void onTagLongClick(int position, ZTagVo vo) {
                if (mTagClickListener != null) {
                    mTagClickListener.onTagLongClick(position, vo);
                }
            }
        });
        if (columnNum == 0) {
            addView(tagItem, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            // Before the first measure, getMeasuredWidth is 0 and this width comes out wrong;
            // onMeasure then recomputes it from the real width.
            int itemWidth = (int) ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (columnNum - 1) * mHorizontalInterval) / (double) columnNum);
            addView(tagItem, itemWidth, LayoutParams.WRAP_CONTENT);
        }
    }

    public void addTags(List<ZTagVo> list) {
        // Tags are appended in list order after any existing ones.
        for (ZTagVo tagItem : list) {
            addTag(tagItem);
        }
    }

    /**
     * 设置标签
     */
    public void setTags(List<ZTagVo> list) {
        // Clearing first makes this a replace rather than an append.
        cleanTags();
        addTags(list);
    }

    public List<ZTagVo> getTags() {
        List<ZTagVo> list = new java.util.ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is cast to ZTagItem, so this only holds while children are added through
            // addTag.
            list.add(((ZTagItem) getChildAt(i)).getVo());
        }
        return list;
    }

    public int getAvailableWidth() {
        // Before the first measure this is negative, since the measured width is 0 and the padding
        // is still subtracted.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

}
