/*
 * Builds one card for an attachment of any kind. The constructor inflates the card layout and
 * wires its long press. showAttachment fills the title, the second line and the logo from the
 * first part of the attachment that is set, checking topic, note, subject, chat course and mission
 * in that order. Anything left unfilled shows the kind's name that the subclass passes in.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.note.AttNote;
import com.fanzhou.util.QueryUtils;

import java.util.List;

/**
 * The card the attachment views share: a logo, a title and a line of text, taken from the part of
 * the attachment that its type fills, else the kind's name. A long press on the card is handed to
 * the content long-click listener.
 */
public class AttachmentCardView extends ViewAttachment {
    private final String kind;
    private final ImageView logo;
    private final TextView title;
    private final TextView content;
    /**
     * Read only for notes: true puts the note's creator name on the second line, false puts the
     * note's text there.
     */
    protected boolean userNameUsed = true;

    public AttachmentCardView(Context context, String kind) {
        super(context);
        this.kind = kind;
        // Inflated with attachToRoot false and then added, so contentView holds the card itself
        // and its layout parameters come from the layout file.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_attachment_card, this, false);
        addView(contentView);
        logo = (ImageView) contentView.findViewById(R.id.iv_logo);
        title = (TextView) contentView.findViewById(R.id.tv_title);
        content = (TextView) contentView.findViewById(R.id.tv_content);
        contentView.setOnLongClickListener(new CardLongClickListener(this));
    }

    @Override
    public void showAttachment(Attachment attachment, boolean loadImage) {
        String text = null;
        String line = null;
        List<String> images = null;
        AttTopic topic = attachment.getAtt_topic();
        AttNote note = attachment.getAtt_note();
        AttSubject subject = attachment.getAtt_subject();
        AttChatCourse course = attachment.getAtt_chat_course();
        AttMission mission = attachment.getAtt_mission();
        if (topic != null) {
            text = topic.getTitle();
            line = topic.getContent();
            images = topic.getImages();
        } else if (note != null) {
            text = note.getTitle();
            line = userNameUsed ? note.getCreatorName() : note.getContentTxt();
            images = note.getImages();
        } else if (subject != null) {
            // A subject of category 1 shows its chapter's title and description; any other
            // category shows the subject's own.
            text = subject.getCategory() == 1 ? subject.getChapterTitle() : subject.getSubjectTitle();
            line = subject.getCategory() == 1 ? subject.getChapterDescription() : subject.getSubjectDescription();
        } else if (course != null) {
            text = course.getTitle();
        } else if (mission != null) {
            text = mission.getTitle();
        }
        // A null title or line shows the kind instead, so course and mission cards, which set no
        // line, show the kind on both rows.
        title.setText(text == null ? kind : text);
        content.setText(line == null ? kind : line);
        // Set on each call, so a reused card drops an earlier picture; the same drawable is the
        // placeholder while the image below loads.
        logo.setImageResource(R.drawable.icon_att_app_tag);
        if (loadImage && images != null && !images.isEmpty()) {
            // Only topics and notes supply images, and only the first one is shown.
            QueryUtils.loadImage(getContext(), images.get(0), logo, R.drawable.icon_att_app_tag);
        }
    }

    @Override
    public void showAttachmentWithOption(Attachment attachment, boolean loadImage, int option) {
        showAttachment(attachment, loadImage);
    }
}
