/*
 * Fragment that owns the conversation list: the listeners it installs call search or reload, and
 * each reload starts a fresh ConversationListTask whose result comes back through
 * showConversations. Only one task is current at a time, because starting a new one cancels the
 * previous one. EventBus events arrive only between onStart and onStop.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.event.ConversationRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The messages tab: message categories (mail among them), group and single chats, pinned first then newest
 * first, loaded through ConversationLoader off the main thread and again on each ConversationRefreshEvent.
 * Typing searches; a long press pins or unpins a row; the mail row opens the mailbox; "New notice" writes a notice.
 */
public class MessageListFragment extends Fragment {
    /**
     * Package-private so that the click listeners can read rows by position.
     */
    ConversationAdapter adapter;
    /**
     * The current search text. It is null until the user types, and null counts as no search.
     */
    private String searchText;
    private ConversationListTask task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        adapter = new ConversationAdapter(getActivity());
        ListView list = (ListView) view.findViewById(R.id.chat_conversation_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ConversationClickListener(this));
        list.setOnItemLongClickListener(new ConversationLongClickListener(this));
        ((EditText) view.findViewById(R.id.chat_search)).addTextChangedListener(new SearchTextWatcher(this));
        view.findViewById(R.id.chat_mark_all_read).setOnClickListener(new MarkAllReadClickListener(this));
        view.findViewById(R.id.chat_new_notice).setOnClickListener(new NewNoticeClickListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only while started, and the reload here covers refresh events
        // missed while it was stopped.
        EventBus.getDefault().register(this);
        reload();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Events are delivered on the main thread, where reload must run to start an AsyncTask.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationRefresh(ConversationRefreshEvent event) {
        reload();
    }

    void search(String text) {
        searchText = text;
        reload();
    }

    void reload() {
        // Returns early once the fragment is detached, because the task needs the activity's
        // application context.
        if (getActivity() == null) {
            return;
        }
        if (task != null) {
            // cancel(false) lets the old task finish but keeps its onPostExecute from running, so
            // a stale or slower result never replaces the newest one.
            task.cancel(false);
        }
        task = new ConversationListTask(this, getActivity().getApplicationContext(), searchText);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void showConversations(List<ConversationInfo> conversations) {
        adapter.setConversations(conversations);
    }
}
