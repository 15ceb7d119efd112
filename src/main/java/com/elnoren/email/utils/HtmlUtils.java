package com.elnoren.email.utils;

import android.text.Html;

/**
 * The preview line of a mail row: its HTML body as plain text on one line.
 */
public class HtmlUtils {

    public static CharSequence toDisplayText(String html) {
        if (html == null) {
            return "";
        }
        String text = Html.fromHtml(html.replaceAll("(?is)<(style|script)[^>]*>.*?</\\1>", "")).toString();
        return text.replaceAll("\\s+", " ").trim();
    }
}
