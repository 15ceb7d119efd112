/*
 * Base screen that adds a title bar and a progress dialog to SwipeBackActivity's swipe-to-close
 * layout. onCreate removes the window title, sets the subclass's layout, registers the screen with
 * ActivityStack, creates the "spConfigInfo" preference store and runs initData, which by default
 * forwards to initView. The bar helpers look views up by id, so they work only once a layout
 * holding tv_actionbar, bar_iv_pic, actionbar_tv_send and iv_jiantou is set. The show and dismiss
 * methods share one progressDialog field.
 */
package com.elnoren.email.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.utils.ActivityStack;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.StatusBarUtils;

/**
 * 带标题栏和进度对话框的基础Activity
 */
public abstract class BaseActionBarActivity extends SwipeBackActivity {

    /**
     * Holds the dialog shown last. Each show call replaces it with a new dialog, and
     * dismissProgressDialog sets it to null after closing it.
     */
    ProgressDialog progressDialog;

    protected PreferenceStore spConfigHelper;

    /**
     * onCreate calls only initSwipeBackLayout (the layout) and initData; initListeners and
     * loadData are left for subclasses to invoke. initData hands over to initView for the
     * screens that set themselves up there.
     */
    protected abstract int initSwipeBackLayout();

    protected void initData(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected abstract void initListeners();

    protected abstract void loadData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The subclass's initSwipeBackLayout supplies the layout id. It does not override
        // SwipeBackActivity's private method of the same name, which this setContentView call runs
        // on its own to attach the swipe layout.
        setContentView(initSwipeBackLayout());
        ActivityStack.getInstance().addActivity(this);
        // A store is created only when the field is still null, so a value already held in it is
        // kept.
        if (spConfigHelper == null) {
            spConfigHelper = new PreferenceStore(BaseActionBarActivity.this, "spConfigInfo");
        }
        initData(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
    }

    /**
     * 设置actionbar标题
     *
     * @param string string
     */
    protected void setTitle(String string) {
        ((TextView) findViewById(R.id.tv_actionbar)).setText(string);
    }

    /**
     * 设置图片不可见
     *
     * @param visible visible
     */
    protected void setBarPicInvisible(boolean visible) {
        // True shows the picture. False makes it INVISIBLE, which keeps its space, whereas
        // setBarPicGone uses GONE and frees that space.
        if (visible) {
            findViewById(R.id.bar_iv_pic).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bar_iv_pic).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置图片Gone
     *
     * @param visible visible
     */
    protected void setBarPicGone(boolean visible) {
        if (visible) {
            findViewById(R.id.bar_iv_pic).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bar_iv_pic).setVisibility(View.GONE);
        }
    }

    protected void setSendVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.actionbar_tv_send).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.actionbar_tv_send).setVisibility(View.INVISIBLE);
        }
    }

    protected void setSendClickListener(View.OnClickListener sendClickListener) {
        findViewById(R.id.actionbar_tv_send).setOnClickListener(sendClickListener);
    }

    protected void setBackClickListener() {
        findViewById(R.id.iv_jiantou).setOnClickListener(new BackClickListener2(this));
    }

    /**
     * 显示进度对话框
     * @param pressMsg 提示文本的资源ID
     */
    protected void showProgressDialog(int pressMsg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(ResourceUtils.getString(this, pressMsg));
        progressDialog.show();
    }

    /**
     * 显示进度对话框
     * @param msg 提示文本
     */
    protected void showProgressMessage(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * 关闭进度对话框
     */
    protected void dismissProgressDialog() {
        // A null or hidden dialog is left alone, and the field is cleared only after a real
        // dismiss, so further calls do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
