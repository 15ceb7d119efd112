/*
 * Shows a group's topics. onCreateView builds the adapter over the shared topics list and folded
 * set, then starts a TopicLoadTask, whose result comes back through onTopicsLoaded to refill the
 * list and set the empty text. page is read when the view is built, so it needs to be set before
 * then. Folding a topic only changes membership of the folded set that the adapter was given.
 */
package com.elnoren.mobile.group.branch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.R;
import com.elnoren.mobile.common.ToolbarPopupMenu;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicBody;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.ViewAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The topics tab of a group's page. Tells the page the user's rights in the group, and to hide its
 * tabs when the user may not see the group's content.
 */
public class GroupTopicFragment extends BaseFragment implements TopicAdapter.TopicListener {

    public interface OnUserAuthListener {
        void onUserAuth(UserAuth userAuth);
    }

    public interface OnHideTabsListener {
        void onHideTabs();
    }

    Group group;
    ResourceTopicListFragment page;
    OnUserAuthListener userAuthListener;
    OnHideTabsListener hideTabsListener;
    final List<TopicBody> topics = new ArrayList<>();
    /**
     * The same set instance goes to the adapter, so adding or removing here changes what it sees
     * after notifyDataSetChanged.
     */
    final Set<TopicBody> folded = new HashSet<>();
    TopicAdapter adapter;
    TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_topic, container, false);
        ListView listView = (ListView) root.findViewById(R.id.lv_topic);
        emptyView = (TextView) root.findViewById(R.id.tv_empty);
        adapter = new TopicAdapter(getActivity(), page, topics, folded);
        adapter.topicListener = this;
        listView.setAdapter(adapter);
        // The first load starts as soon as the view exists. refresh needs the adapter created just
        // above, or it does nothing.
        refresh(false);
        return root;
    }

    /** Loads the topics again. */
    public void refresh(boolean showLoading) {
        // Skips the load when the fragment is detached or its view is not built yet, because
        // onTopicsLoaded writes to the adapter and to the empty view.
        if (getActivity() != null && adapter != null) {
            new TopicLoadTask(this).execute();
        }
    }

    void onTopicsLoaded(TopicLoadTask.TopicListData data) {
        if (isFinishing()) {
            return;
        }
        // The old topics are cleared in every branch, so a failed load leaves the list empty with
        // only the message showing.
        topics.clear();
        if (data == null) {
            emptyView.setText("加载失败");
        } else if (data.result != 1) {
            emptyView.setText(data.errorMsg);
            if (hideTabsListener != null) {
                hideTabsListener.onHideTabs();
            }
        } else {
            // A success without a data list still counts as success and shows the no-topics text.
            // User rights are passed on only when the result carries them.
            topics.addAll(data.data == null ? Collections.<TopicBody>emptyList() : data.data);
            emptyView.setText("暂无话题");
            if (userAuthListener != null && data.userAuth != null) {
                userAuthListener.onUserAuth(data.userAuth);
            }
        }
        // Whichever branch ran, the empty view shows only when no topics remain.
        emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicFoldChanged(Topic topic, boolean fold) {
        if (fold) {
            // The cast expects the reported topic to be a TopicBody, as the list holds. Removal
            // needs no cast because the set matches by equality.
            folded.add((TopicBody) topic);
        } else {
            folded.remove(topic);
        }
        adapter.notifyDataSetChanged();
    }

    /** A long press on an attachment offers to copy its title. */
    @Override
    public void onAttachmentLongClick(View contentView, ViewAttachment attachmentView, Topic topic, Attachment attachment) {
        TextView title = (TextView) attachmentView.findViewById(R.id.tv_title);
        // A row without a title view yields an empty string, so the copy item still appears and
        // copies nothing.
        final String text = title == null ? "" : title.getText().toString();
        new ToolbarPopupMenu().createMenu(getActivity(), Collections.singletonList("复制"), new CopyMenuListener(getActivity(), text))
                .show(contentView);
    }
}
