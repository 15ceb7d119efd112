package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The list footer of the recommended topics and books: a spinner while a page loads, the end text
 * when there are no more; a tap asks the listener for the next page.
 */
public class TopicListFooter extends LinearLayout {
    private final ProgressBar progress;
    private final TextView endView;
    TopicListFooterListener listener;

    public interface TopicListFooterListener {
        void onFooterClick();
    }

    public TopicListFooter(Context context) {
        super(context);
        progress = new ProgressBar(context);
        endView = new TextView(context);
        addView(progress);
        addView(endView);
        setOnClickListener(new FooterClickListener(this));
    }

    public void setTopicListFooterListener(TopicListFooterListener listener) {
        this.listener = listener;
    }

    /** loading: the spinner shows; end: the end text shows. */
    public void setStatus(boolean loading, boolean end) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        endView.setVisibility(end ? View.VISIBLE : View.GONE);
    }

    public void setEndText(String text) {
        endView.setText(text);
    }

    public void showLoading() {
        setStatus(true, false);
    }
}
