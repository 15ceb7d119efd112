/*
 * Shows one locally kept note. The read count from the arguments is set first; then the note is
 * looked up through NoteDao by the noteId argument, and if none is kept, the title shows a
 * not-found text and nothing else is filled. Otherwise the content HTML, with its img tags
 * removed, becomes plain text, and each image found in the content gets its own NoteImageView
 * below it.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.dao.NoteDao;
import com.elnoren.mobile.note.widget.NoteImageView;

import java.util.List;

/**
 * Reads one note kept on this device (argument noteId, the note's cid; readCount, its readers): the
 * title, the text and each image of the content.
 */
public class NoteDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_detail, container, false);
        TextView title = (TextView) view.findViewById(R.id.tvTitle);
        TextView content = (TextView) view.findViewById(R.id.tvContent);
        TextView readCount = (TextView) view.findViewById(R.id.tvReadCount);
        LinearLayout images = (LinearLayout) view.findViewById(R.id.llImages);
        Bundle args = getArguments();
        // Set before the lookup, so the count shows even when the note is missing.
        readCount.setText(getString(R.string.note_read_count, args.getInt("readCount")));
        Note note = NoteDao.getInstance(getActivity()).getByCid(args.getString("noteId"));
        if (note == null) {
            title.setText(R.string.note_not_found);
            return view;
        }
        title.setText(note.getTitle());
        // The text without its images, which follow it.
        String text = note.getContent() == null ? "" : note.getContent().replaceAll("<img[^>]*>", "");
        // Html.fromHtml turns markup into text and entities into characters; trim drops the
        // surrounding whitespace and line breaks that block tags such as paragraphs leave behind.
        content.setText(Html.fromHtml(text).toString().trim());
        List<NoteImage> noteImages = note.getAllImgsFromContent(getActivity());
        for (int i = 0; i < noteImages.size(); i++) {
            NoteImageView imageView = new NoteImageView(getActivity());
            // The position is the image's index among the content's images, in content order.
            imageView.setPosition(i);
            imageView.setNoteImage(noteImages.get(i));
            images.addView(imageView);
        }
        return view;
    }
}
