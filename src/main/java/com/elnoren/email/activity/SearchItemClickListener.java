/*
 * Opens EmailDetailActivity for a tapped search result, passing emailType, the mail's UID, the
 * mail itself and its position. Taps on an empty adapter are ignored.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Email;

import java.io.Serializable;

/**
 * 搜索结果列表项点击监听
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter.getCount() > 0) {
            // A replied mail's blue marker becomes GONE and any other mail's becomes INVISIBLE, so
            // the marker disappears on tap either way.
            if (((Email) activity.adapter.getItem(position)).isReplysign()) {
                view.findViewById(R.id.receiver_iv_blue).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.receiver_iv_blue).setVisibility(View.INVISIBLE);
            }
            Intent intent = new Intent(activity, EmailDetailActivity.class);
            intent.putExtra("emailType", activity.emailType);
            // The mail comes from activity.results while the marker check read the adapter, so
            // both must hold the same mails in the same order.
            intent.putExtra("emailId", ((Email) activity.results.get(position)).getMsgUID());
            intent.putExtra("email", (Serializable) activity.results.get(position));
            intent.putExtra("position", position);
            activity.startActivity(intent);
        }
    }
}
