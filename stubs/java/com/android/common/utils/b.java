// Stand-in for the obfuscated time helper com.android.common.utils.b of an outside jar that is not available:
// e(long) formats a time in milliseconds as the text the web visit log sends as its createtime.
package com.android.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b {

    public static String e(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
