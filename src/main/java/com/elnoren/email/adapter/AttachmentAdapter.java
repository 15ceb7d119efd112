/*
 * Shows the attachments added to a message in a RecyclerView, with a thumbnail or type icon for
 * each file plus its show name and size. The icon is picked from the file's extension. Each view
 * holder gets the click listener when it is created and reports taps with its position.
 * setAttachments only swaps the list reference and calls no notify method, so a redraw depends on
 * the caller.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.ImageUtils;

import java.util.List;

/**
 * 已添加附件列表
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    private Context context;
    private List<Attachment> attachments;
    private OnItemClickListener itemClickListener;

    public AttachmentAdapter(Context context, List<Attachment> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    /**
     * Holders receive the listener only when they are created, so set it before the first layout
     * pass; holders made earlier keep the listener they were given, which may be null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAttachmentViewHolder(parent, viewType);
    }

    public AttachmentViewHolder createAttachmentViewHolder(ViewGroup parent, int viewType) {
        return new AttachmentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attachment_added, parent, false), itemClickListener);
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        bindAttachmentView(holder, position);
    }

    /**
     * The extension checks are case-sensitive suffix tests on the file name. "a.jpg" and "a.png"
     * load the file itself from its path as an image. .doc and .txt get the word icon, .zip and
     * .rar the archive icon, and .pdf the PDF icon. Anything else, such as "A.JPG", gets the
     * default icon. A null entry leaves the holder showing whatever it displayed before.
     */
    public void bindAttachmentView(AttachmentViewHolder holder, int position) {
        if (!CollectionUtils.isEmpty(attachments)) {
            if (attachments.get(position) != null) {
                if (attachments.get(position).getFileName().endsWith(".jpg") || attachments.get(position).getFileName().endsWith(".png")) {
                    ImageUtils.loadImage(context, holder.fileImage, attachments.get(position).getFilePath());
                } else if (attachments.get(position).getFileName().endsWith(".doc") || attachments.get(position).getFileName().endsWith(".txt")) {
                    holder.fileImage.setImageResource(R.mipmap.email_word_img);
                } else if (attachments.get(position).getFileName().endsWith(".zip") || attachments.get(position).getFileName().endsWith(".rar")) {
                    holder.fileImage.setImageResource(R.mipmap.email_rar_img);
                } else if (attachments.get(position).getFileName().endsWith(".pdf")) {
                    holder.fileImage.setImageResource(R.mipmap.email_pdf_img);
                } else {
                    holder.fileImage.setImageResource(R.mipmap.email_default_img);
                }
                holder.fileName.setText(attachments.get(position).getShowName());
                holder.fileSize.setText(attachments.get(position).getFileSize());
            }
        }
    }

    @Override
    public int getItemCount() {
        return attachments.size() == 0 ? 0 : attachments.size();
    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView fileImage;
        public TextView fileName, fileSize;
        private OnItemClickListener clickListener;

        public AttachmentViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            fileImage = (ImageView) itemView.findViewById(R.id.file_img);
            fileName = (TextView) itemView.findViewById(R.id.file_name);
            fileSize = (TextView) itemView.findViewById(R.id.file_size);
            clickListener = listener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The listener gets the holder's position, the index it should use with the
                // attachment list.
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
}
