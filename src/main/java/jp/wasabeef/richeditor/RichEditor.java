/*
 * Loads the editor page into a JavaScript-enabled web view and holds back editor commands until
 * that page has finished loading. It keeps the body HTML in contents, which setHtml sets and each
 * callback navigation replaces. EditorWebViewClient intercepts navigations: callback URLs update
 * contents and notify the text listener, and state URLs are swallowed. Other links go to the mail
 * listener in detail mode, or else load normally.
 */
package jp.wasabeef.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * The mail part's fork of richeditor-android's RichEditor (the AAR's other classes and its
 * editor.html / rich_editor.js assets are used as they are). Besides the editor calls the mail
 * screens use, it hands a tapped link or mailto address to an onMailClickListener while the body
 * is shown read-only (setShowDetail), instead of following it.
 */
public class RichEditor extends WebView {

    private static final String SETUP_HTML = "file:///android_asset/editor.html";
    private static final String CALLBACK_SCHEME = "re-callback://";
    private static final String STATE_SCHEME = "re-state://";

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /** Told of a link or address tapped in the shown mail. */
    public interface onMailClickListener {
        void onMailClick(String href);
    }

    /**
     * Becomes true when a load of SETUP_HTML finishes and stays true after that; exec waits on it.
     */
    private boolean isReady = false;
    private boolean showDetail = false;
    private String contents;
    private OnTextChangeListener textChangeListener;
    private onMailClickListener mailClickListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new EditorWebViewClient());
        loadUrl(SETUP_HTML);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnMailClickListener(onMailClickListener listener) {
        mailClickListener = listener;
    }

    /** While true, taps on links go to the onMailClickListener. */
    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public void setHtml(String contents) {
        if (contents == null) {
            contents = "";
        }
        try {
            // URL-encoding the HTML keeps its quotes and line breaks from ending the single-quoted
            // JavaScript string.
            exec("javascript:RE.setHtml('" + java.net.URLEncoder.encode(contents, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        // Set at once, even while the command still waits, so getHtml returns the new HTML before
        // the page shows it.
        this.contents = contents;
    }

    public String getHtml() {
        return contents;
    }

    public void setTextColor(int color) {
        exec("javascript:RE.prepareInsert();");
        // Masking drops the alpha byte, and %06X pads to six hex digits: opaque blue 0xFF0000FF
        // becomes #0000FF.
        String hex = String.format(Locale.US, "#%06X", 0xFFFFFF & color);
        exec("javascript:RE.setTextColor('" + hex + "');");
    }

    public void setInputEnabled(Boolean inputEnabled) {
        exec("javascript:RE.setInputEnabled(" + inputEnabled + ")");
    }

    protected void exec(final String trigger) {
        if (isReady) {
            load(trigger);
        } else {
            // Until the page is ready, the command is retried every 100 ms with no limit. It runs
            // once loading finishes, or never if the editor page fails to load.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    exec(trigger);
                }
            }, 100);
        }
    }

    private void load(String trigger) {
        evaluateJavascript(trigger, null);
    }

    private void callback(String text) {
        contents = text.replaceFirst(CALLBACK_SCHEME, "");
        if (textChangeListener != null) {
            textChangeListener.onTextChange(contents);
        }
    }

    protected class EditorWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // OR-ing with the old value keeps the editor ready after later loads of other
            // addresses.
            isReady = url.equalsIgnoreCase(SETUP_HTML) || isReady;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String decode;
            try {
                // Decoding first lets the scheme checks and the listener see plain text; a
                // malformed escape lets the web view load the address as it is.
                decode = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return false;
            }
            if (decode.startsWith(CALLBACK_SCHEME)) {
                callback(decode);
                return true;
            } else if (decode.startsWith(STATE_SCHEME)) {
                return true;
            }
            if (showDetail && mailClickListener != null) {
                // A mailto link loses its seven-character scheme, so mailto:x gives x; other links
                // are passed on decoded.
                mailClickListener.onMailClick(decode.startsWith("mailto:") ? decode.substring(7) : decode);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
