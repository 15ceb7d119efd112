/*
 * Sends a tap on the action bar back arrow to the activity's onBackPressed;
 * BaseActionBarActivity.setBackClickListener attaches it to iv_jiantou.
 */
package com.elnoren.email.activity;

import android.view.View;

/**
 * 头部返回按钮点击监听
 */
class BackClickListener2 implements View.OnClickListener {

    final BaseActionBarActivity activity;

    BackClickListener2(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
