/*
 * Static helpers for styling text views: one applies a typeface from the app's assets, the other
 * sets the size of a hint string.
 */
package com.quaberio.neckpets.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

public class FontHelper {
    public static void setCustomFonts(Context context,String ttf,TextView textView) {
        if (textView != null){
            String fontUri = "res/Fonts/" + ttf;
            // Loads the font from assets under res/Fonts/, so ttf must be a file name in that
            // folder. A new Typeface is built on every call.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontUri);
            textView.setTypeface(typeface);
        }
    }

    public static SpannableString customHintAttrs(String hint,int size){
        SpannableString ss = new SpannableString(hint);
        // true makes size density-independent pixels, so 14 renders as 14dp over the whole hint.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size,true);
        ss.setSpan(ass,0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableString(ss);
    }
}
