/*
 * Listens to one recipient field's tokens and removes a newly added recipient when its address
 * already appears in that field.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Recipient;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.view.recipients.RecipientSelectView;
import com.tokenautocomplete.TokenCompleteTextView;

class RecipientTokenListener implements TokenCompleteTextView.TokenListener {
    final EditEmailActivity activity;
    final RecipientSelectView recipientView;

    RecipientTokenListener(EditEmailActivity activity, RecipientSelectView recipientView) {
        this.activity = activity;
        this.recipientView = recipientView;
    }

    @Override
    public void onTokenRemoved(Object token) {
        onRecipientRemoved((Recipient) token);
    }

    @Override
    public void onTokenAdded(Object token) {
        removeDuplicate((Recipient) token);
    }

    public void removeDuplicate(Recipient object) {
        if (!CollectionUtils.isEmpty(recipientView.getObjects())
                && recipientView.getObjects().size() > 1) {
            // The loop checks every object except the last. When the new token is last, it is
            // compared only with earlier ones. Addresses match ignoring case, so two entries that
            // differ only in letter case count as the same.
            for (int i = 0; i < recipientView.getObjects().size() - 1; i++) {
                if (object.getEmail().equalsIgnoreCase(((Recipient) recipientView.getObjects().get(i)).getEmail())) {
                    recipientView.removeObject(object);
                    break;
                }
            }
        }
    }

    /**
     * Removing a token needs no action here.
     */
    public void onRecipientRemoved(Recipient recipient){}
}
