/*
 * Suggestion adapter for the recipient token fields. Each row shows a recipient's name and
 * address, and the filter keeps recipients whose name or address starts with the typed text,
 * ignoring case.
 */
package com.elnoren.email.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Recipient;
import com.tokenautocomplete.FilteredArrayAdapter;

class RecipientAdapter extends FilteredArrayAdapter<Recipient> {
    final EditEmailActivity activity;

    RecipientAdapter(EditEmailActivity activity, Context context, int textViewResourceId,
                     Recipient[] data) {
        super(context, textViewResourceId, data);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A view supplied by the list is reused; otherwise a new name and address row is inflated.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.name_address_layout, parent, false);
        }
        Recipient item;
        if (getCount() > 0) {
            item = getItem(position);
            // A null item leaves the row's text untouched, so a reused row keeps what it showed
            // before.
            if (item != null) {
                ((TextView) view.findViewById(R.id.name)).setText(item.getName());
                ((TextView) view.findViewById(R.id.email)).setText(item.getEmail());
            }
        }
        return view;
    }

    @Override
    protected boolean keepObject(Recipient recipient, String prefix) {
        // For example, typing "Li" keeps a recipient named "Lina" or one whose address starts with
        // "li". When the name is empty, only the address is tested.
        prefix = prefix.toLowerCase();
        if (!TextUtils.isEmpty(recipient.getName())) {
            return recipient.getName().toLowerCase().startsWith(prefix)
                    || recipient.getEmail().toLowerCase().startsWith(prefix);
        } else {
            return recipient.getEmail().toLowerCase().startsWith(prefix);
        }
    }
}
