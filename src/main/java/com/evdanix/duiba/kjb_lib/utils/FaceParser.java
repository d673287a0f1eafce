package com.evdanix.duiba.kjb_lib.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceParser {
    private static final Pattern FACE = Pattern.compile("lt_emoji_[0-9]{1,3}");

    /**
     * The text with each face code "lt_emoji_N" shown as the drawable of that name; a code with no
     * such drawable stays text.
     */
    public static SpannableString parseFace(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = FACE.matcher(text);
        while (matcher.find()) {
            int resId = context.getResources().getIdentifier(matcher.group(), "drawable", context.getPackageName());
            if (resId != 0) {
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
