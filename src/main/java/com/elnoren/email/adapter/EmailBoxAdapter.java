/*
 * Binds a folder's emails to ListView rows: subject, sender or recipient, preview text, time, and
 * the unread, reply, attachment and star markers. The sent and draft folder names are read from
 * the "spConfigInfo" preferences and compared with this adapter's folder name. That comparison
 * decides whether unread dots may show and whether a row names the recipient instead of the
 * sender. getView records each row's holder by position in viewHolders, so updateEmailItem can
 * later patch one visible row without a full refresh. setEmails only swaps the list reference and
 * does not refresh.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Email;
import com.elnoren.email.enums.SwipeMenuType;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.DateUtils;
import com.elnoren.email.utils.HtmlUtils;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailBoxAdapter extends BaseAdapter {

    private Context context;
    private List<Email> emails;
    private String folderName;
    private PreferenceStore spConfig;
    /**
     * Maps a position to the holder that last rendered it. Entries are never removed, so after
     * recycling one holder can sit under several positions; only the most recent binding matches
     * what the view shows.
     */
    public Map<Integer, EmailBoxViewHolder> viewHolders = new HashMap<Integer, EmailBoxViewHolder>();

    public EmailBoxAdapter(Context context, List<Email> emails, String folderName) {
        super();
        this.context = context;
        this.emails = emails;
        this.folderName = folderName;
        spConfig = new PreferenceStore(context,"spConfigInfo");
    }

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    @Override
    public int getCount() {
        return emails == null ? 0 : emails.size();
    }

    @Override
    public Object getItem(int position) {
        return emails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row types give ListView separate recycle pools for read and unread rows. Android
        // requires every value from getItemViewType to be 0 or 1 here.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Seen emails report SwipeMenuType.UNREAD's type and unseen ones report READ's type.
        Email compose = (Email) getItem(position);
        boolean seen = compose.isSeen();
        if (seen) {
            return SwipeMenuType.UNREAD.getType();
        } else {
            return SwipeMenuType.READ.getType();
        }
    }

    /**
     * Refreshes the preview, attachment, star, reply and unread markers of a row already on screen
     * from item, leaving subject, sender and time unchanged. Nothing happens for an invalid
     * position or for a position that no getView call has recorded.
     */
    public void updateEmailItem(int position, Email item) {
        if(item != null && position != ListView.INVALID_POSITION){
            EmailBoxViewHolder holder = viewHolders.get(position);
            if(holder != null){
                // Guards against a recycled holder. The update goes ahead only if either subject
                // is empty or the row still shows item's subject, so a holder now displaying a
                // different mail is left alone.
                if (StringUtils.isEmpty(item.getSubject()) || StringUtils.isEmpty(holder.subjectView.getText().toString()) || holder.subjectView.getText().toString().equals(item.getSubject())) {
                    if(item.getTextContent() != null && item.getTextContent().length() != 0){
                        if(holder != null){
                            // HTML mail goes through HtmlUtils.toDisplayText and other text
                            // through Html.fromHtml, the same preview rendering getView uses.
                            if(item.isHtml())
                                holder.contentView.setText(HtmlUtils.toDisplayText(item.getTextContent()));
                            else
                                holder.contentView.setText(Html.fromHtml(item.getTextContent()));
                        }
                    }else{
                        holder.contentView.setText("");
                    }

                    holder.attachmentIcon.setVisibility(item.isHasAttachment() ? View.VISIBLE : View.GONE);
                    holder.starIcon.setVisibility(item.isStar() ? View.VISIBLE : View.GONE);
                    //判断读取状态和回复状态
                    boolean isSeen = item.isSeen();
                    // A replied mail shows the reply icon, and its read dot is GONE. Without a
                    // reply sign, the read dot is INVISIBLE, which keeps its layout space so rows
                    // stay aligned.
                    if(item.isReplysign()) {//回复有标记，回复显示
                        /**未读标记显示规则：
                         *1，收信，未读显示（除“已发送”文件夹），已读不显示
                         *2，已发送，标记始终不显示
                         */
                        if(isSeen) {//已读
                            holder.unreadDot.setVisibility(View.GONE);
                        } else {//未读
                            // An unread mail gets the dot only outside the sent and draft folders;
                            // this folder-name match ignores case.
                            if(!(folderName.equalsIgnoreCase(spConfig.getString("sp_sent_folder_name")) || folderName.equalsIgnoreCase(spConfig.getString("sp_draft_folder_name")))) {
                                holder.unreadDot.setVisibility(View.VISIBLE);
                            }
                        }
                        holder.replyIcon.setVisibility(View.VISIBLE);
                    } else {//回复没标记，不显示回复图标
                        holder.replyIcon.setVisibility(View.GONE);
                        if(isSeen) {//已读
                            holder.unreadDot.setVisibility(View.INVISIBLE);
                        } else {//未读
                            if(!(folderName.equalsIgnoreCase(spConfig.getString("sp_sent_folder_name")) || folderName.equalsIgnoreCase(spConfig.getString("sp_draft_folder_name")))) {
                                holder.unreadDot.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmailBoxViewHolder emailViewHolder = null;
        if (convertView == null) {
            emailViewHolder = new EmailBoxViewHolder();
            convertView = View.inflate(context, R.layout.item_email_boxes, null);
            emailViewHolder.unreadDot = (TextView) convertView.findViewById(R.id.receiver_iv_blue);
            emailViewHolder.subjectView = (TextView) convertView.findViewById(R.id.receiver_email_subject);
            emailViewHolder.senderView = (TextView) convertView.findViewById(R.id.receiver_sendName);
            emailViewHolder.contentView = (TextView) convertView.findViewById(R.id.receiver_content);
            emailViewHolder.timeView = (TextView) convertView.findViewById(R.id.receiver_time);
            emailViewHolder.attachmentIcon = (ImageView) convertView.findViewById(R.id.receiver_file);
            emailViewHolder.starIcon = (ImageView) convertView.findViewById(R.id.star_email);
            emailViewHolder.replyIcon = (ImageView) convertView.findViewById(R.id.reply_sign_iv);
            convertView.setTag(emailViewHolder);
        } else {
            emailViewHolder = (EmailBoxViewHolder) convertView.getTag();
        }
        // Recorded on every bind so updateEmailItem finds the holder that now shows this position.
        viewHolders.put(position,emailViewHolder);
        if (!CollectionUtils.isEmpty(emails)) {
            Email item = emails.get(position);
            boolean isSeen = emails.get(position).isSeen();
            // The same reply and unread rules as in updateEmailItem, so a full bind and an
            // in-place patch render a row identically.
            if(emails.get(position).isReplysign()) {//回复有标记，显示回复图标
                /**未读标记显示规则：
                 *1，收信，未读显示，已读不显示（除“已发送”文件夹）
                 *2，已发送，标记始终不显示
                 */
                if(isSeen) {//已读
                    emailViewHolder.unreadDot.setVisibility(View.GONE);
                } else {//未读
                    if(!(folderName.equalsIgnoreCase(spConfig.getString("sp_sent_folder_name")) || folderName.equalsIgnoreCase(spConfig.getString("sp_draft_folder_name")))) {
                        emailViewHolder.unreadDot.setVisibility(View.VISIBLE);
                    }
                }
                emailViewHolder.replyIcon.setVisibility(View.VISIBLE);
            } else {//回复没标记，不显示回复图标
                emailViewHolder.replyIcon.setVisibility(View.GONE);
                if(isSeen) {//已读
                    emailViewHolder.unreadDot.setVisibility(View.INVISIBLE);
                } else {//未读
                    if(!(folderName.equalsIgnoreCase(spConfig.getString("sp_sent_folder_name")) || folderName.equalsIgnoreCase(spConfig.getString("sp_draft_folder_name")))) {
                        emailViewHolder.unreadDot.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A null or empty subject falls back to the localized "no subject" string.
            emailViewHolder.subjectView.setText(TextUtils.isEmpty(item.getSubject()) ? ResourceUtils.getString(context, R.string.email_no_subject) : item.getSubject());

            // This is an exact, case-sensitive match with the sent folder name from preferences.
            // In that folder the row names the first recipient instead of the sender.
            if (folderName.equals(spConfig.getString("sp_sent_folder_name"))) {
                // Cleared first so a recycled row never keeps an earlier name when the mail has no
                // recipients.
                emailViewHolder.senderView.setText("");
                if(item.getTo() != null && item.getTo().length > 0) {
                    String sendToNickName;
                    if(item.getTo() == null || item.getTo().length > 0)
                        sendToNickName = item.getTo()[0].getAddress();
                    else
                        sendToNickName = "";
                    if (!StringUtils.isEmpty(sendToNickName)) {
                        if (sendToNickName.contains("@")) {
                            // Keeps only the part before the first "@", so "user@host" becomes
                            // "user"; a value without "@" is shown whole.
                            sendToNickName = sendToNickName.substring(0, sendToNickName.indexOf("@"));
                        }
                        emailViewHolder.senderView.setText(sendToNickName);
                    }
                    emailViewHolder.senderView.setText(sendToNickName);
                }

            } else {
                String sendFromNickName = "";
                // Prefers the sender's personal name and falls back to the address; with no sender
                // the field stays blank. Either value is then cut at "@" like recipients are.
                if (item.getFrom() != null) {
                    if (item.getFrom().getPersonal() != null){
                        sendFromNickName = item.getFrom().getPersonal();
                    }else{
                        sendFromNickName = item.getFrom().getAddress();
                    }
                }
                emailViewHolder.senderView.setText("");
                if (!StringUtils.isEmpty(sendFromNickName)) {
                    if (sendFromNickName.contains("@")) {
                        sendFromNickName = sendFromNickName.substring(0, sendFromNickName.indexOf("@"));
                    }
                    emailViewHolder.senderView.setText(sendFromNickName);
                }
            }
            // An envelope item shows no preview text and no star, but its attachment icon still
            // follows its flag.
            if (item.isEnvelope()) {
                emailViewHolder.contentView.setText("");
                emailViewHolder.attachmentIcon.setVisibility(item.isHasAttachment() ? View.VISIBLE : View.GONE);
                emailViewHolder.starIcon.setVisibility(View.GONE);
            } else {

                if(item.getTextContent() != null && item.getTextContent().length() != 0){
                    if(item.isHtml())
                        emailViewHolder.contentView.setText(HtmlUtils.toDisplayText(item.getTextContent()));
                    else
                        emailViewHolder.contentView.setText(Html.fromHtml(item.getTextContent()));
                }else{
                    emailViewHolder.contentView.setText("");
                }

                emailViewHolder.attachmentIcon.setVisibility(item.isHasAttachment() ? View.VISIBLE : View.GONE);
                emailViewHolder.starIcon.setVisibility(item.isStar() ? View.VISIBLE : View.GONE);
            }
            // The sent date is shown as formatted by DateUtils.
            emailViewHolder.timeView.setText(DateUtils.formatDate(item.getSentdate()));
        }
        return convertView;
    }

    public class EmailBoxViewHolder {
        public TextView unreadDot;
        public ImageView replyIcon;
        public TextView subjectView;
        public TextView senderView;
        public TextView contentView;
        public TextView timeView;
        public ImageView attachmentIcon;
        public ImageView starIcon;
    }
}
