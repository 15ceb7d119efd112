package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * A group topic (arguments topicId, a String, and readCount). The groups area builds the topic's
 * reader; this names the topic.
 */
public class TopicDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(getString(R.string.note_topic_detail, getArguments().getString("topicId")));
        return view;
    }
}
