/*
 * Renders each chat room message as one text row showing the sender's name and the text of the
 * message. getView handles only messages whose first body is a text body. For those it asks
 * UserInfoCache for the sender's profile and passes a ContactInfoCallback, which fills in the row
 * later; any other message gets an empty row. The name inside the row carries a UserNameSpan,
 * which opens LoginInfoActivity for that sender when tapped. The adapter holds the caller's list
 * by reference, so the owner changes that list and then calls notifyDataSetChanged.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.cache.UserInfoCache;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.messageBody.CXIMMessageBody;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Kept package-visible because ContactInfoCallback reads it to load smileys and resources and
     * to build UserNameSpan instances.
     */
    Context context;
    /**
     * The same list object the fragment changes, not a copy, so changes show only after
     * notifyDataSetChanged.
     */
    private List<CXIMMessage> items;

    public ChatMessageAdapter(Context context, List<CXIMMessage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty chat rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when there is no list; a position outside a non-null list still throws
        // from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below needs item_live_cxim to have a TextView as its root view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_cxim, parent, false);
        }
        TextView tv = (TextView) convertView;
        // A recycled row keeps its previous text until the callback or one of the setText("")
        // branches replaces it.
        CXIMMessage item = (CXIMMessage) getItem(position);
        if (item != null) {
            CXIMMessageBody[] messageBodys = item.getMessageBodys();
            // Only the first body is shown; image or other body types, and messages with no
            // bodies, fall through to an empty row.
            if (messageBodys != null && messageBodys.length > 0 && messageBodys[0] instanceof CXIMTextMessageBody) {
                CXIMTextMessageBody messageBody = (CXIMTextMessageBody) messageBodys[0];
                // The row's text is set inside the callback, not here, so getView returns before
                // the sender's name and the message appear.
                UserInfoCache.getInstance(context).requestUserInfo(item.getSendUid(), new ContactInfoCallback(this, messageBody, tv));
            } else {
                // Clears any text left on a recycled row.
                tv.setText("");
            }
        } else {
            tv.setText("");
        }
        return convertView;
    }


    /**
     * An inner class rather than a static one because onClick needs the adapter's context, which
     * is why ContactInfoCallback creates it through adapter.new.
     */
    class UserNameSpan extends ClickableSpan {
        private ContactPersonInfo personInfo;

        public UserNameSpan(ContactPersonInfo personInfo) {
            this.personInfo = personInfo;
        }

        @Override
        public void onClick(View widget) {
            // Starts LoginInfoActivity from the adapter's context with the puid and uid of the
            // sender this span was built for.
            Intent intent = new Intent(context, LoginInfoActivity.class);
            intent.putExtra("puid", personInfo.getPuid());
            intent.putExtra("uid", personInfo.getUid());
            intent.putExtra("showUnit", TextUtils.equals("source", "zhuanti") ? 1 : 0);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the colour and does not call super, so the name is drawn without the
            // underline that ClickableSpan adds by default; the colour matches the
            // ForegroundColorSpan set in ContactInfoCallback.
            ds.setColor(0xff80b2f0);
        }
    }
}
