package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.fanzhou.ui.WebClient;
import org.json.JSONObject;

/**
 * Sets which title bar buttons show on the first page and after it: {showBackBtnOnFrontPage, showWebHomeBtnOnFrontPage, showCloseBtnOnForwardPage} (1 as named); they apply from the next page.
 */
public class ToolbarProtocol extends JsProtocolHandler {

    private final WebViewerParams params;

    public ToolbarProtocol(Activity activity, WebClient webClient, WebViewerParams params) {
        super(activity, webClient, "CLIENT_TOOLBAR");
        this.params = params;
    }

    @Override
    public void handle(String json) {
        JSONObject args = parse(json);
        params.setShowBackBtnOnFrontPage(args.optInt("showBackBtnOnFrontPage", params.getShowBackBtnOnFrontPage()));
        params.setShowWebHomeBtnOnFrontPage(args.optInt("showWebHomeBtnOnFrontPage", params.getShowWebHomeBtnOnFrontPage()));
        params.setShowCloseBtnOnForwardPage(args.optInt("showCloseBtnOnForwardPage", params.getShowCloseBtnOnForwardPage()));
    }
}
