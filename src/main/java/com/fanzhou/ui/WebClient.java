/*
 * Wires a page screen's WebView to the views around it: the constructor finds the web view, swipe
 * layout, loading bar and error text inside rootView, turns on JavaScript and DOM storage, and
 * passes this object to the view and chrome clients it installs. Page start shows the loading bar
 * and clears the error flag; page finish hides the bar and the spinner and shows the error view
 * only if loadState was marked failed in between. A pull or a tap on the error view reloads
 * through the reload listener when one is set, else through the WebView. Native code reaches the
 * page by running jsBridge.trigger scripts.
 */
package com.fanzhou.ui;

import android.app.Activity;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * The web view of a page screen with its pull to refresh, loading and error views (all inside rootView),
 * the page title and the history moves. Events go to the page through its jsBridge object:
 * jsBridge.trigger(name[, data]).
 */
public class WebClient {
    private final View rootView;
    private final WebView webView;
    private final SwipeRefreshLayout refreshLayout;
    private final View loadingView;
    private final View errorView;
    /**
     * Its error flag is cleared in onPageStarted and read in onPageFinished, so only a failure
     * marked during the current load shows errorView.
     */
    private final WebLoadState loadState = new WebLoadState();
    /**
     * Starts as a plain WebViewCallback, so goBack, goHome and the chrome client can call it
     * before any screen sets its own.
     */
    private WebViewCallback callback = new WebViewCallback();
    private OnReloadListener reloadListener;
    /**
     * Package-visible so WebClientChromeClient can store a received title without touching the
     * title view that setTitle updates.
     */
    String title;

    public interface OnReloadListener {
        void onReload();
    }

    public WebClient(Activity activity, View rootView, boolean canPull) {
        this.rootView = rootView;
        webView = (WebView) rootView.findViewById(R.id.webView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlWeb);
        loadingView = rootView.findViewById(R.id.pbWebLoading);
        errorView = rootView.findViewById(R.id.tvWebLoadError);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebClientViewClient(this));
        webView.setWebChromeClient(new WebClientChromeClient(this));
        ReloadClickListener reloader = new ReloadClickListener(this);
        refreshLayout.setEnabled(canPull);
        refreshLayout.setOnRefreshListener(reloader);
        errorView.setOnClickListener(reloader);
    }

    WebViewCallback getCallback() {
        return callback;
    }

    public void setWebViewCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    void reload() {
        // The old error is hidden first, so it does not stay on screen while the new load runs.
        errorView.setVisibility(View.GONE);
        if (reloadListener != null) {
            // A set listener takes over the reload completely and the WebView is not reloaded
            // here.
            reloadListener.onReload();
        } else {
            webView.reload();
        }
    }

    void onPageStarted() {
        loadState.setLoadError(false);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    void onPageFinished() {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        errorView.setVisibility(loadState.isLoadError() ? View.VISIBLE : View.GONE);
    }

    public WebView getWebView() {
        return webView;
    }

    public WebLoadState getLoadState() {
        return loadState;
    }

    /** Keeps the page title and shows it in the screen's title view. */
    public void setTitle(String title) {
        this.title = title;
        TextView titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        // A screen without tvTitle, or a null title, keeps only the stored value.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    public String getTitle() {
        return title;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
        // The callback hears the step count, -1 here, in the same negative form that goHome
        // passes.
        callback.onGoBackOrForward(-1);
    }

    /** Back to the first page of the history. */
    public void goHome() {
        // The current index equals the number of entries behind the page, e.g. index 3 means
        // moving -3 to reach entry 0; index 0 means already home, so nothing moves and the
        // callback is not told.
        int steps = webView.copyBackForwardList().getCurrentIndex();
        if (steps > 0) {
            webView.goBackOrForward(-steps);
            callback.onGoBackOrForward(-steps);
        }
    }

    public void setScalability(boolean scalable) {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(scalable);
        settings.setBuiltInZoomControls(scalable);
        // Zoom controls stay hidden even when built-in zoom is on, which leaves pinch zoom as the
        // only way to zoom.
        settings.setDisplayZoomControls(false);
    }

    public void sendEvent(String event) {
        runJs("jsBridge.trigger('" + event + "')");
    }

    /** Sends the page an event with a JSON text as its data. */
    public void sendEventWithData(String event, String json) {
        // The JSON text goes into the script unquoted, so it must be a JavaScript literal, e.g.
        // {"id":1} gives jsBridge.trigger('X', {"id":1}).
        runJs("jsBridge.trigger('" + event + "', " + json + ")");
    }

    private void runJs(String js) {
        // evaluateJavascript exists only from KitKat on; older versions run the script as a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }

    /** A download the page started has finished. */
    public void onDownloadFinished() {
        sendEvent("CLIENT_DOWNLOAD_FINISHED");
    }

    /** what 0: back to the top of the page. */
    public void onNotify(int what, int arg) {
        if (what == 0) {
            webView.scrollTo(0, 0);
        }
    }
}
