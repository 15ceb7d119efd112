package com.elnoren.email.view.recipients;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.email.R;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.utils.StringUtils;
import com.tokenautocomplete.TokenCompleteTextView;

/**
 * 选择联系人的输入view
 */
public class RecipientSelectView extends TokenCompleteTextView 
{

    public RecipientSelectView(Context context) {
        super(context);
        init();
    }

    public RecipientSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecipientSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so duplicates are refused and best-guess completion is on,
     * whichever constructor inflates the view.
     */
    private void init() {
        allowDuplicates(false);
        performBestGuess(true);
    }

    @Override
    protected View getViewForObject(Object object) {
        // The cast assumes every token is a Recipient; defaultObject only ever creates Recipients.
        Recipient recipient = (Recipient) object;
        return getViewForRecipient(recipient);
    }

    @Override
    protected Object defaultObject(String completionText) {
        return createRecipient(completionText);
    }

    /**
     * Construct a View for a Recipient
     *
     * @param recipient Recipient to make view for
     * @return View showing the recipient's name, or its address when it has no name
     */
    protected View getViewForRecipient(Recipient recipient) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only to supply layout params; attachToRoot is false, so the view is
        // not added to it.
        RecipientStyleTextView view = (RecipientStyleTextView) l.inflate(R.layout.item_recipient, (ViewGroup) getParent(), false);

        if (StringUtils.isNotEmpty(recipient.getName())) {
            view.setText(recipient.getName());
        } else {
            view.setText(recipient.getEmail());
        }

        return view;
    }

    /**
     * Create a new recipient object from just the address text the user entered
     *
     * @param source The text entered so far by the user
     * @return The recipient to insert into the view
     */
    protected Recipient createRecipient(String source) {
        // Example: "foo bar" has no '@', so the name is "foo bar" and the address is "foobar" plus
        // the placeholder domain. "foo@host" gives the name "foo" and keeps the text as the
        // address. A leading '@' gives an empty name, so the chip shows the address.
        int index = source.indexOf('@');
        if (index == -1) {
            //No @ in the string, this is not a valid e-mail address
            //Build a fake one
            return new Recipient(source, source.replace(" ", "") + "@mail.example");
        } else {
            return new Recipient(source.substring(0, index), source);
        }
    }

}
