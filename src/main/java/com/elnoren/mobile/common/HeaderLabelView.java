/*
 * Compound header view with a circular icon and a label. Construction inflates the header layout,
 * adds it at full width with wrapped height, and caches the icon container, icon and label. The
 * setters write straight to those children. showHeader and hideHeader toggle the inflated header.
 * showViewD7 and showViewD1 switch between two alternate views so that one is visible and the
 * other gone.
 */
package com.elnoren.mobile.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.fanzhou.widget.CircleImageView;

public class HeaderLabelView extends RelativeLayout {
    private Context context;
    private View headerView;
    private CircleImageView iconView;
    private TextView labelView;
    private View iconContainer;

    public HeaderLabelView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs once for
        // every way the view is created.
        this(context, null);
    }

    public HeaderLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // A null root ignores the layout's root parameters; the params below define the size
        // instead.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_label, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(headerView, layoutParams);
        iconContainer = headerView.findViewById(R.id.rl_icon);
        iconView = (CircleImageView)headerView.findViewById(R.id.iv_icon);
        labelView = (TextView)headerView.findViewById(R.id.tv_label);
    }

    public void setIcon(int rid) {
        iconView.setImageResource(rid);
    }

    /**
     * Hides the whole container that holds the icon, not only the image.
     */
    public void hideIconContainer() {
        iconContainer.setVisibility(GONE);
    }
    public void setLabel(String str) {
        labelView.setText(str);
    }

    public void setLabelTextColor(int color) {
        labelView.setTextColor(color);
    }

    public void showHeader(){
        headerView.setVisibility(View.VISIBLE);
    }

    public void hideHeader(){
        headerView.setVisibility(View.GONE);
    }

    /**
     * Each call looks up both views by id because they are not cached. Each of the two methods
     * makes its own view visible and the other gone.
     */
    public void showViewD7(){
        headerView.findViewById(R.id.view_d7).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.view_d1).setVisibility(View.GONE);
    }

    public void showViewD1(){
        headerView.findViewById(R.id.view_d7).setVisibility(View.GONE);
        headerView.findViewById(R.id.view_d1).setVisibility(View.VISIBLE);
    }
}
