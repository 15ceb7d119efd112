package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.main.ThemeColorResolver;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Turns night mode on or off ({mode} 1 or 0); without a mode answers the mode as {mode}.
 */
public class NightModeProtocol extends JsProtocolHandler {

    public NightModeProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_NIGHT_MODE");
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        if (args.has("mode")) {
            ThemeColorResolver.setThemeMode(args.optInt("mode"));
        } else {
            reply(json("mode", ThemeColorResolver.getThemeMode()));
        }
    }
}
