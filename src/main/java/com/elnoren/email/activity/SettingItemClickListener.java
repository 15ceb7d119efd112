/*
 * Opens EmailPersonalSettingActivity for the tapped account, passing accounts.get(position) as the
 * "user" extra. Nothing happens when accounts is empty.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.utils.CollectionUtils;

import java.io.Serializable;

/**
 * 邮箱设置的监听
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {

    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!CollectionUtils.isEmpty(activity.accounts)) {
            Intent intent = new Intent(activity, EmailPersonalSettingActivity.class);//跳到邮箱个人设置页面
            // The position indexes accounts directly, so the list rows must follow the order of
            // accounts, and each entry must be Serializable for this cast.
            intent.putExtra("user", (Serializable) activity.accounts.get(position));
            activity.startActivity(intent);
        }
    }
}
