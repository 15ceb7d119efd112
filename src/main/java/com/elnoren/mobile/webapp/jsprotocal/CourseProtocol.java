package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/**
 * Opens a course, {url, title}, in a new page screen.
 */
public class CourseProtocol extends OpenWebViewProtocol {

    public CourseProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_COURSE");
    }
}
