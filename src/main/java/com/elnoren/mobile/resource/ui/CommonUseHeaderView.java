/*
 * A RelativeLayout that inflates the header_common_use layout once, when constructed, and adds it
 * at full width. Callers can then show or hide only that inner header.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elnoren.mobile.R;

public class CommonUseHeaderView extends RelativeLayout {
    private Context context;
    private View headerView;

    public CommonUseHeaderView(Context context) {
        this(context, null);
    }

    public CommonUseHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonUseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with a null parent, so its root layout params are dropped. The
        // MATCH_PARENT by WRAP_CONTENT params built next set its size instead.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_common_use, null);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(headerView, contentLayoutParams);
    }

    public void show() {
        headerView.setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE is used rather than INVISIBLE, so the hidden header takes up no layout space inside
        // this wrapper.
        headerView.setVisibility(GONE);
    }
}
