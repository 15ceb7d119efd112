/*
 * Builds the home screen list: pinned and ordinary home resources, pinned and ordinary groups,
 * recommended groups, and paged recommended topics and books, all shown by one GroupListAdapter
 * that receives the fragment's lists. onActivityCreated binds the account service and registers
 * with GroupManager, ResourceCountProvider, BookResourceManager and EventBus; onDestroyView
 * removes those registrations. Requests run through LoaderManager with a fresh HomeLoaderCallbacks
 * whose constructor argument carries that request's context. Each finished loader is destroyed and
 * routed by id through dispatchLoadResult to a handler that refills the shared lists and notifies
 * the adapter. Swipe-row group actions send a single URL and, on success, ask GroupManager to
 * reload, and GroupStateListener then rebuilds the group lists.
 */
package com.elnoren.mobile.resource.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupListFooter;
import com.elnoren.mobile.group.branch.GroupFolderEditorActivity;
import com.elnoren.mobile.group.branch.GroupId;
import com.elnoren.mobile.group.branch.GroupListAdapter;
import com.elnoren.mobile.group.branch.GroupListEditor;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.GroupManager.LoadMode;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.group.ui.GroupCheckPopup;
import com.elnoren.mobile.group.ui.TopicListFooter;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.login.ui.LoginListener;
import com.elnoren.mobile.login.ui.LogoutListener;
import com.elnoren.mobile.main.Model.BackTopEvent;
import com.elnoren.mobile.main.Model.RefreshHomeEvent;
import com.elnoren.mobile.resource.BookResourceManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.RecommendSubscripData;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceCountProvider;
import com.elnoren.mobile.resource.ResourceLauncher;
import com.elnoren.mobile.resource.ResourceSyncHelper;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.resource.dao.HomeResourceDao;
import com.elnoren.mobile.resource.ui.CreateCourseActivity;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.widget.ExtListView;
import com.fanzhou.common.JsonParser;
import com.fanzhou.loader.ListData;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.widget.PopupMenuView;
import com.fanzhou.widget.SwipeListView;
import com.google.zxing.client.android.CaptureActivity2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener only for the recommend refresh button; the title button, search
 * bar and header items use the clickListener field instead.
 */
public class HomeGroupFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; each
	 * must stay distinct from the others.
	 */
	static public final int REQUEST_GROUP_CHANGED = 26386; // 小组信息变更请求
	static public final int REQUEST_CREATE_FOLDER = 26387; // 新建文件夹请求
	static public final int REQUEST_MOVE_GROUPS = 26388; // 移动小组到文件夹请求
	private static final int REQUEST_FOLDER_SELECT = 26389; // 选择文件夹对话框

	/**
	 * Loader ids. Each request destroys its id before initLoader, so a repeated request gets a new
	 * loader and not the cached result of a finished one. onLoadResult also uses these ids to
	 * decide whether to hide the loading mask.
	 */
	private static final int LOADER_DISMISS_GROUP = 32818; // 解散小组Loader
	private static final int LOADER_CHECK_GROUP = 32819; // 向负责人审请退出小组Loader
	private static final int LOADER_QUIT_GROUP = 32820; // 退出免审批小组Loader
	private static final int LOADER_GROUP_STATUS = 32821; // 标为已读Loader
	private static final int LOADER_GROUP_MUTE = 32823; // 消息免打扰Loader
	private static final int LOADER_GROUP_PUBLIC = 32824; // 设置公开Loader
	private static final int LOADER_GROUP_TOP = 32825; // 置顶Loader

	private static final int LOADER_RECOMMEND_LOAD = 32833; // 推荐列表加载Loader

	/**
	 * Package-visible ids for the paged recommended topic and book requests, each handled by its
	 * own result method.
	 */
	static final int LOADER_TOPIC_PAGE = 32835; // 加载推荐专题列表
	static final int LOADER_BOOK_PAGE = 32836; // 加载推荐图书列表
	private static final int LOADER_SUBSCRIBE_COURSES = 32837; // 查询课程订阅状态
	private static final int LOADER_MY_COURSES = 32838; // 从本地读取首页资源
	private static final int LOADER_SUBSCRIBE_BOOKS = 32839; // 查询图书订阅状态

	/**
	 * Null until onServiceConnected delivers an AccountBinder. Every gated open method goes ahead
	 * without interception while this is still null.
	 */
	protected AccountService.AccountBinder accountService;

	SwipeListView groupListView;
	GroupListAdapter groupAdapter;
	TopicListFooter topicFooter;
	private GroupListFooter groupFooter;

	/**
	 * Only myCourseItem is added to the list header. resourceCenterItem and groupMarketItem are
	 * built and given click handling but never added to the list.
	 */
	HeaderItemView resourceCenterItem;
	HeaderItemView myCourseItem;
	HeaderItemView groupMarketItem;
	private TextView titleView;
	private Button rightButton;

	SearchBar searchBar;

	private GroupManager.LoadListener groupStateListener;

	private View contentView;

	/**
	 * loadingMask covers group-action requests and REFRESH loads, loadingView covers LOAD loads,
	 * and reloadView appears after a LOAD or REFRESH error.
	 */
	private View loadingMask;
	private View loadingView;
	private View reloadView;

	public static HomeGroupFragment newInstance() {
		HomeGroupFragment fragment = new HomeGroupFragment();
		return fragment;
	}

	/**
	 * These list objects are handed to the adapter in initViews and are never reassigned. Every
	 * update clears them and adds to them in place, then calls notifyDataSetChanged.
	 */
	private List<Group> topGroups = new ArrayList<Group>();
	List<Group> groups = new ArrayList<Group>();
	private List<HomeResource> topResources = new ArrayList<HomeResource>();
	List<HomeResource> resources = new ArrayList<HomeResource>();
	HomeResourceDao homeResourceDao;

	View recommendView;
	private ImageView refreshButton;
	ProgressBar recommendProgress;
	private TextView separatorView;
	/**
	 * After onRecommendLoaded this list always starts with a made-up header group, followed by
	 * whatever groups were returned.
	 */
	List<Group> recommendGroups = new ArrayList<Group>();
	private List<Resource> topicResources = new ArrayList<Resource>();
	private List<Resource> bookResources = new ArrayList<Resource>();

	/**
	 * Subscription states, one list per tab. The topic list is filled by LOADER_SUBSCRIBE_COURSES
	 * and the book list by LOADER_SUBSCRIBE_BOOKS; each is cleared when page 1 of its tab arrives.
	 */
	List<RecommendSubscripData> recommendTopicSubs = new ArrayList<RecommendSubscripData>();
	List<RecommendSubscripData> recommendBookSubs = new ArrayList<RecommendSubscripData>();

	int screenHeight = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_home_group, container, false);
		// Created here, before initViews, but only registered with GroupManager in
		// onActivityCreated. Its callbacks return early once the view is destroyed.
		groupStateListener = new GroupStateListener(getActivity());
		initViews(root);
		return root;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Order matters. First the service is bound and the listeners are registered, so later
		// load events reach this fragment. Then any groups already held are shown, topics and
		// books restart at page 1, and home resources and recommendations load.
		super.onActivityCreated(savedInstanceState);
		bindAccountService();
		homeResourceDao = new HomeResourceDao(getActivity());
		ResourceCountProvider.getInstance().addCountListener(resourceChangeListener2);
		ResourceCountProvider.getInstance().addStateListener(resourceStateListener2);
		GroupManager.getInstance(getActivity()).addLoadListener(groupStateListener);
		GroupManager.getInstance(getActivity()).addOperationListener(groupManagerListener);
		BookResourceManager.getInstance().addListener(resourceBookListener2);
		EventBus.getDefault().register(this);

		resourceLoader = new ResourceSyncHelper(getActivity());
		// GroupManager is a shared instance, so its root group may already have children. Showing
		// them now fills the list before any new load reports back.
		if (!GroupManager.getInstance(getActivity()).getRootGroup().getList().isEmpty()) { // 若列表非空
			updateGroupList(); // 更新列表数据
		}
		refreshData();
		onPostRefresh();
	}

	ResourceSyncHelper resourceLoader;

	/**
	 * Both calls are passive, so each restarts at page 1 even while an earlier page is still
	 * loading.
	 */
	private void refreshData() {
		refreshTopicFooter(true);
		refreshBookFooter(true);
	}

	private void initViews(View root) {
		contentView = root.findViewById(R.id.content_view);

		root.findViewById(R.id.btnLeft).setVisibility(View.GONE);

		titleView = (TextView) root.findViewById(R.id.tvTitle);
		titleView.setText(R.string.active);

		rightButton = (Button) root.findViewById(R.id.btnRight);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_add, 0, 0, 0);
		rightButton.setOnClickListener(clickListener);
		rightButton.setVisibility(View.VISIBLE);
		groupListView = (SwipeListView) root.findViewById(R.id.lv_group);
		// Pull-to-refresh is off. Rows reveal their action buttons by swiping, and the action
		// handlers close the open rows again after a successful request.
		groupListView.setPullToRefreshEnabled(false);
		groupListView.setSwipeMode(SwipeListView.MODE_SWIPE);
		groupListView.setOnItemClickListener(itemClickListener);
		groupListView.setOnItemLongClickListener(itemLongClickListener);
		groupListView.setOnScrollListener(scrollListener);

		initHeaderItems();

		loadingMask = root.findViewById(R.id.loading_transparent);
		loadingView = root.findViewById(R.id.loading);
		reloadView = root.findViewById(R.id.reload);

		// The adapter receives the fragment's lists in this order, with null in the slot after the
		// recommended groups.
		groupAdapter = new GroupListAdapter(getActivity(), groups, topGroups, topResources, resources, recommendGroups, null, topicResources, bookResources);
		groupAdapter.setGroupActionListener(groupAdapterItemListener);
		groupAdapter.setResourceProvider(groupAdapterMuteListener);
		groupAdapter.setResourceActionListener(groupAdapterPublicListener);
		groupAdapter.setHomeResourceCallback(groupItemListener);

		groupFooter = new GroupListFooter(getActivity());
		// Stays in its loading state until updateGroupList calls showEnd after the groups arrive.
		groupFooter.showLoading();
		groupListView.addFooterView(groupFooter);

		topicFooter = new TopicListFooter(getActivity());
		// One footer serves both recommendation tabs. The topic and book handlers therefore change
		// it only when their own tab is current.
		topicFooter.setTopicListFooterListener(topicFooterListener);

		topicFooter.setStatus(true, false);
		topicFooter.setEndText(context.getResources().getString(R.string.list_end));
		groupListView.setAdapter(groupAdapter);
		groupAdapter.setItemClickListener(groupAdapterListener);

		recommendView = root.findViewById(R.id.recommendView);
		refreshButton = (ImageView) recommendView.findViewById(R.id.iv_refresh);
		refreshButton.setOnClickListener(this);
		recommendProgress = (ProgressBar) recommendView.findViewById(R.id.pbLoading);
		separatorView = (TextView) recommendView.findViewById(R.id.tv_separator);
		separatorView.setText("推荐");
		// Starts hidden; the recommend handler in this class only ever hides it.
		recommendView.setVisibility(View.GONE);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	private void initHeaderItems() {
		// The search bar is added first and myCourseItem second, so the header count used by the
		// position maths includes both.
		searchBar = new SearchBar(getActivity());
		searchBar.setSearchText("搜索");
		searchBar.setOnClickListener(clickListener);
		groupListView.addHeaderView(searchBar);

		// 资源中心、小组广场只创建，不加入列表头部
		resourceCenterItem = new HeaderItemView(getActivity());
		resourceCenterItem.setIcon(R.drawable.ic_group_resource_center);
		resourceCenterItem.highlight();
		resourceCenterItem.setText("资源中心");
		resourceCenterItem.setTextColor(0xFF0066CC);
		resourceCenterItem.setOnClickListener(clickListener);

		myCourseItem = new HeaderItemView(getActivity());
		myCourseItem.setIcon(R.drawable.ic_my_course_launch_36dp);
		myCourseItem.setText("我的课程");
		myCourseItem.setOnClickListener(clickListener);
		groupListView.addHeaderView(myCourseItem);

		groupMarketItem = new HeaderItemView(getActivity());
		groupMarketItem.setIcon(R.drawable.ic_group_groups);
		groupMarketItem.setText("小组广场");
		groupMarketItem.setOnClickListener(clickListener);
	}

	/**
	 * Recommendations are skipped when logged out, because loadRecommend reads the current user's
	 * puid.
	 */
	final void onPostRefresh() {
		// The home resources and the recommended groups load with the groups.
		loadHomeResources();
		if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
			loadRecommend();
		}
	}

	private void loadHomeResources() {
		// Destroying first forces a new loader, so the local home-resource store is read again.
		// HomeDataLoadingListener fills the result in the background and onMyCoursesLoaded applies
		// it.
		getLoaderManager().destroyLoader(LOADER_MY_COURSES);
		getLoaderManager().initLoader(LOADER_MY_COURSES, new Bundle(), new HomeLoaderCallbacks());
	}

	/**
	 * getChildAt indexes the views currently on screen, so this takes the child that many places
	 * after the first visible one and multiplies its height by the count. For example, a 120 px
	 * child and a count of 3 give 360. It returns -1 when that child is not laid out.
	 */
	private int headerOffset(int height) {
		View headerView = groupListView.getChildAt(groupListView.getHeaderViewsCount());
		return headerView == null ? -1 : headerView.getHeight() * height;
	}

	/**
	 * Menu positions follow the order the items are added: 0 creates a folder, 1 opens the group
	 * editor in select mode 0, and 2 creates a group. The menu is dismissed after any choice.
	 */
	final void showAddMenu() {
		List<String> menuItems = new ArrayList<>();
		menuItems.add(getString(R.string.menu_group_list_new_folder));
		menuItems.add(getString(R.string.menu_group_list_edit));
		menuItems.add(getString(R.string.menu_group_list_new_group));
		final PopupMenuView menu = new PopupMenuView();
		menu.setItems(getActivity(), menuItems);
		menu.show(rightButton, Gravity.TOP | Gravity.RIGHT);
		menu.setOnItemClickListener(new PopupMenuView.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				switch (position) {
					case 0:
						createFolder();
						break;
					case 1:
						openGroupSettings(0);
						break;
					case 2:
						createGroup();
						break;
					default:
						break;
				}
				menu.dismiss();
			}
		});
	}

	protected void scanQrCode() {
		// Started from the host activity, so the scan result is delivered to the activity's
		// onActivityResult, not this fragment's.
		Intent intent = new Intent(getActivity(), CaptureActivity2.class);
		intent.putExtra("use_defualt_isbn_activity", true);
		getActivity().startActivityForResult(intent, 991);
		getActivity().overridePendingTransition(R.anim.slide_in_bottom,
				R.anim.alpha_out);
	}

	/**
	 * 检查更新是否需要输入激活码(绑定手机)
	 */
	public void checkInvitationCode() {
		// Only a needInputCode value of 1 opens the binding screen, which is then passed
		// mustBindHome 1.
		if (AccountManager.getInstance(getActivity()).getCurrentUser().getNeedInputCode() == 1) {
			startInvitationCode(getActivity(), 1);
		}
	}

	/**
	 * 打开绑定手机界面
	 *
	 * @param context
	 * @param mustBindHome
	 */
	public static void startInvitationCode(Activity context, int mustBindHome) {
		Intent intent = new Intent(context, InvitationCodeActivity.class);
		intent.putExtra("fromWhere", "home_update");
		intent.putExtra("mustBindHome", mustBindHome);
		context.startActivityForResult(intent, 0x379);
	}

	private void openGroupDetail(Group group) {
		GroupNavigator.openGroup(getActivity(), group);
	}

	final void openResource() {
		// Continues when no binder is connected yet, or when interceptIfNeeded returns false. A
		// true return means the service has taken over, and nothing else happens here.
		if (accountService == null || !accountService.interceptIfNeeded(getActivity(), 992, 0)) {
			ResourceLauncher.openResource(getActivity());
		}
	}

	final void openResourceCenterWeb() {
		Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
		// The viewer gets its whole setup from one WebViewerParams extra under the key
		// "webViewerParams"; the group market screen below does the same.
		WebViewerParams params = new WebViewerParams();
		params.setUseClientTool(1);
		params.setTitle("资源中心");
		params.setUrl(ApiUrls.getResourceCenterUrl());
		params.setShowCloseBtnOnForwardPage(0);
		intent.putExtra("webViewerParams", params);
		startActivity(intent);
	}

	final void openGroupMarket() {
		WebViewerParams params = new WebViewerParams();
		params.setTitle(getString(R.string.menu_group_list_group_market));
		params.setUrl("http://group.example/app/circle/market");
		params.setUseClientTool(1);
		Intent intent = new Intent(context,
				WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivity(intent);
	}

	public void openGroupSettings(int selectMode) {
		// Copies the root group's id, bbs id, folder flag and folder id into a GroupId, so the
		// editor opens at the top level of the group tree.
		if (accountService == null || !accountService.interceptIfNeeded(getActivity(), 992, 0)) {
			Group group = GroupManager.getInstance(getActivity()).getRootGroup();
			GroupId groupId = new GroupId();
			groupId.setId(group.getId());
			groupId.setBbsId(group.getBbsid());
			groupId.setIsFolder(group.getIsFolder());
			groupId.setFolderId(group.getFolderId());
			GroupListEditor.openEditor(getActivity(), groupId, selectMode, REQUEST_GROUP_CHANGED);
		}
	}

	public void createFolder() {
		if (accountService == null || !accountService.interceptIfNeeded(getActivity(), 992, 0)) {
			// A null folder asks the editor for a new folder; onGroupEdit passes an existing
			// folder to rename it.
			Intent intent = GroupFolderEditorActivity.createIntent(getActivity(), null);
			getActivity().startActivityForResult(intent, REQUEST_CREATE_FOLDER);
		}
	}

	public void createGroup() {
		if (accountService == null || !accountService.interceptIfNeeded(getActivity(), 992, 0)) {
			Intent intent = new Intent(getActivity(), CreateNewGroupActivity.class);
			intent.putExtra("folderid", "0");
			startActivity(intent);
		}
	}

	final void openCreateCourse() {
		if (accountService == null || !accountService.interceptIfNeeded(getActivity(), 992, 0)) {
			startActivity(new Intent(getActivity(), CreateCourseActivity.class));
		}
	}

	private void moveGroupsToFolder(Group group) {
		// The move screen takes a list of ids, so the single group is wrapped in a one-item list.
		GroupId id = new GroupId();
		id.setId(group.getId());
		id.setBbsId(group.getBbsid());
		id.setIsFolder(group.getIsFolder());
		id.setFolderId(group.getFolderId());
		ArrayList<GroupId> groupIds = new ArrayList<GroupId>();
		groupIds.add(id);
		GroupListEditor.openMoveToFolder(getActivity(), groupIds, REQUEST_MOVE_GROUPS);
	}

	private void confirmQuitGroup(final Group group) {
		if (group.getGroupAuth().getDismiss() == 1) {
		}
		// Only the positive button leads to quitGroup; cancelling just closes the dialog.
		final CustomDialog dialog = new CustomDialog(getActivity());
		dialog.setMessage("真的要退出小组吗(>﹏<)");
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				quitGroup(group);
			}
		});
		dialog.show();
	}

	/**
	 * Both outcomes share LOADER_DISMISS_GROUP and end in onDismissGroupResult. The dismiss URL
	 * uses the user's puid, while the quit URL uses the user's id. The mask stays up until
	 * onLoadResult hides it.
	 */
	private void dismissGroup(Group group) {
		UserInfo userInfo = AccountManager.getInstance(getActivity()).getCurrentUser();
		getLoaderManager().destroyLoader(LOADER_DISMISS_GROUP);
		Bundle args = new Bundle();
		// 有解散权限时解散小组，否则退出小组
		args.putString("apiUrl", group.getGroupAuth().getDismiss() == 1 ? ApiUrls.getDismissGroupUrl(userInfo.getPuid(), group.getId())
				: ApiUrls.getQuitGroupUrl(userInfo.getId(), group.getId()));
		getLoaderManager().initLoader(LOADER_DISMISS_GROUP, args, new HomeLoaderCallbacks(group));
		loadingMask.setVisibility(View.VISIBLE);
	}

	private void quitGroup(Group group) {
		// Groups with isCheck 1 need approval, so GroupCheckPopup runs its request on this
		// fragment's LoaderManager under LOADER_CHECK_GROUP. Other groups are left directly
		// through the exit URL, and onQuitGroupResult handles the reply.
		if (group.getIsCheck() == 1) {
			showCheckDialog(group);
		} else {
			getLoaderManager().destroyLoader(LOADER_QUIT_GROUP);
			Bundle args = new Bundle();
			args.putString("apiUrl", ApiUrls.getExitGroupUrl(ApiUrls.getCurrentUid(getActivity()), group.getId()));
			getLoaderManager().initLoader(LOADER_QUIT_GROUP, args, new HomeLoaderCallbacks(group));
			loadingMask.setVisibility(View.VISIBLE);
		}
	}

	private void showCheckDialog(Group group) {
		GroupCheckPopup chooseDialog = new GroupCheckPopup(getActivity(), group, getLoaderManager(),
				LOADER_CHECK_GROUP);
		chooseDialog.show(contentView, new GroupCheckPopup.OnCanceledListener() {

			@Override
			public void canceled() {
			}
		});
	}

	/**
	 * Walks the folder tree breadth first. Subfolders are queued, and any non-folder child sets
	 * the flag. The break only ends the scan of the current folder, but once set the flag can't be
	 * cleared. Example: A holds folder B and group g, so g sets the flag and the delete is
	 * refused. A holding only an empty B, or an empty A, leaves the flag false and asks for
	 * confirmation.
	 */
	private void deleteFolder(final Group folder) {
		// 文件夹内（含子文件夹）存在小组时不能删除
		boolean deleteGroupStatus = false;
		Queue<Group> gq = new ArrayDeque<Group>();
		Group g = folder;
		gq.add(g);
		while (gq.size() != 0) {
			g = gq.poll();
			for (Group item : g.getList()) {
				if (item.getIsFolder() == 1) {
					gq.add(item);
				} else {
					deleteGroupStatus = true;
					break;
				}
			}
		}

		if (deleteGroupStatus) {
			CustomDialog dialog = new CustomDialog(getActivity());
			dialog.setMessage("文件夹内有小组不可删除，请移出或退出小组后再删除文件夹。");
			dialog.setNegativeButton("知道了", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
				}
			});
			dialog.show();
		} else {
			CustomDialog dialog = new CustomDialog(getActivity());
			dialog.setMessage("真的要删除文件夹吗(>﹏<)");
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
				}
			});
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// The delete itself is left to GroupManager; this class only makes the
					// request.
					GroupManager.getInstance(getActivity()).deleteFolder(getActivity(), folder);
				}
			});
			dialog.show();
		}
	}

	/**
	 * Marks the group read. On success, onGroupStatusResult refreshes only this group through
	 * GroupManager.
	 */
	private void updateGroupStatus(Group group) {
		UserInfo userInfo = AccountManager.getInstance(getActivity()).getCurrentUser();
		getLoaderManager().destroyLoader(LOADER_GROUP_STATUS);
		Bundle args = new Bundle();
		args.putString("apiUrl", ApiUrls.getMarkReadUrl(userInfo.getId(), group.getId()));
		getLoaderManager().initLoader(LOADER_GROUP_STATUS, args, new HomeLoaderCallbacks(group));
		loadingMask.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the do-not-disturb request; onMuteResult reloads the whole list on success.
	 */
	private void muteGroup(Group group) {
		UserInfo userInfo = AccountManager.getInstance(getActivity()).getCurrentUser();
		getLoaderManager().destroyLoader(LOADER_GROUP_MUTE);
		Bundle args = new Bundle();
		args.putString("apiUrl", ApiUrls.getMuteGroupUrl(userInfo.getId(), group.getId()));
		getLoaderManager().initLoader(LOADER_GROUP_MUTE, args, new HomeLoaderCallbacks(group));
		loadingMask.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the make-public request; onPublicResult reloads the whole list on success.
	 */
	final void setGroupPublic(Group group) {
		UserInfo userInfo = AccountManager.getInstance(getActivity()).getCurrentUser();
		getLoaderManager().destroyLoader(LOADER_GROUP_PUBLIC);
		Bundle args = new Bundle();
		args.putString("apiUrl", ApiUrls.getPublicGroupUrl(userInfo.getId(), group.getId()));
		getLoaderManager().initLoader(LOADER_GROUP_PUBLIC, args, new HomeLoaderCallbacks(group));
		loadingMask.setVisibility(View.VISIBLE);
	}

	final void toggleGroupTop(Group group) {
		UserInfo userInfo = AccountManager.getInstance(getActivity()).getCurrentUser();
		// The direction comes from the current state. A top of 0 sends 1 and any other value sends
		// 0, so pin and unpin actions can both call this method.
		int top = group.getTop() == 0 ? 1 : 0;
		getLoaderManager().destroyLoader(LOADER_GROUP_TOP);
		Bundle args = new Bundle();
		args.putString("apiUrl", ApiUrls.getTopGroupUrl(userInfo.getId(), group.getId(),
				top));
		getLoaderManager().initLoader(LOADER_GROUP_TOP, args, new HomeLoaderCallbacks(group));
		loadingMask.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views are matched by reference against the fields built in initViews and
			// initHeaderItems; any other view is ignored.
			if (v == rightButton) {
				showAddMenu();
			} else if (v == resourceCenterItem) {
				openResourceCenterWeb();
			} else if (v == myCourseItem) {
				openCreateCourse();
			} else if (v == groupMarketItem) {
				openGroupMarket();
			} else if (v == searchBar) {
				startActivity(new Intent(getActivity(), HomeSearchActivity.class));
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions include header views, whose items aren't Group objects, so taps on the
			// search bar or course header fall through here.
			Object item = parent.getItemAtPosition(position);
			if (item instanceof Group) {
				openGroupDetail((Group) item);
			}
		}
	};

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Returning false leaves the long press unconsumed.
			return false;
		}
	};

	private ExtListView.OnExtScrollListener scrollListener = new ExtListView.OnExtScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	private GroupListAdapter.ViewClickListener groupAdapterListener = new GroupListAdapter.ViewClickListener() {
		@Override
		public void onViewClick(View view) {
			// The adapter's only view click is the recommend row's refresh button.
			loadRecommend();
		}

		@Override
		public void onViewClick(GroupListAdapter.ViewType itemType, GroupListAdapter.ViewHolder holder, int position) {
			switch (itemType) {
				case COMMON_GROUP: {
					Group group = (Group) groupAdapter.getData(position);
					if (group != null) {
						openGroupDetail(group);
					}
					break;
				}
				default: {
					break;
				}
			}
		}
	};

	private GroupListAdapter.HomeResourceCallback groupItemListener = new GroupListAdapter.HomeResourceCallback() {
		@Override
		public void onStickChanged(HomeResource homeResource) {
			// Pins or unpins the resource in the user's collection; the home rows are read again.
			Resource resource = homeResource.getResource();
			// Flips the stored sign: a resource with top sign 1 is saved with 0, and any other
			// value is saved with 1. loadHomeResources then reads the store again, so the row
			// moves between topResources and resources.
			resource.setTopsign(homeResource.getTopSign() == 1 ? 0 : 1);
			ResourceCollectionStore.getInstance(getActivity()).save(resource);
			groupListView.closeOpenedItems();
			loadHomeResources();
		}

		@Override
		public void onHideClicked(HomeResource homeResource) {
			groupListView.closeOpenedItems();
			resources.remove(homeResource);
			topResources.remove(homeResource);
			groupAdapter.notifyDataSetChanged();
		}

		@Override
		public int getBadgeCount(HomeResource homeResource) {
			// Returns the same total unread count for every resource, whatever the argument.
			return ResourceCountProvider.getInstance().getUnreadCount(getActivity());
		}

		@Override
		public AccountService.AccountBinder getAccountService() {
			return accountService;
		}

		@Override
		public GroupListAdapter.ViewHolder getViewHolder(int position) {
			// Turns a data position into an on-screen child index. With 2 headers, position 5 and
			// first visible position 3, this is child 4. It is null when the row is off screen.
			View view = groupListView.getChildAt(groupListView.getHeaderViewsCount() + position - groupListView.getFirstVisiblePosition());
			return view == null ? null : (GroupListAdapter.ViewHolder) view.getTag();
		}

		@Override
		public void onTabChanged(int tab) {
			// Tab 0 shows topics and tab 1 shows books; the adapter is redrawn only on an actual
			// change.
			if (currentTab != tab) {
				currentTab = tab;
				groupAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public HomeResource getHomeResource(int position) {
			return (HomeResource) groupAdapter.getData(position);
		}

		@Override
		public RecommendSubscripData getSubscription(Resource resource) {
			// Looks in the subscription list of the current tab only.
			return matchRecommendSubscription(resource, currentTab == 0 ? recommendTopicSubs : recommendBookSubs);
		}

		@Override
		public int getItemOffset(int count) {
			return headerOffset(count);
		}
	};

	private ResourceCountProvider.OnCountChangedListener resourceChangeListener2 = new ResourceCountProvider.OnCountChangedListener() {

		@Override
		public void onCountChanged() {
			// Unread counts feed the row badges, so any count change redraws the list.
			groupAdapter.notifyDataSetChanged();
		}
	};

	private ResourceCountProvider.OnStateChangedListener resourceStateListener2 = new ResourceCountProvider.OnStateChangedListener() {

		@Override
		public void onStateChanged() {
			groupAdapter.notifyDataSetChanged();
		}

	};

	private BookResourceManager.OnBookChangedListener resourceBookListener2 = new BookResourceManager.OnBookChangedListener() {

		@Override
		public void onBookChanged() {
			// A change in books restarts the book recommendations at page 1.
			refreshBookFooter(true);
		}

	};

	private GroupListAdapter.GroupActionListener groupAdapterItemListener = new GroupListAdapter.GroupActionListener() {

		@Override
		public void onGroupOpen(Group group) {
			openGroupDetail(group);
		}

		@Override
		public void onGroupEdit(Group folder) {
			getActivity().startActivityForResult(GroupFolderEditorActivity.createIntent(getActivity(), folder),
					REQUEST_CREATE_FOLDER);
		}

		@Override
		public void onGroupMove(Group group) {
			moveGroupsToFolder(group);
		}

		@Override
		public void onGroupDelete(Group folder) {
			deleteFolder(folder);
		}

		@Override
		public void onGroupQuit(Group group) {
			confirmQuitGroup(group);
		}

		@Override
		public void onGroupPin(Group group) {
			toggleGroupTop(group);
		}

		@Override
		public void onGroupUnpin(Group group) {
			toggleGroupTop(group);
		}

		@Override
		public void onGroupMore(Group group) {
			// The more action here marks the group read.
			updateGroupStatus(group);
		}

		@Override
		public void onAction(GroupListAdapter.ViewType itemType, View target, GroupListAdapter.ViewHolder holder, int position) {
			// Routes each swipe button by view id. The row item is looked up by data position, and
			// a null item does nothing.
			Group item = (Group) groupAdapter.getData(position);
			if (item != null) {
				switch (target.getId()) {
					case R.id.ibtRead:
						updateGroupStatus(item);
						break;
					case R.id.ibtMute:
						muteGroup(item);
						break;
					case R.id.ibtExit:
						confirmQuitGroup(item);
						break;
					case R.id.ibtDissmiss:
						dismissGroup(item);
						break;
					case R.id.ibtTop:
						toggleGroupTop(item);
						break;
					case R.id.ibtMove:
						moveGroupsToFolder(item);
						break;
					case R.id.ibtFolderRename:
						getActivity().startActivityForResult(GroupFolderEditorActivity.createIntent(getActivity(), item),
								REQUEST_CREATE_FOLDER);
						break;
					case R.id.ibtFolderDelete:
						deleteFolder(item);
						break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * Completion listener for every DataLoader except LOADER_MY_COURSES, which fills its result
	 * through HomeDataLoadingListener.
	 */
	private DataLoader.OnCompleteListener dataLoadListener = new DataLoaderParser();

	/**
	 * Items per recommended topic or book page.
	 */
	private int pageSize = 20;

	/**
	 * Set when a page request is sent and cleared by its result handler. They block only
	 * non-passive requests, so a passive refresh can start while a page is loading.
	 */
	boolean topicLoading = false, bookLoading = false;

	private void dispatchLoadResult(int loaderId, Result result, Group group, DynamicDataInfo dynamicInfo, int page) {
		// group comes from action requests and page from paged requests; the other context values
		// are passed through. Unknown ids, including LOADER_CHECK_GROUP, are ignored.
		switch (loaderId) {
			case LOADER_RECOMMEND_LOAD: {
				onRecommendLoaded(result);
				break;
			}
			case LOADER_TOPIC_PAGE: {
				onTopicsLoaded(result, page);
				break;
			}
			case LOADER_BOOK_PAGE: {
				onBooksLoaded(result, page);
				break;
			}
			case LOADER_DISMISS_GROUP: {
				onDismissGroupResult(result, group);
				break;
			}
			case LOADER_QUIT_GROUP: {
				onQuitGroupResult(result, group);
				break;
			}
			case LOADER_GROUP_STATUS: {
				onGroupStatusResult(result, group);
				break;
			}
			case LOADER_GROUP_MUTE: {
				onMuteResult(result, group);
				break;
			}
			case LOADER_GROUP_PUBLIC: {
				onPublicResult(result, group);
				break;
			}
			case LOADER_GROUP_TOP: {
				onTopResult(result, group);
				break;
			}
			case LOADER_SUBSCRIBE_COURSES: {
				onSubscriptionsLoaded(result);
				break;
			}
			case LOADER_SUBSCRIBE_BOOKS: {
				onSubscriptionsLoaded(result, recommendBookSubs);
				break;
			}
			case LOADER_MY_COURSES: {
				onMyCoursesLoaded(result);
				break;
			}
			default:
				break;
		}
	}

	private void onRecommendLoaded(Result result) {
		setLoadingState(1);
		// Tells the adapter the recommend row is idle. It follows the home resources and the groups:
		// for example, 2 headers, 1 home resource and 5 groups give position 8. This runs on failure
		// too, so the spinner never stays on.
		groupAdapter.setSeparatorLoading(recommendPosition(), 1, groupListView);
		// The list is rebuilt on every reply. It starts with a header group named for the section,
		// and the returned groups get a different isFolder value from the header.
		recommendGroups.clear();
		Group group = new Group();
		group.setName("推荐");
		group.setIsFolder(-0xFF80);
		recommendGroups.add(group);
		if (result.getStatus() == 1) {
			ListData<Group> data = (ListData<Group>) result.getData();
			List<Group> list = new ArrayList<Group>();
			list.addAll(data.getList());
			for (Group g : list) {
				g.setIsFolder(-0xFF81);
			}
			recommendGroups.addAll(list);
			// A size of 1 means only the header is left, so the server returned no groups. The
			// section is hidden and the footer is set to (false, false), otherwise to (false,
			// true). On failure the header entry stays in the list.
			if (recommendGroups.size() == 1) {
				recommendView.setVisibility(View.GONE);
				topicFooter.setStatus(false, false);
			} else {
				topicFooter.setStatus(false, true);
			}

		} else {
			recommendView.setVisibility(View.GONE);
		}
		groupAdapter.notifyDataSetChanged();
	}

	@Subscribe
	public void onChangeToHomeForRefresh(RefreshHomeEvent event) {
		refreshData();
	}

	public void setLoadingState(int state) {
		// Callers pass 0 for busy and 1 for idle. Any value other than 0 shows the refresh button.
		if (state == 0) { // 0等于加载中状态
			refreshButton.setVisibility(View.GONE);
			recommendProgress.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.VISIBLE);
			recommendProgress.setVisibility(View.GONE);
		}
	}

	private void onQuitGroupResult(Result result, Group group) {
		// On success, the whole group list reloads in REFRESH mode, which shows the mask through
		// GroupStateListener, and the group leaves the recommendations. The server message is
		// shown either way.
		if (result.getStatus() == 1) {
			GroupManager.getInstance(getActivity()).loadGroups(getActivity(), LoadMode.REFRESH);
			removeRecommendGroup(group);
		}
		ToastUtil.show(getActivity(), result.getMessage());
	}

	private void removeRecommendGroup(Group group) {
		for (int i = 0; i < recommendGroups.size(); i++) {
			Group recommendGroup = recommendGroups.get(i);
			// Matches on id and removes only the first match, then notifies the adapter. A group
			// that was never recommended changes nothing.
			if (group.getId().equals(recommendGroup.getId())) {
				recommendGroups.remove(i);
				groupAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private void onDismissGroupResult(Result result, Group group) {
		if (result.getStatus() == 1) {
			groupListView.closeOpenedItems();
			// Refreshes only this group rather than reloading the whole list.
			GroupManager.getInstance(getActivity()).refreshGroup(getActivity(), group);
		}
		ToastUtil.show(getActivity(), result.getMessage());
	}

	private void onGroupStatusResult(Result result, Group group) {
		if (result.getStatus() == 1) {
			groupListView.closeOpenedItems();
			GroupManager.getInstance(getActivity()).refreshGroup(getActivity(), group);
		}
		ToastUtil.show(getActivity(), result.getMessage());
	}

	private void onMuteResult(Result result, Group group) {
		if (result.getStatus() == 1) {
			groupListView.closeOpenedItems();
			// notifyDataSetChanged redraws with the lists as they are now. The reloaded groups
			// arrive later through onLoadSuccess and updateGroupList.
			GroupManager.getInstance(getActivity()).loadGroups(getActivity(), LoadMode.REFRESH);
			groupAdapter.notifyDataSetChanged();
		}
		ToastUtil.show(getActivity(), result.getMessage());
	}

	private void onPublicResult(Result result, Group group) {
		if (result.getStatus() == 1) {
			groupListView.closeOpenedItems();
			GroupManager.getInstance(getActivity()).loadGroups(getActivity(), LoadMode.REFRESH);
			groupAdapter.notifyDataSetChanged();
		}
		ToastUtil.show(getActivity(), result.getMessage());
	}

	private void onTopResult(Result result, Group group) {
		if (result.getStatus() == 1) {
			groupListView.closeOpenedItems();
			GroupManager.getInstance(getActivity()).loadGroups(getActivity(), LoadMode.REFRESH);
			groupAdapter.notifyDataSetChanged();
		}
		ToastUtil.show(getActivity(), result.getMessage());
	}

	private void onTopicsLoaded(Result result, int page) {
		// Trace with 3 pages: page 1 sets topicPage to 2, and 2 ≤ 3 keeps the footer loading. Page
		// 3 sets topicPage to 4, and 4 > 3 shows the end text. If page 1 is empty, only the header
		// remains (size 1), so the empty-state text is shown.
		topicLoading = false;
		if (result.getStatus() == 1) {
			ListData<Resource> data = (ListData<Resource>) result.getData();
			if (page == 1) {
				topicResources.clear();
				addTopicHeader();
				recommendTopicSubs.clear();
			}
			topicResources.addAll(data.getList());
			topicPage = page + 1;
			topicPageCount = data.getPageCount();
			if (currentTab == 0) {
				if (topicPage > topicPageCount) {
					topicFooter.setStatus(false, true);
					if (topicResources.size() <= 1) {
						topicFooter.setEndText("暂无推荐专题");
					}
				} else {
					topicFooter.showLoading();
				}
			}

			// Subscription states are fetched for this page's items only, and each later page adds
			// its own.
			loadSubscriptions(data.getList());
		} else {
			// On failure topicPage is unchanged, so the next request asks for the same page again.
			if (currentTab == 0) {
				topicFooter.showLoading();
			}
		}
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * The first entry of the topic list is a placeholder Resource with a fixed cataid and the
	 * section title. The size ≤ 1 check in onTopicsLoaded relies on it.
	 */
	public void addTopicHeader() {
		Resource resource = new Resource();
		resource.setCataid("-0xFF84");
		resource.setCataName("专题");
		topicResources.add(resource);
	}

	private void onBooksLoaded(Result result, int page) {
		// Mirrors onTopicsLoaded for tab 1. Results go to bookResources and bookPage, and
		// subscriptions are fetched under LOADER_SUBSCRIBE_BOOKS.
		bookLoading = false;
		if (result.getStatus() == 1) {
			ListData<Resource> data = (ListData<Resource>) result.getData();
			if (page == 1) {
				bookResources.clear();
				addBookHeader();
				recommendBookSubs.clear();
			}
			bookResources.addAll(data.getList());
			bookPage = page + 1;
			bookPageCount = data.getPageCount();
			if (currentTab == 1) {
				if (bookPage > bookPageCount) {
					topicFooter.setStatus(false, true);
					if (bookResources.size() <= 1) {
						topicFooter.setEndText("暂无推荐图书");
					}
				} else {
					topicFooter.showLoading();
				}
			}
			loadSubscriptions(LOADER_SUBSCRIBE_BOOKS, data.getList());
		} else {
			if (currentTab == 1) {
				topicFooter.showLoading();
			}
		}
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * Book counterpart of addTopicHeader, with the same cataid and the book title.
	 */
	private void addBookHeader() {
		Resource resource = new Resource();
		resource.setCataid("-0xFF84");
		resource.setCataName("图书");
		bookResources.add(resource);
	}

	/**
	 * Topic subscription results always go to the topic list.
	 */
	private void onSubscriptionsLoaded(Result result) {
		onSubscriptionsLoaded(result, recommendTopicSubs);
	}

	private void onSubscriptionsLoaded(Result result, List<RecommendSubscripData> subs) {
		// The results are appended to the list of the tab that requested them. Duplicates are
		// not filtered, and matchRecommendSubscription returns the first match.
		if (result.getStatus() == 1) {
			ArrayList<RecommendSubscripData> subscripDatas = (ArrayList<RecommendSubscripData>) result.getData();
			// A null or empty reply adds nothing, but the adapter is still notified whenever the
			// status is 1.
			if (subscripDatas != null && !subscripDatas.isEmpty()) {
				subs.addAll(subscripDatas);
			}
			groupAdapter.notifyDataSetChanged();
		}
	}

	private ServiceConnection accountConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Cleared first, so a binder of another type leaves it null. Login and logout
			// listeners are added only to a real AccountBinder.
			accountService = null;
			if (service instanceof AccountService.AccountBinder) {
				accountService = (AccountService.AccountBinder) service;
			}
			if (accountService != null) {
				accountService.addLoginListener(loginListener);
				accountService.addLogoutListener(logoutListener);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	};

	private void bindAccountService() {
		// BIND_AUTO_CREATE starts the service if needed; onDestroyView unbinds this same
		// connection.
		resourceSync = new ResourceSyncHelper(getActivity());
		Intent intent = new Intent(getActivity(), AccountService.class);
		getActivity().bindService(intent, accountConnection,
				Context.BIND_AUTO_CREATE);
	}

	ResourceSyncHelper resourceSync;

	private void loadGroups() {
		// groups holds only unpinned groups. So the full LOAD, with its loading view, runs
		// whenever either the manager's root or that list is empty. Otherwise SYNC runs, and
		// GroupStateListener shows no indicator for it.
		if (GroupManager.getInstance(getActivity()).getRootGroup().getList().isEmpty()
				|| groups.isEmpty()) {
			GroupManager.getInstance(getActivity()).loadGroups(getActivity(), LoadMode.LOAD);
		} else { // 若列表已存数据
			GroupManager.getInstance(getActivity()).loadGroups(getActivity(), LoadMode.SYNC); // 便同步数据
		}
	}

	final void updateGroupList() {
		// Splits the root's children by top value while keeping their order. Children with top 1,
		// 0, 1 give two pinned groups and one ordinary group, and any value other than 1 counts as
		// ordinary.
		Group group = GroupManager.getInstance(getActivity()).getRootGroup();
		List<Group> topGids = new ArrayList<Group>();
		List<Group> groupIds = new ArrayList<Group>();
		for (Group child : group.getList()) {
			if (child.getTop() == 1) {
				topGids.add(child);
			} else {
				groupIds.add(child);
			}
		}
		topGroups.clear();
		topGroups.addAll(topGids);
		groups.clear();
		groups.addAll(groupIds);
		groupAdapter.notifyDataSetChanged();
		groupFooter.showEnd();
	}

	final void loadRecommend() {
		// Asks for 20 groups for the current user's puid. Callers are onPostRefresh (only when
		// logged in), the adapter's refresh view and the refresh button.
		getLoaderManager().destroyLoader(LOADER_RECOMMEND_LOAD);
		UserInfo userInfo = AccountManager.getInstance(getActivity()).getCurrentUser();
		String apiUrl = ApiUrls.getRecommendGroupsUrl(userInfo.getPuid(), 20);
		Bundle args = new Bundle();
		args.putString("apiUrl", apiUrl);
		setLoadingState(0);
		// Same row position as in onRecommendLoaded. Loading state 0 marks it busy.
		groupAdapter.setSeparatorLoading(recommendPosition(), 0, groupListView);
		getLoaderManager().initLoader(LOADER_RECOMMEND_LOAD, args, new HomeLoaderCallbacks());
	}

	private int recommendPosition() {
		// Computed from the current list sizes at each call, so loadRecommend and
		// onRecommendLoaded can get different values if the lists change in between.
		return topResources.size() + topGroups.size() + resources.size() + groups.size() + groupListView.getHeaderViewsCount();
	}

	/**
	 * One instance per request. Each constructor sets only its own field and leaves the rest at 0
	 * or null, and onLoadResult passes all of them to dispatchLoadResult.
	 */
	private final class HomeLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
		private int page;
		private DynamicDataInfo dynamicInfo;
		private Group group;

		private MultipartEntity multipartEntity;

		HomeLoaderCallbacks() {
		}

		HomeLoaderCallbacks(Group group) {
			this.group = group;
		}

		public HomeLoaderCallbacks(DynamicDataInfo dynamicInfo) {
			this.dynamicInfo = dynamicInfo;
		}

		public HomeLoaderCallbacks(int page) {
			this.page = page;
		}

		public HomeLoaderCallbacks(MultipartEntity multipartEntity) {
			this.multipartEntity = multipartEntity;
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			// Three kinds of loader are built. Plain requests get the completion listener.
			// Subscription lookups also carry the multipart body given to the constructor.
			// LOADER_MY_COURSES has its result filled by HomeDataLoadingListener. Unknown ids
			// return null.
			Loader<Result> loader = null;
			switch (id) {
				case LOADER_DISMISS_GROUP:
				case LOADER_QUIT_GROUP:
				case LOADER_GROUP_STATUS:
				case LOADER_GROUP_MUTE:
				case LOADER_GROUP_PUBLIC:
				case LOADER_GROUP_TOP:
				case LOADER_RECOMMEND_LOAD:
				case LOADER_TOPIC_PAGE:
				case LOADER_BOOK_PAGE:
					loader = new DataLoader(getActivity(), args);
					((DataLoader) loader).setOnCompleteListener(dataLoadListener);
					break;
				case LOADER_SUBSCRIBE_COURSES:
				case LOADER_SUBSCRIBE_BOOKS:
					loader = new DataLoader(getActivity(), args, multipartEntity);
					((DataLoader) loader).setOnCompleteListener(dataLoadListener);
					break;
				case LOADER_MY_COURSES:
					loader = new DataLoader(getActivity(), args);
					((DataLoader) loader).setOnLoadingListener(new HomeDataLoadingListener());
					break;
				default:
					break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result data) {
			onLoadResult(loader, data);
		}

		/**
		 * Called when a previously created loader is being reset, and thus
		 * making its data unavailable. The application should at this point
		 * remove any references it has to the Loader's data.
		 *
		 * @param loader The Loader that is being reset.
		 */
		@Override
		public void onLoaderReset(Loader<Result> loader) {

		}

		public void onLoadResult(Loader<Result> loader, Result result) {
			int loaderId = loader.getId();
			// Only the group-action requests clear the loading view and mask here. Loaders that
			// fill the list leave the group indicators to GroupStateListener.
			if (loaderId != LOADER_RECOMMEND_LOAD && loaderId != LOADER_TOPIC_PAGE
					&& loaderId != LOADER_BOOK_PAGE && loaderId != LOADER_SUBSCRIBE_COURSES
					&& loaderId != LOADER_SUBSCRIBE_BOOKS
					&& loaderId != LOADER_MY_COURSES) {
				loadingView.setVisibility(View.GONE);
				loadingMask.setVisibility(View.GONE);
			}
			// Destroyed before dispatch, so the same result is not delivered again, for example
			// after a configuration change.
			getLoaderManager().destroyLoader(loader.getId());
			dispatchLoadResult(loader.getId(), result, group, dynamicInfo, page);
		}
	}

	/**
	 * topicPage and bookPage hold the next page to request, starting at 1. The page counts come
	 * from the last reply and are 0 until then, so hasMore is false before the first reply.
	 */
	int topicPage = 1, topicPageCount = 0, bookPage = 1, bookPageCount = 0;
	private TopicListFooter.TopicListFooterListener topicFooterListener = new TopicListFooter.TopicListFooterListener() {
		@Override
		public void onFooterClick() {
			// The footer tap loads the next page of whichever tab is current.
			if (currentTab == 0) {
				refreshTopicFooter(false);
			} else {
				refreshBookFooter(false);
			}
		}
	};

	/**
	 * A passive refresh, or one after the last page, starts the recommended topics again at page
	 * 1; otherwise the next page is asked for, unless one is on its way.
	 */
	private void refreshTopicFooter(boolean passive) {
		if (!passive && topicLoading) {
			return;
		}
		topicLoading = true;
		// Trace: a passive call always asks for page 1. A non-passive call with topicPage 3 and 2
		// pages wraps to page 1, and with topicPage 2 and 5 pages it asks for page 2.
		loadResourcePage(LOADER_TOPIC_PAGE, "topic", passive || topicPage > topicPageCount ? 1 : topicPage);
	}

	/**
	 * Book version of refreshTopicFooter, with the same rules applied to bookLoading, bookPage and
	 * bookPageCount.
	 */
	private void refreshBookFooter(boolean passive) {
		if (!passive && bookLoading) {
			return;
		}
		bookLoading = true;
		loadResourcePage(LOADER_BOOK_PAGE, "book", passive || bookPage > bookPageCount ? 1 : bookPage);
	}

	private void loadResourcePage(int loaderId, String type, int page) {
		getLoaderManager().destroyLoader(loaderId);
		Bundle args = new Bundle();
		args.putString("apiUrl", ApiUrls.getRecommendResourcesUrl(type, page, pageSize));
		// The page number is carried by the callbacks, so the handler knows when page 1 must clear
		// the list.
		getLoaderManager().initLoader(loaderId, args, new HomeLoaderCallbacks(page));
	}

	private RecommendSubscripData matchRecommendSubscription(Resource resource, List<RecommendSubscripData> webResources) {
		RecommendSubscripData webResource = null;

		// Linear scan that compares the resource key with each course id through
		// StringUtil.isEqual. It returns the first match, or null.
		for (RecommendSubscripData wr : webResources) {
			if (StringUtil.isEqual(resource.getKey(), wr.getMooc_courseId())) {
				webResource = wr;
				break;
			}
		}

		return webResource;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_GROUP_CHANGED) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getBundleExtra("result");
				// The editor returns its outcome in a "result" bundle, and the list reloads only
				// when "changed" is true.
				boolean changed = extras.getBoolean("changed");
				if (changed) { // 小组信息已经变更
					GroupManager.getInstance(getActivity()).loadGroups(getActivity(), LoadMode.REFRESH);
				}
			}
		} else if (requestCode == REQUEST_MOVE_GROUPS) {
			if (resultCode == Activity.RESULT_OK) { // 移动小组到其他文件夹操作完成。
				Bundle extras = data.getBundleExtra("result");
				ArrayList<GroupId> newFolderList = extras.getParcelableArrayList("newFolderList");
				boolean isMoved = extras.getBoolean("moved");
				// Reloads when groups were moved or new folders were made during the move.
				if (isMoved || !newFolderList.isEmpty()) {
					GroupManager.getInstance(getActivity()).loadGroups(getActivity(), LoadMode.REFRESH);
				}
			}
		} else if (requestCode == REQUEST_FOLDER_SELECT) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle bundle = data.getBundleExtra("result");
				bundle.getString("option");
				Group folder = (Group) bundle.getParcelable("folder");
				// The selected folder is passed to GroupManager, which sends the update; the
				// callback here does nothing with the message.
				GroupManager.getInstance(getActivity()).updateFolder(getActivity(), folder,
						new GroupManager.FolderCallback() {
							@Override
							public void onResult(String msg) {

							}
						});
			}
		} else if (requestCode == REQUEST_CREATE_FOLDER) {
			if (resultCode == Activity.RESULT_OK) {
				// Reached when the folder editor returns RESULT_OK.
				GroupManager.getInstance(getActivity()).loadGroups(getActivity(), LoadMode.REFRESH);
			}
		}
	}

	@Subscribe
	public void onBackTop(BackTopEvent event) {
		// Only events for tab index 3 scroll this list. Position 0 is the search bar header.
		if (event.getTabIndex() == 3) {
			if (groupListView != null) {
				if (groupListView.getSelectedItemPosition() != 0) {
					groupListView.setSelection(0);
				}
			}
		}
	}

	private void loadSubscriptions(List<Resource> list) {
		loadSubscriptions(LOADER_SUBSCRIBE_COURSES, list);
	}

	/**
	 * The loader id decides which subscription list receives the reply. The item keys are posted
	 * as a multipart form to the status URL.
	 */
	private void loadSubscriptions(int loaderId, List<Resource> list) {
		getLoaderManager().destroyLoader(loaderId);
		String apiUrl = ApiUrls.getSubscribeStatusUrl();
		Bundle args = new Bundle();
		args.putString("apiUrl", apiUrl);
		MultipartEntity multipartEntity = new MultipartEntity();
		addCourseIds(list, multipartEntity);
		getLoaderManager().initLoader(loaderId, args, new HomeLoaderCallbacks(multipartEntity));
	}

	/**
	 * Joins the keys with commas and no trailing comma, so keys a, b, c give "a,b,c" and an empty
	 * list gives "". If the StringBody constructor throws, the trace is printed and the request
	 * goes out without the "courseId" part.
	 */
	private void addCourseIds(List<Resource> list, MultipartEntity multipartEntity) {
		int size = list.size();
		String courseIds = "";
		for (int i = 0; i < size; i++) {
			if (i == size - 1) {
				courseIds = courseIds + list.get(i).getKey();
			} else {
				courseIds = courseIds + list.get(i).getKey() + ",";
			}
		}
		try {
			multipartEntity
					.addPart(
							"courseId",
							new StringBody(courseIds, Charset
									.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void onMyCoursesLoaded(Result result) {
		// A failed status leaves both resource lists as they were.
		if (result.getStatus() == 1) {
			List<HomeResource> homeResources = (List<HomeResource>) result.getData();
			List<HomeResource> topRes = new ArrayList<HomeResource>();
			List<HomeResource> common = new ArrayList<HomeResource>();
			for (HomeResource homeResource : homeResources) {
				if (homeResource.getTopSign() == 1) {
					topRes.add(homeResource);
				} else {
					common.add(homeResource);
				}
			}

			// “我的课程”固定为普通资源列表的第一项
			HomeResource homeRoom = new HomeResource();
			homeRoom.setCataid("100000017");
			Resource data = new Resource();
			data.setCataid("100000017");
			FolderInfo info = new FolderInfo();
			info.setCfid(-1L);
			info.setFolderName("我的课程");
			data.setContent(JsonParser.getInstance().toJson(info));
			homeRoom.setResourceJson(JsonParser.getInstance().toJson(data));
			resources.clear();
			resources.add(homeRoom);
			resources.addAll(common);

			topResources.clear();
			topResources.addAll(topRes);

			groupAdapter.notifyDataSetChanged();
			// Counts are refreshed after the rows change so that badges match the new list.
			ResourceCountProvider.getInstance().refreshCounts(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume and onVisible can both run this. Every request destroys its loader before
		// starting again, so a second call replaces the first call's requests.
		refreshIfLoggedIn();
	}

	@Override
	public void onVisible() {
		super.onVisible();
		if (isAdded() && !isDetached()) {
			refreshIfLoggedIn();
		}
	}

	private void refreshIfLoggedIn() {
		// Runs the whole refresh only when logged in: groups, home resources and recommendations,
		// page 1 of topics and books, then unread counts.
		if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
			loadGroups();
			onPostRefresh();
			refreshData();
			ResourceCountProvider.getInstance().refreshCounts(getActivity());
		}
	}

	@Override
	public void onDestroyView() {
		// Undoes every registration made in onActivityCreated. The service listeners are removed
		// only if the connection ever delivered a binder.
		GroupManager.getInstance(getActivity()).removeLoadListener(groupStateListener);
		GroupManager.getInstance(getActivity()).removeOperationListener(groupManagerListener);
		if (accountService != null) {
			accountService.removeLoginListener(loginListener);
			accountService.removeLogoutListener(logoutListener);
		}
		// Matches the bindService call in bindAccountService.
		getActivity().unbindService(accountConnection);
		EventBus.getDefault().unregister(this);
		ResourceCountProvider.getInstance().removeCountListener(resourceChangeListener2);
		ResourceCountProvider.getInstance().removeStateListener(resourceStateListener2);
		BookResourceManager.getInstance().removeListener(resourceBookListener2);
		super.onDestroyView();
	}

	class GroupStateListener extends GroupManager.LoadListener {
		public GroupStateListener(
				Context context) {
			super(context);
		}

		@Override
		public void onLoadStart(LoadMode loadMode) {
			// Every callback returns early once the view is gone, because the views it touches
			// belong to that view.
			if (isViewDestroyed()) {
				return;
			}
			// Clears all three indicators, then shows one per mode: the loading view for LOAD and
			// the mask for REFRESH. Other modes such as SYNC show none.
			reloadView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			loadingMask.setVisibility(View.GONE);
			if (loadMode.equals(LoadMode.LOAD)) {
				loadingView.setVisibility(View.VISIBLE);
			} else if (loadMode.equals(LoadMode.REFRESH)) {
				loadingMask.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoadFinish(LoadMode loadMode) {
			if (isViewDestroyed()) {
				return;
			}
			if (groupListView.isRefreshing()) {
				groupListView.onRefreshComplete();
			}
			loadingMask.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onLoadSuccess(LoadMode loadMode, String message) {
			if (isViewDestroyed()) {
				return;
			}
			// A successful load rebuilds the pinned and ordinary group lists from the manager's
			// root group.
			updateGroupList();
		}

		@Override
		public void onLoadError(final LoadMode loadMode, String message) {
			if (isViewDestroyed()) {
				return;
			}
			// Errors are shown only for LOAD and REFRESH while logged in, so SYNC errors stay
			// silent. The reload view retries in the same mode, and each error replaces its click
			// listener.
			if ((loadMode.equals(LoadMode.LOAD) || loadMode
					.equals(LoadMode.REFRESH))
					&& AccountManager.getInstance(getActivity()).isLoggedIn()) {
				ToastUtil.show(getActivity(), message);
				reloadView.setVisibility(View.VISIBLE);
				reloadView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GroupManager.getInstance(getActivity()).loadGroups(getActivity(), loadMode);
					}
				});
			}
		}
	}

	private class HomeDataLoadingListener implements
			DataLoader.OnLoadingListener {

		@Override
		public void onLoadingInBackground(DataLoader loader, Result result) {

			// Runs on the loader's background thread and uses the loader's context. A logged-out
			// user gets an empty list. Status is always 1, so onMyCoursesLoaded always applies the
			// result, and after logout only the fixed course entry remains.
			List<HomeResource> data = null;
			int loaderId = loader.getId();
			switch (loaderId) {
				case LOADER_MY_COURSES:
					if (AccountManager.getInstance(loader.getContext()).isLoggedIn()) {
						UserInfo userInfo = AccountManager.getInstance(loader
								.getContext()).getCurrentUser();
						HomeResourceDao homeResourceDao = new HomeResourceDao(loader.getContext());

						data =
								homeResourceDao.getHomeResources(userInfo.getId());

					} else {
						data = new ArrayList<HomeResource>();
					}
					result.setStatus(1);
					result.setData(data);
					break;

				default:
					break;
			}
		}
	}

	private GroupListAdapter.ResourceProvider groupAdapterMuteListener = new GroupListAdapter.ResourceProvider() {

		@Override
		public void reload() {
			if (currentTab == 0) {
				refreshTopicFooter(false);
			} else {
				refreshBookFooter(false);
			}
		}

		@Override
		public void setDataMode(int tab) {
			groupItemListener.onTabChanged(tab);
		}

		@Override
		public int getDataMode() {
			return getCurrentTab();
		}

		@Override
		public int getCurrentTab() {
			return currentTab;
		}

		@Override
		public boolean hasMore() {
			// Compares the next page with the page count. With 2 pages, a next page of 2 means
			// more and 3 means none.
			return currentTab == 0 ? topicPage <= topicPageCount : bookPage <= bookPageCount;
		}

		@Override
		public RecommendSubscripData getSubscribeInfo(Resource resource) {
			return groupItemListener.getSubscription(resource);
		}
	};

	private GroupListAdapter.ResourceActionListener groupAdapterPublicListener = new GroupListAdapter.ResourceActionListener() {
		@Override
		public void onCollect(Resource resource) {
			// Stamps the current user's id and unit on the resource before saving, so the saved
			// entry belongs to that user.
			UserInfo user = AccountManager.getInstance(getActivity()).getCurrentUser();
			resource.setOwner(user.getId());
			resource.setUnitId(user.getUnitId());
			ResourceCollectionStore.getInstance(getActivity()).save(resource);
			groupAdapter.notifyDataSetChanged();
		}

		@Override
		public void onUncollect(Resource resource) {
			UserInfo user = AccountManager.getInstance(getActivity()).getCurrentUser();
			// Removes the entry by user id, unit id, resource key and cataid.
			ResourceCollectionStore.getInstance(getActivity()).delete(user.getId(), user.getUnitId(), resource.getKey(),
					resource.getCataid());
			groupAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResourceAction(GroupListAdapter.ViewType itemType, View target, GroupListAdapter.ViewHolder holder, int position) {
			// Ignores calls without a holder. The only action handled here is the mute button on a
			// Group row.
			if (holder == null) {
				return;
			}

			Object item = groupAdapter.getData(position);

			if (target.getId() == R.id.ibtMute && item instanceof Group) {
				muteGroup((Group) item);
			}
		}
	};

	private GroupManager.OnGroupOperationListener groupManagerListener = new GroupManager.OnGroupOperationListener() {
		@Override
		public void onGroupChanged(LoadMode loadMode, Group group) {
			// Closes any swiped-open row when a real group changed; the other callbacks do
			// nothing.
			if (group != null) {
				groupListView.closeOpenedItems();
			}
		}

		@Override
		public void onGroupRemoved(LoadMode loadMode, Group group) {

		}

		@Override
		public void onLoadStart(LoadMode loadMode) {

		}

		@Override
		public void onLoadFinish(LoadMode loadMode) {

		}

		@Override
		public void onError(String message) {

		}
	};

	/**
	 * 0 for topics and 1 for books. It picks the subscription list, the page counters and which
	 * handler may change the shared footer.
	 */
	int currentTab = 0;

	LoginListener loginListener = new LoginListener() {
		@Override
		public void notifyLogin() {
			// After login the groups reload in LOAD mode, followed by home resources,
			// recommendations, page 1 of topics and books, and counts.
			GroupManager.getInstance(getActivity()).loadGroups(getActivity(), LoadMode.LOAD);
			onPostRefresh();
			refreshTopicFooter(true);
			refreshBookFooter(true);
			ResourceCountProvider.getInstance().refreshCounts(getActivity());
		}
	};

	LogoutListener logoutListener = new LogoutListener() {
		@Override
		public void notifyLogout() {
			// Logged out, the home-resource loader returns only the fixed course entry and
			// recommendations are skipped.
			onPostRefresh();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only refreshButton is registered with this method in initViews.
			case R.id.iv_refresh:
				loadRecommend();
				break;
		}
	}
}
