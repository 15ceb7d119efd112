/*
 * Builds the home tab: a toolbar with the avatar, flower statistics and a unit title above a child
 * web-page fragment that fills the container. When the activity is created it binds to the account
 * service, reads the saved unit JSON to choose the title and page URL, and starts the flower, user
 * and ranking loads. Their callbacks, and a successful login, lead back into updateTitle,
 * loadWebPage and updateFlowerView. The toolbar color is shared state: loadWebPage may take it
 * from the page URL's customizecolor parameter, and applyToolbarColor reuses it when the theme
 * changes. The service binding, EventBus registration and theme listener set up here are undone in
 * onDestroyView.
 */
package com.elnoren.mobile.resource.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.fanya.flower.FlowerRankingManager;
import com.elnoren.mobile.group.AvatarUrlUtil;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.AccountStatusListener;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.login.ui.LoginListener;
import com.elnoren.mobile.main.Model.BackTopEvent;
import com.elnoren.mobile.main.ThemeColorResolver;
import com.elnoren.mobile.resource.ResourcePresenter;
import com.elnoren.mobile.resource.flower.FlowerDataLoader;
import com.elnoren.mobile.resource.flower.FlowerDataManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.AppConfig;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.QueryUtils;
import com.fanzhou.util.StringUtil;
import com.fanzhou.widget.CircleImageView;
import com.fanzhou.widget.MenuPopup;
import com.google.zxing.client.android.CaptureActivity2;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements ThemeColorResolver.ThemeChangeListener {

    /**
     * Request codes matched in onActivityResult; REQUEST_POPUP_002 is also passed to requireLogin,
     * and REQUEST_INPUT_003 is used when starting the invitation-code screen.
     */
    private static final int REQUEST_VIDEO_001 = 1;
    private static final int REQUEST_POPUP_002 = 883;
    private static final int REQUEST_INPUT_003 = 889;
    private static final int REQUEST_CHECK_004 = 887;

    private View toolbar;
    private CircleImageView avatarView;
    private LinearLayout leftContainer;
    StatisUserDataView flowerView;
    private RelativeLayout middleContainer;
    TextView titleView;
    private LinearLayout rightContainer;
    private Button headerButton, rightButton;

    private WebAppViewerFragment webFragment;

    /**
     * White works as an "unset" marker: applyToolbarColor swaps white for the home_toolbar color,
     * so a page color of exactly white is swapped the same way.
     */
    private int toolbarColor = Color.WHITE;

    /**
     * Null until onServiceConnected runs; while null, checkAccount returns false and the unit
     * popup gets a null service.
     */
    AccountService.AccountBinder accountService;

    private FlowerDataManager flowerHelper;
    /**
     * Last data given to updateFlowerView; refreshFlowerData binds it again instead of reloading
     * when the helper reports data.
     */
    UserFlowerData userFlowerData;

    ResourcePresenter flowerPresenter;

    /**
     * Set on flowerPresenter in onCreateView.
     */
    ResourcePresenter.Listener presenterListener = new PresenterRefreshListener(this);

    FlowerDataLoader flowerLoader;

    int screenHeight;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter and loaders are made before inflation because initViews and the loads
        // started in onActivityCreated use these fields.
        flowerPresenter = new ResourcePresenter(getActivity());
        flowerPresenter.setListener(presenterListener);

        flowerHelper = FlowerDataManager.getInstance();
        flowerLoader = FlowerDataLoader.getInstance(getActivity());

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With flags 0 (no BIND_AUTO_CREATE) this does not create the service, so accountService
        // stays null unless the service is already running or started elsewhere.
        getActivity().bindService(new Intent(getActivity(), AccountService.class), serviceConnection, 0);

        // The title and page come first; flower data, user info, ranking and the invitation-code
        // check follow, and the user-info callback can reload the page again.
        loadInitialPage();
        loadFlowerInfo();
        loadUserInfo();
        loadFlowerRanking();
        checkInputCode();

        // Registers onBackTop; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);

        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);

        avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(clickListener);

        leftContainer = (LinearLayout) view.findViewById(R.id.left);
        flowerView = (StatisUserDataView) view.findViewById(R.id.flower_view);
        flowerView.setStarNum(5);

        middleContainer = (RelativeLayout) view.findViewById(R.id.middle);
        titleView = (TextView) view.findViewById(R.id.tv_title);

        rightContainer = (LinearLayout) view.findViewById(R.id.right);
        rightButton = (Button) view.findViewById(R.id.btn_right);
        rightButton.setOnClickListener(clickListener);

        // toolbarColor is still white at this point, so in theme mode 0 the toolbar starts with
        // the home_toolbar color.
        applyToolbarColor();

        ThemeColorResolver.addThemeChangeListener(this);
    }

    /**
     * Avatar taps open the unit-switch popup under the toolbar; the right button opens the menu
     * popup.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_avatar:
                    expandToolbar();
                    break;
                case R.id.btn_right:
                    showUnitPopup();
                    break;
            }
        }
    };

    /**
     * Items come from the home_popupwindow_unit array; tapping any item only dismisses the popup.
     */
    final void showUnitPopup() {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(Arrays.asList(getResources().getStringArray(R.array.home_popupwindow_unit)));
        final MenuPopup popupWindow = new MenuPopup();
        popupWindow.init(getActivity(), dataList);
        popupWindow.showAtAnchor(rightButton, Gravity.RIGHT | Gravity.TOP);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
            }
        });
    }

    protected void startCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        // Started on the activity, so the result reaches the activity's onActivityResult and not
        // this fragment's directly.
        getActivity().startActivityForResult(intent, 991);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    /**
     * True only when the service is bound and requireLogin returns true; that result comes back
     * under REQUEST_POPUP_002.
     */
    final boolean checkAccount() {
        return accountService != null && accountService.requireLogin(getActivity(), REQUEST_POPUP_002, 0);
    }

    protected void loadInitialPage() {
        updateTitle(true);
    }

    /**
     * Starts from the tab_home title, a count of 1 and the home URL, then overrides them from the
     * "inviteUnit" JSON. Example: {"displayname":"X","size":3,"weburl":W} with
     * AppConfig.unitHomeUrl blank gives title X, count 3 and page W. When unitHomeUrl is set and
     * useUnitHomeUrl is true, size and weburl are ignored and the home URL stays.
     */
    protected void updateTitle(boolean loadWebPage) {
        String title = getResources().getString(R.string.tab_home);

        int count = 1;
        String webUrl = ApiUrls.getHomeUrl();

        SharedPreferences sharedPreferences;
        // A parse failure is logged, and whatever was already assigned is kept, so the title may
        // be set while the URL stays the default.
        try {
            sharedPreferences = getActivity().getSharedPreferences("inviteUnit", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("json", null);
            if (!StringUtil.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);

                String unit = jsonObject.optString("displayname");
                if (!StringUtil.isBlank(unit)) {
                    title = unit;
                }

                // size and weburl count only when no unit home URL is configured for use.
                if (StringUtil.isBlank(AppConfig.unitHomeUrl) || !AppConfig.useUnitHomeUrl) {
                    int size = jsonObject.optInt("size");
                    if (size > 0) {
                        count = size;
                    }

                    if (!StringUtil.isEmpty(jsonObject.optString("weburl"))) {
                        webUrl = jsonObject.optString("weburl");
                    } else if (!StringUtil.isBlank(AppConfig.unitHomeUrl)) {
                        webUrl = AppConfig.unitHomeUrl;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateTitleSize(title.length());
        updateTitleDrawable(count);
        titleView.setText(title);

        // The avatar is refreshed on each title update, so login changes show up here too.
        loadAvatar();

        if (loadWebPage) {
            loadWebPage(webUrl);
        }
    }

    /**
     * Example: a 9-character title gets size 14, an 8-character one size 15.
     */
    private void updateTitleSize(int titleLength) {
        if (titleLength > 8) {
            titleView.setTextSize(14);
        } else {
            titleView.setTextSize(15);
        }
    }

    private void updateTitleDrawable(int count) {
        if (count > 1) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Shows the popup anchored to the toolbar and puts the up arrow on the title; the popup's
     * dismiss listener clears the arrow again.
     */
    final void expandToolbar() {
        showPopup(toolbar);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_ic_up, 0);
    }

    private void showPopup(View anchor) {
        // A new popup is built on each call and given a back reference to this fragment.
        UnitSwitchPopup popupWindow = new UnitSwitchPopup(getActivity(), getLoaderManager(), accountService);
        popupWindow.home = this;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });
        popupWindow.show(anchor);
    }

    /**
     * Takes the first value of the incode, ch_type and customizecolor query parameters. A
     * malformed URL is logged and leaves all three null, and the page still loads.
     */
    private void loadWebPage(String webUrl) {
        if (StringUtil.isEmpty(webUrl)) {
            webUrl = ApiUrls.getHomeUrl();
        }

        String incode = null;
        String chType = null;
        String customizeColor = null;

        try {
            Map<String, List<String>> paramsMap = HttpUtils.parseQuery(new URL(webUrl));
            for (Map.Entry<String, List<String>> entry : paramsMap.entrySet()) {
                if (StringUtil.isEqual(entry.getKey(), "incode")) {
                    List<String> values = entry.getValue();
                    if (values != null && !values.isEmpty()) {
                        incode = entry.getValue().get(0);
                    }
                } else if (StringUtil.isEqual(entry.getKey(), "ch_type")) {
                    List<String> values = entry.getValue();
                    if (values != null && !values.isEmpty()) {
                        chType = entry.getValue().get(0);
                    }
                } else if (StringUtil.isEqual(entry.getKey(), "customizecolor")) {
                    List<String> values = entry.getValue();
                    if (values != null && !values.isEmpty()) {
                        customizeColor = entry.getValue().get(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset on every load so a color from an earlier page URL does not carry over.
        toolbarColor = getResources().getColor(R.color.home_toolbar);

        // "0x" is stripped, six digits get an opaque FF prefix and shorter strings are
        // right-padded with zeros to eight. Examples: "0x336699" becomes "FF336699", and "ABC"
        // becomes "ABC00000", which has a low alpha of AB. A value that parses as negative is
        // ignored, and a parse error keeps the resource color.
        if (!StringUtil.isEmpty(customizeColor)) {
            try {
                customizeColor = customizeColor.replace("0x", "");
                if (customizeColor.length() == 6) {
                    customizeColor = "FF" + customizeColor;
                }
                if (customizeColor.length() < 8) {
                    int padding = 8 - customizeColor.length();
                    for (int i = 0; i < padding; i++) {
                        customizeColor += "0";
                    }
                }
                long customize = Long.parseLong(customizeColor.toUpperCase(), 16);
                if (customize >= 0) {
                    toolbarColor = (int) customize;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only theme mode 0 shows the custom color; other modes keep the backgrounds set by
        // applyToolbarColor.
        if (ThemeColorResolver.getThemeMode() == 0) {
            toolbar.setBackgroundColor(toolbarColor);
            avatarView.setBackgroundColor(toolbarColor);
        }

        WebViewerParams params = new WebViewerParams();
        params.setUrl(webUrl);
        params.setUseClientTool(0);
        params.setCanPull(true);
        // Replaces any earlier page in fl_container. commitAllowingStateLoss lets this run from
        // callbacks that arrive after the state has been saved, at the cost of the transaction
        // being lost if the state is restored.
        webFragment = WebAppViewerFragment.createWith(params);
        webFragment.setOnScrollListener(scrollListener);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, webFragment).commitAllowingStateLoss();
    }

    /**
     * A logged-out user or an empty avatar URL shows the default head. Otherwise size parameters
     * are added: "a.png" becomes "a.png?w=256&h=256", and "a.png?v=2" becomes
     * "a.png?v=2&w=256&h=256".
     */
    protected void loadAvatar() {
        if (AccountManager.getInstance(getActivity()).isLoggedOut()) {
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
        } else {
            String avatar = AccountManager.getInstance(getActivity()).getCurrentUser().getAvatarUrl();
            if (StringUtil.isEmpty(avatar)) {
                avatarView.setImageResource(R.drawable.icon_user_head_portrait);
            } else {
                String iconUrl;
                // URLs containing this marker are resized by AvatarUrlUtil instead of getting
                // query parameters.
                if (avatar.contains("photo.portal.example")) {
                    iconUrl = AvatarUrlUtil.resize(getActivity(), avatar);
                } else {
                    iconUrl = avatar + (avatar.contains("?") ? "&" : "?") + "w=256&h=256";
                }
                QueryUtils.loadImage(getActivity(), iconUrl, avatarView, R.drawable.icon_user_head_portrait);
            }
        }
    }

    /**
     * onRefresh reads the result back from flowerHelper; noData passes null, which hides the
     * flower view.
     */
    final void loadFlowerInfo() {
        FlowerDataManager.getInstance().loadFlowerData(getActivity(), new FlowerDataManager.ResultHandler() {
            @Override
            public void onRefresh() {
                updateFlowerView(flowerHelper.getFlowerData());
            }

            @Override
            public void noData() {
                updateFlowerView(null);
            }
        });
    }

    /**
     * Runs the loader off the main thread: force refreshes remotely, otherwise local data is
     * loaded. The only caller is login success, with force true.
     */
    private void startBackgroundTask(final boolean force) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (force) {
                    flowerLoader.refresh(true);
                } else {
                    flowerLoader.loadLocal();
                }
            }
        };
        thread.start();
    }

    /**
     * Runs only for a logged-in user with a non-null profile; the user id is passed as both id
     * arguments.
     */
    final void loadUserInfo() {
        if (!AccountManager.getInstance(getActivity()).isLoggedOut()) {
            UserInfo userInfo = AccountManager.getInstance(getActivity()).getCurrentUser();
            if (userInfo != null) {
                flowerHelper.loadUserFlower(getActivity(), getLoaderManager(), userInfo.getId(), userInfo.getId(), "", new AccountService.AuthCallback() {
                    @Override
                    public void onAuthComplete(UserInfo info) {
                        // Without user info the title is rebuilt but the web page is not reloaded.
                        // With it the title shows the profile's unit and the home URL is loaded again.
                        if (info == null) {
                            updateTitle(false);
                            return;
                        }
                        updateTitle(false);
                        // The size follows the unit name's length even though the title text comes
                        // from updateTitle, so a 10-character unit name gives size 14 whatever the
                        // title shows.
                        if (!StringUtil.isBlank(info.getUnitName())) {
                            updateTitleSize(info.getUnitName().length());
                        }
                        // Reloads with the plain home URL, not the URL chosen from the saved unit
                        // JSON.
                        loadWebPage(ApiUrls.getHomeUrl());
                    }

                    @Override
                    public void onAuthFailed(String msg) {
                    }
                });
            }
        }
    }

    /**
     * The callback takes no action; the call only starts the ranking load.
     */
    final void loadFlowerRanking() {
        FlowerRankingManager.getInstance().loadRanking(getActivity(), new FlowerRankingManager.RankingCallback() {
            @Override
            public void onRankingLoaded() {
            }
        });
    }

    final void runCheckThread() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
            }
        };
        thread.start();
    }

    /**
     * The view is hidden for null data or when bindData returns 0. The margins are recomputed
     * after each change because the flower view's visibility changes the left side's width.
     */
    private void updateFlowerView(UserFlowerData flowerData) {
        userFlowerData = flowerData;
        if (flowerData == null) {
            flowerView.setVisibility(View.GONE);
        } else {
            UserInfo userInfo = AccountManager.getInstance(getActivity()).getCurrentUser();
            // The current user gets the stored puid before binding, so bindData sees it.
            userInfo.setPuid(UserPrefs.getPuid(getActivity()));
            if (flowerView.bindData(flowerData, userInfo) == 0) {
                flowerView.setVisibility(View.GONE);
            } else {
                flowerView.setVisibility(View.VISIBLE);
            }
        }
        updateToolbarMargin();
    }

    /**
     * Both margins get the wider side's width so the title stays centered. Example: left 120 px
     * and right 48 px give margins of 120 on both sides.
     */
    private void updateToolbarMargin() {
        int leftWidth = measureWidth(leftContainer);
        int rightWidth = measureWidth(rightContainer);

        int max = Math.max(leftWidth, rightWidth);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) middleContainer.getLayoutParams();
        layoutParams.leftMargin = max;
        layoutParams.rightMargin = max;
        middleContainer.setLayoutParams(layoutParams);
    }

    private int measureWidth(View view) {
        // Measuring with UNSPECIFIED gives the natural width before or apart from a layout pass; a
        // LinearLayout leaves GONE children out, so a hidden flower view adds nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Clears the view first, then either reloads when the helper has no data or binds the cached
     * userFlowerData again.
     */
    final void refreshFlowerData() {
        boolean hasFlowerData = flowerHelper.hasFlowerData(getActivity());
        flowerView.reset();
        if (!hasFlowerData) {
            loadFlowerInfo();
        } else {
            updateFlowerView(userFlowerData);
        }
    }

    /**
     * A null user counts as 0. Only a value of exactly 1 opens the invitation-code screen, with
     * mustBindHome set to 1.
     */
    public void checkInputCode() {
        UserInfo userInfo = AccountManager.getInstance(getActivity()).getCurrentUser();
        int needInputCode = userInfo == null ? 0 : userInfo.getNeedInputCode();
        if (needInputCode == 1) {
            startInvitationCode(getActivity(), needInputCode);
        }
    }

    /**
     * Started on the given activity, so the result goes to that activity's onActivityResult under
     * REQUEST_INPUT_003.
     */
    public static void startInvitationCode(Activity activity, int mustBindHome) {
        Intent intent = new Intent(activity, InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        intent.putExtra("mustBindHome", mustBindHome);
        activity.startActivityForResult(intent, REQUEST_INPUT_003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter is refreshed on RESULT_OK, or when the returned intent carries errorCode
        // 601; other outcomes do nothing.
        if (requestCode == 992) {
            if (resultCode == Activity.RESULT_OK) {
                if (flowerPresenter != null) {
                    flowerPresenter.refresh();
                }
            } else if (data != null && data.getIntExtra("errorCode", -1) == 601) {
                if (flowerPresenter != null) {
                    flowerPresenter.refresh();
                }
            }
        } else if (requestCode == REQUEST_POPUP_002) {
            // A result code of 1 from the login flow reopens the unit popup.
            if (resultCode == 1) {
                resetPopup(toolbar);
            }
        } else if (requestCode == REQUEST_CHECK_004) {
            // After a successful check the invitation-code screen opens with mustBindHome 0.
            if (resultCode == Activity.RESULT_OK) {
                startInvitationCode(getActivity(), 0);
            }
        } else if (requestCode == REQUEST_VIDEO_001) {
            // Video results are passed to the page only on RESULT_OK.
            if (resultCode == Activity.RESULT_OK && webFragment != null) {
                webFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (webFragment != null) {
            // The page's handlers start their screens with codes of their own; the page takes those results.
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Unlike expandToolbar, this reopens the popup with the title arrow cleared.
     */
    private void resetPopup(View anchor) {
        showPopup(anchor);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Returns true when no user is logged in, after starting the login screen through
     * AppConfig.loginAction with animType 2.
     */
    private boolean redirectIfNotLoggedIn() {
        boolean isNotLogin = !AccountManager.getInstance(getActivity()).isLoggedIn();
        if (isNotLogin) {
            Intent authIntent = new Intent();
            authIntent.putExtra("animType", 2);
            authIntent.setAction(AppConfig.loginAction);

            getActivity().startActivity(authIntent);
        }
        return isNotLogin;
    }

    /**
     * Login and status listeners are added on connect and removed on disconnect; accountService
     * keeps its last value after a disconnect.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            accountService = (AccountService.AccountBinder) service;
            if (accountService != null) {
                accountService.addLoginListener(loginListener);
                accountService.addStatusListener(accountListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (accountService != null) {
                accountService.removeLoginListener(loginListener);
                accountService.removeStatusListener(accountListener);
            }
        }
    };

    /**
     * After a login: ranking, user info (whose callback rebuilds the title and reloads the page)
     * and a forced flower refresh on a background thread.
     */
    LoginListener loginListener = new LoginListener() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            runCheckThread();

            loadFlowerRanking();

            loadUserInfo();

            startBackgroundTask(true);
        }

        @Override
        public void onFailure(String msg, int failReason) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * None of the status callbacks does anything here.
     */
    AccountStatusListener accountListener = new AccountStatusListener() {
        @Override
        public void onLoginMessageGot(int msgCount) {
        }

        @Override
        public void onLocalMessageGot(int msgCount) {
        }

        @Override
        public void onFlowerChanged() {

        }

        @Override
        public void onLogout() {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // State is saved through HomeStateHelper on each pause.
        HomeStateHelper.saveState(getActivity());
    }

    /**
     * Each time the tab is shown: any pending RSS refresh is passed on, user info is reloaded when
     * logged in, and the avatar is redrawn.
     */
    @Override
    public void onShow() {
        super.onShow();
        dispatchPendingRss();

        if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
            loadUserInfo();
        }
        loadAvatar();
    }

    @Override
    public void onHide() {
        // Pops the top entry of the parent fragment manager's back stack, if it has any, when the
        // tab is hidden.
        super.onHide();
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * A refresh id above 0 makes the web page refresh, and the id is cleared. If no web fragment
     * is in the container yet, the id is kept for the next onShow.
     */
    private void dispatchPendingRss() {
        long lastId = com.elnoren.mobile.rss.data.RssPrefs.getRefreshId(getActivity());
        if (lastId > 0) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_container);
            if (fragment != null && fragment instanceof WebAppViewerFragment) {
                ((WebAppViewerFragment) fragment).sendRefreshEvent(1);
                com.elnoren.mobile.rss.data.RssPrefs.setRefreshId(getActivity(), 0);
            }
        }
    }

    /** Back goes back in the home page while it has pages to go back to. */
    @Override
    public boolean shouldHandleBack() {
        return webFragment != null && webFragment.isAdded() && webFragment.shouldHandleBack();
    }

    /**
     * Reached after shouldHandleBack returned true, which means webFragment is not null.
     */
    @Override
    public void handleBack() {
        webFragment.handleBack();
    }

    /**
     * Only events for tab index 0 reach this page.
     */
    @Subscribe
    public void onBackTop(BackTopEvent event) {
        if (event.getTabIndex() == 0 && webFragment != null) {
            // 返回顶部
            webFragment.notifyWebClient(0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed only when the connection was made. The service is always unbound.
        if (accountService != null) {
            accountService.removeLoginListener(loginListener);
            accountService.removeStatusListener(accountListener);
        }
        // Pairs with the bindService call in onActivityCreated.
        getActivity().unbindService(serviceConnection);
        com.fanzhou.bookstore.util.BookstorePrefs.put(getActivity(), "", "");
        EventBus.getDefault().unregister(this);
        ThemeColorResolver.removeThemeChangeListener(this);
    }

    /**
     * pullDistance is reset to 0 by onScrollEnd.
     */
    int pullDistance = 0;
    int pullThreshold = 0;

    WebAppViewerFragment.OnScrollListener scrollListener = new WebAppViewerFragment.OnScrollListener() {

        @Override
        public void onScroll(android.webkit.WebView webView) {
            // The page's scroll position is the level: back at the top, the toolbar is opaque again.
            onScrollEvent(false, 0, webView.getScrollY());
        }

        public void onScrollEnd() {
            pullDistance = 0;
        }

        // Only a level of 0 or less acts, putting all three toolbar parts back to full opacity;
        // any other level leaves their alpha as it is.
        public void onScrollEvent(boolean isScrollUp, int distance, int level) {
            if (level <= 0) {
                rightContainer.setAlpha(1f);
                leftContainer.setAlpha(1f);
                toolbar.setAlpha(1f);
            }
        }
    };

    /**
     * Called through the listener added in initViews, until onDestroyView removes it.
     */
    @Override
    public void onThemeChanged() {
        applyToolbarColor();
    }

    /**
     * Mode 0 uses toolbarColor, replacing the initial white with home_toolbar. Other modes use the
     * theme's resolved resource, so a page's custom color is not shown in them.
     */
    private void applyToolbarColor() {
        if (ThemeColorResolver.getThemeMode() == 0) {
            if (toolbarColor == Color.WHITE) {
                toolbarColor = getResources().getColor(R.color.home_toolbar);
            }
            toolbar.setBackgroundColor(toolbarColor);
            avatarView.setBackgroundColor(toolbarColor);
        } else {
            toolbar.setBackgroundResource(ThemeColorResolver.resolveResId(getActivity(), R.color.home_toolbar));
            avatarView.setBackgroundResource(ThemeColorResolver.resolveResId(getActivity(), R.color.home_toolbar));
        }
    }
}
