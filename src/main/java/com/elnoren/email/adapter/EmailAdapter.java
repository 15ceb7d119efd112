package com.elnoren.email.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.DateUtils;
import com.elnoren.email.utils.HtmlUtils;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailAdapter extends com.elnoren.email.adapter.BaseListAdapter<Email> {

    /**
     * Filled only by toggleSelect. selectAll, deselectAll and markSelected change the items' flags
     * but not this list; collectSelectedEmails reads the flags instead.
     */
    private List<Email> selectedEmails = new ArrayList<Email>();
    private String folderName;
    private PreferenceStore spConfig;
    /**
     * Maps a position to the holder last bound there. Entries are only added or overwritten, never
     * removed, so one recycled holder can appear under several positions.
     */
    public Map<Integer, EmailViewHolder> viewHolders = new HashMap<Integer, EmailViewHolder>();

    public List<Email> getSelectedEmails() {
        return selectedEmails;
    }

    public EmailAdapter(Context context, String folderName) {
        super(context);
        this.folderName = folderName;
        // The sent and draft folder names are read from this store to decide which labels and dots
        // to show.
        spConfig = new PreferenceStore(context,"spConfigInfo");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmailViewHolder emailViewHolder = null;
        if (convertView == null) {
            emailViewHolder = new EmailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_batch_edit_email, null);

            emailViewHolder.unreadDot = (TextView) convertView.findViewById(R.id.receiver_iv_blue);
            emailViewHolder.selectBox = (ImageView) convertView.findViewById(R.id.email_select);
            emailViewHolder.subjectView = (TextView) convertView.findViewById(R.id.receiver_email_subject);
            emailViewHolder.senderView = (TextView) convertView.findViewById(R.id.receiver_sendName);
            emailViewHolder.contentView = (TextView) convertView.findViewById(R.id.receiver_content);
            emailViewHolder.timeView = (TextView) convertView.findViewById(R.id.receiver_time);
            emailViewHolder.replyIcon = (ImageView) convertView.findViewById(R.id.reply_sign_iv);
            emailViewHolder.attachmentIcon = (ImageView) convertView.findViewById(R.id.receiver_file);
            emailViewHolder.starIcon = (ImageView) convertView.findViewById(R.id.star_email);
            convertView.setTag(emailViewHolder);
        } else {
            emailViewHolder = (EmailViewHolder) convertView.getTag();
        }
        // Recorded so refreshEmailItem can update this row without a full redraw.
        viewHolders.put(position,emailViewHolder);
        if (!CollectionUtils.isEmpty(items)) {
            Email item = items.get(position);
            boolean isSeen = item.isSeen();

            // Unread dot rules. When seen, the dot is GONE on replied items and INVISIBLE
            // otherwise, so the space is kept. When unseen, it is VISIBLE unless the folder
            // matches the sent or draft name, compared case-insensitively. In those folders the
            // dot is not touched.
            if(item.isReplysign()) {
                if (isSeen) {
                    emailViewHolder.unreadDot.setVisibility(View.GONE);
                } else {
                    if(!(folderName.equalsIgnoreCase(spConfig.getString("sp_sent_folder_name")) || folderName.equalsIgnoreCase(spConfig.getString("sp_draft_folder_name")))) {
                        emailViewHolder.unreadDot.setVisibility(View.VISIBLE);
                    }
                }
                emailViewHolder.replyIcon.setVisibility(View.VISIBLE);
            } else {
                emailViewHolder.replyIcon.setVisibility(View.GONE);
                if (isSeen) {
                    emailViewHolder.unreadDot.setVisibility(View.INVISIBLE);
                } else {
                    if(!(folderName.equalsIgnoreCase(spConfig.getString("sp_sent_folder_name")) || folderName.equalsIgnoreCase(spConfig.getString("sp_draft_folder_name")))) {
                        emailViewHolder.unreadDot.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Written on every bind so a recycled row never keeps another email's check state.
            if (item.isSelect()) {
                emailViewHolder.selectBox.setSelected(true);
            } else {
                emailViewHolder.selectBox.setSelected(false);
            }
            // An empty or null subject shows the "no subject" string.
            emailViewHolder.subjectView.setText(TextUtils.isEmpty(item.getSubject()) ? ResourceUtils.getString(context, R.string.email_no_subject) : item.getSubject());

            // In the sent folder the first recipient is shown instead of the sender. Only the part
            // before the first '@' is kept: "name@host" becomes "name".
            if (folderName.equals(spConfig.getString("sp_sent_folder_name"))) {
                String sendToNickName = null;
                if(item.getTo() != null){
                    if(item.getTo() == null || item.getTo().length > 0)
                        sendToNickName = item.getTo()[0].getAddress();
                    else
                        sendToNickName = "";
                }
                if (!StringUtils.isEmpty(sendToNickName)) {
                    if (sendToNickName.contains("@")) {
                        sendToNickName = sendToNickName.substring(0, sendToNickName.indexOf("@"));
                    }
                    emailViewHolder.senderView.setText(sendToNickName);
                }
                emailViewHolder.senderView.setText(sendToNickName);
            } else {
                // The personal name is preferred when it is non-empty; otherwise the address is
                // used, cut at '@'.
                String sendFromNickName = null;
                if(item.getFrom() != null){
                    if(!TextUtils.isEmpty(item.getFrom().getPersonal()))
                        sendFromNickName = item.getFrom().getPersonal();
                    else
                        sendFromNickName = item.getFrom().getAddress();
                }
                emailViewHolder.senderView.setText("");
                if (!StringUtils.isEmpty(sendFromNickName)) {
                    if (sendFromNickName.contains("@")) {
                        sendFromNickName = sendFromNickName.substring(0, sendFromNickName.indexOf("@"));
                    }
                    emailViewHolder.senderView.setText(sendFromNickName);
                }
            }
            // Envelope-only items have no body yet, so the content, attachment and star are all
            // cleared.
            if (item.isEnvelope()) {
                emailViewHolder.contentView.setText("");
                emailViewHolder.attachmentIcon.setVisibility(View.GONE);
                emailViewHolder.starIcon.setVisibility(View.GONE);
            } else {
                // Null or empty content clears the text so a recycled row does not show the
                // previous body.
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
            emailViewHolder.timeView.setText(DateUtils.formatDate(item.getSentdate()));
        }
        return convertView;
    }

    /**
     * position must be a valid index into items, because the new item replaces the old one there.
     * Nothing happens if no holder was recorded for position.
     */
    public void refreshEmailItem(int position,Email item) {
        if(item != null){
            EmailViewHolder holder = viewHolders.get(position);
            if(holder != null){
                // Update only when the row still seems to show this email: the subject is empty on
                // either side, or the two are equal.
                if (StringUtils.isEmpty(item.getSubject()) || StringUtils.isEmpty(holder.subjectView.getText().toString()) || holder.subjectView.getText().toString().equals(item.getSubject())) {
                    if(item.getTextContent() != null && item.getTextContent().length() != 0){
                        if(item.isHtml())
                            holder.contentView.setText(HtmlUtils.toDisplayText(item.getTextContent()));
                        else
                            holder.contentView.setText(Html.fromHtml(item.getTextContent()));
                    }else{
                        holder.contentView.setText("");
                    }

                    holder.attachmentIcon.setVisibility(item.isHasAttachment() ? View.VISIBLE : View.GONE);
                    holder.starIcon.setVisibility(item.isStar() ? View.VISIBLE : View.GONE);
                    items.set(position, item);
                }
            }
        }
    }

    private class EmailViewHolder {
        private TextView unreadDot;
        private ImageView selectBox;
        private ImageView replyIcon;
        private TextView subjectView;
        private TextView senderView;
        private TextView contentView;
        private TextView timeView;
        private ImageView attachmentIcon;
        private ImageView starIcon;
    }

    /**
     * Flips the flag and keeps selectedEmails in step. position must be in range. The list
     * refreshes even when empty.
     */
    public void toggleSelect(int position) {
        if (!CollectionUtils.isEmpty(items)) {
            if (items.get(position).isSelect()) {
                items.get(position).setSelect(false);
                selectedEmails.remove(items.get(position));
            } else {
                items.get(position).setSelect(true);
                selectedEmails.add(items.get(position));
            }
        }
        notifyDataSetChanged();
    }
    /**
     * 勾选点击过的邮件
     * @param selectEmails
     */
    public void markSelected(List<Email> selectEmails) {
        // selectEmails must not be null. Matching is by messageId, which must be non-null on those
        // emails.
        if((selectEmails.size() != 0) && (items.size() != 0)) {
            for (int i = 0 ;i < selectEmails.size() ; i++) {
                for (int j = 0; j < items.size(); j++) {
                    Email temp = selectEmails.get(i);
                    Email temp2 = items.get(j);
                    if (temp.getMessageId().equals(temp2.getMessageId())) {
                        // Only sets flags, never clears them; items already selected stay
                        // selected.
                        items.get(j).setSelect(true);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * 收集勾选的邮件对象
     * @return
     */
    public List<Email>  collectSelectedEmails() {
        // This local list shadows the field and is rebuilt from the flags on every call.
        List<Email> selectedEmails = new ArrayList<Email>();
        if ((items != null) && (items.size() != 0)) {
            for (int i = 0; i < items.size(); i++) {
                Email email =items.get(i);
                if (email.isSelect()) {
                    selectedEmails.add(email);
                }
            }
        }
        return selectedEmails;
    }

    /**
     * Sets flags only; selectedEmails is not updated.
     */
    public void selectAll() {
        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelect(true);
            }

            notifyDataSetChanged();
        }
    }

    public void deselectAll() {
        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelect(false);
            }
            notifyDataSetChanged();
        }
    }
}
