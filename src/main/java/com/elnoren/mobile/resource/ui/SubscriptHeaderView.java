/*
 * A header with four menu items: recent, bookmark, download and cloud. Each is a TextView given a
 * top icon, a string title and a click listener. The listener classes read the public
 * itemClickListener field when a click happens, so setOnItemClickListener may be called at any
 * time, and while the field is null clicks do nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;

public class SubscriptHeaderView extends RelativeLayout {
    private View headerView;

    public SubscriptHeaderView(Context context) {
        this(context, null);
    }

    public SubscriptHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscriptHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true the returned view is this layout itself, so findViewById
        // searches the children just added.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_item_subscript_view, this, true);
        initViews();
    }

    private void initViews() {
        // 加载菜单项
        setupRecentItem();
        setupBookmarkItem();
        setupDownloadItem();
        setupCloudItem();
    }

    private void setupRecentItem() {
        // Only the top drawable is set, with 0 for left, right and bottom, so each icon sits above
        // its title. The other three items follow the same pattern.
        TextView tvItem1 = (TextView) headerView.findViewById(R.id.tvItem1);
        // 设置图标
        tvItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_recentread, 0, 0);
        // 设置标题
        tvItem1.setText(getContext().getString(R.string.bookCollections_RecentlyViewed));
        // 设置点击事件
        tvItem1.setOnClickListener(new RecentClickListener(SubscriptHeaderView.this));
    }

    private void setupBookmarkItem() {
        TextView tvItem2 = (TextView) headerView.findViewById(R.id.tvItem2);
        // 设置图标
        tvItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_bookmark, 0, 0);
        // 设置标题
        tvItem2.setText(getContext().getString(R.string.menu_bookMark));
        // 设置点击事件
        tvItem2.setOnClickListener(new BookmarkClickListener(SubscriptHeaderView.this));
    }

    private void setupDownloadItem() {
        TextView tvItem3 = (TextView) headerView.findViewById(R.id.tvItem3);
        // 设置图标
        tvItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_download, 0, 0);
        // 设置标题
        tvItem3.setText(getContext().getString(R.string.mine_header_download));
        // 设置点击事件
        tvItem3.setOnClickListener(new DownloadClickListener(SubscriptHeaderView.this));
    }

    private void setupCloudItem() {
        TextView tvItem4 = (TextView) headerView.findViewById(R.id.tvItem4);
        // 设置图标
        tvItem4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_yunpad, 0, 0);
        // 设置标题
        tvItem4.setText(getContext().getString(R.string.mine_header_clond));
        // 设置点击事件
        tvItem4.setOnClickListener(new CloudClickListener(SubscriptHeaderView.this));
    }

    /**
     * Hides only the llContentView child; the header view itself stays in place.
     */
    public void hideContent() {
        headerView.findViewById(R.id.llContentView).setVisibility(GONE);
    }

    public void showContent() {
        headerView.findViewById(R.id.llContentView).setVisibility(VISIBLE);
    }

    // 接口
    public interface OnItemClickListener{
        void onRecentClick();

        void onBookmarkClick();

        void onDownloadClick();

        void onCloudClick();
    }

    /**
     * Public because the listener classes in this package read it directly. It stays null until
     * setOnItemClickListener is called.
     */
    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
