package com.elnoren.email.adapter;

import android.content.Context;

import com.elnoren.email.bean.User;

import java.util.List;

/**
 * The accounts of the account popup: the account rows, the current account (pref sp_userName)
 * ticked.
 */
public class UserListAdapter extends AccountAdapter {

    public UserListAdapter(Context context) {
        super(context);
    }

    public void setUserList(List<User> users) {
        setItems(users);
        String current = spConfig.getString("sp_userName");
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getLoginName().equals(current)) {
                setSelectedPosition2(i);
            }
        }
    }
}
