package com.elnoren.email.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Text helpers, and the address lists as MailTable keeps them: one comma-separated text.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** A part name that is no file for the user: none at all. */
    public static boolean isIgnoredName(String fileName) {
        return isBlank(fileName);
    }

    /** A single address such as a@b.c (a display name is not allowed here). */
    public static boolean isValidEmail(String text) {
        if (isBlank(text)) {
            return false;
        }
        try {
            InternetAddress address = new InternetAddress(text.trim(), true);
            return address.getPersonal() == null && address.getAddress().contains("@");
        } catch (AddressException e) {
            return false;
        }
    }

    /** The addresses as one text, "" for none; a missing header (null) gives "". */
    public static String joinAddresses(InternetAddress[] addresses) {
        if (addresses == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (InternetAddress address : addresses) {
            if (address == null || address.getAddress() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(address.toString());
        }
        return text.toString();
    }

    /** The addresses of a text written by joinAddresses; null or "" gives an empty array. */
    public static InternetAddress[] parseAddresses(String text) {
        if (isBlank(text)) {
            return new InternetAddress[0];
        }
        try {
            return InternetAddress.parse(text, false);
        } catch (AddressException e) {
            LogUtil.error("StringUtils", "bad address list: " + text);
            return new InternetAddress[0];
        }
    }

    /** An address that names a mailbox (has "@"); a null address is not valid. */
    public static boolean isValidAddress(InternetAddress address) {
        return address != null && address.getAddress() != null && address.getAddress().contains("@");
    }

    /** Puts the text on the clipboard. */
    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
