/*
 * Shows one mail folder as a pull-to-refresh, swipe-menu list, keeping emailList in step with the
 * local store (MailInfoModel) and with server syncs run on BackgroundExecutor. A refresh or
 * load-more calls loadEmails; MailHandler then reacts to uid, cleanup, save and error messages by
 * choosing which uids to fetch, paging backwards through the uid array, reloading from the store
 * and stopping the spinners. isIdle stops a second sync from starting while one is running. Row
 * actions (read, unread, move, delete) store the row in currentPosition and start a task;
 * ActionHandler applies the result to that row and queues failed actions in FailQueueDao.
 * Broadcasts caught by the receiver registered in onCreate patch single rows or batches in place,
 * and setupList (run from onCreateView) must create both handlers and the adapter before any
 * message arrives.
 */
package com.elnoren.email.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.activity.ChooseFolderActivity;
import com.elnoren.email.activity.EmailPullHomeActivity;
import com.elnoren.email.adapter.EmailBoxAdapter;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.FailQueueDao;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.enums.SwipeMenuType;
import com.elnoren.email.manager.MailCountManager;
import com.elnoren.email.pulltorefrsh.library.PullToRefreshSwipeMenuListView;
import com.elnoren.email.pulltorefrsh.library.refresh.listener.OnRefreshListener;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenuItem;
import com.elnoren.email.service.MailReceiver;
import com.elnoren.email.utils.AppContextHolder;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.PreferenceStore;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.StringUtils;
import com.elnoren.email.utils.ToastUtils;
import com.elnoren.email.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment for a single folder whose name comes from the ARG_TYPE argument. It acts as the list's
 * refresh/load-more listener through OnRefreshListener.
 */
public class EmailPullFragment extends Fragment implements OnRefreshListener {
    /**
     * Rows shown by the adapter. initFolderContent replaces this list object, so every later
     * change is pushed back with adapter.setEmails.
     */
    List<Email> emailList = new ArrayList<>();
    private static final String TAG = "EmailPullFragment.class";
    /**
     * Argument key for the folder type of this fragment.
     */
    public static final String ARG_TYPE = "type";
    private PullToRefreshSwipeMenuListView listView;
    private TextView emptyView;
    protected EmailBoxAdapter adapter;
    /**
     * Server uid array from the latest MSG_UIDS_LOADED message. selectPage, findNewUids and
     * loadPreviousPage all index into it.
     */
    private long[] messageUids;
    /**
     * When true, refreshMessageById ignores row updates.
     */
    boolean isDetailLoading;
    ActionHandler actionHandler;
    MailHandler mailHandler;
    private int pageIndex;
    /**
     * Rows most recently read by offset in onLoadMore. loadPreviousPage adds their count back when
     * it works out where the next page starts.
     */
    private List<Email> loadedPage = new ArrayList<>();
    /**
     * False while a refresh or load-more is running. Every path that ends a sync sets it back to
     * true so the next pull can start.
     */
    private boolean isIdle = true;
    private Activity activity;
    /**
     * Set false when a load-more finds no further local rows. MSG_NEW_MAIL_SAVED then reloads the
     * whole page, and successful paths reset it to true.
     */
    private boolean hasMore = true;
    /**
     * True when the last uid slice was a whole multiple of PAGE_SIZE. It decides whether the
     * load-more footer is shown.
     */
    private boolean hasMorePages = true;
    /**
     * Tells MSG_LOCAL_CLEANED whether to page backwards (LOADMORE) or look for newer mail
     * (REFRESH).
     */
    private OPERATION operation = OPERATION.REFRESH;
    PreferenceStore preferenceStore;
    private BroadcastReceiver refreshReceiver = new EmailListRefreshReceiver(this);
    String folderName;
    /**
     * Row index for the action in progress. ActionHandler and onActivityResult read it when the
     * result arrives, so results are applied to whatever row this index names at that moment.
     */
    private int currentPosition;
    /**
     * Set by loadMoreIfShort so that an automatic load-more that finds nothing does not show the
     * "no more email" toast.
     */
    private boolean autoLoading;

    public enum OPERATION {
        REFRESH, LOADMORE;
    }

    /**
     * Handles the sync pipeline messages on the thread that created it. Each branch either starts
     * the next background step or resets isIdle and stops the list's refresh and load-more
     * indicators.
     */
    class MailHandler extends Handler {
        WeakReference<Activity> activityRef;

        MailHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj holds the server uid array. An empty array ends the sync; a non-empty one
            // goes on to fetchMessages.
            if (msg.what == AppConfig.MSG_UIDS_LOADED) {
                messageUids = (long[]) msg.obj;
                if (messageUids.length == 0) {
                    isIdle = true;
                    dismissDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();

                    // The "no more" toast is skipped for the starred folder and when no rows are
                    // shown yet.
                    if (!folderName.equals(preferenceStore.getString("sp_star_folder_name")) && emailList != null && emailList.size() != 0) {
                        ToastUtils.show(AppContextHolder.getContext(), ResourceUtils.getString(getHostActivity(), R.string.email_no_more_email));
                    }
                } else {
                    fetchMessages(messageUids);
                }
            } else if (msg.what == AppConfig.MSG_LOCAL_CLEANED) {
                // After local cleanup, a load-more takes the next older slice. A refresh first
                // asks for uids above the local maximum.
                if (operation == OPERATION.LOADMORE) {
                    loadPreviousPage();
                } else {
                    // findNewUids returns null when the list is empty, so an empty list always
                    // falls through to selectPage.
                    long[] new_uids = findNewUids(messageUids);

                    if (new_uids != null && new_uids.length > 0) {
                        loadUidBatch(new_uids);
                    } else {
                        // No newer uids, so the newest page is tried instead, minus uids already
                        // stored. If every uid is already stored, the sync simply ends.
                        long[] loadedUids = selectPage(messageUids);
                        if (loadedUids != null && loadedUids.length > 0) {
                            loadUidBatch(loadedUids);
                        } else {
                            isIdle = true;
                            dismissDialog();
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }

                    }

                }
            } else if (msg.what == AppConfig.MSG_NEW_MAIL_RECEIVERS) {
                // msg.obj is the list of received messages to save. An empty list means nothing
                // new, so the sync is finished here.
                List<MailReceiver> mailReceiverList = (List<MailReceiver>) msg.obj;
                if (!CollectionUtils.isEmpty(mailReceiverList)) {
                    fetchReceivedMail(mailReceiverList);
                } else {
                    isIdle = true;
                    hasMore = true;
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // Only a load-more that has run out of pages drops the footer. The toast is
                    // suppressed while autoLoading is set, and autoLoading is cleared only in this
                    // branch.
                    if (operation == OPERATION.LOADMORE && !hasMorePages) {
                        listView.removeFooterView(listView.getmFooterView());
                        if(!autoLoading)
                        ToastUtils.show(AppContextHolder.getContext(),
                                ResourceUtils.getString(getHostActivity(), R.string.email_no_more_email));
                        autoLoading = false;
                    }
                }
            } else if (msg.what == AppConfig.MSG_NEW_MAIL_SAVED) {
                dismissDialog();
                if (CollectionUtils.isEmpty(emailList)) {
                    reloadList();
                } else if (!hasMore) {
                    reloadList();
                } else {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    loadLocalDetailList();
                }
            } else if (msg.what == AppConfig.MSG_LOCAL_REFRESH_DONE) {
                dismissDialog();
                hasMore = true;
                LogUtil.d(TAG, "refresh local success");
                reloadList();
            } else if (msg.what == AppConfig.MSG_ERROR) {
                isIdle = true;
                dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }

    }

    ;

    /**
     * Applies row-action results to the row at currentPosition. Failure messages carry a MailInfo2
     * record that is queued in FailQueueDao under actionFolderName().
     */
    class ActionHandler extends Handler {
        WeakReference<Activity> activityRef;

        ActionHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every action result closes the progress dialog first.
            dismissDialog();
            if (msg.what == AppConfig.MSG_MESSAGE_UPDATED) {
                String messageId = (String) msg.obj;
                refreshMessageById(messageId);
            } else if (msg.what == AppConfig.MSG_DELETE_FAILED) {
                // A failed delete keeps the row on screen and stores the record for a later retry.
                MailInfo2 mailInfo2 = (MailInfo2) msg.obj;
                FailQueueDao failQueueDao = new FailQueueDao(getActivity());
                failQueueDao.save(mailInfo2, actionFolderName());
                adapter.notifyDataSetChanged();
                LogUtil.e(TAG, "delete failed");
                loadMoreIfShort();

            } else if (msg.what == AppConfig.MSG_DELETE_SUCCESS) {
                // Bounds check: if the list shrank since the action started, nothing is removed.
                if (currentPosition <= emailList.size() - 1)
                    emailList.remove(currentPosition);
                adapter.notifyDataSetChanged();
                loadMoreIfShort();
            } else if (msg.what == AppConfig.MSG_MOVE_FAILED) {
                LogUtil.e(TAG, "move failed");
                if (!folderName.equalsIgnoreCase(AppConfig.HOME_FOLDER))
                    sendRefreshBroadcast();
                MailInfo2 mailInfo2 = (MailInfo2) msg.obj;
                FailQueueDao failQueueDao = new FailQueueDao(getActivity());
                failQueueDao.save(mailInfo2, actionFolderName());
                adapter.notifyDataSetChanged();
                loadMoreIfShort();
            } else if (msg.what == AppConfig.MSG_MOVE_SUCCESS) {
                if (currentPosition <= emailList.size() - 1)
                    emailList.remove(currentPosition);
                adapter.notifyDataSetChanged();
                if (!folderName.equalsIgnoreCase(AppConfig.HOME_FOLDER))
                    sendRefreshBroadcast();
                loadMoreIfShort();
            } else if (msg.what == AppConfig.MSG_MARK_SEEN_FAILED) {
                LogUtil.e(TAG, "have seen failed");
                // A failed mark-seen is still shown as seen; the action stays queued in
                // FailQueueDao and the unread count is refreshed.
                MailInfo2 mailInfo2 = (MailInfo2) msg.obj;
                FailQueueDao failQueueDao = new FailQueueDao(getHostActivity());
                failQueueDao.save(mailInfo2, actionFolderName());
                if (currentPosition <= emailList.size() - 1)
                    emailList.get(currentPosition).setSeen(true);
                MailCountManager.getInstance().refreshCount();
                dismissDialog();
            } else if (msg.what == AppConfig.MSG_MARK_SEEN_SUCCESS) {
                if (currentPosition <= emailList.size() - 1)
                    emailList.get(currentPosition).setSeen(true);
                adapter.notifyDataSetChanged();
                MailCountManager.getInstance().refreshCount();
                dismissDialog();
            } else if (msg.what == AppConfig.MSG_MARK_UNSEEN_FAILED) {
                LogUtil.e(TAG, "seen failed");
                MailInfo2 mailInfo2 = (MailInfo2) msg.obj;
                FailQueueDao failQueueDao = new FailQueueDao(getHostActivity());
                failQueueDao.save(mailInfo2, actionFolderName());
                if (currentPosition <= emailList.size() - 1)
                    emailList.get(currentPosition).setSeen(false);
                MailCountManager.getInstance().refreshCount();
                adapter.notifyDataSetChanged();
            } else if (msg.what == AppConfig.MSG_MARK_UNSEEN_SUCCESS) {
                if (currentPosition <= emailList.size() - 1)
                    emailList.get(currentPosition).setSeen(false);
                MailCountManager.getInstance().refreshCount();
                adapter.notifyDataSetChanged();
            } else if (msg.what == AppConfig.MSG_MARK_ALL_READ) {
                dismissDialog();
                for (Email email : emailList) {
                    new MailInfoModel(getHostActivity()).updateReadStatusByMailId(email, 1);
                }

                for (int i = 0; i < emailList.size(); i++) {
                    emailList.get(i).setSeen(true);
                }
                if (msg.arg1 == 0) {
                    List<MailInfo2> list = (List<MailInfo2>) msg.obj;
                    if (!CollectionUtils.isEmpty(list)) {
                        FailQueueDao failQueueDao = new FailQueueDao(getHostActivity());

                        if (!CollectionUtils.isEmpty(list)) {
                            for (MailInfo2 mailInfo2 : list) {
                                if (mailInfo2 != null)
                                    failQueueDao.save(mailInfo2, actionFolderName());
                            }
                        }
                    }
                }

                MailCountManager.getInstance().refreshCount();
                adapter.setEmails(emailList);
                adapter.notifyDataSetChanged();
                loadMoreIfShort();
            }
        }
    }

    ;

    public EmailPullFragment() {

    }


    /**
     * Reads the batch type and the uid list from the broadcast extras, and ignores it if either is
     * missing. Only the three known batch types are applied.
     */
    void handleBatchIntent(Intent intent) {
        String batchType;
        ArrayList<String> messageIdList;
        batchType = intent.getStringExtra("refreshTypeBatchCall");
        messageIdList = intent.getStringArrayListExtra("messageUidList");
        if (StringUtils.isEmpty(batchType) || CollectionUtils.isEmpty(messageIdList)) {
            return;
        }

        if (batchType.equals("action_batch_marked")) {
            applyBatchAction("action_batch_marked", messageIdList);
        } else if (batchType.equals("action_batch_deleted")) {
            applyBatchAction("action_batch_deleted", messageIdList);
        } else if (batchType.equals("action_batch_read")) {
            applyBatchAction("action_batch_read", messageIdList);
        }

    }

    /**
     * Matches each uid against every row, case-insensitively. For example, uids [7, 9] on rows 9,
     * 8, 7 with "action_batch_deleted" remove row 9, then row 7, and then top up a short list.
     */
    private void applyBatchAction(String type, ArrayList<String> messageIdList) {
        if (CollectionUtils.isEmpty(emailList) || CollectionUtils.isEmpty(messageIdList)) {
            return;
        }

        for (int i = 0; i < messageIdList.size(); i++) {
            for (int j = 0; j < emailList.size(); j++) {

                if (emailList.get(j).getMsgUID().equalsIgnoreCase(messageIdList.get(i))) {
                    if (type.equals("action_batch_marked")) {
                        emailList.get(j).setStar(true);
                    } else if (type.equals("action_batch_deleted")) {
                        // break stops the inner scan after a removal, because index j now points
                        // to the next row.
                        emailList.remove(j);
                        break;
                    } else if (type.equals("action_batch_read")) {
                        emailList.get(j).setSeen(true);
                        MailInfoModel mailInfoModel = new MailInfoModel(getHostActivity());
                        mailInfoModel.updateReadStatusByMailId(emailList.get(j), 1);
                    }
                }

            }
        }
        adapter.setEmails(emailList);
        adapter.notifyDataSetChanged();

        if (type.equals("action_batch_read")) {
            MailCountManager.getInstance().refreshCount();
        } else if (type.equals("action_batch_deleted")) {
            loadMoreIfShort();
        }
    }


    /**
     * Applies one broadcast action to every row whose uid matches. A delete can then trigger
     * loadMoreIfShort.
     */
    private void applyRefreshAction(String type, String msgUID) {
        if (CollectionUtils.isEmpty(emailList))
            return;
        for (int i = 0; i < emailList.size(); i++) {

            if (emailList.get(i).getMsgUID().equalsIgnoreCase(msgUID)) {
                if (type.equals("action_refrsh_marked")) {
                    emailList.get(i).setStar(true);
                } else if (type.equals("action_refrsh_unmarked")) {
                    emailList.get(i).setStar(false);
                } else if (type.equals("action_refrsh_deleted")) {
                    // Stepping i back re-checks the row that moved into slot i after the removal.
                    emailList.remove(i);
                    i--;
                } else if (type.equals("action_refrsh_read")) {
                    emailList.get(i).setSeen(true);
                    MailCountManager.getInstance().refreshCount();
                } else if (type.equals("action_reply_refresh_list")) {
                    emailList.get(i).setReplysign(true);
                } else if (type.equals("action_update_single_email")) {
                    // Reloads the row from the store by numeric uid. A uid that is not a number,
                    // or a lookup that fails, is logged and the row is left unchanged.
                    try {
                        Email email = new MailInfoModel(getHostActivity()).getMailByMsgUid(Long.valueOf(msgUID), folderName);
                        emailList.set(i, email);
                    } catch (Exception e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
        }

        adapter.setEmails(emailList);
        adapter.notifyDataSetChanged();
        if (type.equals("action_refrsh_deleted")) {
            loadMoreIfShort();
        }
    }


    /**
     * Matches rows by message number instead of uid. Only "action_reply_refresh_list" sets the
     * reply flag; any other type just refreshes the adapter.
     */
    void markReplyByNumber(String type, int messageNum) {
        if (CollectionUtils.isEmpty(emailList))
            return;

        for (int i = 0; i < emailList.size(); i++) {

            if (emailList.get(i).getMessageNum() == messageNum) {
                if (type.equals("action_reply_refresh_list")) {
                    emailList.get(i).setReplysign(true);
                }
            }
        }

        adapter.setEmails(emailList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs both a refresh type and a uid in the extras, or it does nothing.
     */
    void handleRefreshIntent(Intent intent) {
        String refreshType = intent.getStringExtra("refreshType");
        String msgUIDString = intent.getStringExtra("messageUid");
        if (StringUtils.isEmpty(refreshType) || TextUtils.isEmpty(msgUIDString)) {
            return;
        }
        applyRefreshAction(refreshType, msgUIDString);
    }

    /**
     * Registered in onCreate and removed in onDestroy, so the receiver lives for the whole
     * fragment, not just its view.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_detail_refrsh_list");
        filter.addAction("action_batch_refrsh_list");
        filter.addAction("action_all_no_read");
        filter.addAction("action_reply_refresh_list");
        filter.addAction("action_refresh_draft_list");
        getHostActivity().registerReceiver(refreshReceiver, filter);

    }

    private void unregisterRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_detail_refrsh_list");
        filter.addAction("action_batch_refrsh_list");
        filter.addAction("action_all_no_read");
        filter.addAction("action_reply_refresh_list");
        filter.addAction("action_refresh_draft_list");
        getHostActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EmailPullHomeActivity)

        {
            this.activity = activity;
        }

    }

    /**
     * The activity saved in onAttach. Most store, dialog and menu calls use it instead of
     * getActivity().
     */
    public Activity getHostActivity() {
        return activity;
    }

    public boolean isListEmpty() {
        return CollectionUtils.isEmpty(emailList);
    }

    /**
     * Replaces the rows with the page at the pre-incremented pageIndex. It asks for details of any
     * envelope rows, sets the footer from hasMorePages and marks the sync idle. Errors go to
     * sendError.
     */
    private void reloadList() {

        try {

            emailList.clear();
            // ++pageIndex advances the page before the query. After onLoadMore sets pageIndex to
            // size / PAGE_SIZE, this loads the next page.
            emailList.addAll(new MailInfoModel(getHostActivity()).getMailsPage(folderName, ++pageIndex, true));
            fetchEnvelopes();
            adapter.setEmails(emailList);
            adapter.notifyDataSetChanged();
            listView.stopRefresh();
            listView.stopLoadMore();

            // The footer is removed before it is added, so it never appears twice.
            if (hasMorePages) {
                listView.removeFooterView(listView.getmFooterView());
                listView.addFooterView(listView.getmFooterView());
            } else {
                hasMore = true;
                listView.removeFooterView(listView.getmFooterView());
            }
            isIdle = true;
        } catch (Exception e) {
            LogUtil.e(TAG, "refreshAllMsg err== " + Log.getStackTraceString(e));
            sendError(e.getLocalizedMessage());
        }

    }

    /**
     * Picks the next older slice of messageUids, moving down from the end index. It feeds that
     * slice to loadUidBatch and sets hasMorePages from how full the slice is.
     */
    private void loadPreviousPage() {
        // Slice end index. With 50 server uids and 25 rows (5 of them just loaded), page = 50 - 25
        // + 5 = 30.
        int page = messageUids.length - emailList.size() + loadedPage.size();
        List<Long> uids = new ArrayList<>();
        int prevIndex = page - 1;
        // Walks from page-1 down to max(page-PAGE_SIZE, 0), inclusive. If PAGE_SIZE were 20 and
        // page 30, it takes indexes 29..10 (20 uids). With page 15 it takes 14..0 (15 uids), and
        // page 0 takes none.
        for (int i = prevIndex; (i >= (page - AppConfig.PAGE_SIZE > 0 ? page - AppConfig.PAGE_SIZE : 0)); i--) {
            uids.add(messageUids[i]);
        }
        LogUtil.d(TAG, "maiTAg== " + page);

        long[] new_uids = new long[uids.size()];
        for (int j = 0, len = uids.size(); j < len; j++)
            new_uids[j] = uids.get(j);
        if (new_uids.length > 0) {
            // A full slice (for example 20 of 20) may have more behind it. A short or empty slice
            // means the oldest uid has been reached.
            hasMorePages = new_uids.length % AppConfig.PAGE_SIZE == 0;

        } else
            hasMorePages = false;
        loadUidBatch(new_uids);
    }

    void sendError(String err) {
        Message message = mailHandler.obtainMessage(AppConfig.MSG_ERROR);
        message.obj = err;
        message.sendToTarget();
    }

    /**
     * Reloads one row from the store by message id and updates it in the adapter.
     */
    private void refreshMessageById(final String messageId) {

        if (isDetailLoading)
            return;
        if (CollectionUtils.isEmpty(emailList)) {
            return;
        }
        int index = -1;
        for (int i = 0; i < emailList.size(); i++) {

            if (emailList.get(i).getMessageId().equals(messageId)) {
                index = i;
                break;
            }
        }
        // Rows above the first visible position are skipped. A message id not found leaves index
        // at -1, which also returns here.
        if (index - listView.getFirstVisiblePosition() < 0)
            return;
        if (adapter != null) {
            try {
                Email email = new MailInfoModel(getHostActivity()).getMailByMsgId(messageId);
                emailList.set(index, email);
                adapter.updateEmailItem(index, email);
            } catch (Exception e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }


        }

    }


    /**
     * Puts the folder name under ARG_TYPE. onCreate reads it into folderName.
     */
    public static EmailPullFragment newInstance(String sectionNumber) {
        EmailPullFragment fragment = new EmailPullFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs onAttach to have stored the host activity, because both the receiver registration and
     * PreferenceStore use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerRefreshReceiver();
        Bundle bundle = getArguments();

        // Settings store "spConfigInfo" holds the special folder names (starred, unread, inbox,
        // draft, sent) that the rest of the class compares against folderName.
        if (preferenceStore == null) {
            preferenceStore = new PreferenceStore(getHostActivity(), "spConfigInfo");
        }

        if (bundle != null) {
            folderName = bundle.getString(ARG_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getHostActivity()).inflate(R.layout.fragment_email_base, null);
        bindViews(rootView);
        setupList();
        return rootView;
    }

    /**
     * Sets the Fragment's private mChildFragmentManager field to null by reflection after the view
     * goes away. A missing field or denied access is rethrown as a RuntimeException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Field childFragmentManager = null;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            // Reset the child fragment manager through reflection
            childFragmentManager.setAccessible(true);
            // Writes null into the field on this fragment instance.
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unregisters the receiver before super.onDestroy and closes any open progress dialog.
     */
    @Override
    public void onDestroy() {
        unregisterRefreshReceiver();
        dismissDialog();
        super.onDestroy();
    }

    private void bindViews(View rootView) {
        listView = (PullToRefreshSwipeMenuListView) rootView.findViewById(R.id.box_data_lv);
        emptyView = (TextView) rootView.findViewById(R.id.noDataTip_tv);
        listView.setEmptyView(emptyView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(new ListScrollStateListener(this));
    }

    /**
     * Creates both handlers before anything can post to them, and creates the adapter over the
     * current emailList. The order matters: initFolderContent, called last, starts background work
     * whose results are handled by these handlers.
     */
    private void setupList() {
        actionHandler = new ActionHandler(getHostActivity());
        mailHandler = new MailHandler(getHostActivity());
        adapter = new EmailBoxAdapter(getHostActivity(), emailList, folderName);
        listView.removeFooterView(listView.getmFooterView());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // The inbox swipe menu is always installed; draft and sent folders then replace the menu
        // creator and click listener.
        setupInboxMenu();
        // The draft folder is matched case-sensitively and the sent folder case-insensitively.
        if (folderName.equals(preferenceStore.getString("sp_draft_folder_name"))) {
            setupDraftMenu();
        } else if (folderName.equalsIgnoreCase(preferenceStore.getString("sp_sent_folder_name"))) {
            setupSentMenu();
        }
        initFolderContent();


    }

    /**
     * Starts a sync by running LoadUidListTask on the background executor.
     */
    final void loadEmails() {
        BackgroundExecutor.execute(new LoadUidListTask(this));
    }

    /**
     * Passes the server uids to DeleteMissingLocalTask.
     */
    private void fetchMessages(long[] uids) {
        BackgroundExecutor.execute(new DeleteMissingLocalTask(this, uids));
    }

    /**
     * Uids on the server that are newer than the local maximum for this folder. If the lookup
     * throws, the first row's uid is used as the maximum instead. The result is null when no rows
     * are shown.
     */
    private long[] findNewUids(long[] server_uids) {
        List<Long> new_uid_list = new ArrayList<>();
        long[] new_uids = null;
        try {
            if (!CollectionUtils.isEmpty(emailList))
                new_uids = collectUidsAfter(new MailInfoModel(getHostActivity()).getMaxMsgUid(folderName), server_uids, new_uid_list);
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            // Fallback path: emailList.get(0) is the reference row.
            new_uids = collectUidsAfter(emailList.get(0).getMsgUID(), server_uids, new_uid_list);
        }
        return new_uids;
    }

    /**
     * Appends to new_uid_list every server uid above localMaxUid. For example, a max of 105
     * against [100, 104, 106, 110] gives [106, 110]. An empty localMaxUid gives null; a null or
     * empty server array gives an empty array.
     */
    private long[] collectUidsAfter(String localMaxUid, long[] server_uids, List<Long> new_uid_list) {
        long localMax;
        long[] new_uids = null;
        if (!TextUtils.isEmpty(localMaxUid)) {
            localMax = Long.parseLong(localMaxUid);
            if (server_uids != null && server_uids.length != 0) {
                for (long uid : server_uids) {
                    if (uid > localMax) {
                        new_uid_list.add(uid);
                    }
                }
            }

            new_uids = new long[new_uid_list.size()];
            for (int j = 0, len = new_uid_list.size(); j < len; j++)
                new_uids[j] = new_uid_list.get(j);

        }
        return new_uids;
    }

    /**
     * Takes up to PAGE_SIZE uids from the end of server_uids, walking backwards. For example, 50
     * uids with PAGE_SIZE 20 gives indexes 49..30. It sets hasMorePages from that count and then
     * drops uids already stored.
     */
    private long[] selectPage(long[] server_uids) {
        List<Long> new_uid_list = new ArrayList<>();
        long[] new_uids = null;
        if (server_uids != null && server_uids.length != 0) {
            // Collecting stops once PAGE_SIZE uids are gathered.
            for (int i = server_uids.length - 1, len = server_uids.length; (i < len) && (i >= 0); i--) {
                if (new_uid_list.size() < AppConfig.PAGE_SIZE)
                    new_uid_list.add(server_uids[i]);
                else
                    break;
            }
        }
        new_uids = new long[new_uid_list.size()];
        for (int j = 0, len = new_uid_list.size(); j < len; j++)
            new_uids[j] = new_uid_list.get(j);
        if (new_uids.length > 0) {
            // hasMorePages is based on the slice size before stored uids are removed, so a fully
            // stored page still keeps the footer.
            hasMorePages = new_uids.length % AppConfig.PAGE_SIZE == 0;
            new_uids = removeExisting(new_uid_list);
        } else {
            hasMorePages = false;
        }

        return new_uids;

    }

    /**
     * Removes in place every uid that isMailExists reports for this folder. It opens a
     * MailInfoModel for each uid and returns what is left as a primitive array.
     */
    private long[] removeExisting(List<Long> new_uid_list) {
        if (!CollectionUtils.isEmpty(new_uid_list)) {
            Iterator<Long> e = new_uid_list.iterator();
            while (e.hasNext()) {
                Long uid = e.next();
                if (new MailInfoModel(getHostActivity()).isMailExists(String.valueOf(uid), folderName)) {
                    e.remove();
                }
            }
        }
        long[] uids = new long[new_uid_list.size()];
        for (int j = 0; j < new_uid_list.size(); j++)
            uids[j] = new_uid_list.get(j);
        return uids;
    }


    /**
     * Hands a uid batch to FetchNewMailTask.
     */
    private void loadUidBatch(long[] uids) {
        BackgroundExecutor.execute(new FetchNewMailTask(this, uids));
    }

    /**
     * Hands received messages to RefreshNewMsgTask.
     */
    private void fetchReceivedMail(List<MailReceiver> mailReceiverList) {
        BackgroundExecutor.execute(new RefreshNewMsgTask(this, mailReceiverList));
    }

    /**
     * Swipe menu creator, item-click listener and swipe listener used for ordinary folders.
     */
    private void setupInboxMenu() {


        SwipeReadToggleListener creator = new SwipeReadToggleListener(this);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuActionListener(this));
        listView.setOnSwipeListener(new SwipeStateNoOpListener(this));

    }

    /**
     * The sent folder replaces all three of the inbox listeners.
     */
    private void setupSentMenu() {
        SwipeRefreshAllListener creator = new SwipeRefreshAllListener(this);

        // set creator
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuDispatchListener(this));
        listView.setOnSwipeListener(new SwipeStateAdapter(this));

    }


    /**
     * The draft folder replaces the creator and the click listener. The inbox swipe listener set
     * earlier is kept.
     */
    private void setupDraftMenu() {

        SwipeItemRefreshListener creator = new SwipeItemRefreshListener(this);

        // set creator
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuDeleteListener(this));
    }


    /**
     * Pull-down refresh.
     */
    @Override
    public void onRefresh() {
        // While a sync is running, the pull only stops the indicators, so that runs never overlap.
        if (!isIdle) {
            listView.stopRefresh();
            listView.stopLoadMore();
        } else {

            if (hasMorePages) {
                listView.removeFooterView(listView.getmFooterView());
                listView.addFooterView(listView.getmFooterView());
            }
            operation = OPERATION.REFRESH;
            isIdle = false;
            loadEmails();

        }

    }

    /**
     * Appends the next rows from the store, starting at the current size. If any of them (or none
     * at all) need server data, a sync follows in LOADMORE mode; otherwise the run ends through
     * sendError("").
     */
    @Override
    public void onLoadMore() {

        if (emailList == null || emailList.size() == 0)
            return;
        if (!isIdle)
            return;
        isIdle = false;
        operation = OPERATION.LOADMORE;
        // With 45 rows and PAGE_SIZE 20 this gives 2, so a later reloadList uses page 3.
        pageIndex = emailList.size() / AppConfig.PAGE_SIZE;
        try {
            loadedPage.clear();
            loadedPage.addAll(new MailInfoModel(getHostActivity()).getMailsByOffset(folderName, emailList.size()));
            LogUtil.d(TAG, "pageListSize=== " + loadedPage.size());
            if (loadedPage.size() > 0) {
                hasMore = true;
                emailList.addAll(loadedPage);
                adapter.setEmails(emailList);
            } else {
                hasMore = false;
                ;
            }
            // hasEnvelopes returns true for an empty page, so finding no local rows still asks the
            // server for older mail.
            if (hasEnvelopes(loadedPage)) {
                loadEmails();
            } else {
                pageIndex++;
                adapter.notifyDataSetChanged();
                sendError("");
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "onLoadMore err== " + Log.getStackTraceString(e));
            sendError(Log.getStackTraceString(e));
        }
    }

    /**
     * Loads the first rows from the store. Starred and unread views are built from the inbox
     * folder and cannot be pulled; others read page 0. Then a loading dialog and a sync start as
     * needed.
     */
    private void initFolderContent() {
        try {
            // A store error is only logged, and emailList keeps its earlier value.
            if (folderName.equals(preferenceStore.getString("sp_star_folder_name"))) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                hasMorePages = false;
                listView.removeFooterView(listView.getmFooterView());

                emailList = new MailInfoModel(getHostActivity()).
                        getStarredMails(preferenceStore.getString("sp_inbox_folder_name"));
            } else if (folderName.equals(preferenceStore.getString("sp_no_read_folder_name"))) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                hasMorePages = false;
                listView.removeFooterView(listView.getmFooterView());

                emailList = new MailInfoModel(getHostActivity()).
                        getUnreadMails(preferenceStore.getString("sp_inbox_folder_name"));
            } else {
                // Page 0 with false as the last argument, whereas reloadList passes true.
                emailList = new MailInfoModel(getHostActivity()).getMailsPage(folderName, 0, false);

            }
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }

        if (!CollectionUtils.isEmpty(emailList)) {
            adapter.setEmails(emailList);
            adapter.notifyDataSetChanged();
            if (hasMorePages) {
                listView.removeFooterView(listView.getmFooterView());
                listView.addFooterView(listView.getmFooterView());
            } else {
                listView.removeFooterView(listView.getmFooterView());
            }

        } else {
            // With no rows, a dialog is shown for the inbox and for every folder except
            // DEFAULT_FOLDER (unless that is also the inbox name).
            if (folderName.equals(AppConfig.DEFAULT_FOLDER) || folderName.equals(preferenceStore.getString("sp_inbox_folder_name"))) {
                if (folderName.equals(preferenceStore.getString("sp_inbox_folder_name"))) {
                    showLoading();
                }
            } else {
                showLoading();

            }


        }
        // Only the starred view skips the server sync; the unread view still runs loadEmails.
        if (folderName.equals(preferenceStore.getString("sp_star_folder_name"))) {
        } else {
            loadEmails();
        }

    }

    /**
     * If the store has no envelope rows for this folder, MSG_LOCAL_REFRESH_DONE is posted to
     * rebuild the page. Otherwise ImapFetchTask fetches them.
     */
    private void loadLocalDetailList() {

        try {
            LogUtil.e(TAG, "begin");
            List<Email> envelopes = new MailInfoModel(getHostActivity()).getEnvelopes(folderName);
            if (CollectionUtils.isEmpty(envelopes)) {
                mailHandler.obtainMessage(AppConfig.MSG_LOCAL_REFRESH_DONE).sendToTarget();
                ;
            } else {
                BackgroundExecutor.executeSingle(new ImapFetchTask(this, envelopes));

            }
        } catch (Exception e) {
            LogUtil.e(TAG, " err getDbNoDetailList== " + Log.getStackTraceString(e));
            sendError(Log.getStackTraceString(e));
        }
    }


    /**
     * Collects rows whose isEnvelope() is true, skipping nulls, and passes them to
     * MailDetailFetchTask. Nothing is started when there are none.
     */
    private void fetchEnvelopes() {
        List<Email> envelopes = new ArrayList<>();
        if (!CollectionUtils.isEmpty(emailList)) {
            for (Email email : emailList) {
                if (email == null)
                    continue;
                if (email.isEnvelope()) {
                    envelopes.add(email);
                }
            }
        }
        if (envelopes.size() == 0) {
            return;
        }


        // 传入异步线程执行邮件详细信息的下载
        BackgroundExecutor.executeSingle(new MailDetailFetchTask(this, envelopes));

    }

    /**
     * True when the list is null or empty, or when at least one row is an envelope.
     */
    private boolean hasEnvelopes(List<Email> emails) {
        if (CollectionUtils.isEmpty(emails))
            return true;
        List<Email> envelopes = new ArrayList<>();
        if (!CollectionUtils.isEmpty(emails)) {
            for (Email email : emails) {
                if (email == null)
                    continue;
                if (email.isEnvelope()) {
                    envelopes.add(email);
                }
            }
        }
        return !CollectionUtils.isEmpty(envelopes);
    }




    /**
     * Called for mark-read clicks; it runs MarkSeenTask with the given handler and folder.
     */
    public void deleteEmailAsync(Email email, String currentFolderName, Handler actionHandler) {
        BackgroundExecutor.executeSingle(new MarkSeenTask(this, email, actionHandler, currentFolderName));
    }


    /**
     * Runs MoveEmailTask to move the email from currentFolderName to the folder named by to.
     */
    public void moveEmailAsync(String currentFolderName, Email email, String to, Handler actionHandler) {
        BackgroundExecutor.execute(new MoveEmailTask(this, email, actionHandler, currentFolderName, to));
    }

    /**
     * Called from deleteAt; it runs DeleteEmailTask.
     */
    public void markReadAsync(String currentFolderName, Email email, Handler actionHandler) {
        BackgroundExecutor.execute(new DeleteEmailTask(this, currentFolderName, email, actionHandler));
    }

    /**
     * Safe to call when no dialog was created or it is already closed.
     */
    final void dismissDialog() {
        if ((progressDialog != null) && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    protected ProgressDialog progressDialog;

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean hasMorePages() {
        return hasMorePages;
    }


    /**
     * Each dialog helper first closes DialogUtils' current dialog and then shows a new progress
     * dialog, but only while the fragment is added.
     */
    private void showLoading() {
        if (isAdded()) {
            DialogUtils.dismissCurrent();
            progressDialog = DialogUtils.createProgressDialog(getHostActivity(), ResourceUtils.getString(getHostActivity(), R.string.xlistview_header_hint_loading));
            progressDialog.show();
        }
    }

    private void showMessageDialog(String msg) {
        if (isAdded()) {
            DialogUtils.dismissCurrent();
            progressDialog = DialogUtils.createProgressDialog(getHostActivity(), msg);
            progressDialog.show();
        }
    }

    private void showResourceDialog(int stringResId) {
        if (isAdded()) {
            DialogUtils.dismissCurrent();
            progressDialog = DialogUtils.createProgressDialog(getHostActivity(), ResourceUtils.getString(getHostActivity(), stringResId));
            progressDialog.show();
        }
    }

    /**
     * Adds the read-state item, 90dp wide. Its title depends on whether type is SwipeMenuType.READ
     * or UNREAD; any other type gets no title.
     */
    public void addReadToggleItem(SwipeMenu menu, int type) {
        SwipeMenuItem markItem = new SwipeMenuItem(getHostActivity().getApplicationContext());
        markItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
        // mark width
        markItem.setWidth(dpToPx(90));
        if (type == SwipeMenuType.READ.getType())
            markItem.setTitle("标为未读");
        else if (type == SwipeMenuType.UNREAD.getType()) {
            markItem.setTitle("标为已读");
        }
        markItem.setTitleSize(18);
        markItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(markItem);
    }

    public void addMoveItem(SwipeMenu menu) {
        SwipeMenuItem moveItem = new SwipeMenuItem(getHostActivity().getApplicationContext());
        moveItem.setBackground(new ColorDrawable(Color.parseColor("#65a5e5")));
        // mark width
        moveItem.setWidth(dpToPx(70));
        moveItem.setTitle("移动");
        moveItem.setTitleSize(18);
        moveItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(moveItem);
    }

    public void addDeleteItem(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getHostActivity().getApplicationContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        // set item width
        deleteItem.setWidth(dpToPx(80));
        // set item title size
        deleteItem.setTitleSize(18);
        // set item title color
        deleteItem.setTitleColor(Color.WHITE);
        // set item title
        deleteItem.setTitle("删除");
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    LoadingDialog menuDialog;

    /**
     * Builds the menu dialog for one row; DialogButtonClickListener gets the row position.
     */
    final void showMenuDialog(int position) {
        menuDialog = (LoadingDialog) DialogUtils.createMenuDialog(getHostActivity(), new DialogButtonClickListener(this, position));
    }

    /**
     * Converts dp to pixels with the screen density; for example, 90dp at density 2.0 gives 180px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    //listview的点击事件
    public AdapterView.OnItemClickListener itemClickListener = new EmailItemClickListener(this);

    /**
     * Asks other fragments to refresh after a move. It is sent only while this fragment is added.
     */
    private void sendRefreshBroadcast() {
        if (this.isAdded()) {
            Intent intent = new Intent("com.elnoren.email.refresh.fragment");
            getActivity().sendBroadcast(intent);
        }
    }


    /**
     * Builds a pending-action record from the email: the current time, status 0, message id, uid,
     * attachment flag as 1/0, and the action flag.
     */
    MailInfo2 buildActionRecord(Email email, int flag) {
        MailInfo2 mailInfo2 = new MailInfo2();
        mailInfo2.setCreateTime(System.currentTimeMillis());
        mailInfo2.setStatus(0);
        mailInfo2.setMessageId(email.getMessageId());
        mailInfo2.setMsgUid(email.getMsgUID());
        mailInfo2.setHasAttachment(email.isHasAttachment() ? 1 : 0);
        mailInfo2.setActionType(flag);
        return mailInfo2;
    }

    /**
     * Starred and unread views are built from the inbox, so actions on their rows are recorded
     * against the inbox folder name.
     */
    private String actionFolderName() {
        if (folderName.equals(preferenceStore.getString("sp_star_folder_name"))
                || folderName.equals(preferenceStore.getString("sp_no_read_folder_name"))) {
            return preferenceStore.getString("sp_inbox_folder_name");
        }
        return folderName;
    }

    /**
     * Maps the starred and unread views to the inbox and starts deleteEmailAsync for the row.
     * currentPosition must be set first, because ActionHandler reads it.
     */
    public void onMarkReadClick(int position) {
        currentPosition = position;
        String currentFolderName = folderName;

        if (folderName.equals(preferenceStore.getString("sp_star_folder_name"))) {
            currentFolderName = preferenceStore.getString("sp_inbox_folder_name");
        } else if (folderName.equals(preferenceStore.getString("sp_no_read_folder_name"))) {
            currentFolderName = preferenceStore.getString("sp_inbox_folder_name");

        }
        deleteEmailAsync(emailList.get(position), currentFolderName, actionHandler);
    }

    /**
     * Same folder mapping as onMarkReadClick, then starts the unread task for the row.
     */
    public void onMarkUnreadClick(int position) {
        currentPosition = position;
        String currentFolderName = folderName;
        if (folderName.equals(preferenceStore.getString("sp_star_folder_name"))) {
            currentFolderName = preferenceStore.getString("sp_inbox_folder_name");
        } else if (folderName.equals(preferenceStore.getString("sp_no_read_folder_name"))) {
            currentFolderName = preferenceStore.getString("sp_inbox_folder_name");

        }
        markUnreadAsync(emailList.get(position), currentFolderName, actionHandler);

    }

    /**
     * After rows are removed, a list shorter than PAGE_SIZE is refilled by an automatic load-more.
     * autoLoading hides the "no more" toast, and an empty list is left alone.
     */
    private void loadMoreIfShort() {
        if (CollectionUtils.isEmpty(emailList))
            return;

        if (emailList.size() < AppConfig.PAGE_SIZE) {
            autoLoading = true;
            onLoadMore();
        }
    }

    /**
     * Does nothing when no rows are shown. Otherwise it shows the loading dialog and runs
     * BatchMarkReadTask.
     */
    public void reloadAsync() {
        if (CollectionUtils.isEmpty(emailList))
            return;
        showLoading();
        BackgroundExecutor.executeSingle(new BatchMarkReadTask(this));
    }

    /**
     * Opens the folder picker with request code 0. onActivityResult moves the row saved in
     * currentPosition.
     */
    public void chooseMoveFolder(int position) {
        currentPosition = position;
        Intent intent = new Intent(getHostActivity(), ChooseFolderActivity.class);
        intent.putExtra("emailType", folderName);
        intent.putExtra("Position", position);
        startActivityForResult(intent, 0);
    }

    /**
     * Maps the starred and unread views to the inbox, then starts markReadAsync for the row.
     */
    public void deleteAt(int position) {
        currentPosition = position;
        String currentFolderName = folderName;

        if (folderName.equals(preferenceStore.getString("sp_star_folder_name"))) {
            currentFolderName = preferenceStore.getString("sp_inbox_folder_name");
        } else if (folderName.equals(preferenceStore.getString("sp_no_read_folder_name"))) {
            currentFolderName = preferenceStore.getString("sp_inbox_folder_name");
        }


        markReadAsync(currentFolderName, emailList.get(position), actionHandler);
    }

    /**
     * Runs ClearSeenFlagTask for the email in the given folder.
     */
    public void markUnreadAsync(Email email, String currentFolderName, Handler actionHandler) {
        BackgroundExecutor.executeSingle(new ClearSeenFlagTask(this, email, actionHandler, currentFolderName));
    }

    /**
     * Handles only request 0 with result code 1; the target folder comes from the "folderInfo"
     * extra. Only the starred view is mapped to the inbox here, and a currentPosition outside the
     * list stops the move.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if ((requestCode == 0) && (resultCode == 1)) {
            String currentFolderName = folderName;
            if (folderName.equals(preferenceStore.getString("sp_star_folder_name"))) {
                currentFolderName = preferenceStore.getString("sp_inbox_folder_name");
            }
            if (currentPosition < 0 || currentPosition > emailList.size() - 1)
                return;
            moveEmailAsync(currentFolderName, emailList.get(currentPosition), data.getStringExtra("folderInfo"), actionHandler);

        }

    }


}
