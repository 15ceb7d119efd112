/*
 * Completes one chat row after UserInfoCache has the sender's profile. It builds "name:  text",
 * where the name is coloured and clickable through a UserNameSpan and the text has its smiley
 * codes turned into images by SmileUtils, and then sets this on the TextView that getView passed
 * in.
 */
package com.elnoren.mobile.live;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.cache.UserInfoCache;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;

class ContactInfoCallback implements UserInfoCache.Callback {
    final ChatMessageAdapter adapter;
    final CXIMTextMessageBody messageBody;
    final TextView textView;

    ContactInfoCallback(ChatMessageAdapter adapter, CXIMTextMessageBody messageBody, TextView textView) {
        this.adapter = adapter;
        this.messageBody = messageBody;
        this.textView = textView;
    }

    @Override
    public void onUserInfoLoaded(ContactPersonInfo userInfo) {
        // The name is used as given; its length sets the range of both spans below.
        String nickName = userInfo.getName();
        Spannable emotionText = SmileUtils.getSmiledText(adapter.context, messageBody.getTextContent());

        SpannableString nickNameSp = new SpannableString(nickName);
        // Both spans cover exactly the name characters, and SPAN_EXCLUSIVE_EXCLUSIVE keeps them
        // from spreading onto the ":  " appended right after.
        nickNameSp.setSpan(new ForegroundColorSpan(0xff80b2f0), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nickNameSp.setSpan(adapter.new UserNameSpan(userInfo), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder content = new SpannableStringBuilder();
        // Example: name "Ann" and text "hi" give "Ann:  hi", with spans only on characters 0 to 3.
        content.append(nickNameSp).append(":  ").append(emotionText);

        // A transparent highlight stops the tapped name from flashing a background colour.
        textView.setHighlightColor(adapter.context.getResources().getColor(android.R.color.transparent));
        textView.setText(content);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
        // UserNameSpan.onClick would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
