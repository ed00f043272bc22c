/*
 * A TextView that colours, and optionally resizes, every case-insensitive occurrence of a
 * substring in a given text, building the spans with SpannableStringBuilder; the stored Context
 * lets sp2px turn the requested size into pixels.
 */
package com.lantario.sxb.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class SpannableTextView extends AppCompatTextView {
    private Context context;

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 设置字符串中某些字符串变色字体大小
     *
     * @param sourceString 源字符串
     * @param chars        设置变色的字符
     * @param colorId      颜色
     * @param size         字体大小（sp），不大于0时不改变
     */
    public void setSpecifiedTextsColor(String sourceString, String chars, int colorId, int size) {
        List<Integer> indexs = new ArrayList<>();
        chars =chars.toLowerCase();
        int charsLength = chars.length();
        String sourceStringLowerCase = sourceString.toLowerCase();
        int index = 0;
        int lastIndex;
        // Finds non-overlapping matches: each search runs on the lowercased rest of the source
        // after the last match, and index adds the relative hit to the absolute offset. For source
        // "AbcabC" and chars "bc", the first hit is at 1, the rest "abC" gives a hit at 1
        // (absolute 4), and the empty rest stops the loop, so spans cover 1–3 and 4–6. Empty chars
        // ends after one pass with a single match at 0.
        do {
            lastIndex = sourceStringLowerCase.indexOf(chars);
            if (lastIndex != -1) {
                index += lastIndex;
                indexs.add(index);// 当前索引添加到集合中
                index +=charsLength;// 从匹配位置之后继续搜索
                sourceStringLowerCase = sourceString.substring(index).toLowerCase();
            }
        } while (lastIndex != -1 && charsLength > 0);
        SpannableStringBuilder builder = new SpannableStringBuilder(sourceString);
        for (Integer start : indexs) {
            // colorId goes straight into ForegroundColorSpan, so it must be a colour value, not a
            // resource id.
            builder.setSpan(new ForegroundColorSpan(colorId), start, start + charsLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(size > 0){
                builder.setSpan(new AbsoluteSizeSpan(sp2px(context, size)),
                        start, start + charsLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }

    /**
     * Rounds to the nearest pixel: 15sp at a scaledDensity of 1.5 gives 22.5 + 0.5 = 23.
     */
    public int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
