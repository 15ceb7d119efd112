package com.elnoren.mobile.chat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.elnoren.mobile.R;

/**
 * The chat's emoji: each is a code in the text, such as "[smile]", shown as its picture.
 */
public class SmileUtils {

    public static class Emoji {
        public final String code;
        public final int resId;

        Emoji(String code, int resId) {
            this.code = code;
            this.resId = resId;
        }
    }

    private static final Emoji[] EMOJIS = {
            new Emoji("[smile]", R.drawable.emoji_smile),
            new Emoji("[laugh]", R.drawable.emoji_laugh),
            new Emoji("[sad]", R.drawable.emoji_sad),
            new Emoji("[heart]", R.drawable.emoji_heart),
            // The delete key of the panel; it never stands in a text.
            new Emoji("[del]", R.drawable.emoji_delete)
    };

    public static Emoji[] getEmojis() {
        return EMOJIS.clone();
    }

    public static Spannable getSmiledText(Context context, Emoji emoji) {
        return getSmiledText(context, emoji.code);
    }

    /** The text with each emoji code shown as its picture, sized to a line of text. */
    public static Spannable getSmiledText(Context context, String text) {
        Spannable spannable = new SpannableString(text == null ? "" : text);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        for (Emoji emoji : EMOJIS) {
            for (int start = spannable.toString().indexOf(emoji.code); start >= 0;
                 start = spannable.toString().indexOf(emoji.code, start + emoji.code.length())) {
                Drawable drawable = context.getResources().getDrawable(emoji.resId);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + emoji.code.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
