/*
 * Receives the looked-up ContactPersonInfo from UserInfoCache and writes the display name and
 * school name into LoginInfoActivity's views, hiding the school line unless the screen was opened
 * with showUnit 1.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.cache.UserInfoCache;

/**
 * Fills the profile screen once the user's info is known.
 */
class ProfileCallback implements UserInfoCache.Callback {
    private final LoginInfoActivity activity;
    private final boolean showUnit;

    ProfileCallback(LoginInfoActivity activity, boolean showUnit) {
        this.activity = activity;
        this.showUnit = showUnit;
    }

    @Override
    public void onUserInfoLoaded(ContactPersonInfo userInfo) {
        ((TextView) activity.findViewById(R.id.login_info_name)).setText(userInfo.getShowName(activity));
        TextView unit = (TextView) activity.findViewById(R.id.login_info_unit);
        unit.setText(userInfo.getSchoolname());
        // The school text is set even when hidden, so only its visibility depends on showUnit.
        unit.setVisibility(showUnit ? View.VISIBLE : View.GONE);
    }
}
