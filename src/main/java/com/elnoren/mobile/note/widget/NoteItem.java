package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.note.Note;

/**
 * A note's row (the root of R.layout.item_note): a choice box in choice mode, the title, the text's
 * start, and a "more" button.
 */
public class NoteItem extends LinearLayout {
    public View moreView;
    private View choiceView;
    private TextView titleView;
    private TextView summaryView;

    public NoteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        choiceView = findViewById(R.id.cbChoice);
        titleView = (TextView) findViewById(R.id.tvTitle);
        summaryView = (TextView) findViewById(R.id.tvSummary);
        moreView = findViewById(R.id.ivMore);
    }

    /** Shows the choice box (choosing notes) or hides it. */
    public void setChoiceModel(boolean choiceModel) {
        choiceView.setVisibility(choiceModel ? View.VISIBLE : View.GONE);
    }

    /** Shows the note; showSummary adds the start of its text under the title. */
    public void setNote(Note note, boolean showSummary) {
        titleView.setText(note.getTitle());
        String text = note.getContent() == null ? "" : Html.fromHtml(note.getContent().replaceAll("<img[^>]*>", "")).toString().trim();
        summaryView.setText(text);
        summaryView.setVisibility(showSummary && text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
