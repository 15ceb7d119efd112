/*
 * A RelativeLayout whose only content is the header_my_download layout, inflated when constructed
 * and added at full width with wrapped height. Beyond its constructors it offers no methods.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elnoren.mobile.R;

public class MyDownloadHeaderView extends RelativeLayout {
    private Context context;
    private View headerView;

    public MyDownloadHeaderView(Context context) {
        this(context, null);
    }

    public MyDownloadHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDownloadHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // A null parent means the root's own layout params are ignored, so the params built on the
        // next line decide its width and height.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_my_download, null);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(headerView, contentLayoutParams);
    }
}
