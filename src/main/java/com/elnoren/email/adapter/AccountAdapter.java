/*
 * Renders the mail accounts on the account management screen, one row per account with its login
 * name and a check icon. Only the row picked through setSelectedPosition2 shows the icon. Rows
 * come from the inherited items list filled by setItems. Each selection change redraws the whole
 * list so the icon moves to the new row.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.User;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.PreferenceStore;

/**
 * 账户管理页面邮箱账户 Listview adapter
 */
public class AccountAdapter extends BaseListAdapter<User>{

    /**
     * Position whose check icon is shown; -1 matches no row, so no icon is visible until a
     * selection is made.
     */
    int selectedPosition2 = -1;
    PreferenceStore spConfig = new PreferenceStore(context,"spConfigInfo");

    public AccountAdapter(Context context) {
        super(context);
    }
    /**
     * 当前选择删除的position
     * @param
     * position
     */
    public void setSelectedPosition2 (int position) {
         selectedPosition2 = position;
        // The redraw is needed because the icon state is applied only inside getView.
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delete_account_list, null);
            holder = new AccountViewHolder();
            holder.nameView = ((TextView) convertView.findViewById(R.id.switch_account_textview));
            holder.checkIcon = ((ImageView) convertView.findViewById(R.id.switch_account_imageview));
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
            // A recycled row starts with its icon hidden, and the selection test below then
            // decides its visibility again.
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        if (!CollectionUtils.isEmpty(items)) {

            holder.nameView.setText(items.get(position).getLoginName());

            /**
             *当前账户高亮显示 当前选择删除账户高亮显示
             */
            if (selectedPosition2 == position) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                holder.checkIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class AccountViewHolder {
        TextView nameView;
        ImageView checkIcon;
    }
}
