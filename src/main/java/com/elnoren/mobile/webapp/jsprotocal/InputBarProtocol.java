package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Shows a text field with a send button under the page ({hint}; {visible: false} hides it); the text sent goes back as {text}.
 */
public class InputBarProtocol extends JsProtocolHandler {

    private final WebAppViewerFragment fragment;

    public InputBarProtocol(Activity activity, View rootView, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient, "CLIENT_INPUT_BAR");
        this.fragment = fragment;
    }

    void onSend(String text) {
        reply(json("text", text));
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        LinearLayout bar = fragment.getBottomContainer();
        bar.removeAllViews();
        if (!args.optBoolean("visible", true)) {
            bar.setVisibility(View.GONE);
            return;
        }
        EditText input = new EditText(activity);
        input.setHint(args.optString("hint"));
        Button send = new Button(activity);
        send.setText(R.string.web_send);
        send.setOnClickListener(new InputSendListener(this, input));
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        bar.setVisibility(View.VISIBLE);
    }
}
