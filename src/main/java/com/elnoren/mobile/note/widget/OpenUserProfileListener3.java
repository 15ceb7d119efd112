/*
 * On click, launches the login-info activity for the creator of the captured topic from the item
 * view's context.
 */
package com.elnoren.mobile.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.login.ui.LoginInfoActivity;

class OpenUserProfileListener3 implements View.OnClickListener {

    final TopicItemView owner;
    final Topic4Newest topic;

    OpenUserProfileListener3(TopicItemView view, Topic4Newest topic) {
        this.owner = view;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), LoginInfoActivity.class);
        // Concatenating with "" turns the creator id into a String, e.g. 3 is sent as "3".
        intent.putExtra("uid", "" + topic.getCreaterId());
        owner.getContext().startActivity(intent);
    }
}
