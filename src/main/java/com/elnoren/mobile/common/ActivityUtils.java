/*
 * Starts an activity with a custom enter animation that slides in from the right, plus a separate
 * exit animation resource for the current activity. Both are passed to ActivityCompat as an
 * options bundle.
 */
package com.elnoren.mobile.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import com.elnoren.mobile.R;

public class ActivityUtils {
    public static void startActivityWithAnimation(Activity context, Intent intent) {
        final Bundle options = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.fake_anim).toBundle();
        ActivityCompat.startActivity(context, intent, options);
    }
}
