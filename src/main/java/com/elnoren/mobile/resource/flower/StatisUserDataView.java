package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elnoren.mobile.user.UserInfo;

/**
 * The user's flowers in the home toolbar: one star per flower up to the star number, then the count.
 */
public class StatisUserDataView extends TextView {
    private int starNum;

    public StatisUserDataView(Context context) {
        super(context);
    }

    public StatisUserDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    /** Shows the user's flowers; returns how many there are (0: nothing to show). */
    public int bindData(UserFlowerData data, UserInfo user) {
        int count = data == null || user == null ? 0 : data.getFlowerCount();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < Math.min(count, starNum); i++) {
            text.append('\u2605');
        }
        setText(count > 0 ? text.append(' ').append(count).toString() : "");
        return count;
    }

    public void reset() {
        setText("");
    }
}
