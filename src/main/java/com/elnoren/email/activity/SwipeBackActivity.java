/*
 * Adds swipe-to-close to an AppCompatActivity. Both setContentView overloads set the content
 * first, then inflate a fresh EmailSwipeBackLayout and attach it to this activity, replacing any
 * earlier one. Every swipe method here, onResume included, uses that layout, so setContentView
 * must have run first. Only setSwipeSliding checks for this and throws a NullPointerException with
 * a message.
 */
package com.elnoren.email.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.view.EmailSwipeBackLayout;

/**
 * 侧滑关闭Activity
 */
public class SwipeBackActivity extends AppCompatActivity {

    private EmailSwipeBackLayout swipeBackLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initSwipeBackLayout();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initSwipeBackLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        swipeBackLayout.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * 设置侧滑模式
     *
     * @param sliding 侧滑类型
     */
    public void setSwipeSliding(EmailSwipeBackLayout.Sliding sliding) {
        if (swipeBackLayout == null) {
            throw new NullPointerException("ATSwipeBackLayout is null,Please call after the setContentView");
        }
        swipeBackLayout.setSlidingMode(sliding);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("InflateParams")
    private void initSwipeBackLayout() {
        // The cast requires email_swipe_layout's root view to be an EmailSwipeBackLayout. It is
        // inflated without a parent and handed to attachToActivity.
        View layout_container = LayoutInflater.from(this).inflate(R.layout.email_swipe_layout, null);
        swipeBackLayout = (EmailSwipeBackLayout) layout_container;
        swipeBackLayout.attachToActivity(this);
    }

    /**
     * gesture enabled
     * @param flag to set if enabled
     */
    protected void setGestureEnabled(boolean flag) {
        swipeBackLayout.setEnableGesture(flag);
    }

    /**
     * @param listener the swipeBackFinishListener to set
     */
    protected void setSwipeFinishListener(EmailSwipeBackLayout.OnSwipeBackFinishListener listener) {
        swipeBackLayout.setSwipeBackFinishListener(listener);
    }

    protected void finishSwipeBack() {
        swipeBackLayout.finishSwipe();
    }
}
