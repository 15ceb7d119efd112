/*
 * Shows a list of user accounts in a popup as wide as the screen and reports the account the user
 * taps. The constructor inflates the layout and fills a UserListAdapter from the given list. It
 * then stretches the outer panel to the screen size, so that a tap on the panel closes the popup.
 * Taps on list items are handled only after bindItemClickListener has been called. The callback
 * from setListener is read at tap time, so it may be set before or after binding.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.email.R;
import com.elnoren.email.adapter.UserListAdapter;
import com.elnoren.email.bean.User;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.email.utils.ScreenUtils;

import java.util.List;

/**
 * 帐号切换popWindow
 */
public class SwitchAccountPopup extends PopupWindow{
    
	private View contentView;
	
	ListView userListView;
	
	UserListAdapter adapter;
	
	public interface OnUserSelectedListener {
		public void onUserSelected(User user);
	}
	
	OnUserSelectedListener listener;
	
	PreferenceStore spConfig;
	
	/**
	 * Last account picked from the list; the item click handler writes it just before the listener
	 * is told.
	 */
	User selectedUser;
	
	public SwitchAccountPopup(Context context,List<User> userList){
		super(context);
        
		spConfig = new PreferenceStore(context, "spConfigInfo");
		
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.switch_user_account_popwindow, null);
        
        userListView = (ListView)contentView.findViewById(R.id.userListLv);
        
        adapter = new UserListAdapter(context);
        // A null or empty list leaves the adapter's own starting list untouched.
        if(!CollectionUtils.isEmpty(userList)){
        	adapter.setUserList(userList);
        }
        
        userListView.setAdapter(adapter);
        
        // The panel behind the list is sized to the whole screen, so its click handler below
        // catches taps on the area around the list and closes the popup.
        LinearLayout parentPanelLL = (LinearLayout)contentView.findViewById(R.id.parentPanelLL);
        android.view.ViewGroup.LayoutParams lParams = parentPanelLL.getLayoutParams();
        lParams.height = ScreenUtils.getScreenHeight(context);
        lParams.width = ScreenUtils.getScreenWidth(context);
        parentPanelLL.setLayoutParams(lParams);
        
        setContentView(contentView);
        // 设置宽度
        setWidth(ScreenUtils.getScreenWidth(context));
        // 设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        parentPanelLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        // 设置背景
        setBackgroundDrawable(new BitmapDrawable());
        // 设置点击外面消失
        setFocusable(true);
        
	}
	
	public void bindItemClickListener(){
		userListView.setOnItemClickListener( new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the adapter rows, so getItem gives the User shown in the tapped
				// row. It is kept in selectedUser even after the popup is dismissed.
				selectedUser = (User) adapter.getItem(position);
				
				if(listener != null){
					listener.onUserSelected(selectedUser);
				}
				dismiss();
			}
		});
	}
	
	public void setListener(OnUserSelectedListener listener) {
		this.listener = listener;
	}
	
	
	
}
