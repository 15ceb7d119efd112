/*
 * Backs the recipient list. It draws each contact's name and email, highlights picked rows, and
 * keeps the picked flag on the Recipient objects themselves. It also maps between list positions
 * and the alphabet sections used by the letter sidebar. Both section lookups depend on the items
 * being sorted by full pinyin, and a contact whose pinyin does not start with A–Z is filed under
 * "#".
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.view.recipients.SectionAdapter;

import java.util.ArrayList;

/**
 * The contacts to pick recipients from (RecipientSelectActivity): a picked row is highlighted;
 * the sections are the index letters (R.array.alphabet) of the contacts' pinyin.
 */
public class RecipientSelectAdapter extends BaseListAdapter<Recipient> implements SectionAdapter {
    private final String[] sections;

    public RecipientSelectAdapter(Context context) {
        super(context);
        sections = context.getResources().getStringArray(R.array.alphabet);
    }

    public void toggleSelect(int position) {
        Recipient recipient = items.get(position);
        // The flag lives on the Recipient, so getSelectedList and the row colour read the same
        // value.
        recipient.setSelect(!recipient.isSelect());
        notifyDataSetChanged();
    }

    /** The picked recipients, in list order. */
    public ArrayList<Recipient> getSelectedList() {
        ArrayList<Recipient> selected = new ArrayList<>();
        for (Recipient recipient : items) {
            if (recipient.isSelect()) {
                selected.add(recipient);
            }
        }
        return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.name_address_layout, parent, false);
        }
        Recipient recipient = items.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(recipient.getName());
        ((TextView) convertView.findViewById(R.id.email)).setText(recipient.getEmail());
        // Both branches set a colour, so a recycled row never keeps the highlight of the contact
        // it showed before.
        convertView.setBackgroundColor(context.getResources().getColor(
                recipient.isSelect() ? R.color.email_selected_row : android.R.color.transparent));
        return convertView;
    }

    /**
     * Upper-cases the first pinyin character. Null or empty pinyin, or a first character outside
     * A–Z, gives "#". For example, "zhangsan" gives "Z" and "3li" gives "#".
     */
    private String letterOf(Recipient recipient) {
        String pinyin = recipient.getFullpinyin();
        String letter = pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        return letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < items.size(); i++) {
            // Stops at the first row whose letter sorts at or after the section letter. A letter
            // with no contacts therefore jumps to the next letter's rows: with rows for A and C,
            // section B lands on the first C row.
            if (letterOf(items.get(i)).compareTo(sections[sectionIndex]) >= 0) {
                return i;
            }
        }
        // When no row qualifies, this returns the last row, or 0 for an empty list.
        return Math.max(items.size() - 1, 0);
    }

    @Override
    public int getSectionForPosition(int position) {
        // A letter that is not found in sections falls through to section 0.
        String letter = letterOf(items.get(position));
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equals(letter)) {
                return i;
            }
        }
        return 0;
    }
}
