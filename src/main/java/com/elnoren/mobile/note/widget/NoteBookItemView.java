/*
 * Row view for one notebook, built in code: the constructor inflates item_notebook into this
 * layout and keeps its name and arrow views, which setNoteBook and setSearchMode then update.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.note.NoteBook;

/**
 * A notebook's row: its name, and an arrow into it (hidden among search results).
 */
public class NoteBookItemView extends LinearLayout {
    private final TextView nameView;
    private final View arrowView;

    public NoteBookItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_notebook, this);
        nameView = (TextView) findViewById(R.id.tvName);
        arrowView = findViewById(R.id.ivArrow);
    }

    public void setNoteBook(NoteBook noteBook) {
        nameView.setText(noteBook.getName());
    }

    public void setSearchMode(boolean searchMode) {
        // GONE rather than INVISIBLE, so the arrow gives up its space in search results.
        arrowView.setVisibility(searchMode ? View.GONE : View.VISIBLE);
    }
}
