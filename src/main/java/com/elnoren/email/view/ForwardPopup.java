package com.elnoren.email.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.email.R;

/**
 * The bottom popup of the mail screen with two choices (btn_yes, btn_no) labelled by the caller;
 * a tap on either goes to the listener.
 */
public class ForwardPopup extends PopupWindow {

    public ForwardPopup(Context context, View.OnClickListener listener, String yesLabel, String noLabel) {
        super(LayoutInflater.from(context).inflate(R.layout.email_popup_forward, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        TextView yes = (TextView) view.findViewById(R.id.btn_yes);
        TextView no = (TextView) view.findViewById(R.id.btn_no);
        yes.setText(yesLabel);
        no.setText(noLabel);
        yes.setOnClickListener(listener);
        no.setOnClickListener(listener);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
