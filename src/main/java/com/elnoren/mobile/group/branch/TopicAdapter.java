/*
 * Binds each TopicBody of a list owned by the caller to a recycled row, caching the row's views in
 * a TopicViewHolder stored as the view's tag. The set of folded topics also comes from the caller,
 * so fold state survives recycling and can be changed outside the adapter. Fold taps, image taps
 * and attachment long presses go to small listener objects, which call back into this adapter, the
 * page or topicListener.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicBody;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.note.AttachmentOpener;
import com.fanzhou.util.QueryUtils;

import java.util.List;
import java.util.Set;

/**
 * The rows of a group's topics: title, text (a long text can be folded to three lines), the first
 * image, the first attachment.
 */
public class TopicAdapter extends BaseAdapter {
    /**
     * Character count above which an unfolded text gets the fold control: a 61-character text
     * shows it, a 60-character one does not.
     */
    static final int FOLD_LENGTH = 60;

    public interface TopicListener {
        void onTopicFoldChanged(Topic topic, boolean fold);

        void onAttachmentLongClick(View contentView, ViewAttachment attachmentView, Topic topic, Attachment attachment);
    }

    private final Context context;
    private final ResourceTopicListFragment page;
    private final List<TopicBody> topics;
    /**
     * Topics now folded to three lines. Lookups use TopicBody's equals and hashCode, and the set
     * is shared with the caller, not copied.
     */
    private final Set<TopicBody> folded;
    /**
     * Receives fold changes and attachment long presses; it is assigned after construction, not
     * passed in.
     */
    TopicListener topicListener;

    TopicAdapter(Context context, ResourceTopicListFragment page, List<TopicBody> topics, Set<TopicBody> folded) {
        this.context = context;
        this.page = page;
        this.topics = topics;
        this.folded = folded;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot, not a topic, once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        // A new row gets a holder stored as its tag; a recycled row reuses the holder in its tag,
        // so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
            holder = new TopicViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        TopicBody topic = topics.get(position);
        holder.title.setText(topic.getTitle());
        holder.author.setText(topic.getCreaterName());
        // Null text shows as empty and has length 0, so it never gets the fold control.
        String text = topic.getText_content() == null ? "" : topic.getText_content();
        holder.content.setText(text);
        boolean isFolded = folded.contains(topic);
        // Every view property is set on both branches, because a recycled row may still carry
        // another topic's state. A folded topic shows at most three lines, and an unfolded one is
        // unlimited.
        holder.content.setMaxLines(isFolded ? 3 : Integer.MAX_VALUE);
        if (text.length() > FOLD_LENGTH && !isFolded) {
            holder.foldView.setVisibility(View.VISIBLE);
            holder.foldView.setOnClickListener(new TopicHideClickListener(this, holder, topic));
        } else {
            holder.foldView.setVisibility(View.GONE);
        }
        // Only the first image is shown, in its small version; a tap hands that image's full URL
        // to the page.
        if (topic.getImg_data() != null && !topic.getImg_data().isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            QueryUtils.loadImage(context, topic.getImg_data().get(0).getLitimg(), holder.image,
                    R.drawable.ic_default_image_load_failed);
            holder.image.setOnClickListener(new TopicImageClickListener(page, topic.getImg_data().get(0).getImgUrl()));
        } else {
            holder.image.setVisibility(View.GONE);
        }
        List<Attachment> attachments = topic.getAttachment();
        // Only the first attachment is shown and bound for opening. The block is hidden when there
        // is none, so a recycled row does not keep a previous topic's attachment.
        if (attachments != null && !attachments.isEmpty()) {
            holder.attachment.contentView.setVisibility(View.VISIBLE);
            holder.attachment.attachmentView.showAttachment(attachments.get(0), true);
            AttachmentOpener.bind(holder.attachment.attachmentView, attachments.get(0));
            holder.attachment.attachmentView.setOnContentLongClickListener(
                    new AttachmentCallback(this, holder.attachment, topic, attachments.get(0)));
        } else {
            holder.attachment.contentView.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class TopicViewHolder {
        final TextView title;
        final TextView author;
        final TextView content;
        final ImageView image;
        final View foldView;
        final AttachmentViewHolder attachment;

        TopicViewHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.tv_title);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            foldView = itemView.findViewById(R.id.tv_fold);
            attachment = new AttachmentViewHolder(itemView);
        }
    }

    static class AttachmentViewHolder {
        final View contentView;
        final ViewAttachment attachmentView;

        AttachmentViewHolder(View itemView) {
            contentView = itemView.findViewById(R.id.ll_attachment);
            attachmentView = (ViewAttachment) itemView.findViewById(R.id.view_attachment);
        }
    }
}
