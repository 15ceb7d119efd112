/*
 * Feed card view that inflates item_topic_view and wires its controls to listener classes that
 * hold this view. Controls that do not depend on the entry (reply, reply count, reply icon, menu,
 * forward, collect, edit) are wired once in the constructor; comment, praise, share and delete are
 * rewired with the entry in setItem. setItem then branches on the entry: a topic wires its title,
 * content, avatar, author and author info, while a note wires its title, avatar and author and
 * clears the rest. actionListener, item and currentUserId are package-visible fields shared with
 * those listener classes.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.note.NoteInfo;

/**
 * A card of the dynamics feed: a topic or a note with its creator and the action row (reply, menu,
 * praise, share, forward, collect, edit, delete). The actions go to the actionListener; the title
 * opens the topic or note, the creator opens the creator's profile.
 */
public class TopicItemView extends LinearLayout {

    /** The host of the card's actions. */
    public interface ActionListener {
        void onItemClick(DynamicDataInfo item);

        void onReplyClick(DynamicDataInfo item);

        void onMenuClick(DynamicDataInfo item, View anchor);

        void onPraiseClick(DynamicDataInfo item);

        void onShareClick(DynamicDataInfo item);

        void onForwardClick(DynamicDataInfo item);

        void onCollectClick(DynamicDataInfo item);

        void onEditClick(DynamicDataInfo item);

        void onDeleteClick(DynamicDataInfo item);
    }

    /**
     * Given only this view, the listener classes can reach these fields only through it, so a new
     * listener or item set here applies to listeners already wired.
     */
    ActionListener actionListener;
    DynamicDataInfo item;
    String currentUserId;

    public TopicItemView(Context context) {
        // Passes null attrs so that creating the view in code and inflating it from XML take the
        // same path.
        this(context, null);
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_topic_view, this);
        setOnClickListener(new ItemCallClickListener(this));
        findViewById(R.id.tvReply).setOnClickListener(new ItemOptionAListener(this));
        findViewById(R.id.tvReplyCount).setOnClickListener(new ItemOptionBListener(this));
        findViewById(R.id.ivReply).setOnClickListener(new ItemOptionBListener2(this));
        findViewById(R.id.ivMenu).setOnClickListener(new ItemOptionAViewListener(this));
        findViewById(R.id.tvForward).setOnClickListener(new ItemOptionEListener(this));
        findViewById(R.id.tvCollect).setOnClickListener(new ItemOptionFListener(this));
        findViewById(R.id.tvEdit).setOnClickListener(new ItemOptionGListener(this));
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /** Shows the entry; its title and creator open through host and the profile screen. */
    public void setItem(DynamicDataInfo item, int readCount, FragmentHost host) {
        // Stored before wiring, because the listeners wired in the constructor can reach the
        // current entry only through this field.
        this.item = item;
        // These four are given the entry itself, so they are rebuilt on every bind; on a recycled
        // card they would otherwise still act on the previous entry.
        findViewById(R.id.tvComment).setOnClickListener(new ItemOptionBListener3(this, item));
        findViewById(R.id.tvPraise).setOnClickListener(new ItemOptionCListener(this, item));
        findViewById(R.id.tvShare).setOnClickListener(new ItemOptionDListener(this, item));
        findViewById(R.id.tvDelete).setOnClickListener(new ItemOwnerOrOptionListener(this, item));
        TextView title = (TextView) findViewById(R.id.tvTitle);
        View avatar = findViewById(R.id.ivAvatar);
        View author = findViewById(R.id.tvAuthor);
        View content = findViewById(R.id.tvContent);
        Topic4Newest topic = item.getTopic();
        NoteInfo note = item.getNote();
        // A topic is used when an entry carries both; with neither, nothing below changes the
        // title or these listeners.
        if (topic != null) {
            title.setText(topic.getTitle());
            // The title and the content open the same topic through separate listener instances,
            // each given the read count and the host.
            title.setOnClickListener(new OpenTopicListener(this, topic, readCount, host));
            content.setOnClickListener(new OpenTopicListener2(this, topic, readCount, host));
            avatar.setOnClickListener(new OpenUserProfileListener(this, topic));
            author.setOnClickListener(new OpenUserProfileListener2(this, topic));
            findViewById(R.id.tvAuthorInfo).setOnClickListener(new OpenUserProfileListener3(this, topic));
        } else if (note != null) {
            title.setText(note.getTitle());
            // The note's title receives the read count and host just as a topic's title does.
            title.setOnClickListener(new OpenNoteDetailListener(this, note, readCount, host));
            avatar.setOnClickListener(new OpenNoteUserProfileListener(this, note));
            author.setOnClickListener(new OpenNoteUserProfileListener2(this, note));
            // Cleared and made unclickable again, so a tap there reaches the card as on a new card.
            content.setOnClickListener(null);
            content.setClickable(false);
            findViewById(R.id.tvAuthorInfo).setOnClickListener(null);
            findViewById(R.id.tvAuthorInfo).setClickable(false);
        }
    }
}
