package com.elnoren.mobile.group;

import android.content.Context;
import android.net.Uri;

/**
 * Avatar URLs of the photo server, asked for in the size of the screen's avatars.
 */
public class AvatarUrlUtil {

    /** The URL asking the photo server for a 256 x 256 copy. */
    public static String resize(Context context, String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("w", "256").appendQueryParameter("h", "256").build().toString();
    }
}
