/*
 * Lets the user pick recipients from a contact list loaded in the background. initView wires the
 * list, the letter sidebar and the confirm button before it starts the load, and fillContacts
 * later replaces the adapter's rows with the parsed contacts, sorted by pinyin. Row clicks,
 * scrolling and confirm go to listener objects built with this activity. refreshSelection keeps
 * the title count in step with the rows the adapter has marked as picked.
 */
package com.elnoren.email.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.RecipientSelectAdapter;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.view.recipients.Sidebar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks recipients from the contact list (RecipientLoadTask), sorted by pinyin with a letter
 * index: rows toggle, confirm returns RESULT_OK with the picked ones ("select_data").
 */
public class RecipientSelectActivity extends BaseActionBarActivity {
    RecipientSelectAdapter adapter;
    List<Recipient> contacts = new ArrayList<>();
    ListView listView;
    Sidebar indexView;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable indexUpdater = new RecipientIndexUpdater(this);

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_recipient_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initListeners creates the adapter that refreshSelection and fillContacts both use, so it
        // has to run before the load starts.
        initListeners();
        loadData();
    }

    @Override
    protected void initListeners() {
        setBarPicInvisible(false);
        setSendVisible(true);
        setSendClickListener(new RecipientConfirmClickListener(this));
        setBackClickListener();
        listView = (ListView) findViewById(R.id.lv_recipients);
        indexView = (Sidebar) findViewById(R.id.sb_recipients);
        indexView.setListView(listView);
        indexView.setIndexView((TextView) findViewById(R.id.tv_recipient_letter));
        adapter = new RecipientSelectAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecipientItemClickListener(this));
        listView.setOnScrollListener(new RecipientScrollListener(this));
        // Puts the count in the title from the start, before any contact has loaded.
        refreshSelection();
    }

    @Override
    protected void loadData() {
        showProgressDialog(R.string.logining_message);
        new RecipientLoadTask(this).execute(new Void[0]);
    }

    /**
     * Rebuilds contacts from the JSON array. A null array leaves the list empty. An entry without
     * name or email throws inside the try and is logged and skipped. A missing pinyin field
     * becomes an empty string through optString, so the sort never sees null. For example, entries
     * with fullpinyin "zhangsan" and "lisi" come out in the order lisi, zhangsan.
     */
    void fillContacts(JSONArray array) {
        // Clearing first keeps a second load from adding the same contacts twice.
        contacts.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                contacts.add(new Recipient(object.getString("name"), object.getString("email"),
                        object.optString("fullpinyin"), object.optString("simplepinyin")));
            } catch (Exception e) {
                LogUtil.log("RecipientSelectActivity", Log.getStackTraceString(e));
            }
        }
        Collections.sort(contacts, new Comparator<Recipient>() {
            @Override
            public int compare(Recipient a, Recipient b) {
                return a.getFullpinyin().compareToIgnoreCase(b.getFullpinyin());
            }
        });
        // The adapter's section lookups assume this sorted order.
        adapter.setItems(contacts);
    }

    /** The title counts the picked recipients. */
    void refreshSelection() {
        // Recounts the picked rows on each call, so the title is only current if this runs after
        // each toggle.
        setTitle(String.format(ResourceUtils.getString(this, R.string.email_select_recipients),
                adapter.getSelectedList().size()));
    }
}
