/*
 * Floating button living in its own system overlay window, outside any activity. The constructors
 * inflate the layout and attach a touch listener that routes events through a GestureDetector, so
 * taps call the SwitchListener and drags move the window. setup must run once before dragging or
 * removeFromWindow, because it obtains the WindowManager and adds the view at its starting spot;
 * show and hide only toggle visibility while the window stays attached.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnoren.mobile.R;

/**
 * 音频切换按钮
 */
public class FloatSwitchView extends FrameLayout {
    View rootView;
    /**
     * Null until setup runs; drag updates and removeFromWindow depend on it.
     */
    WindowManager windowManager;

    private ImageView switchIcon;
    SwitchListener switchListener;
    GestureDetector gestureDetector;

    private OnClickListener clickListener = new FloatSwitchClickListener(this);
    private OnTouchListener touchListener = new FloatSwitchTouchListener(this);

    private GestureDetector.OnGestureListener gestureListener = new FloatSwitchGestureListener(this);

    public FloatSwitchView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FloatSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true returns the root passed in, so rootView is this view
        // itself, and its layout params become the window params once setup adds it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.music_float_switch, this, true);
        rootView.setOnTouchListener(touchListener);

        switchIcon = rootView.findViewById(R.id.iv_switch);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * 初始化View到window上
     *
     * @param show 是否显示
     */
    public void setup(boolean show) {
        //获取WindowManager
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        }

        //设置LayoutParams相关参数
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        // Left/top gravity makes x and y offsets from the screen's top-left corner, which the drag
        // code relies on. From Android O on the window is TYPE_APPLICATION_OVERLAY, which needs
        // the overlay permission; NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches
        // outside the button reach other windows.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        //获取屏幕尺寸
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        //获取statusBar的高度
        int statusBarHeight = 0;
        // The status bar height comes from the platform dimen resource; if it is not found the
        // height stays 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }

        // Measures with no constraints to get the content's natural size before the view is
        // attached.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        rootView.measure(w, h);
        int measuredWidth = rootView.getMeasuredWidth();
        int measuredHeight = rootView.getMeasuredHeight();

        //默认位置为屏幕右下角，并向上偏移60dp
        layoutParams.x = screenWidth - measuredWidth;
        // Example: a 1080x1920 screen, 63px status bar, 120px button and 60dp = 180px at density 3
        // give x 960 and y 1920-63-120-180 = 1557.
        layoutParams.y = screenHeight - statusBarHeight - measuredHeight - dpToPx(getContext(), 60.0f);

        // The view is always added, then hidden with GONE when show is false, so later show calls
        // need no second addView.
        windowManager.addView(this, layoutParams);
        if (!show) {
            rootView.setVisibility(View.GONE);
        }
    }

    public static int dpToPx(final Context context, final float dp) {
        // The result is truncated toward zero, so 60dp at density 2.75 becomes 165px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void setOnSwitchListener(SwitchListener listener) {
        switchListener = listener;
    }

    public void removeFromWindow() {
        // Requires a prior setup; afterwards the view is no longer in the window.
        windowManager.removeView(this);
    }

    public interface SwitchListener {
        /**
         * 切换回收起时的音频播放控制面板
         */
        void onSwitch();
    }

}
