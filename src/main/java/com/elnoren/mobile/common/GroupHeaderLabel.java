/*
 * Compound header view. On construction it inflates a label layout, adds it at full width with
 * wrapped height, and keeps references to an avatar icon, a label and a right-side text. The
 * setters write straight to those child views. hide and show toggle only the inflated header,
 * while this outer layout stays in place.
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
import com.elnoren.mobile.group.ui.GroupAvatar;

public class GroupHeaderLabel extends RelativeLayout {
    private Context context;
    private View headerView;
    private GroupAvatar iconView;
    private TextView labelView;
    private TextView rightArrowView;
    private View containerView;

    public GroupHeaderLabel(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so initView runs
        // exactly once however the view is created.
        this(context, null);
    }

    public GroupHeaderLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupHeaderLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with a null root drops the layout's own root parameters; the explicit params
        // on the next lines set the size instead.
        headerView = LayoutInflater.from(context).inflate(R.layout.group_list_header_label, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(headerView, layoutParams);
        iconView = (GroupAvatar) headerView.findViewById(R.id.iv_icon);
        labelView = (TextView) headerView.findViewById(R.id.tv_label);
        rightArrowView = (TextView) headerView.findViewById(R.id.tv_right_arrow);
        containerView = headerView.findViewById(R.id.rlContainer);
    }

    public void setIcon(int rid) {
        iconView.setImageResource(rid);
    }
    public void setLabel(String str) {
        labelView.setText(str);
    }

    /**
     * Writes into the right-arrow text view, e.g. a count string shown beside the arrow.
     */
    public void setNoteNumber(String str) {
        rightArrowView.setText(str);
    }

    public void setTextSize(int size) {
        labelView.setTextSize(size);
    }

    public void hide() {
        headerView.setVisibility(GONE);
    }

    public void show() {
        headerView.setVisibility(VISIBLE);
    }
}
