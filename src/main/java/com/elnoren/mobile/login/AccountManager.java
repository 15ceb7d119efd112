package com.elnoren.mobile.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elnoren.mobile.chat.ImAccountInfo;
import com.elnoren.mobile.user.UserInfo;

/**
 * The app's logged-in user, kept in the preferences "account". The sign-in service hands the user
 * in through setCurrentUser.
 */
public class AccountManager {
    private final SharedPreferences preferences;

    private AccountManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** A view of the stored user; every instance reads the same preferences. */
    public static AccountManager getInstance(Context context) {
        return new AccountManager(context);
    }

    /** The logged-in user, or null while nobody is logged in. */
    public UserInfo getCurrentUser() {
        String id = preferences.getString("id", null);
        if (id == null) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setPuid(preferences.getString("puid", null));
        user.setUnitId(preferences.getString("unitId", null));
        user.setUnitName(preferences.getString("unitName", null));
        user.setAvatarUrl(preferences.getString("avatarUrl", null));
        user.setNeedInputCode(preferences.getInt("needInputCode", 0));
        user.setCopyRight(preferences.getInt("copyRight", 0));
        return user;
    }

    public String getUid() {
        return preferences.getString("id", null);
    }

    /** Nobody is logged in. */
    public boolean isLoggedOut() {
        return getUid() == null;
    }

    public String getPuid() {
        return preferences.getString("puid", null);
    }

    public boolean isLoggedIn() {
        return getUid() != null;
    }

    /** The logged-in user's id, or null. */
    public String getUserId() {
        return getUid();
    }

    /** The user's IM account as the backend gave it, or null until it is fetched. */
    public ImAccountInfo getImAccountInfo() {
        String username = preferences.getString("imUsername", null);
        if (username == null) {
            return null;
        }
        ImAccountInfo info = new ImAccountInfo();
        info.setUsername(username);
        info.setPassword(preferences.getString("imPassword", null));
        return info;
    }

    public void setImAccountInfo(ImAccountInfo info) {
        preferences.edit().putString("imUsername", info.getUsername()).putString("imPassword", info.getPassword()).apply();
    }

    /** Stores the signed-in user; null logs out. Another user's sign-in drops what was kept for the last (its IM account). */
    public void setCurrentUser(UserInfo user) {
        SharedPreferences.Editor editor = preferences.edit();
        if (user == null || !TextUtils.equals(user.getId(), getUid())) {
            editor.clear();
        }
        if (user != null) {
            editor.putString("id", user.getId()).putString("puid", user.getPuid())
                    .putString("unitId", user.getUnitId());
            editor.putInt("copyRight", user.getCopyRight());
            editor.putString("unitName", user.getUnitName()).putString("avatarUrl", user.getAvatarUrl())
                    .putInt("needInputCode", user.getNeedInputCode());
        }
        editor.apply();
    }
}
