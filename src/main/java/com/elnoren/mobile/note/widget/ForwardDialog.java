/*
 * Bottom popup offering two fixed forward actions, a cancel button and a list of recent places.
 * The constructor builds the window, wires each button to a small listener class that holds this
 * dialog, and starts a RecentNoteBooksTask; its result goes through GuardedTaskCallback to
 * RecentNoteCallback, which is handed the same histories list and adapter that the ListView shows.
 * show and dismiss only move the window.
 */
package com.elnoren.mobile.note.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.ForwardHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Where to forward something: the two first choices, then the recent places (loaded from the backend's
 * recent notebooks); the current place (targetType, currentId) is not offered again.
 */
public class ForwardDialog {

    public interface ForwardListener {
        void onFirstActionClick();

        void onSecondActionClick();

        void onHistoryClick(ForwardHistory history);
    }

    /**
     * Package-visible so the separate listener classes can reach the host listener, the target
     * type and the current id.
     */
    ForwardListener forwardListener;
    int targetType;
    String currentId;
    private final PopupWindow window;

    public ForwardDialog(Activity activity, int targetType, String currentId, ForwardListener forwardListener) {
        this.targetType = targetType;
        this.currentId = currentId;
        this.forwardListener = forwardListener;
        View view = LayoutInflater.from(activity).inflate(R.layout.note_forward_dialog, null);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is shown.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.btnFirst).setOnClickListener(new FirstActionClickListener(this));
        view.findViewById(R.id.btnSecond).setOnClickListener(new SecondActionClickListener(this));
        view.findViewById(R.id.btnCancel).setOnClickListener(new PopupDismissListener(this, window));
        ListView listView = (ListView) view.findViewById(R.id.lvHistory);
        // Starts empty; after this point only the task's callback is handed this list and its
        // adapter.
        List<ForwardHistory> histories = new ArrayList<>();
        Adapter adapter = new Adapter(histories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ForwardHistoryItemClickListener(this, listView));
        RecentNoteBooksTask task = new RecentNoteBooksTask(activity);
        task.setListener(new GuardedTaskCallback(this, new RecentNoteCallback(this, activity, histories, adapter), activity));
        // The load runs asynchronously, so the popup can be shown before any recent place is
        // listed.
        task.execute();
    }

    public void show(View parent) {
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        window.dismiss();
    }

    /** The recent places, by name. */
    static class Adapter extends BaseAdapter {
        private final List<ForwardHistory> histories;

        Adapter(List<ForwardHistory> histories) {
            this.histories = histories;
        }

        @Override
        public int getCount() {
            return histories.size();
        }

        @Override
        public Object getItem(int position) {
            return histories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; the rows have no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, otherwise inflates the platform's
            // single-text row.
            TextView view = convertView == null
                    ? (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)
                    : (TextView) convertView;
            view.setText(histories.get(position).getName());
            return view;
        }
    }
}
