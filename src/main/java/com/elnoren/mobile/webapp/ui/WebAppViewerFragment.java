/*
 * Shows a web page or raw HTML inside a fragment and lets the page call native features. The page
 * calls postNotification on the object exposed as androidjsbridge; the call is moved to the UI
 * thread, checked against the host of the opened URL, and given to the first registered protocol
 * handler that claims its name. onCreateView reads the WebViewerParams from the arguments and sets
 * things up in a fixed order: views, WebView callbacks, the title bar (which also starts the first
 * load), the account service, protocol handlers, broadcast receivers, the theme listener, EventBus
 * and the touch gesture detector. The back, home and close buttons follow the WebView's back
 * history, and a title stack kept per history index restores the bar title when going back.
 * Lifecycle callbacks report visits and pass pause and resume to the WebView; onDestroy releases
 * handlers and receivers and destroys the WebView after a delay.
 */
package com.elnoren.mobile.webapp.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.MessageDialog;
import com.elnoren.document.Book;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.forward.ForwardHelper;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.main.ThemeColorResolver;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.rss.ui.RssImageActivity;
import com.elnoren.mobile.webapp.ForceOprationMsgEvent;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.AccountProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ActionSheetProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AddFriendProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AlbumProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AppInstalledProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AttachmentProtocol;
import com.elnoren.mobile.webapp.jsprotocal.BarcodeProtocol;
import com.elnoren.mobile.webapp.jsprotocal.BookProtocol;
import com.elnoren.mobile.webapp.jsprotocal.BottomBarProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CalendarProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CallPhoneProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ChatProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ChooseImageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CircleProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ClearCacheProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ClipboardProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CloseWebViewProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CloudDiskProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ContactPickerProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CopyTextProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CourseProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CreateCircleProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CreateNoteProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CropImageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DeleteSelectedProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DeviceInfoProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DialogProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DocumentProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DownloadFileProtocol;
import com.elnoren.mobile.webapp.jsprotocal.EditImageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ExitProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FeedbackProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FolderProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FragmentCallbackProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FriendPickerProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FullScreenProtocol;
import com.elnoren.mobile.webapp.jsprotocal.GetCookieProtocol;
import com.elnoren.mobile.webapp.jsprotocal.GetStorageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.GroupProtocol;
import com.elnoren.mobile.webapp.jsprotocal.HideLoadingProtocol;
import com.elnoren.mobile.webapp.jsprotocal.InputBarProtocol;
import com.elnoren.mobile.webapp.jsprotocal.JsProtocolHandler;
import com.elnoren.mobile.webapp.jsprotocal.LanguageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LaunchAppProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LiveProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LoadDetailsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LoadEnvelopeProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LoadFolderProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LoadUrlProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LocationProtocol;
import com.elnoren.mobile.webapp.jsprotocal.MapProtocol;
import com.elnoren.mobile.webapp.jsprotocal.MenuProtocol;
import com.elnoren.mobile.webapp.jsprotocal.MessageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.NetworkStateProtocol;
import com.elnoren.mobile.webapp.jsprotocal.NightModeProtocol;
import com.elnoren.mobile.webapp.jsprotocal.NoteProtocol;
import com.elnoren.mobile.webapp.jsprotocal.NotificationProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OpenAttachmentProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OpenFileProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OpenLinkProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OpenWebViewProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OrderProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OrientationProtocol;
import com.elnoren.mobile.webapp.jsprotocal.PdfProtocol;
import com.elnoren.mobile.webapp.jsprotocal.PlayAudioProtocol;
import com.elnoren.mobile.webapp.jsprotocal.PlayVideoProtocol;
import com.elnoren.mobile.webapp.jsprotocal.PopupProtocol;
import com.elnoren.mobile.webapp.jsprotocal.PostTopicProtocol;
import com.elnoren.mobile.webapp.jsprotocal.PreviewImageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ProfileProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ReadDocumentProtocol;
import com.elnoren.mobile.webapp.jsprotocal.RecordAudioProtocol;
import com.elnoren.mobile.webapp.jsprotocal.RecordVideoProtocol;
import com.elnoren.mobile.webapp.jsprotocal.RefreshProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ReplyTopicProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SaveImageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SaveToCloudProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ScanCodeProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ScreenOnProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ScrollProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SearchProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SendMailProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SendSmsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SessionProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SetCookieProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SetStorageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SetTitleProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SettingsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ShareContentProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ShowImageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ShowLoadingProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ShowToastProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SignInProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SubscriptionProtocol;
import com.elnoren.mobile.webapp.jsprotocal.TakePhotoProtocol;
import com.elnoren.mobile.webapp.jsprotocal.TitleBarProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ToolbarProtocol;
import com.elnoren.mobile.webapp.jsprotocal.TopicProtocol;
import com.elnoren.mobile.webapp.jsprotocal.UpdateCheckProtocol;
import com.elnoren.mobile.webapp.jsprotocal.UploadFileProtocol;
import com.elnoren.mobile.webapp.jsprotocal.UploadImageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.UserInfoProtocol;
import com.elnoren.mobile.webapp.jsprotocal.UserPageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.VibrateProtocol;
import com.elnoren.mobile.webapp.jsprotocal.VideoPlayerProtocol;
import com.elnoren.mobile.webapp.jsprotocal.WebHomeProtocol;
import com.elnoren.util.AppConstants;
import com.elnoren.util.DocumentOpener;
import com.elnoren.video.util.Logger2;
import com.elnoren.widget.ReaderEx4Phone;
import com.fanzhou.AppGlobals;
import com.fanzhou.ui.WebClient;
import com.fanzhou.ui.WebViewCallback;
import com.fanzhou.util.HashUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview页面查看器，能接收Javascript调用消息
 */
public class WebAppViewerFragment extends BaseFragment
        implements View.OnTouchListener, ThemeColorResolver.ThemeChangeListener {

    //通知网页取消遮罩的广播ACTION
    public static final String ACTION_HIDE_WEB_DIALOG = "com.elnoren.mobile.broadcast.hide_web_dialog";
    //mode_key跟网页进行交互时使用的参数
    private static final String MODE_KEY = "m_o_d_e";
    //夜间模式参数
    private static final String NIGHT_MODE_VALUE = "nightmode";
    //夜间模式事件
    private static final String EVENT_NIGHT_MODE = "CLIENT_NIGHT_MODE";
    //触发标题栏显隐的最小滑动距离
    private static final int SCROLL_THRESHOLD = 44;

    /**
     * Scheme of URLs the page navigates to as bridge signals; onOverridUrlLoading swallows every
     * URL that starts with it instead of loading it.
     */
    public static final String JSBRIDGE_PREFIX = "jsbridge://";
    /**
     * When a bridge URL contains this text, the callback answers by running
     * jsBridge.setDevice('android') in the page.
     */
    public static final String NOTIFICATION_READY = "NotificationReady";
    /**
     * Name under which setupWebClient exposes JsInterfaceBridge to page scripts, so pages reach it
     * as window.androidjsbridge.
     */
    public static final String JS_INTERFACE_NAME = "androidjsbridge";
    public static String currentUrl;
    /**
     * Created in onCreateView and used by nearly every method; the handlers, callbacks and bridge
     * set up there work on the instance that existed at that time.
     */
    public WebClient webClient;
    /**
     * Read from the fragment arguments in onCreateView; several setters write back into it
     * (setUseClientTool, setShowWebHomeBtn), so later checks such as isClientToolEnabled see the
     * change.
     */
    protected WebViewerParams viewerParams;
    protected View rootView;
    protected View titleBar;
    protected TextView titleView;
    protected ImageView titleIcon;
    protected Button backButton;
    protected ImageButton webHomeButton;
    protected Button closeButton;
    /**
     * Page titles indexed like the WebView's back-forward list: entry i holds the title for
     * history index i. onUpdateVisitedHistory keeps it in step and onGoBackOrForward pops it.
     */
    protected Stack<String> urlHistory;
    /**
     * Order matters: dispatchNotification stops at the first handler whose canHandle accepts a
     * name, so a handler registered earlier shadows a later one for the same name.
     */
    protected List<JsProtocolHandler> protocolHandlers;
    /**
     * Bound to the looper of the thread that creates the fragment; onPageFinished uses it to delay
     * the jsBridge check.
     */
    protected Handler mainHandler = new Handler();
    /**
     * When true, the back button stays hidden, shouldHandleBack claims the back key, and
     * handleBack only hides the bottom container.
     */
    protected boolean isRootPage;
    protected FragmentListener fragmentListener;
    protected LinearLayout bottomContainer;
    /**
     * Kept apart from the list so that onResume can pass resume to it directly.
     */
    protected RefreshProtocol refreshHandler;
    protected static final String TAG = WebAppViewerFragment.class.getSimpleName();
    /**
     * 下次onResume时需要发送的刷新事件类型
     */
    private int pendingRefreshType = -1;
    /**
     * Set by setPendingRefresh and cleared in onResume after the refresh event has been sent.
     */
    private boolean pendingRefresh;
    /**
     * Created on the first forced message and reused after that.
     */
    private MessageDialog tipDialog;
    /**
     * Registered in onCreateView and unregistered only in onDestroy, so it can outlive a destroyed
     * view; onCreateView releases an earlier one before registering a new one.
     */
    private com.elnoren.mobile.webapp.ui.WebAppViewerFragment.DownloadFinishedBroadcastReceiver downloadReceiver;
    /**
     * Same lifetime as downloadReceiver: registered in onCreateView, released before
     * re-registering, and unregistered in onDestroy.
     */
    private HidUserPetalReceiver hideDialogReceiver;
    //是否允许全屏
    private int fullScreenMode;
    //本次手势是否已经处理过滑动
    boolean hasScrolled;
    /**
     * Built in onCreateView; onTouch feeds it every touch on the WebView.
     */
    private GestureDetector gestureDetector;
    /**
     * Only onDown and onScroll do work. Every callback returns false, so the detector claims no
     * touch on their behalf and the WebView keeps its own scrolling and clicking.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            //首次滑动前，重置状态
            hasScrolled = false;
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            float currentY;
            // Measures the total vertical drag from the down event, not the per-step distanceY,
            // and acts once per gesture. The first time the drag passes SCROLL_THRESHOLD (44 px),
            // handleScrollOffset runs and sets hasScrolled. Example: a downward drag reported at
            // 30 px and then at 50 px returns early at 30, and at 50 it shows the title bar; later
            // moves in that gesture skip this block.
            if (!hasScrolled) {
                try {
                    currentY = e2.getY() - e1.getY();
                    if (Math.abs(currentY) > SCROLL_THRESHOLD) {
                        handleScrollOffset(currentY);
                    } else {
                        // Below the threshold the method returns before the scroll listener, so
                        // scrollListener hears about a gesture only once it has passed the
                        // threshold.
                        return false;
                    }
                } catch (Exception e) {
                    // A failure is only logged; the listener call below still runs.
                    Log.e(TAG, e.getMessage());
                }
            }
            // Also called on every later scroll step of the same gesture, because hasScrolled
            // skips the threshold check.
            if (scrollListener != null) {
                scrollListener.onScroll(webClient.getWebView());
            }
            return false;
        }
    };
    /**
     * Optional and set through setOnScrollListener; when it is null, no callback is made.
     */
    OnScrollListener scrollListener;
    private AccountServiceConnection accountConnection;
    /**
     * Set when AccountService connects and cleared in onDestroyView; every protocol handler
     * receives it on connection.
     */
    private AccountService.AccountBinder accountBinder;

    /**
     * Factory that stores the params in the fragment's arguments, where onCreateView expects them.
     */
    public static WebAppViewerFragment createWith(WebViewerParams params) {
        WebAppViewerFragment fragment = new WebAppViewerFragment();
        attachParams(fragment, params);

        return fragment;
    }

    /**
     * The key "webViewerParams" must match the one onCreateView reads. Any Fragment can be given
     * params this way.
     */
    protected static void attachParams(Fragment fragment, WebViewerParams params) {
        Bundle args = new Bundle();
        args.putParcelable("webViewerParams", params);
        fragment.setArguments(args);
    }

    //设置是否展示标题头
    public void setClientToolVisible(boolean visible) {
        // Showing records tool type 1 in viewerParams and hiding records 0. On hide, the bar's
        // background is also reset to the day title color when ThemeColorResolver's mode is 0, and
        // to the night color otherwise. Both the view and the params are null-checked, so this may
        // be called before onCreateView.
        if (visible) {
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
            if (viewerParams != null) {
                viewerParams.setUseClientTool(1);
            }
        } else {
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
                if (ThemeColorResolver.getThemeMode() == 0) {
                    titleBar.setBackgroundResource(R.color.titleBackground);
                } else {
                    titleBar.setBackgroundResource(R.color.titleBackground_n);
                }
            }
            if (viewerParams != null) {
                viewerParams.setUseClientTool(0);
            }
        }
    }

    //设置header中title文字是否可见
    public void setTitleTextVisible(boolean visible) {
        // Toggles only the title text; both branches record tool type 1 in viewerParams.
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
            viewerParams.setUseClientTool(1);
        } else {
            titleView.setVisibility(View.GONE);
            viewerParams.setUseClientTool(1);
        }
    }

    public boolean isClientToolEnabled() {
        // Only type 1 counts as enabled; type 3, which setupToolbar also shows, returns false
        // here.
        return viewerParams.getUseClientTool() == 1;
    }

    /**
     * 设置标题栏是否显示
     */
    public void setTitleBarShown(boolean visible) {
        // Changes visibility only and leaves viewerParams untouched, unlike setClientToolVisible.
        if (visible) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        // Does nothing until bindViews has set titleView. Multi-line text is allowed first; after
        // the next layout pass, a title that wraps is capped at two lines at 16sp with an ellipsis
        // at the end. The listener removes itself after one pass, so each call checks its own
        // title once; a null title adds no listener.
        if (titleView != null) {
            titleView.setText(title);
            titleView.setSingleLine(false);
            if (title != null) {
                titleView.setText(title);
                titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (titleView.getLineCount() > 1) {
                            titleView.setMaxLines(2);
                            titleView.setTextSize(16);
                            titleView.setEllipsize(TextUtils.TruncateAt.END);
                        }
                        titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        }
    }

    public void setWebHomeButtonVisible(boolean visible) {
        // Records the choice as 1 or 0 in viewerParams so that isWebHomeButtonEnabled and
        // updateNavButtons follow it.
        if (visible) {
            webHomeButton.setVisibility(View.VISIBLE);
            viewerParams.setShowWebHomeBtn(1);
        } else {
            webHomeButton.setVisibility(View.GONE);
            viewerParams.setShowWebHomeBtn(0);
        }
    }

    public boolean isWebHomeButtonEnabled() {
        return viewerParams.getShowWebHomeBtn() == 1;
    }

    /**
     * The steps keep an order. bindViews must come before setupToolbar, which uses the found views
     * and starts loading the page. setupWebClient comes before that load so the first page already
     * has the bridge. bindAccountService runs before registerJsProtocols, yet the connection
     * callback that loops over protocolHandlers arrives on the main thread after this method
     * returns, when the list exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments set by createWith or attachParams; without them getArguments() is
        // null.
        viewerParams = (WebViewerParams) getArguments().get("webViewerParams");
        rootView = inflater.inflate(getLayoutId(), container, false);
        boolean canPull = viewerParams.isCanPull();
        webClient = new WebClient(getActivity(), rootView, canPull);
        // The reload listener reloads from viewerParams, not from the WebView's current URL, so it
        // goes back to the content the fragment was opened with.
        webClient.setOnReloadListener(new WebClient.OnReloadListener() {
            @Override
            public void onReload() {
                reloadPage();
            }
        });
        urlHistory = new Stack<String>();

        bindViews(rootView);
        setupWebClient();
        setupToolbar();
        bindAccountService();
        registerJsProtocols();
        // 注册下载完成广播接收器
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
        downloadReceiver = new com.elnoren.mobile.webapp.ui.WebAppViewerFragment.DownloadFinishedBroadcastReceiver();
        IntentFilter filter = new IntentFilter(AppConstants.ACTION_DOWNLOAD_FINISHED);
        getActivity().registerReceiver(downloadReceiver, filter);
        if (hideDialogReceiver != null) {
            hostActivity.unregisterReceiver(hideDialogReceiver);
        }
        registerHideDialogReceiver();
        // Removed again in onDestroy; until then, onThemeChanged repaints the bar and tells the
        // page.
        ThemeColorResolver.addThemeChangeListener(this);
        onRootViewCreated(rootView);
        // Paired with the unregister in onDestroyView, so forced-message events reach this
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        gestureDetector = new GestureDetector(gestureListener);
        // Every touch on the WebView passes through onTouch to the gesture detector, which drives
        // the title bar's hide and show behavior.
        webClient.getWebView().setOnTouchListener(this);
        webClient.getWebView().setLongClickable(true);

        // Taken from the params here; setFullScreenMode can change it later, and
        // FullScreenProtocol receives this fragment.
        fullScreenMode = viewerParams.getFullScreenEnable();

        return rootView;
    }

    /**
     * Hook for subclasses. It runs near the end of onCreateView, after protocols and receivers are
     * set up but before EventBus registration and the touch listener.
     */
    protected void onRootViewCreated(View rootView) {

    }

    /** A subclass that handles the finished page itself returns true (no share button, no nav update). */
    protected boolean interceptPageFinished() {
        // Consulted only on KitKat and above in onPageFinished; returning true there also skips
        // updateNavButtons.
        return false;
    }

    public void reloadPage() {
        // Makes the same choice as the first load in setupToolbar: a URL with non-space characters
        // is loaded through a fresh LoadUrlProtocol, and otherwise the stored HTML is loaded. With
        // null viewerParams nothing happens.
        if (viewerParams != null && viewerParams.getUrl() != null && !viewerParams.getUrl().trim().equals("")) {
            new LoadUrlProtocol(getActivity(), webClient, viewerParams.getUseClientTool()).load(viewerParams);
        } else if (viewerParams != null) {
            loadHtmlData(viewerParams.getHtml());
        }
    }

    protected void registerJsProtocols() {
        // Registration order is dispatch priority. Most handlers get only the activity and the
        // WebClient; those that change this screen also get rootView, viewerParams or this
        // fragment.
        protocolHandlers = new ArrayList<JsProtocolHandler>();
        protocolHandlers.add(new CloseWebViewProtocol(getActivity(), webClient));
        protocolHandlers.add(new OpenWebViewProtocol(getActivity(), webClient));
        protocolHandlers.add(new ShareContentProtocol(getActivity(), webClient));
        protocolHandlers.add(new SetTitleProtocol(getActivity(), webClient));
        protocolHandlers.add(new ShowToastProtocol(getActivity(), webClient));
        protocolHandlers.add(new CopyTextProtocol(getActivity(), webClient));
        protocolHandlers.add(new ShowImageProtocol(getActivity(), webClient));
        // Receives the tool type as an int copied at this moment, so later setter changes do not
        // reach this argument.
        protocolHandlers.add(new LoadUrlProtocol(getActivity(), webClient, viewerParams.getUseClientTool()));
        protocolHandlers.add(new ScanCodeProtocol(getActivity(), webClient));
        protocolHandlers.add(new LocationProtocol(getActivity(), webClient));
        protocolHandlers.add(new ChooseImageProtocol(getActivity(), webClient));
        protocolHandlers.add(new UploadImageProtocol(getActivity(), webClient));
        protocolHandlers.add(new PlayVideoProtocol(getActivity(), webClient));
        protocolHandlers.add(new PlayAudioProtocol(getActivity(), webClient));
        protocolHandlers.add(new RecordAudioProtocol(getActivity(), webClient));
        protocolHandlers.add(new DownloadFileProtocol(getActivity(), webClient));
        protocolHandlers.add(new OpenFileProtocol(getActivity(), webClient));
        protocolHandlers.add(new CallPhoneProtocol(getActivity(), webClient));
        protocolHandlers.add(new SendSmsProtocol(getActivity(), webClient));
        protocolHandlers.add(new SendMailProtocol(getActivity(), webClient));
        protocolHandlers.add(new UserInfoProtocol(getActivity(), webClient));
        protocolHandlers.add(new AccountProtocol(getActivity(), webClient));
        protocolHandlers.add(new MenuProtocol(getActivity(), rootView, webClient, this));
        protocolHandlers.add(new ToolbarProtocol(getActivity(), webClient, viewerParams));
        protocolHandlers.add(new ChatProtocol(getActivity(), webClient));
        protocolHandlers.add(new GroupProtocol(getActivity(), webClient));
        protocolHandlers.add(new NoteProtocol(getActivity(), webClient));
        protocolHandlers.add(new CreateNoteProtocol(getActivity(), webClient));
        protocolHandlers.add(new CourseProtocol(getActivity(), webClient));
        protocolHandlers.add(new BookProtocol(getActivity(), webClient));
        protocolHandlers.add(new SubscriptionProtocol(getActivity(), webClient));
        protocolHandlers.add(new TitleBarProtocol(getActivity(), this, webClient));
        protocolHandlers.add(new DeviceInfoProtocol(getActivity(), webClient));
        protocolHandlers.add(new NetworkStateProtocol(getActivity(), webClient));
        protocolHandlers.add(new LoadDetailsProtocol(getActivity(), webClient));
        protocolHandlers.add(new DeleteSelectedProtocol(getActivity(), webClient));
        protocolHandlers.add(new ContactPickerProtocol(getActivity(), webClient));
        protocolHandlers.add(new FriendPickerProtocol(getActivity(), webClient));
        protocolHandlers.add(new ProfileProtocol(getActivity(), webClient));
        protocolHandlers.add(new AddFriendProtocol(getActivity(), webClient));
        protocolHandlers.add(new CalendarProtocol(getActivity(), webClient));
        protocolHandlers.add(new SaveImageProtocol(getActivity(), webClient));
        protocolHandlers.add(new PreviewImageProtocol(getActivity(), webClient));
        protocolHandlers.add(new VibrateProtocol(getActivity(), webClient));
        protocolHandlers.add(new ClipboardProtocol(getActivity(), webClient));
        protocolHandlers.add(new MapProtocol(getActivity(), webClient));
        protocolHandlers.add(new BottomBarProtocol(getActivity(), rootView, webClient, this));
        protocolHandlers.add(new WebHomeProtocol(getActivity(), this, webClient));
        protocolHandlers.add(new LaunchAppProtocol(getActivity(), webClient));
        protocolHandlers.add(new AppInstalledProtocol(getActivity(), webClient));
        protocolHandlers.add(new SettingsProtocol(getActivity(), webClient));
        protocolHandlers.add(new ClearCacheProtocol(getActivity(), webClient));
        protocolHandlers.add(new SetStorageProtocol(getActivity(), webClient));
        protocolHandlers.add(new GetStorageProtocol(getActivity(), webClient));

        protocolHandlers.add(new OrderProtocol(getActivity(), webClient));
        protocolHandlers.add(new InputBarProtocol(getActivity(), rootView, webClient, this));

        protocolHandlers.add(new TopicProtocol(getActivity(), webClient));
        protocolHandlers.add(new PostTopicProtocol(getActivity(), webClient));
        protocolHandlers.add(new ReplyTopicProtocol(getActivity(), webClient));
        protocolHandlers.add(new AttachmentProtocol(getActivity(), webClient));
        protocolHandlers.add(new OpenAttachmentProtocol(getActivity(), webClient));
        protocolHandlers.add(new SignInProtocol(getActivity(), webClient));
        protocolHandlers.add(new BarcodeProtocol(getActivity(), webClient));

        protocolHandlers.add(new DocumentProtocol(getActivity(), webClient));
        protocolHandlers.add(new ReadDocumentProtocol(getActivity(), webClient));
        // Saved in refreshHandler so that onResume can call it directly, as well as through the
        // list.
        refreshHandler = new RefreshProtocol(getActivity(), webClient, rootView, viewerParams, this);
        protocolHandlers.add(refreshHandler);
        protocolHandlers.add(new FullScreenProtocol(getActivity(), webClient, viewerParams, this));
        protocolHandlers.add(new LiveProtocol(getActivity(), webClient));
        protocolHandlers.add(new VideoPlayerProtocol(getActivity(), webClient));
        protocolHandlers.add(new PdfProtocol(getActivity(), webClient));
        protocolHandlers.add(new GetCookieProtocol(getActivity(), webClient));
        protocolHandlers.add(new SetCookieProtocol(getActivity(), webClient));
        protocolHandlers.add(new NotificationProtocol(getActivity(), webClient));
        protocolHandlers.add(new MessageProtocol(getActivity(), webClient));
        protocolHandlers.add(new FragmentCallbackProtocol(getActivity(), webClient, this));
        protocolHandlers.add(new UserPageProtocol(getActivity(), webClient));
        protocolHandlers.add(new CircleProtocol(getActivity(), webClient));
        protocolHandlers.add(new CreateCircleProtocol(getActivity(), webClient));
        protocolHandlers.add(new FolderProtocol(getActivity(), webClient));
        protocolHandlers.add(new UploadFileProtocol(getActivity(), webClient));
        protocolHandlers.add(new RecordVideoProtocol(getActivity(), webClient));
        protocolHandlers.add(new TakePhotoProtocol(getActivity(), webClient));
        protocolHandlers.add(new CropImageProtocol(getActivity(), webClient));
        protocolHandlers.add(new EditImageProtocol(getActivity(), webClient));
        protocolHandlers.add(new AlbumProtocol(getActivity(), webClient));
        protocolHandlers.add(new CloudDiskProtocol(getActivity(), webClient));
        protocolHandlers.add(new SaveToCloudProtocol(getActivity(), webClient));
        protocolHandlers.add(new OrientationProtocol(getActivity(), webClient));
        protocolHandlers.add(new ScreenOnProtocol(getActivity(), webClient));
        protocolHandlers.add(new ScrollProtocol(getActivity(), webClient, this));
        protocolHandlers.add(new DialogProtocol(getActivity(), webClient));
        protocolHandlers.add(new ShowLoadingProtocol(getActivity(), webClient));
        protocolHandlers.add(new HideLoadingProtocol(getActivity(), webClient));
        protocolHandlers.add(new ActionSheetProtocol(getActivity(), webClient));
        protocolHandlers.add(new SearchProtocol(getActivity(), webClient));
        protocolHandlers.add(new OpenLinkProtocol(getActivity(), webClient));
        protocolHandlers.add(new LoadFolderProtocol(getActivity(), webClient));
        protocolHandlers.add(new PopupProtocol(getActivity(), webClient, rootView));
        protocolHandlers.add(new LoadEnvelopeProtocol(getActivity(), webClient));
        protocolHandlers.add(new LanguageProtocol(getActivity(), webClient));
        protocolHandlers.add(new NightModeProtocol(getActivity(), webClient));
        protocolHandlers.add(new UpdateCheckProtocol(getActivity(), webClient));
        protocolHandlers.add(new SessionProtocol(getActivity(), webClient));
        protocolHandlers.add(new FeedbackProtocol(getActivity(), webClient));
        protocolHandlers.add(new ExitProtocol(getActivity(), webClient));


    }

    /**
     * Subclasses may return another layout, which must still contain the ids looked up in
     * bindViews and setupToolbar: title, tvTitle, ivTitle, btnBack, ibtnWebHome, btnCloseWb,
     * btnDone, llBottomContainer and rlContent.
     */
    protected int getLayoutId() {
        return R.layout.titled_webview_gccx;
    }

    protected void bindViews(final View rootView) {
        // btnDone is always hidden. A tap anywhere on the title bar scrolls the page back to the
        // top.
        rootView.findViewById(R.id.btnDone).setVisibility(View.GONE);
        titleBar = rootView.findViewById(R.id.title);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webClient != null && webClient.getWebView() != null) {
                    webClient.getWebView().scrollTo(0, 0);
                }
            }
        });
        titleView = (TextView) titleBar.findViewById(R.id.tvTitle);
        titleIcon = (ImageView) titleBar.findViewById(R.id.ivTitle);
        backButton = (Button) titleBar.findViewById(R.id.btnBack);
        webHomeButton = (ImageButton) titleBar.findViewById(R.id.ibtnWebHome);
        closeButton = (Button) titleBar.findViewById(R.id.btnCloseWb);
        bottomContainer = (LinearLayout) rootView.findViewById(R.id.llBottomContainer);
    }

    public LinearLayout getBottomContainer() {
        return bottomContainer;
    }

    protected void setupToolbar() {
        // Tool types 1 and 3 show the bar. Type 3 uses the red background with a white arrow and
        // white text, and it skips the themed colors below. Every other type, even with the bar
        // hidden, gets the themed background, the themed text color, and a white arrow in night
        // mode (mode 1) or a dark one otherwise.
        boolean useClientTool = viewerParams.getUseClientTool() == 1 ||
                viewerParams.getUseClientTool() == 3;
        if (useClientTool) {
            titleBar.setVisibility(View.VISIBLE);
            if (viewerParams.getUseClientTool() == 3) {
                titleBar.setBackgroundResource(R.drawable.red_paper_title_bg);
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navigation_img_white, 0, 0, 0);
                titleView.setTextColor(Color.WHITE);
            }
        } else {
            titleBar.setVisibility(View.GONE);
        }
        if (viewerParams.getUseClientTool() != 3) {
            titleBar.setBackgroundResource(ThemeColorResolver.resolveResId(hostActivity, R.drawable.top_toolbar_bg));
            titleView.setTextColor(ThemeColorResolver.resolveColor(hostActivity, R.color.CommentTextColor));
            if (ThemeColorResolver.getThemeMode() == 1) {// 夜间模式
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navigation_img_white, 0, 0, 0);
            } else {
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navigation_img_back, 0, 0, 0);
            }
        }
        // The initial title comes from viewerParams and is also stored in webClient, where
        // onPageStarted reads it back.
        final String title = viewerParams.getTitle();
        webClient.setTitle(title);
        titleView.setSingleLine(false);
        if (title != null) {
            titleView.setText(title);
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (titleView.getLineCount() > 1) {
                        titleView.setMaxLines(2);
                        titleView.setTextSize(16);
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                        titleView.setText(title);
                    }
                    titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        boolean showBack;
        // A value of 0 for ShowBackBtnOnFrontPage shows back from the first page; any other value
        // hides it until updateNavButtons finds history.
        if (viewerParams.getShowBackBtnOnFrontPage() == 0) {
            showBack = true;
        } else {
            showBack = false;
        }
        if (showBack) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        // The home button shows on the first page only when ShowWebHomeBtn is 1 and
        // ShowWebHomeBtnOnFrontPage is 0. For example, 1 and 1 hides it until the WebView has
        // history.
        boolean showClose = viewerParams.getShowWebHomeBtn() == 1;
        boolean showHome;
        if (viewerParams.getShowWebHomeBtnOnFrontPage() == 0) {
            showHome = true;
        } else {
            showHome = false;
        }
        webHomeButton.setImageResource(R.drawable.ibtn_web_home);
        if (showClose && showHome) {
            webHomeButton.setVisibility(View.VISIBLE);
        } else {
            webHomeButton.setVisibility(View.GONE);
        }
        bindClickListeners();
        webClient.setScalability(viewerParams.isScalability());
        // Loading starts here, as the last step of toolbar setup in onCreateView and before the
        // protocol handlers are registered.
        if (viewerParams.getUrl() != null && !viewerParams.getUrl().trim().equals("")) {
            new LoadUrlProtocol(getActivity(), webClient, viewerParams.getUseClientTool()).load(viewerParams);
        } else {
            loadHtmlData(viewerParams.getHtml());
        }
        // The content background is resolved for the current theme mode.
        rootView.findViewById(R.id.rlContent).setBackgroundResource(ThemeColorResolver.resolveResIdForMode(hostActivity, R.color.homeBottomBar, ThemeColorResolver.getThemeMode()));
    }

    /**
     * 设置clientTool的类型
     *
     * @param toolType 0-不显示标题，1-显示标题， 3-显示红包标题
     */
    public void setClientToolType(int toolType) {
        // Ignored before bindViews has run or while the fragment is not attached. The type is
        // written to viewerParams, but only type 1 shows the bar; any other value, 3 included,
        // hides it, whereas setupToolbar shows it for 3.
        if (titleBar == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (viewerParams != null) {
            viewerParams.setUseClientTool(toolType);
        }

        if (toolType == 1) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    protected void bindClickListeners() {
        // Back goes through handleBack, so root-page and history rules apply to the button as they
        // do to the key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        webHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回指定页面
                String action = viewerParams.getHomeAction();
                //发送广播
                String broadcast = viewerParams.getHomeBroadcastAction();
                // The home action and the home broadcast are independent. With neither set, the
                // WebView goes to its home page. Otherwise the action starts an activity with
                // CLEAR_TOP and SINGLE_TOP, which brings an existing instance forward instead of
                // stacking a new one, and the broadcast is sent; when both are set, both happen.
                boolean fc = StringUtils.isEmpty(action);
                boolean fb = StringUtils.isEmpty(broadcast);
                if (fc && fb) {
                    webClient.goHome();
                } else {
                    if (!fc) {
                        Intent homeAction = new Intent(viewerParams.getHomeAction());
                        homeAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        homeAction.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(homeAction);
                    }
                    if (!fb) {
                        getActivity().sendBroadcast(new Intent(broadcast));
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside MainTabActivity the close button acts like the back key; in any other
                // activity it finishes the activity.
                if (getActivity() instanceof MainTabActivity) {
                    getActivity().onBackPressed();
                } else {
                    getActivity().finish();
                }

            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result; because the listener's callbacks return false, the
        // WebView normally still handles the touch itself.
        return gestureDetector.onTouchEvent(event);
    }

    public void setupWebClient() {
        // The JavaScript interface takes effect from the next page load, which is why this runs
        // before setupToolbar starts loading.
        webClient.getWebView().addJavascriptInterface(new JsInterfaceBridge(), JS_INTERFACE_NAME);
        webClient.setWebViewCallback(new WebAppClientCallback());
    }

    public void bindAccountService() {
        accountConnection = new AccountServiceConnection();
        // BIND_AUTO_CREATE starts AccountService if needed. AccountServiceConnection passes the
        // binder to the handlers, and onDestroyView unbinds.
        getActivity().bindService(new Intent(getActivity(), AccountService.class), accountConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onDestroyView() {
        // Unbinds the service and leaves EventBus when the view goes; handlers, receivers and the
        // WebView are released later, in onDestroy.
        super.onDestroyView();
        if (accountConnection != null) {
            getActivity().unbindService(accountConnection);
        }

        if (accountBinder != null) {
        }
        accountBinder = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Handlers are destroyed first, while the WebView still exists. The WebView is then hidden
        // at once and destroyed after the system zoom-controls timeout plus 200 ms. Receivers are
        // unregistered and the theme listener removed before super.onDestroy.
        WebViewerRegistry.getInstance().unregister(this);
        // 页面销毁前调用所有协议处理器的销毁方法
        if (protocolHandlers != null) {
            for (JsProtocolHandler protocolHandler : protocolHandlers) {
                if (protocolHandler != null) {
                    protocolHandler.destroy();
                }
            }
        }

        if (webClient != null) {
            final WebView view = webClient.getWebView();
            if (view != null) {
                view.setVisibility(View.GONE);
                long timeout = ViewConfiguration.getZoomControlsTimeout() + 200;
                // 延时销毁webView
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            destroyWebView(view);
                        }
                    }
                }, timeout);
            }
        }
        // 取消注册广播接收器
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
        if (hideDialogReceiver != null) {
            getActivity().unregisterReceiver(hideDialogReceiver);
        }

        ThemeColorResolver.removeThemeChangeListener(this);

        super.onDestroy();

    }

    /**
     * Detaches the WebView from its parent first, then stops loading, removes child views and
     * calls destroy on the UI thread. destroy comes last because a WebView must not be used after
     * it. Any exception is only printed.
     */
    private void destroyWebView(final WebView view) {
        if (view != null) {
            try {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.stopLoading();
                        view.removeAllViews();
                        view.destroy();
                    }
                });
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The orientation is unlocked to follow the user only when the params allow landscape;
        // otherwise it is left unchanged.
        if (viewerParams.isCanLandscape()) {
            hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        // A refresh requested through setPendingRefresh is sent once here, and the flag and type
        // are reset, so the next resume sends nothing unless another refresh is requested.
        if (pendingRefresh) {
            sendRefreshEvent(pendingRefreshType);
            pendingRefresh = false;
            pendingRefreshType = -1;
        }
        // Visit type 1 marks a resume; onPause sends 0.
        uploadVisitLog(1);
        // Registration lasts from each resume until onDestroy, because pausing does not
        // unregister.
        WebViewerRegistry.getInstance().register(this);
        // Pairs with getWebView().onPause() in onPause.
        webClient.getWebView().onResume();
        if (refreshHandler != null) {
            refreshHandler.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        uploadVisitLog(0);
        webClient.getWebView().onPause();
    }

    private void uploadVisitLog(int visitType) {
        // Sends only when a user is logged in. The logged URL is the formatted params URL, or the
        // extra URL when IsOffline is nonzero. The signature is the uppercase hash of url, visit
        // type, createtime, user id and a fixed key joined in that order; for example, visit type
        // 1 adds the character "1" right after the url. The request runs on an AsyncTask without
        // waiting, and errors are printed and not retried.
        AccountManager accountManager = AccountManager.getInstance(hostActivity);
        if (accountManager.isLoggedIn()) {
            String createtime = com.android.common.utils.b.e(System.currentTimeMillis());
            String puid = accountManager.getUserId();
            String url;
            if (viewerParams.getIsOffline() == 0) {
                url = StringUtils.formatUrl(viewerParams.getUrl());
            } else {
                url = StringUtils.formatUrl(viewerParams.getExtraUrl());
            }
            String sign = HashUtils.hash(url + visitType + createtime + puid + "YOUR_SIGN_KEY").toUpperCase();
            String realUrl = ApiUrls.getVisitLogUrl(visitType, puid, url, createtime, sign);

            AsyncTask<String, Void, Void> visitLogUploadTask = new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    String url = params[0];
                    try {
                        HttpUtils.request(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            visitLogUploadTask.execute(realUrl);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every handler sees every result, so each must filter by its own request code.
        super.onActivityResult(requestCode, resultCode, data);
        for (JsProtocolHandler protocolHandler : protocolHandlers) {
            protocolHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchNotification(String name, String jsonData) {
        // Delivers to at most one handler, the first whose canHandle accepts the name. Unknown
        // names are dropped, and the page gets no reply.
        for (JsProtocolHandler protocolHandler : protocolHandlers) {
            if (protocolHandler.canHandle(name)) {
                protocolHandler.handle(jsonData);
                return;
            }
        }
    }

    public void setTitleIcon(Drawable drawable, int visibility) {
        // Replaces the text title with the drawable: the text view is hidden, and the icon takes
        // the visibility the caller passes.
        titleView.setVisibility(View.GONE);
        titleIcon.setImageDrawable(drawable);
        titleIcon.setVisibility(visibility);
    }

    public void loadHtmlData(String html) {
        String encoding = "utf-8";
        String mimeType = "text/html";
        // A null html loads an empty page. The null base URL means the content has no origin to
        // resolve relative links against.
        html = html == null ? "" : html;
        webClient.getWebView().loadDataWithBaseURL(null, html, mimeType, encoding, null);
    }

    /**
     * Same as loadHtmlData, except that relative links and resources in the HTML resolve against
     * baseUrl.
     */
    public void loadHtmlWithBase(String baseUrl, String html) {
        String encoding = "utf-8";
        String mimeType = "text/html";
        html = html == null ? "" : html;
        webClient.getWebView().loadDataWithBaseURL(baseUrl, html, mimeType, encoding, null);
    }

    private void shareWebPage(WebView view, String url) {
        // Forwards, through ForwardHelper, a SourceData of type 25 whose web page carries the
        // WebView's current title, the given URL, and content made of "分享自：" followed by the URL.
        // The share button wired in onPageFinished is its only caller.
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(25);
        AttWebPage webPage = new AttWebPage();
        webPage.setTitle(view.getTitle());
        webPage.setUrl(url);
        webPage.setContent("分享自：" + url);
        sourceData.setAttWebPage(webPage);
        ForwardHelper.forward(hostActivity, sourceData);
    }

    protected void dialPhone(String url) {
        // ACTION_CALL places the call without opening the dialer and requires the CALL_PHONE
        // permission. url is the whole tel: link from onOverridUrlLoading.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
        startActivity(intent);
    }

    public void updateNavButtons(WebView view, String url) {
        // With back history, back is shown unless this is a root page, and home is shown when
        // ShowWebHomeBtn is 1. Without history, back is hidden only when ShowBackBtnOnFrontPage is
        // 1, and home only when ShowWebHomeBtnOnFrontPage is 1, so a value of 0 keeps them on the
        // first page. The view and url arguments are not used.
        boolean hasWebHistory = webClient.canGoBack();
        if (hasWebHistory) {
            if (!isRootPage) {
                backButton.setVisibility(View.VISIBLE);
            }
            if (viewerParams.getShowWebHomeBtn() == 1) {
                webHomeButton.setVisibility(View.VISIBLE);
            }

        } else {
            if (viewerParams.getShowBackBtnOnFrontPage() == 1) {
                backButton.setVisibility(View.GONE);
            }
            if (viewerParams.getShowWebHomeBtnOnFrontPage() == 1) {
                webHomeButton.setVisibility(View.GONE);
            }
        }
        // 主页面右侧的关闭按钮，当浏览器有历史记录时显示，返回首页时不显示
        if (hasWebHistory()) {
            if (viewerParams.getShowCloseBtnOnForwardPage() == 1) {
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (closeButton.getVisibility() == View.VISIBLE) {
                closeButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Overridable. The close-button logic uses it, while the back and home logic call
     * webClient.canGoBack directly.
     */
    protected boolean hasWebHistory() {
        return webClient.canGoBack();
    }

    protected void openImage(String url) {
        // Without a network connection the tap is ignored. For a string of the form
        // imgclick:<image address>, everything after the first colon becomes the imgUrl extra for
        // RssImageActivity, which opens with a fade-in. A string with no colon opens nothing.
        if (!HttpUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        int startIndex = url.indexOf(":");
        if (startIndex > -1) {
            String imgUrl = url.substring(startIndex + 1, url.length());
            Intent intent = new Intent(getActivity(), RssImageActivity.class);
            intent.putExtra("imgUrl", imgUrl);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
        }
    }

    @Override
    public boolean shouldHandleBack() {
        // A root page always claims the back key, even though handleBack then only hides the
        // bottom bar. Otherwise back is claimed only when the WebView can go back.
        if (isRootPage) {
            return true;
        }
        return webClient.canGoBack();
    }

    @Override
    public void handleBack() {
        // The bottom container is hidden on every back press, before the root-page check. Without
        // WebView history the activity handles back, and the close button is updated after that.
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE);
        }
        if (isRootPage) {
            return;
        }
        if (webClient.canGoBack()) {
            webClient.goBack();
        } else {
            getActivity().onBackPressed();
            updateCloseButton();
        }

    }

    /**
     * 更新关闭按钮显示状态
     */
    public void updateCloseButton() {
        // Unlike updateNavButtons, this ignores ShowCloseBtnOnForwardPage and shows the button
        // whenever there is history.
        if (hasWebHistory()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public WebViewerParams getViewerParams() {
        return viewerParams;
    }

    /**
     * 发送刷新事件。
     */
    public void refreshWebPage() {
        // Uses type 0 in the CLIENT_REFRESH_EVENT payload.
        sendRefreshEvent(0);
    }

    public void sendRefreshEvent(int type) {
        // Sends CLIENT_REFRESH_EVENT with a JSON body holding the type; type 2 gives {"type":2}.
        // Does nothing without a WebClient.
        if (webClient != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("type", type);
                webClient.sendEventWithData("CLIENT_REFRESH_EVENT", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void callJs(final String js) {
        // Passes the string as it is to sendEvent, the same call used for plain events such as
        // CLIENT_DISMISS_MASK; does nothing without a WebClient.
        if (webClient != null) {
            webClient.sendEvent(js);
        }
    }

    public void callJsWithArgs(final String event, final String args) {
        // Passes the event name and its data string to sendEventWithData; does nothing without a
        // WebClient.
        if (webClient != null) {
            webClient.sendEventWithData(event, args);
        }
    }

    /**
     * 记录下次页面onResume时候需要执行刷新, type表示刷新的类型
     */
    public void setPendingRefresh(boolean refresh, int type) {
        // A type of 0 leaves the stored type unchanged. For example, (true, 2) followed by (true,
        // 0) keeps 2, and onResume sends type 2, whereas (true, 0) alone leaves -1, which onResume
        // sends as the type. Passing false cancels the send, but a nonzero type is still stored.
        pendingRefresh = refresh;
        if (type != 0) {
            pendingRefreshType = type;
        }
    }

    private void registerHideDialogReceiver() {
        // Registered on hostActivity and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HIDE_WEB_DIALOG);
        hideDialogReceiver = new HidUserPetalReceiver();
        hostActivity.registerReceiver(hideDialogReceiver, filter);
    }

    @Subscribe
    public void onShowMessageTip(ForceOprationMsgEvent event) {
        // Type 1 shows a tip that cannot be cancelled, with the event's message; type 2 dismisses
        // it if it is showing; other types are ignored. Events arrive only between EventBus
        // registration in onCreateView and unregistration in onDestroyView.
        if (event.getEventType() == 1) {
            showForceMessage(event.getMessage());
        } else if (event.getEventType() == 2) {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
    }

    private void showForceMessage(String msg) {
        // The message is set only when the dialog is first created; later calls show the same
        // dialog with its earlier text. Neither a touch outside nor the back key closes it; a type
        // 2 event in onShowMessageTip dismisses it.
        if (tipDialog == null) {
            tipDialog = new MessageDialog(hostActivity);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setMessage(msg);
            tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 拦截返回键，弹窗不可取消
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });

        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * Stored through setFragmentListener and returned by getFragmentListener; receives a key and a
     * value.
     */
    public interface FragmentListener {
        public void fragmentCallBack(String param1, String value);
    }

    /**
     * Carries one bridge call from the JavaScript thread onto the UI thread, where the WebView may
     * be queried.
     */
    class DealNotificationRunnable implements Runnable {
        protected String name;
        protected String value;

        public DealNotificationRunnable(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public void run() {
            // Only a page of the host this viewer opened reaches the client, not one a link led to.
            if (TextUtils.equals(hostOf(webClient.getWebView().getUrl()), hostOf(viewerParams.getUrl()))) {
                dispatchNotification(name, value);
            }
        }
    }

    /**
     * Trims before parsing, and a null url gives null. If neither the current page nor the opened
     * URL yields a host, TextUtils.equals treats the two nulls as equal and the call goes through.
     */
    private static String hostOf(String url) {
        return url == null ? null : Uri.parse(url.trim()).getHost();
    }

    /**
     * Its methods are called on a WebView background thread, not the UI thread, hence the post to
     * runOnUiThread. Calls that arrive after the fragment has detached are dropped.
     */
    public class JsInterfaceBridge {
        @JavascriptInterface
        public void postNotification(String name, String jsonStr) {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            getActivity().runOnUiThread(new DealNotificationRunnable(name, jsonStr));
        }
    }

    //接收器接收到广播时，处理控件取消遮罩
    public class HidUserPetalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Tells the page to remove its mask by sending CLIENT_DISMISS_MASK, but only while the
            // fragment is attached.
            if (webClient != null && isAdded()) {
                String event = "CLIENT_DISMISS_MASK";
                webClient.sendEvent(event);
            }
        }
    }

    private class AccountServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs on the main thread after onCreateView, so protocolHandlers is already filled,
            // and every handler receives the same binder. onServiceDisconnected does nothing, so
            // accountBinder is cleared only in onDestroyView.
            accountBinder = (AccountService.AccountBinder) service;
            for (JsProtocolHandler protocolHandler : protocolHandlers) {
                protocolHandler.setAccountBinder(accountBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    // 下载完成广播接收器
    public class DownloadFinishedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry a Book under "bookinfo". The file is looked up in the external
            // cache directory as ssid plus the extension Book.exts gives for its bookType. Types 6
            // to 11 open through DocumentOpener when resolveType returns a nonempty value, and
            // otherwise nothing opens; every other type opens in ReaderEx4Phone as ACTION_VIEW on
            // the file URI.
            if (intent.getAction().equals(AppConstants.ACTION_DOWNLOAD_FINISHED)) {
                webClient.onDownloadFinished();

                Book book = (Book) intent.getSerializableExtra("bookinfo");
                File file = new File(context.getExternalCacheDir(), book.ssid + Book.exts[book.bookType]);
                if (book.bookType >= 6 && book.bookType <= 11) {
                    String filePath = DocumentOpener.resolveType(book.bookType);
                    if (!StringUtils.isEmpty(filePath)) {
                        DocumentOpener.open(hostActivity, file, filePath);
                    }
                } else {
                    Intent intentReader = new Intent(context, ReaderEx4Phone.class);
                    intentReader.setAction(Intent.ACTION_VIEW);
                    intentReader.setData(Uri.fromFile(file));
                    context.startActivity(intentReader);
                }
            }

        }
    }

    public class WebAppClientCallback extends WebViewCallback {
        /**
         * True only while this callback has shown the share button, so a later page that has
         * jsBridge hides only a button shown here.
         */
        boolean mShowForward;

        @Override
        public boolean onOverridUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the URL. Bridge URLs are always
            // consumed, tel: places a call and imgclick opens the image viewer; mailto: and every
            // other URL return false.
            boolean handled = true;
            if (url.startsWith(JSBRIDGE_PREFIX)) {
                if (url.contains(NOTIFICATION_READY)) {
                    view.loadUrl("javascript:jsBridge.setDevice('android')");
                }
            } else if (url.startsWith("tel:")) { //拨打电话
                dialPhone(url);
            } else if (url.startsWith("mailto:")) {
                handled = false;
            } else if (url.startsWith("imgclick")) {
                openImage(url);
            } else {
                handled = false;
            }

            return handled;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the title stored in webClient when it is not empty, so the bar keeps a title
            // while the new page loads, until onReceivedTitle replaces it.
            if (!StringUtils.isEmpty(webClient.getTitle())) {
                String title = webClient.getTitle();
                setTitle(title);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void onPageFinished(final WebView view, final String url) {
            // evaluateJavascript exists from KitKat on, so older versions skip the share-button
            // check and go straight to updateNavButtons. On KitKat and above, a subclass whose
            // interceptPageFinished returns true skips both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (interceptPageFinished()) {
                    return;
                }
                //如果有加载错误,不显示分享按钮
                if (webClient.getLoadState() != null && !webClient.getLoadState().isLoadError()) {
                    //网页中没有jsBridge对象时显示分享按钮
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 500 ms the page is asked for window['jsBridge'], and
                            // evaluateJavascript reports a missing object as the string "null". A
                            // share button that is already visible or clickable is left alone.
                            // When jsBridge is absent and the user is logged in, the share icon is
                            // shown and wired to shareWebPage for this URL; when it is present,
                            // the button is hidden only if mShowForward says this callback showed
                            // it.
                            view.evaluateJavascript("javascript:window['jsBridge']", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    View btnOper = rootView.findViewById(R.id.btnOper);
                                    if (btnOper.getVisibility() == View.VISIBLE || btnOper.isClickable()) {
                                        return;
                                    }
                                    if (StringUtils.isEqual("null", value)) {
                                        //用户登录后才支持分享
                                        if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
                                            mShowForward = true;
                                            ImageView imageView = (ImageView) rootView.findViewById(R.id.ivOper);
                                            btnOper.setVisibility(View.VISIBLE);
                                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.web_transfer));
                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    shareWebPage(view, url);
                                                }
                                            });
                                        }
                                    } else {
                                        if (mShowForward) {
                                            btnOper.setVisibility(View.GONE);
                                        }
                                        mShowForward = false;
                                    }
                                }
                            });
                        }
                    }, 500);
                }
            }
            updateNavButtons(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Errors are only logged; the page is neither replaced nor retried here.
            Logger2.debug("received error errorCode=%d, decripiton=%s, failingUrl=%s", errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            Logger2.debug("received SSL erroe : " + error);
            // Cancelling makes the WebView drop any load that has a certificate error instead of
            // proceeding.
            handler.cancel();
        }

        @Override
        public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.onUpdateVisitedHistory(view, url, isReload);
            // Keeps urlHistory sized to the current history index plus one. With 2 titles stored:
            // index 2 pushes the current title (3 entries); index 4 pushes the top title twice,
            // for indexes 2 and 3, and then the current title (5 entries); index 0 pops down to 1
            // entry, which leaves the title for index 0 on top. With an empty stack and an index
            // above 0, nothing is added.
            int webHistoryIndex = view.copyBackForwardList().getCurrentIndex();
            if (webHistoryIndex == urlHistory.size()) {
                urlHistory.push(webClient.getTitle());
            } else if (webHistoryIndex > urlHistory.size() && !urlHistory.isEmpty()) {
                String top = urlHistory.peek();
                for (int i = urlHistory.size(); i < webHistoryIndex; i++) {
                    urlHistory.push(top);
                }
                urlHistory.push(webClient.getTitle());
            } else {
                for (int i = urlHistory.size() - 1; i > webHistoryIndex && !urlHistory.empty(); i--) {
                    urlHistory.pop();
                }
            }
        }

        @Override
        public void onGoBackOrForward(int steps) {
            super.onGoBackOrForward(steps);
            // Only backward moves are mirrored here: steps of -2 pop two titles and show the one
            // now on top. If fewer titles are stored, the EmptyStackException is printed and the
            // title is not updated. Forward moves are left to onUpdateVisitedHistory.
            if (steps < 0) {
                try {
                    for (int i = 0; i < -steps; i++) {
                        urlHistory.pop();
                    }
                    if (!urlHistory.empty()) {
                        webClient.setTitle(urlHistory.peek());
                    }
                } catch (EmptyStackException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's own title replaces the bar title whenever the WebView reports one.
            setTitle(title);
        }
    }

    public WebClient getWebClient() {
        return webClient;
    }

    public void setWebClient(WebClient webClient) {
        // Replaces only the field; the bridge, the callbacks and the handlers set up in
        // onCreateView stay on the WebClient they were given.
        this.webClient = webClient;
    }

    public FragmentListener getFragmentListener() {
        return fragmentListener;
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void setRootPage(boolean rootPage) {
        // See isRootPage for what a root page changes in back handling and button visibility.
        isRootPage = rootPage;
    }

    public void notifyWebClient(int what, int intArg) {
        // Passes the code and argument straight to the current WebClient; it must not be called
        // before onCreateView, when webClient is still null.
        this.webClient.onNotify(what, intArg);
    }

    private boolean shouldShowFullScreen() {
        // All three conditions must hold: full-screen mode is nonzero, the tool type is not 0, and
        // the orientation is not landscape. For example, mode 1 with type 1 in portrait allows
        // hiding, and rotating to landscape turns it off.
        int useClientTool = viewerParams.getUseClientTool();
        return fullScreenMode != 0 && useClientTool != 0 && getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private void handleScrollOffset(float currentY) {
        // hasScrolled is set before the check, so even with full screen off, the rest of the
        // gesture skips the threshold. A downward drag (positive y) clears FLAG_FULLSCREEN and
        // FLAG_LAYOUT_NO_LIMITS and slides the bar in; an upward drag sets both flags and hides
        // the bar. Each branch acts only when the bar is in the opposite state, so repeated
        // gestures in one direction change nothing.
        hasScrolled = true;
        if (!shouldShowFullScreen()) {
            return;
        }
        if (currentY > 0) {
            if (titleBar.getVisibility() == View.GONE) {
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().setAttributes(attrs);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_alpha_in_top);
                titleBar.startAnimation(slideUpAnimation);
                titleBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleBar.getVisibility() == View.VISIBLE) {
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getActivity().getWindow().setAttributes(attrs);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                Animation shrinkDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_alpha_in_bottom);
                titleBar.startAnimation(shrinkDownAnimation);
                titleBar.setVisibility(View.GONE);
            }
        }
    }

    public void setFullScreenMode(int fullScreenMode) {
        // shouldShowFullScreen reads it on each gesture that passes the threshold; 0 turns hiding
        // off.
        this.fullScreenMode = fullScreenMode;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(WebView webView);
    }

    @Override
    public void onThemeChanged() {
        // Called by ThemeColorResolver after a theme switch while this fragment is registered,
        // that is, between onCreateView and onDestroy.
        applyNightMode();
    }

    /**
     * 应用夜间模式
     */
    private void applyNightMode() {
        // Repaints the content background and title bar as setupToolbar does, leaving the red type
        // 3 bar alone. It then sends CLIENT_NIGHT_MODE with {"m_o_d_e":"nightmode"} when
        // AppGlobals.themeMode is 1, and with an empty mode value otherwise. The colors follow
        // ThemeColorResolver's mode, while the page event follows AppGlobals.themeMode.
        rootView.findViewById(R.id.rlContent).setBackgroundResource(ThemeColorResolver.resolveResId(hostActivity, R.color.homeBottomBar));
        if (viewerParams.getUseClientTool() != 3) {
            titleBar.setBackgroundResource(ThemeColorResolver.resolveResId(hostActivity, R.drawable.top_toolbar_bg));
            titleView.setTextColor(ThemeColorResolver.resolveColor(hostActivity, R.color.CommentTextColor));
            if (ThemeColorResolver.getThemeMode() == 1) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navigation_img_white, 0, 0, 0);
            } else {
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navigation_img_back, 0, 0, 0);
            }
        }
        try {
            JSONObject data = new JSONObject();
            if (AppGlobals.themeMode == 1) {
                data.put(MODE_KEY, NIGHT_MODE_VALUE);
            } else {
                data.put(MODE_KEY, "");
            }
            webClient.sendEventWithData(EVENT_NIGHT_MODE, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
