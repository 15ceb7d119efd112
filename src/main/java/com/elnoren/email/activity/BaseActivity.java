/*
 * Base for the app's activities. onCreate removes the title bar, inflates the layout the subclass
 * supplies, registers the activity on a shared activity stack, opens the "spConfigInfo" preference
 * store, runs the subclass's initData, then styles the status bar. It also gives subclasses one
 * progress-dialog slot and helpers for the shared action bar's title, picture, send button and
 * back arrow.
 */
package com.elnoren.email.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.utils.ActivityStack;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity {
    protected PreferenceStore spConfig;
    ProgressDialog progressDialog;

    /**
     * 提供布局
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化Views
     */
    protected abstract void initViews();

    /**
     * 初始化Data
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化Listeners
     */
    protected abstract void initListeners();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ActivityStack.getInstance().addActivity(this);
        // A value a subclass already set is kept; otherwise one store is created per activity.
        if (spConfig == null) {
            spConfig = new PreferenceStore(BaseActivity.this, "spConfigInfo");
        }
        // initViews and initListeners are not called here; subclasses call them themselves.
        initData(savedInstanceState);
        StatusBarUtils.initStatusBar(BaseActivity.this);
    }

    /**
     * Each call creates a new dialog and overwrites the field, so dismissProgress reaches only the
     * most recently shown one.
     */
    protected void showProgressById(int msgResId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(ResourceUtils.getString(this, msgResId));
        progressDialog.show();
    }

    protected void showProgressMessage(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing, and the field is cleared only after a dismiss.
     */
    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Relies on the layout including the shared action bar; otherwise findViewById returns null.
     */
    protected void setActionBarTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_actionbar);
        tvTitle.setText(title);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the icon's space, so the action bar layout does not shift.
     */
    protected void setPicVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.bar_iv_pic).setVisibility(View.VISIBLE);

        }else {
            findViewById(R.id.bar_iv_pic).setVisibility(View.INVISIBLE);
        }
    }

    protected void setSendVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.actionbar_tv_send).setVisibility(View.VISIBLE);

        }else {
            findViewById(R.id.actionbar_tv_send).setVisibility(View.INVISIBLE);
        }
    }

    protected void setSendListener(View.OnClickListener listener) {
        findViewById(R.id.actionbar_tv_send).setOnClickListener(listener);
    }

    /**
     * Makes the back arrow behave like the system back key.
     */
    protected void initBackButton() {
        findViewById(R.id.iv_jiantou).setOnClickListener(new BackClickListener(this));
    }
}
