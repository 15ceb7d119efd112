/*
 * Searches stored mail of one mail type and shows the hits in a list. The type comes from the
 * EXTRA_EMAIL_TYPE intent extra, and four tabs choose whether the keyword matches all fields, the
 * sender, the recipient or the subject. A tab click records the search type, reruns the query
 * through MailInfoModel and switches between the result list and an empty-result tip. Typing and
 * row taps are handled by SearchTextWatcher and SearchItemClickListener, which both receive this
 * activity.
 */
package com.elnoren.email.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.EmailBoxAdapter;
import com.elnoren.email.bean.Email;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.enums.TypeSearch;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.view.AutoClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActionBarActivity implements View.OnClickListener {

    private static final String TAG = "SearchActivity.class";
    /**
     * Intent key for the mail type. Its value goes both to the adapter and to every search query.
     */
    public static final String EXTRA_EMAIL_TYPE = "emailType";
    private AutoClearEditText searchEditText;
    private TextView allTab, fromTab, toTab, subjectTab, emptyTipView;
    /**
     * Current search mode. It starts at ALL and is replaced by each tab click. Like the other
     * package-visible fields, it can be reached by the helper listeners in this package.
     */
    int searchType = TypeSearch.ALL.getType();
    /**
     * A single list instance shared with the adapter; each search clears and refills it instead of
     * replacing it.
     */
    List<Email> results = new ArrayList<Email>();
    private ListView resultListView;
    protected EmailBoxAdapter adapter;
    MailInfoModel searchManager;
    String emailType;

    @Override
    protected void initView(Bundle bundle) {
        initListeners();
        loadData();
    }

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_email_search;
    }

    @Override
    public void initListeners() {
        // The extra is read before the adapter is built because the adapter takes emailType.
        emailType = this.getIntent().getStringExtra(EXTRA_EMAIL_TYPE);
        searchEditText = (AutoClearEditText) findViewById(R.id.search_et);
        allTab = (TextView) findViewById(R.id.tv_by_all);
        resultListView = (ListView) findViewById(R.id.search_lv);
        fromTab = (TextView) findViewById(R.id.tv_by_from);
        toTab = (TextView) findViewById(R.id.tv_by_to);
        subjectTab = (TextView) findViewById(R.id.tv_by_subject);
        emptyTipView = (TextView) findViewById(R.id.noDataTip_tv);
        adapter = new EmailBoxAdapter(this, results, emailType);
        searchManager = new MailInfoModel(this);
        this.resultListView.setAdapter(adapter);
        this.findViewById(R.id.cancelTv).setOnClickListener(this);
        this.allTab.setOnClickListener(this);
        this.fromTab.setOnClickListener(this);
        this.toTab.setOnClickListener(this);
        this.subjectTab.setOnClickListener(this);
        this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        this.resultListView.setOnItemClickListener(new SearchItemClickListener(this));
    }

    @Override
    protected void loadData() {
    }

    /**
     * If searchMails throws, the exception is logged and the earlier results stay as they were.
     * Otherwise results is cleared, so a query with no hits leaves the list empty. setEmails is
     * called only when there are hits, but notifyDataSetChanged always runs so that a cleared list
     * is redrawn.
     */
    private void searchEmails(String keyword, int searchType) {
        try {
            List<Email> operatedResults = this.searchManager.searchMails(this.emailType, keyword, searchType);
            this.results.clear();
            if (!CollectionUtils.isEmpty(operatedResults)) {
                this.results.addAll(operatedResults);
                this.adapter.setEmails(this.results);
            }
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.logError(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Each caller in onClick passes exactly one true flag, for the tab it handles. The tab
     * selection, searchType, the query and the visibility update run in this order, so the
     * visibility check sees the fresh results.
     */
    final void selectSearchType(String keyword, int selectType, boolean isSelectAll, boolean isSubject, boolean isFrom, boolean isTo) {
        this.allTab.setSelected(isSelectAll);
        this.subjectTab.setSelected(isSubject);
        this.fromTab.setSelected(isFrom);
        this.toTab.setSelected(isTo);
        this.searchType = selectType;
        this.searchEmails(keyword, selectType);
        this.updateResultVisibility(keyword);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A null Editable is treated as an empty keyword.
        String keyword = this.searchEditText.getText() == null
                ? "" : this.searchEditText.getText().toString();
        if (viewId == R.id.cancelTv) {
            finish();
        } else if (viewId == R.id.tv_by_all) {
            this.selectSearchType(keyword, TypeSearch.ALL.getType(), true, false, false, false);
        } else if (viewId == R.id.tv_by_to) {
            // For example, the "to" tab sets RECIPIENT and marks only toTab as selected.
            this.selectSearchType(keyword, TypeSearch.RECIPIENT.getType(), false, false, false, true);
        } else if (viewId == R.id.tv_by_from) {
            this.selectSearchType(keyword, TypeSearch.SENDER.getType(), false, false, true, false);
        } else if (viewId == R.id.tv_by_subject) {
            this.selectSearchType(keyword, TypeSearch.SUBJECT.getType(), false, true, false, false);
        }
    }

    /**
     * With no results, the tip shows the keyword through the format string, e.g. "invoice" fills
     * the hint's placeholder, and the list is hidden. Otherwise the list is shown and the tip is
     * hidden.
     */
    private void updateResultVisibility(String keyword) {
        if (CollectionUtils.isEmpty(this.results)) {
            this.emptyTipView.setVisibility(View.VISIBLE);
            String tip = String.format(
                    ResourceUtils.getString(this, R.string.email_search_nothing_hint), keyword);
            this.emptyTipView.setText(tip);
            this.resultListView.setVisibility(View.GONE);
        } else {
            this.resultListView.setVisibility(View.VISIBLE);
            this.emptyTipView.setVisibility(View.GONE);
        }
    }

}
