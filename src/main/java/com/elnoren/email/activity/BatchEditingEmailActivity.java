/*
 * Shows one folder's mails as a selectable list, lets the user star, mark read or delete the
 * selected mails, and keeps the list in step with the local database and the server. The first
 * page is read from the database through MailInfoModel. A pull-to-refresh or load-more gesture
 * starts a chain of background tasks: ListHandler receives each message code and either starts the
 * next task or ends the chain by resetting idle and stopping the list indicators. The idle flag
 * lets only one chain run at a time. Batch operations run as background tasks, and their result
 * codes arrive at ResultHandler, which updates local rows, queues failures, broadcasts the changed
 * UIDs and closes the screen.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.EmailAdapter;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.FailQueueDao;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.pulltorefrsh.library.PullToRefreshSwipeMenuListView;
import com.elnoren.email.pulltorefrsh.library.refresh.listener.OnRefreshListener;
import com.elnoren.email.service.MailReceiver;
import com.elnoren.email.utils.AppContextHolder;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.MoreMenuDialog;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.StringUtils;
import com.elnoren.email.utils.ToastUtils;
import com.elnoren.email.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles clicks on the mark and delete buttons and on the mark-menu items, and receives refresh
 * and load-more gestures from the list.
 */
public class BatchEditingEmailActivity extends BaseActionBarActivity implements
		View.OnClickListener, OnRefreshListener {

	/**
	 * The footer of this list is removed once no further page exists and is re-added on refresh.
	 */
	PullToRefreshSwipeMenuListView listView;
	private static final String TAG = "BatchEditingEmailActivity.class";
	/**
	 * The rows shown. loadInitialData replaces this list, refreshAllMessages clears and refills
	 * it, and onLoadMore appends to it. It reaches the adapter through updateSelectAllText.
	 */
	private List<Email> emails = new ArrayList<Email>();
	/**
	 * Local rows read past the current list length during load-more. The list is reused, so it is
	 * cleared at the start of each load-more.
	 */
	private List<Email> moreEmails = new ArrayList<Email>();
	/**
	 * Set to false when load-more finds no further local rows. On MSG_NEW_MAILS_REFRESHED this
	 * forces a full reload instead of only a detail fetch for envelope rows.
	 */
	private boolean hasPageData = true;
	TextView markView, deleteView;
	protected ProgressDialog progressDialog;
	LoadingDialog loadingDialog;
	private TextView selectAllView;
	private MoreMenuDialog moreMenuDialog;
	EmailAdapter adapter;
	/**
	 * True when the last UID page was exactly full, false when it was short or empty. It decides
	 * whether the footer is kept and whether the "no more mail" toast is shown.
	 */
	private boolean haveNextPage = true;
	/**
	 * Queried folder. readIntentExtras redirects it to the inbox for the star and unread views,
	 * while fromFolder keeps the choice that was passed in.
	 */
	String folderName;
	private String fromFolder;
	public static final String REFRESH_TYPE_BATCH_CALL = "refreshTypeBatchCall";
	public static final String HAVE_NEXT_PAGE = "have_next_page";
	public static final String EMAIL_PAGE_INDEX = "email_page_index";
	/**
	 * Same key as the literal used for the extra in broadcastAction.
	 */
	public static final String MESSAGE_UID_LIST = "messageUidList";
	/**
	 * Handles results of batch star, read and delete tasks.
	 */
	ResultHandler resultHandler;
	/**
	 * Drives the refresh and load-more message chain.
	 */
	ListHandler listHandler;

	// 标识是否空闲
	private boolean idle = true;
	/**
	 * Page number used for the next local page query. It starts at initialPageIndex.
	 */
	private int pageIndex;

	private int initialPageIndex;// 本地分页页码

	/**
	 * Which gesture started the running chain. ListHandler branches on it in the checked and
	 * fetched steps.
	 */
	private OPERATION operation = OPERATION.REFRESH;

	public enum OPERATION {
		REFRESH, LOADMORE
	}

	/**
	 * Full server UID array from MSG_UIDS_LOADED, kept for the later MSG_UIDS_CHECKED step. Paging
	 * reads it from the tail downward.
	 */
	private long[] uids;

	/**
	 * Reloads the shown pages from the database, starts a detail fetch for envelope-only rows,
	 * restores the selection and ends the chain. On an exception the error is only logged.
	 */
	private void refreshAllMessages() {
		try {
			// The selection is captured before emails is cleared, so updateSelectAllText can mark
			// the same mails again after the reload.
			List<Email> selectedMails = adapter.collectSelectedEmails();
			// On load-more pageIndex is incremented before the query. onLoadMore sets it to emails.size() /
			// PAGE_SIZE first, so 45 mails with a page size of 20 give 2, and 3 is loaded here. On refresh
			// as many pages as are shown are reloaded.
			int offset = operation == OPERATION.LOADMORE ? ++pageIndex
					: (pageIndex = Math.max(pageIndex, (emails.size() + AppConfig.PAGE_SIZE - 1) / AppConfig.PAGE_SIZE));
			emails.clear();
			emails.addAll(new MailInfoModel(BatchEditingEmailActivity.this)
					.getMailsPage(folderName, offset, true));
			checkEnvelopeMails();
			updateSelectAllText(selectedMails);
			listView.stopRefresh();
			listView.stopLoadMore();
			// idle is reset only here, after the reload has completed, so the next gesture is
			// accepted.
			idle = true;
		} catch (Exception e) {
			LogUtil.error(TAG,
					"refreshAllMsg err== " + Log.getStackTraceString(e));
		}
	}

	/**
	 * When the folder has no envelope-only rows, it posts MSG_LOCAL_REFRESHED directly, which
	 * leads to refreshAllMessages. Otherwise BatchFetchDetailsTask is run with those rows.
	 */
	private void loadNoDetailMails() {

		try {
			List<Email> dbNoDetailEmails = new MailInfoModel(
					BatchEditingEmailActivity.this)
					.getEnvelopes(folderName);
			if (CollectionUtils.isEmpty(dbNoDetailEmails)) {
				listHandler.obtainMessage(AppConfig.MSG_LOCAL_REFRESHED).sendToTarget();
			} else {
				BackgroundExecutor.execute(new BatchFetchDetailsTask(this,
						dbNoDetailEmails));
			}
		} catch (Exception e) {
			LogUtil.error(TAG,
					" err getDbNoDetailList== " + Log.getStackTraceString(e));
		}
	}

	/**
	 * Picks the next page of server UIDs after the mails shown before this load-more. onLoadMore
	 * has already appended moreEmails, so adding its size back gives the earlier count. Example
	 * with PAGE_SIZE 20: 100 UIDs, 45 mails now and 5 just appended gives uidLength 60. The page
	 * then holds uids[59] down to uids[40], which is 20 UIDs.
	 */
	private void loadMoreUids() {
		int uidLength = (uids.length - emails.size() + moreEmails.size());
		int maxIndex = uidLength - 1;
		int minIndex = uidLength - AppConfig.PAGE_SIZE > 0 ? uidLength
				- AppConfig.PAGE_SIZE : 0;
		List<Long> pageList = new ArrayList<Long>();
		for (int i = maxIndex; i >= minIndex; i--) {
			pageList.add(uids[i]);
		}

		long[] pageUids = new long[pageList.size()];
		for (int j = 0; j < pageList.size(); j++) {
			pageUids[j] = pageList.get(j);
		}
		if (pageUids.length > 0) {
			// Fullness is judged before already-stored UIDs are dropped. A 20-UID page keeps
			// haveNextPage true, and a 7-UID page sets it false.
			haveNextPage = pageUids.length % AppConfig.PAGE_SIZE == 0 ? true : false;
			pageUids = filterExistingUids(pageList);
		} else {
			haveNextPage = false;
		}
		fetchNewMails(pageUids);

	}

	/**
	 * Keeps only the UIDs above the largest UID stored for the folder. Example: stored max 500 and
	 * input {499, 500, 501, 502} give {501, 502}. When the shown list is empty, the database is
	 * not queried and an empty array is returned.
	 */
	private long[] filterNewUids(long[] uids) {
		List<Long> curPageList = new ArrayList<Long>();
		if (emails.size() != 0) {
			String dbMaxMsgUid = new MailInfoModel(
					BatchEditingEmailActivity.this).getMaxMsgUid(folderName);
			long dbMaxUid = Long.parseLong(dbMaxMsgUid);
			if (uids != null && uids.length != 0) {
				for (long uid : uids) {
					if (uid > dbMaxUid) {
						curPageList.add(uid);
					}
				}
			}
		}

		long[] newUids = new long[curPageList.size()];
		for (int j = 0; j < curPageList.size(); j++) {
			newUids[j] = curPageList.get(j);
		}
		return newUids;
	}

	/**
	 * Called only with a non-empty UID array from MSG_UIDS_LOADED. The whole array is passed to
	 * DeleteMissingServerUidsTask.
	 */
	private void fetchDetailsByUids(long[] uids) {
		BackgroundExecutor.submit(new DeleteMissingServerUidsTask(this, uids));
	}

	/**
	 * Entry point of the server chain. It is called by onRefresh, by onLoadMore and by
	 * loadInitialData when the local first page is empty.
	 */
	private void loadAllUids() {
		BackgroundExecutor.submit(new LoadAllUidsTask(this));
	}

	/**
	 * Takes the first page as the last PAGE_SIZE UIDs, highest index first. Example: 45 UIDs give
	 * indices 44 down to 25 and keep haveNextPage true. 7 UIDs give indices 6 down to 0 and set it
	 * false. Null or empty input yields an empty array and haveNextPage false.
	 */
	private long[] pageUids(long[] uids) {
		List<Long> pageList = new ArrayList<Long>();
		if (uids != null && uids.length != 0) {
			int uidLength = uids.length;
			int maxIndex = uidLength - 1;
			int minIndex = uidLength - AppConfig.PAGE_SIZE > 0 ? uidLength
					- AppConfig.PAGE_SIZE : 0;
			for (int i = maxIndex; i >= minIndex; i--) {
				// Together with minIndex, these checks keep the page to at most PAGE_SIZE entries
				// inside the array.
				if (i < uidLength && i >= 0) {
					if (pageList.size() < AppConfig.PAGE_SIZE) {
						pageList.add(uids[i]);
					} else {
						break;
					}
				}
			}
		}
		long[] pageUids = new long[pageList.size()];
		for (int j = 0; j < pageList.size(); j++) {
			pageUids[j] = pageList.get(j);
		}
		if (pageUids.length > 0) {
			haveNextPage = pageUids.length % AppConfig.PAGE_SIZE == 0 ? true : false;
			pageUids = filterExistingUids(pageList);
		} else {
			haveNextPage = false;
		}
		return pageUids;

	}

	/**
	 * Removes from the caller's list, in place, each UID already stored for folderName, with one
	 * database lookup per UID. The remaining UIDs are returned as an array in their original
	 * order.
	 */
	private long[] filterExistingUids(List<Long> pageList) {
		if (!CollectionUtils.isEmpty(pageList)) {
			Iterator<Long> it = pageList.iterator();
			while (it.hasNext()) {
				Long current = it.next();
				boolean mailExists = new MailInfoModel(
						BatchEditingEmailActivity.this).isMailExists(
						String.valueOf(current), folderName);
				if (mailExists) {
					it.remove();
				}
			}
		}
		long[] checkedUids = new long[pageList.size()];
		for (int k = 0; k < pageList.size(); k++) {
			checkedUids[k] = pageList.get(k);
		}
		return checkedUids;
	}

	private void fetchNewMails(long[] uids) {
		BackgroundExecutor.submit(new FetchNewMailTask(this, uids));
	}

	/**
	 * Receives the MailReceiver list carried by MSG_NEW_MAILS_FETCHED.
	 */
	private void refreshNewMails(List<MailReceiver> receiverList) {
		BackgroundExecutor.submit(new RefreshNewMailTask(this, receiverList));
	}

	/**
	 * Static with a weak reference, so queued messages do not keep a finished activity alive. Once
	 * the activity is collected, messages are ignored.
	 */
	static class ListHandler extends Handler {
		WeakReference<BatchEditingEmailActivity> activityRef;

		ListHandler(BatchEditingEmailActivity activity) {
			activityRef = new WeakReference<BatchEditingEmailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BatchEditingEmailActivity activity = activityRef.get();
			if (activity != null) {
				// obj is the UID array. An empty array ends the chain at once, removes the footer
				// and shows the "no more mail" toast.
				if (msg.what == AppConfig.MSG_UIDS_LOADED) {
					activity.uids = (long[]) msg.obj;
					if (activity.uids.length == 0) {
						activity.idle = true;
						activity.dismissProgressDialog();
						activity.listView.stopRefresh();
						activity.listView.stopLoadMore();
						activity.listView.removeFooterView(activity.listView
								.getmFooterView());
						ToastUtils
								.show(AppContextHolder.getContext(),
										ResourceUtils
												.getString(activity,
														R.string.email_no_more_email));
					} else {
						activity.fetchDetailsByUids(activity.uids);
					}

				} else if (msg.what == AppConfig.MSG_UIDS_CHECKED) {
					if (activity.operation == OPERATION.LOADMORE) {
						activity.loadMoreUids();
					} else {
						long[] newUids = activity.filterNewUids(activity.uids);
						if (newUids != null && newUids.length > 0) {
							activity.fetchNewMails(newUids);
						} else {
							long[] pageOnlyUids = activity.pageUids(activity.uids);
							if (pageOnlyUids != null && pageOnlyUids.length > 0) {
								activity.fetchNewMails(pageOnlyUids);
							} else {
								activity.idle = true;
								activity.hasPageData = true;
								activity.listView.stopRefresh();
								activity.listView.stopLoadMore();
							}
						}
					}
				} else if (msg.what == AppConfig.MSG_NEW_MAILS_FETCHED) {
					@SuppressWarnings("unchecked")
					List<MailReceiver> newEmails = (List<MailReceiver>) msg.obj;
					if (newEmails.size() > 0) {
						activity.refreshNewMails(newEmails);
					} else {
						activity.idle = true;
						activity.hasPageData = true;
						activity.listView.stopRefresh();
						activity.listView.stopLoadMore();
						if (activity.operation == OPERATION.LOADMORE
								&& !activity.haveNextPage) {
							activity.listView.removeFooterView(activity.listView
									.getmFooterView());
							ToastUtils
									.show(AppContextHolder.getContext(),
											ResourceUtils
													.getString(activity,
															R.string.email_no_more_email));
						}
					}
				} else if (msg.what == AppConfig.MSG_NEW_MAILS_REFRESHED) {

					activity.dismissProgressDialog();
					if (CollectionUtils.isEmpty(activity.emails)) {
						activity.refreshAllMessages();
					} else if (!activity.hasPageData) {
						activity.refreshAllMessages();
					} else {
						activity.listView.stopRefresh();
						activity.listView.stopLoadMore();
						activity.loadNoDetailMails();
					}

				} else if (msg.what == AppConfig.MSG_LOCAL_REFRESHED) {
					activity.dismissProgressDialog();
					activity.hasPageData = true;
					LogUtil.debug(TAG, "refresh local success");
					activity.refreshAllMessages();
				} else if (msg.what == AppConfig.MSG_LOAD_FINISHED) {
					activity.idle = true;
					activity.dismissProgressDialog();
					activity.listView.stopRefresh();
					activity.listView.stopLoadMore();
					String toastMessageRes = (String) msg.obj;
					if (!StringUtils.isEmpty(toastMessageRes)) {
						ToastUtils.show(AppContextHolder.getContext(), toastMessageRes);
					}

				}
			}

		}

	}

	/**
	 * The order matters. Handlers must exist before loadData can start tasks, views must be found
	 * before loadData uses listView, and the intent extras must be read before the adapter is
	 * built with folderName.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		resultHandler = new ResultHandler(this);
		listHandler = new ListHandler(this);
		initListeners();
		readIntentExtras();
		loadData();
	}

	/**
	 * 获取页面传递的数据
	 */
	private void readIntentExtras() {
		// Both fields come from the same extra. The star and unread views map folderName to the
		// inbox, while fromFolder keeps the view choice for loadInitialData.
		Intent intent = getIntent();
		folderName = intent.getStringExtra("fromEmailType");
		fromFolder = intent.getStringExtra("fromEmailType");
		// When the extras are absent, the field defaults stay: true for haveNextPage and 0 for the
		// page index.
		haveNextPage = intent.getBooleanExtra(HAVE_NEXT_PAGE, haveNextPage);
		initialPageIndex = intent.getIntExtra(EMAIL_PAGE_INDEX,
				initialPageIndex);
		pageIndex = initialPageIndex;
		if (folderName.equals(spConfigHelper.getString("sp_star_folder_name"))
				|| folderName.equals(spConfigHelper.getString("sp_no_read_folder_name"))) {
			folderName = spConfigHelper.getString("sp_inbox_folder_name");
		}

	}

	@Override
	protected int initSwipeBackLayout() {
		return R.layout.activity_batch_edit_email;
	}

	/**
	 * Also creates the progress dialog that the batch actions show and ResultHandler dismisses.
	 */
	@Override
	protected void initListeners() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		setBackClickListener();
		setBarPicInvisible(false);
		setSendVisible(false);
		setTitle(ResourceUtils.getString(this, R.string.batch_editing));
		markView = (TextView) findViewById(R.id.tv_mark);
		deleteView = (TextView) findViewById(R.id.tv_delete);
		selectAllView = (TextView) findViewById(R.id.tv_allSelect);
		selectAllView.setOnClickListener(new BatchEditClickListener(this));
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.box_data_lv);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		markView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}

	/**
	 * The button label is the toggle state. It must match the literals set in updateSelectAllText,
	 * or the toggle will stop switching.
	 */
	final void toggleSelectAll() {
		if (selectAllView.getText().toString().equals("全选本页")) {
			adapter.selectAll();
			selectAllView.setText("取消全选");

		} else {
			adapter.deselectAll();
			selectAllView.setText("全选本页");

		}
		updateButtonState();
	}

	/**
	 * The mark and delete buttons are enabled and colored only while at least one mail is
	 * selected. The method does nothing before the adapter exists.
	 */
	final void updateButtonState() {
		if (adapter != null) {
			if (!CollectionUtils.isEmpty(adapter.collectSelectedEmails())) {
				markView.setEnabled(true);
				deleteView.setEnabled(true);
				markView.setTextColor(ResourceUtils.getColor(
						BatchEditingEmailActivity.this, R.color.white));
				markView.setBackgroundColor(ResourceUtils.getColor(
						BatchEditingEmailActivity.this, R.drawable.mark_bgcolor));
				deleteView.setTextColor(ResourceUtils.getColor(
						BatchEditingEmailActivity.this, R.color.white));
				deleteView.setBackgroundColor(ResourceUtils.getColor(
						BatchEditingEmailActivity.this, R.drawable.mark_delete_bgcolor));

			} else {
				markView.setEnabled(false);
				deleteView.setEnabled(false);
				markView.setTextColor(ResourceUtils.getColor(
						BatchEditingEmailActivity.this, R.drawable.mark_text_color));
				markView.setBackgroundColor(ResourceUtils.getColor(
						BatchEditingEmailActivity.this, R.color.mainBG));
				deleteView.setTextColor(ResourceUtils.getColor(
						BatchEditingEmailActivity.this, R.drawable.mark_text_color));
				deleteView.setBackgroundColor(ResourceUtils.getColor(
						BatchEditingEmailActivity.this, R.color.mainBG));
			}
		}
	}

	/**
	 * The adapter is created before loadInitialData, because updateSelectAllText only acts when
	 * the adapter is non-null.
	 */
	@Override
	protected void loadData() {
		adapter = new EmailAdapter(this, folderName);
		listView.setAdapter(adapter);
		loadInitialData();
		listView.setOnItemClickListener(new BatchEditItemClickListener(this));

	}

	/**
	 * The dialog's listener receives this activity. The returned dialog is kept in loadingDialog.
	 */
	private void showDeleteDialog() {
		loadingDialog = (LoadingDialog) DialogUtils.showDeleteDialog(
				BatchEditingEmailActivity.this, new BatchEditDialogListener(
						this));

	}

	// 加载初始化数据
	private void loadInitialData() {
		try {
			if (fromFolder.equals(spConfigHelper.getString("sp_star_folder_name"))) {
				listView.setPullLoadEnable(false);
				listView.setPullRefreshEnable(false);
				haveNextPage = false;
				listView.removeFooterView(listView
						.getmFooterView());
				emails = new MailInfoModel(BatchEditingEmailActivity.this)
						.getStarredMails(spConfigHelper.getString("sp_inbox_folder_name"));
			} else if (fromFolder.equals(spConfigHelper.getString("sp_no_read_folder_name"))) {
				listView.setPullLoadEnable(false);
				listView.setPullRefreshEnable(false);
				haveNextPage = false;
				listView.removeFooterView(listView
						.getmFooterView());
				emails = new MailInfoModel(BatchEditingEmailActivity.this)
						.getUnreadMails(spConfigHelper.getString("sp_inbox_folder_name"));
			} else {
				if (!haveNextPage) {
					listView.removeFooterView(listView
							.getmFooterView());
				}
				emails = new MailInfoModel(BatchEditingEmailActivity.this)
						.getMailsPage(folderName, initialPageIndex, true);
				if (CollectionUtils.isEmpty(emails)) {
					loadAllUids();
				}

			}
			if (adapter != null) {
				updateSelectAllText(adapter.getSelectedEmails());
			}
		} catch (Exception e) {
			LogUtil.error(TAG, Log.getStackTraceString(e) + "no data");
		}

	}

	/**
	 * Puts emails into the adapter, marks the given mails again and sets the select-all label.
	 * When emails is null or empty, nothing changes and the adapter keeps its earlier items.
	 */
	private void updateSelectAllText(List<Email> selectedMails) {
		if (emails != null && emails.size() > 0 && adapter != null) {
			adapter.setItems(emails);
			adapter.markSelected(selectedMails);
			if (emails.size() == adapter.collectSelectedEmails().size()) {
				selectAllView.setText("取消全选");
			} else {
				selectAllView.setText("全选本页");
			}
		}
	}

	/**
	 * If msgId is not in the list, position stays -1, emails.set throws, and the catch only logs
	 * it. The row is then left unchanged.
	 */
	private void refreshItem(String msgId) {
		// 找出msgId属于现有列表中的哪一项需要更新
		int position = -1;
		for (int i = 0; i < emails.size(); i++) {
			if (emails.get(i).getMessageId().equals(msgId)) {
				position = i;
				break;
			}
		}
		LogUtil.error("db_msg", "refresh position== " + position);
		if (adapter != null) {
			try {
				Email refreshedMail = new MailInfoModel(
						BatchEditingEmailActivity.this).getMailByMsgId(msgId);
				emails.set(position, refreshedMail);
				adapter.refreshEmailItem(position, refreshedMail);
			} catch (Exception e) {
				LogUtil.error(TAG, Log.getStackTraceString(e));
			}
		}

	}

	// 对只有信封信息的邮件在后台补全详情
	private void checkEnvelopeMails() {
		List<Email> envelopeEmails = new ArrayList<Email>();
		if (emails != null && emails.size() != 0) {
			for (Email email : emails) {
				if (email.isEnvelope()) {
					envelopeEmails.add(email);
				}
			}
		}
		// No task is started when every shown mail already has details.
		if (envelopeEmails.size() != 0) {
			BackgroundExecutor.execute(new MailDetailTask(this,
					envelopeEmails));
		}
	}

	/**
	 * An inner class, so it uses the activity's fields directly. The weak reference only decides
	 * whether a message is handled, and the progress dialog is dismissed for every message.
	 */
	class ResultHandler extends Handler {

		WeakReference<Activity> activityRef;

		ResultHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Activity activity = activityRef.get();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (activity != null) {
				if (msg.what == AppConfig.MSG_REFRESH_ITEM) {
					String msgId = (String) msg.obj;
					refreshItem(msgId);

				} else if (msg.what == AppConfig.MSG_BATCH_MARKED) {

					// 批量标记成功
					ToastUtils.show(AppContextHolder.getContext(), "操作成功");
					// The local star flag is set to 1 for the selection as it stands when the
					// result arrives.
					if (!CollectionUtils.isEmpty(adapter.collectSelectedEmails())) {
						for (Email email : adapter.collectSelectedEmails()) {
							new MailInfoModel(BatchEditingEmailActivity.this)
									.updateStarStatus(email.getMailID(), 1);
						}
					}
					// When arg1 is 0, obj is read as a MailInfo2 list, and each non-null entry is
					// saved to the fail queue for folderName.
					int errorCode = msg.arg1;
					if (errorCode == 0) {
						List<MailInfo2> totalFailedList = (List<MailInfo2>) msg.obj;
						if (!CollectionUtils.isEmpty(totalFailedList)) {
							FailQueueDao mFailQueueDoa = new FailQueueDao(
									BatchEditingEmailActivity.this);
							if (!CollectionUtils.isEmpty(totalFailedList)) {
								for (MailInfo2 failedMailInfo2 : totalFailedList) {
									if (failedMailInfo2 != null) {
										mFailQueueDoa.save(failedMailInfo2,
												folderName);
									}
								}
							}

						}
					}
					// The broadcast reads the adapter selection, so it has to run before finish.
					broadcastAction("action_batch_marked");
					finish();

				} else if (msg.what == AppConfig.MSG_BATCH_READ) {
					// 批量标记已读成功
					ToastUtils.show(AppContextHolder.getContext(), "操作成功");

					if (!CollectionUtils.isEmpty(adapter.collectSelectedEmails())) {
						for (Email email : adapter.collectSelectedEmails()) {
							new MailInfoModel(BatchEditingEmailActivity.this)
									.updateReadStatusByMailId(email, 1);
						}
					}
					int errorCode = msg.arg1;
					if (errorCode == 0) {
						List<MailInfo2> totalFailedList = (List<MailInfo2>) msg.obj;
						if (!CollectionUtils.isEmpty(totalFailedList)) {
							FailQueueDao mFailQueueDoa = new FailQueueDao(
									BatchEditingEmailActivity.this);
							if (!CollectionUtils.isEmpty(totalFailedList)) {
								for (MailInfo2 failedMailInfo2 : totalFailedList) {
									if (failedMailInfo2 != null) {
										mFailQueueDoa.save(failedMailInfo2,
												folderName);
									}
								}
							}

						}
					}
					broadcastAction("action_batch_read");
					finish();

				} else if (msg.what == AppConfig.MSG_BATCH_DELETED) {
					// 批量删除成功
					ToastUtils.show(AppContextHolder.getContext(), "操作成功");
					if (!CollectionUtils.isEmpty(adapter.collectSelectedEmails())) {
						for (Email email : adapter.collectSelectedEmails()) {
							new MailInfoModel(BatchEditingEmailActivity.this)
									.deleteMailById(email.getMailID());
						}
					}
					broadcastAction("action_batch_deleted");
					finish();

				} else if (msg.what == AppConfig.MSG_BATCH_DELETE_FAILED) {
					// Failures are queued without checking arg1. The local rows are then deleted
					// and the same broadcast is sent as on success.
					List<MailInfo2> totalFailedList = (List<MailInfo2>) msg.obj;
					FailQueueDao mFailQueueDoa = new FailQueueDao(
							BatchEditingEmailActivity.this);
					if (!CollectionUtils.isEmpty(totalFailedList)) {
						for (MailInfo2 failedMailInfo2 : totalFailedList) {
							if (failedMailInfo2 != null) {
								mFailQueueDoa.save(failedMailInfo2, folderName);
							}
						}
					}
					if (!CollectionUtils.isEmpty(adapter.collectSelectedEmails())) {
						for (Email email : adapter.collectSelectedEmails()) {
							new MailInfoModel(BatchEditingEmailActivity.this)
									.deleteMailById(email.getMailID());
						}
					}
					broadcastAction("action_batch_deleted");
					finish();
				}
			}
		}
	}

	/**
	 * Sends the list-refresh broadcast with the action name and the msgUIDs of the selected mails,
	 * skipping null items.
	 */
	private void broadcastAction(String action) {
		Intent broadCastIntent = new Intent("action_batch_refrsh_list");
		broadCastIntent.putExtra(REFRESH_TYPE_BATCH_CALL, action);
		ArrayList<String> messageUidList = new ArrayList<String>();
		if (!CollectionUtils.isEmpty(adapter.collectSelectedEmails())) {
			for (Email item : adapter.collectSelectedEmails()) {
				if (item != null) {
					messageUidList.add(item.getMsgUID());
				}
			}
		}
		broadCastIntent.putStringArrayListExtra("messageUidList",
				messageUidList);
		sendBroadcast(broadCastIntent);

	}

	/**
	 * While a chain runs, the gesture is dismissed at once. The footer is removed before it is
	 * re-added, so only one footer instance is attached.
	 */
	@Override
	public void onRefresh() {
		if (!idle) {
			listView.stopRefresh();
			listView.stopLoadMore();
			return;
		} else {
			if (haveNextPage) {
				listView.removeFooterView(listView.getmFooterView());
				listView.addFooterView(listView.getmFooterView());
			}
			operation = OPERATION.REFRESH;
			idle = false;
			loadAllUids();
		}
	}

	/**
	 * Does nothing while the list is empty or a chain runs. Local rows past the current count are
	 * appended first. Only when hasValidEmails reports true does the server chain start. Otherwise
	 * the chain ends at once with MSG_LOAD_FINISHED.
	 */
	@Override
	public void onLoadMore() {
		if (emails == null || emails.size() == 0) {
			return;
		} else {
			if (!idle) {
				return;
			} else {
				operation = OPERATION.LOADMORE;
				idle = false;
				pageIndex = emails.size() / AppConfig.PAGE_SIZE;
			}
			try {
				moreEmails.clear();
				moreEmails.addAll(new MailInfoModel(
						BatchEditingEmailActivity.this).getMailsByOffset(
						folderName, emails.size()));
				LogUtil.debug(TAG, "pageListSize=== " + moreEmails.size());
				if (moreEmails.size() > 0) {
					hasPageData = true;
					emails.addAll(moreEmails);
					updateSelectAllText(adapter.getSelectedEmails());
				} else {
					hasPageData = false;
				}
				if (hasValidEmails(moreEmails)) {
					loadAllUids();
				} else {
					adapter.notifyDataSetChanged();
					sendMessage("");
				}
			} catch (Exception e) {
				LogUtil.error(TAG, "onLoadMore err== " + Log.getStackTraceString(e));
			}
		}

	}

	/**
	 * Posts MSG_LOAD_FINISHED with obj as toast text. An empty string shows no toast.
	 */
	private void sendMessage(String obj) {
		Message message = listHandler.obtainMessage(AppConfig.MSG_LOAD_FINISHED);
		message.obj = obj;
		message.sendToTarget();
	}

	/**
	 * Returns true for a null or empty list, or when any non-null item is envelope-only. It
	 * returns false only when every item has details. Example: [detailed, envelope] gives true,
	 * and [detailed, detailed] gives false.
	 */
	private boolean hasValidEmails(List<Email> moreEmails) {
		boolean hasNoValidEmails = false;
		if (CollectionUtils.isEmpty(moreEmails)) {
			hasNoValidEmails = true;
		} else {
			List<Email> valueableEmails = new ArrayList<Email>();
			if (!CollectionUtils.isEmpty(moreEmails)) {
				for (Email item : moreEmails) {
					if (item != null && item.isEnvelope()) {
						valueableEmails.add(item);
					}
				}
			}
			if (!CollectionUtils.isEmpty(valueableEmails)) {
				hasNoValidEmails = true;
			}
		}
		return hasNoValidEmails;
	}

	/**
	 * One listener serves the bottom buttons and the mark-menu items, because this activity is
	 * passed to showMarkDialog. moreMenuDialog is set before any menu item can be clicked.
	 */
	@Override
	public void onClick(View v) {
		if (v == markView) {
			showMoreMenu();
		} else if (v == deleteView) {
			showDeleteDialog();
		} else if (v.getId() == R.id.tv_mark_star) {
			markStarred();
			moreMenuDialog.dismiss();
		} else if (v.getId() == R.id.tv_mark_read) {
			markRead();
			moreMenuDialog.dismiss();
		} else if (v.getId() == R.id.tv_cancel) {
			moreMenuDialog.dismiss();
		}

	}

	/**
	 * 标记菜单
	 */
	private void showMoreMenu() {
		DialogUtils.dismissDialog();
		moreMenuDialog = (MoreMenuDialog) DialogUtils.showMarkDialog(
				BatchEditingEmailActivity.this, this);

	}

	/**
	 * 批量标记星标
	 */
	private void markStarred() {
		// Requires a selection. The progress dialog shown here is dismissed by ResultHandler when
		// the task's result arrives.
		if (adapter != null) {

			if (!CollectionUtils.isEmpty(adapter.collectSelectedEmails())) {
				if (progressDialog != null) {
					progressDialog.show();
				}
				BackgroundExecutor.submit(new BatchStarTask(this));

			} else {
				ToastUtils.show(AppContextHolder.getContext(), "请先选择一封邮件");
			}
		}
	}

	private void markRead() {
		if (adapter != null) {

			if (!CollectionUtils.isEmpty(adapter.collectSelectedEmails())) {
				if (progressDialog != null) {
					progressDialog.show();
				}
				BackgroundExecutor.submit(new BatchMarkReadTask(this));

			} else {
				ToastUtils.show(AppContextHolder.getContext(), "请先选择一封邮件");
			}
		}
	}

	private int[] getMessageNums() {
		List<Email> selectedEmails = adapter.collectSelectedEmails();
		int[] messageNums = new int[selectedEmails.size()];
		for (int i = 0; i < selectedEmails.size(); i++) {
			messageNums[i] = selectedEmails.get(i).getMessageNum();
		}
		return messageNums;
	}

	/**
	 * UIDs are parsed in selection order with Long.valueOf. A non-numeric UID throws
	 * NumberFormatException.
	 */
	final long[] getMsgUids() {
		List<Email> selectedEmails = adapter.collectSelectedEmails();
		long[] msgUids = new long[selectedEmails.size()];
		for (int i = 0; i < selectedEmails.size(); i++) {
			msgUids[i] = Long.valueOf(selectedEmails.get(i).getMsgUID());
		}
		return msgUids;
	}

	/**
	 * Packs one selected mail into a MailInfo2. msgnum gets the current time in milliseconds,
	 * subject carries the message id, fromAddress carries the msgUID, and attachmentCount is 1 or
	 * 0. flags carries updateFlag.
	 */
	final MailInfo2 buildMailInfo(Email selectedEmail, int updateFlag) {
		MailInfo2 mailInfo = new MailInfo2();
		mailInfo.setMsgnum(System.currentTimeMillis());
		mailInfo.setState(0);
		mailInfo.setSubject(selectedEmail.getMessageId());
		mailInfo.setFromAddress(selectedEmail.getMsgUID());
		mailInfo.setAttachmentCount(selectedEmail.isHasAttachment() ? 1 : 0);
		mailInfo.setFlags(updateFlag);
		return mailInfo;
	}

	/**
	 * Uses the same guard as markStarred. Its result arrives as MSG_BATCH_DELETED or
	 * MSG_BATCH_DELETE_FAILED in ResultHandler.
	 */
	final void deleteSelected() {
		if (adapter != null) {

			if (!CollectionUtils.isEmpty(adapter.collectSelectedEmails())) {
				if (progressDialog != null) {
					progressDialog.show();
				}
				BackgroundExecutor.submit(new BatchDeleteTask(this));
			} else {
				ToastUtils.show(AppContextHolder.getContext(), "请先选择一封邮件");
			}
		}
	}

}
