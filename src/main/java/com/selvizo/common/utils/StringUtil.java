package com.selvizo.common.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.math.BigDecimal;

/**
 * Text helpers of the map screens.
 */
public class StringUtil {

    /**
     * The number in plain decimals, never in exponent form: 12958160.97, not 1.295816097E7.
     */
    public static String double2String(double value) {
        return BigDecimal.valueOf(value).toPlainString();
    }

    /**
     * The resource number as a label shows it; "" when there is none.
     */
    public static String getResNo(String resNo) {
        return resNo == null ? "" : resNo.trim();
    }

    /**
     * The text with every occurrence of the key in the colour, widened by start characters before
     * and end characters after each, and in bold when asked.
     */
    public static CharSequence highlight(String text, String key, int color, int start, int end, boolean bold) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        for (int at = text.indexOf(key); at >= 0; at = text.indexOf(key, at + key.length())) {
            int from = Math.max(0, at - start);
            int to = Math.min(text.length(), at + key.length() + end);
            spannable.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
