/*
 * Builds SpannableStrings that put a marker over the first character before a title: either the
 * top_mark_icon drawable or a coloured IconTextSpan label.
 */
package com.welronia.general.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.welronia.general.common.R;

public class TopMarkString {

    public static SpannableString getTopMarkString(Context context, String title) {
        // The image span covers the first space, and the second space stays as a gap before the
        // title.
        String string = "  " + title;
        SpannableString spannableString = new SpannableString(string);
        Drawable d = context.getResources().getDrawable(R.drawable.top_mark_icon);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        ImageSpan imageSpan = new VerticalImageSpan(d);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getTextViewMarkString(Context context, String title, String text, String labelContentColor) {
        int mLabelContentColor;
        try {
            // An empty or null colour makes Color.parseColor read " ", which it rejects, and a
            // malformed value also throws; both fall back to white. A value like ff5500 becomes
            // #ff5500.
            mLabelContentColor = Color.parseColor(TextUtils.isEmpty(labelContentColor) ? " " : "#" + labelContentColor);
        } catch (Exception e) {
            e.printStackTrace();
            mLabelContentColor = Color.parseColor("#" + "ffffff");
        }
        // Concatenation turns the fromHtml result into plain text, so any HTML styling is dropped.
        SpannableString spn = new SpannableString(" " + Html.fromHtml(title));
        IconTextSpan iconTextSpan = new IconTextSpan(context, text, mLabelContentColor);
        iconTextSpan.setRightMarginDpValue(5);
        spn.setSpan(iconTextSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spn;
    }


}
