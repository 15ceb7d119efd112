package com.elnoren.email.pulltorefrsh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenuView;

/**
 * One list row: the adapter's own row view, with its swipe menu hidden past the right edge. An
 * offset of n pixels moves the row n pixels left and shows the menu's last n pixels.
 */
class SwipeMenuLayout extends FrameLayout {

    View contentView;
    SwipeMenuView menuView;
    SwipeMenu menu;
    int menuVersion = -1;
    int position;
    private int offset;

    SwipeMenuLayout(Context context) {
        super(context);
    }

    void setContent(View view) {
        if (contentView != view) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            addView(view, 0);
        }
    }

    void setMenu(SwipeMenu menu, SwipeMenuView menuView, int version) {
        if (this.menuView != null) {
            removeView(this.menuView);
        }
        this.menu = menu;
        this.menuView = menuView;
        this.menuVersion = version;
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        setOffset(0);
    }

    boolean hasMenu() {
        return menuView != null && menuView.getChildCount() > 0;
    }

    void setOffset(float value) {
        int width = menuView.getWidth();
        offset = (int) Math.max(0, Math.min(width, value));
        contentView.setTranslationX(-offset);
        menuView.setTranslationX(width - offset);
        menuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    /** On release: opens fully when dragged past half the menu, else closes. Returns whether open. */
    boolean settle() {
        int width = menuView.getWidth();
        setOffset(offset * 2 > width ? width : 0);
        return offset > 0;
    }
}
