/*
 * Runs the app's chat layer on top of the Hyphenate IM SDK as a process-wide singleton.
 * getInstance calls init2, which sets up the SDK once, attaches connection and message listeners,
 * and builds the local message store, command handler and notifier. loginChecked and logoutAsync
 * keep the SDK user in step with the app account and post their callbacks through mainHandler.
 * Incoming messages go through the handle* methods for revokes, @-mentions, attachments, log files
 * and commands. Static helpers read group flags from the description JSON, cache member lists in
 * ChatDatabase and store locally created tip messages.
 */
package com.elnoren.mobile.chat.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.AppLogger;
import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.chat.ChatSettings;
import com.elnoren.mobile.chat.ImAccountInfo;
import com.elnoren.mobile.chat.PacketReceiveInfo;
import com.elnoren.mobile.chat.bean.ChatConversation;
import com.elnoren.mobile.chat.bean.ChatGroup;
import com.elnoren.mobile.chat.bean.ChatGroupHelp;
import com.elnoren.mobile.chat.database.ChatDatabase;
import com.elnoren.mobile.chat.event.AttachmentEvent;
import com.elnoren.mobile.chat.event.ConversationRefreshEvent;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.util.ChatNotifier;
import com.elnoren.mobile.chat.util.ConversationConverter;
import com.elnoren.mobile.chat.util.EmojiParser;
import com.elnoren.mobile.chat.util.GroupMemberCache;
import com.elnoren.mobile.chat.util.MessageChecker;
import com.elnoren.mobile.chat.util.NoDisturbList;
import com.elnoren.mobile.group.AtToInfo;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.util.StorageConfig;
import com.fanzhou.common.JsonParser;
import com.fanzhou.task.DataLoaderTask;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.QueryUtils;
import com.fanzhou.util.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager {

    private static final String TAG = "ChatManager";
    /**
     * Lazily created and never cleared, so every caller shares one instance and its listener
     * registrations.
     */
    private static ChatManager sInstance;
    /**
     * Static so that the static group helpers can reach it; it stays null until init2 runs, and
     * cacheGroupInfo and findGroupMember check for that.
     */
    private static ChatDatabase sChatDb;


    /**
     * The instance is created on first use, but init2 runs on every call; its early return makes
     * later calls cheap once a context is held. The application context is passed so that no
     * Activity is kept alive by the singleton.
     */
    public static ChatManager getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new ChatManager();
        }
        sInstance.init2(ctx.getApplicationContext());
        return sInstance;
    }

    private ChatManager() {
    }

    /**
     * Always the application context, because init2 is only called here with
     * ctx.getApplicationContext().
     */
    Context context;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that first ran
     * init2; login, logout and reconnect callbacks all run there.
     */
    Handler mainHandler;
    /**
     * Shared by syncPushGroups and loadConversationsAsync, so at most three of their background
     * jobs run at once.
     */
    private static Executor threadPool = Executors.newFixedThreadPool(3);//线程总数设置为3

    private MessageStore messageStore;
    private CommandHandler commandHandler;
    public ChatNotifier chatNotifier;
    /**
     * Holds 0 before the first connection, then the time of the first connection, then -1 once a
     * conflict relogin has been scheduled. Nothing shown resets it to 0.
     */
    long connectTime = 0;

    /**
     * Guarded by initialized and context, so the SDK setup and listener registration happen once
     * per instance. context is assigned before initEaseMob because initEaseMob reads it;
     * initialized is set after the SDK step.
     */
    public void init2(Context context) {
        if (initialized && this.context != null) {
            return;
        }
        this.context = context;
        initEaseMob();
        Log.d(TAG, "init()");

        initialized = true;
        sChatDb = ChatDatabase.getInstance(context.getApplicationContext());
        messageStore = new MessageStore(context.getApplicationContext());
        commandHandler = new CommandHandler(context.getApplicationContext());
        mainHandler = new Handler();
        // The provider gives a fixed text for every message, null for the title and latest text,
        // and 0 for the icon.
        chatNotifier = new ChatNotifier();
        chatNotifier.init(context);
        chatNotifier.setNotificationProvider(new ChatNotifier.NotificationProvider() {
            @Override
            public String getDisplayedText(EMMessage message) {
                return "您有一条新消息";
            }

            @Override
            public String getLatestText(EMMessage message, int totalUnreadCount, int unreadCountInMessage) {
                return null;
            }

            @Override
            public String getTitle(EMMessage message) {
                return null;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // Limited to this app's package and carrying the full EMMessage, so the receiver
                // can open the right chat.
                Intent intent = new Intent("com.elnoren.chat.message");
                intent.setPackage(context.getPackageName());
                intent.putExtra("emMessage", message);
                return intent;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return 0;
            }
        });
        //增加连接监听
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
                String msg = "环信连接成功：user:" + ApiUrls.getCurrentUid(context) + ";hxuser:" + EMClient.getInstance().getCurrentUser();
                AppLogger.getInstance().log(msg + "\n  ------------------------------------");
                ChattingActivity.connectionConflict = false;
                // Only the first connection is recorded. Reconnects keep the original time, so the
                // 30-second window in onDisconnected is measured from the first connect.
                if (0 == connectTime) {
                    connectTime = System.currentTimeMillis();
                }
                // Groups and conversations are reloaded before the refresh event is posted, so
                // listeners that rebuild the list read fresh SDK data.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                EventBus.getDefault().post(new ConversationRefreshEvent());
                Log.d(TAG, "onConnected");
            }

            @Override
            public void onDisconnected(int errorCode) {
                String msg = "环信链接断开：user:" + ApiUrls.getCurrentUid(context) + ";hxuser:" + EMClient.getInstance().getCurrentUser() + "; errorCode：" + errorCode;
                AppLogger.getInstance().log(msg + "\n  ------------------------------------");
                // 206: the account is logged in on another device
                if (errorCode == 206) {
                    Log.d(TAG, "onDisconnected:EMError.CONNECTION_CONFLICT");
                    // With connectTime at 1000 and a conflict at 20000, the gap of 19000 is under
                    // 30000, so a relogin is scheduled. Setting -1 makes every later gap larger
                    // than 30000, so at most one delayed relogin is ever queued. If no connection
                    // has happened yet (connectTime 0), the gap is the full clock value and
                    // nothing is scheduled.
                    if (System.currentTimeMillis() - connectTime < 30000L) {
                        connectTime = -1;
                        mainHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                login2();
                            }
                        }, 30000L);//30秒后重新连接
                    }
                    // Set on every conflict, whether or not a relogin was queued; onConnected
                    // clears it again.
                    ChattingActivity.connectionConflict = true;
                }
            }
        });

        //增加消息监听
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 初始化环信sdk
     */
    public void initEaseMob() {
        //初始化环信SDK
        if (EMClient.getInstance().getContext() == null && QueryUtils.isMainProcess(context)) {
            EMOptions options = new EMOptions();
            options.setRequireDeliveryAck(true);// 设置是否需要消息已送达服务器的回执
            options.setRequireAck(true);// 设置是否需要已读回执

            /*-----推送注册----*/
            NoDisturbList.setChats(ChatSettings.getNoDisturbChats(context));
            options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");//添加小米推送
            EMClient.getInstance().init(context, options);//初始化
            // Runs after EMClient.init because its background task calls the SDK push manager.
            syncPushGroups();
            Log.d(TAG, "regId:" + MiPushClient.getRegId(context));


            EMClient.getInstance().setDebugMode(false);
            PushRegistration.getInstance().register(context);
        }
    }

    /**
     * The locally stored groups are applied to NoDisturbList right away. A background job waits 3
     * s, pulls the server push configs, merges the server no-push groups with the pending ones and
     * saves the result. It then sends the pending groups to the server and clears them only if
     * that call succeeds, so a failed upload leaves them pending for the next run.
     */
    private void syncPushGroups() {
        final List<String> chatGroupIds = ChatSettings.getPendingNoPushGroups(context);
        if (!chatGroupIds.isEmpty()) {
            NoDisturbList.addGroups(chatGroupIds);
        }
        final List<String> otherGroupIds = ChatSettings.getNoPushGroups(context);
        if (!otherGroupIds.isEmpty()) {
            NoDisturbList.addGroups(otherGroupIds);
        }
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                // The fixed 3 s pause runs on a pool thread, after EMClient.init has been called.
                SystemClock.sleep(3000L);
                try {
                    // 将免打扰同步到本地
                    EMClient.getInstance().pushManager().getPushConfigsFromServer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                List<String> mPushGroups = EMClient.getInstance().pushManager().getNoPushGroups();
                if (mPushGroups != null && !mPushGroups.isEmpty()) {
                    // 合并一遍免打扰 把本地存的和服务端同步下来的
                    Set<String> set = new HashSet<>(chatGroupIds);
                    set.addAll(mPushGroups);
                    List<String> mergeList = new ArrayList<>(set);
                    NoDisturbList.addGroups(mergeList);
                    // 同步到本地
                    ChatSettings.saveNoPushGroups(context, mergeList);
                }
                if (chatGroupIds != null && !chatGroupIds.isEmpty()) {
                    try {
                        EMClient.getInstance().pushManager().updatePushServiceForGroup(chatGroupIds, true);
                        ChatSettings.savePendingNoPushGroups(context, null);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.executeOnExecutor(threadPool);
    }

    /**
     * Walks the running process list and returns the name of the entry whose pid matches, or null
     * when none matches.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        PackageManager pm = context.getPackageManager();

        for (ActivityManager.RunningAppProcessInfo procInfo : runningProcesses) {

            try {

                if (procInfo.pid != pid)
                    continue;

                return procInfo.processName;
            } catch (Exception e) {
            }


        }
        return null;
    }

    /**
     * Set in init2 once setup has started; together with a non-null context it makes init2 a
     * no-op.
     */
    private boolean initialized = false;

    public void login2() {
        loginWithCallback(null);
    }

    public void loginWithCallback(EMCallBack callback) {
        loginChecked(callback, false);
    }

    /**
     * Synchronized so that two callers cannot both decide to log in at once. If the app has no
     * uid, any SDK session is closed and nothing more happens. With no SDK user or the same user,
     * a login starts only when the network is up and the SDK is not connected; otherwise
     * emCallBack gets no call. A different SDK user is logged out first, and this method runs
     * again from the logout success callback.
     */
    public synchronized void loginChecked(final EMCallBack emCallBack, boolean forceRelogin) {

        String emUser = null;
        try {
            // isLoggedInBefore is checked first, so getCurrentUser is only read when the SDK
            // reports a saved session; any exception leaves emUser null and is treated as no SDK
            // user.
            if (EMClient.getInstance().isLoggedInBefore()) {
                emUser = EMClient.getInstance().getCurrentUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AccountManager accountManager = AccountManager.getInstance(context);

        String tUser = accountManager.getUid();
        if (TextUtils.isEmpty(tUser)) {
            if (!TextUtils.isEmpty(emUser))
                logout();
            return;
        }
        if (TextUtils.isEmpty(emUser) || TextUtils.equals(emUser, tUser)) {
            if (HttpUtils.isNetworkAvailable(context)) {
                ImAccountInfo imAccountInfo = accountManager.getImAccountInfo();
                // When the account holds no IM credentials, the app uid is used as the IM username
                // with a fixed password.
                if (imAccountInfo == null) {
                    imAccountInfo = new ImAccountInfo();
                    imAccountInfo.setUsername(tUser);
                    imAccountInfo.setPassword("YOUR_DEFAULT_IM_PASSWORD");
                }

                Log.d(TAG, "准备登录聊天服务器！");
                if (!EMClient.getInstance().isConnected()) {
                    Log.d(TAG, "开始登录聊天服务器！");
                    EMClient.getInstance().login(imAccountInfo.getUsername(), imAccountInfo.getPassword(), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // The SDK calls back on its own thread, so results are moved to
                            // mainHandler before groups load and the caller is told.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "登陆聊天服务器成功！");
                                    // Groups and conversations are loaded on success, and the
                                    // refresh event is posted between the two loads.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EventBus.getDefault().post(new ConversationRefreshEvent());
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    if (emCallBack != null) {
                                        emCallBack.onSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                            Log.d(TAG, "登陆聊天服务器中。。。" + progress + " ; " + status);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (emCallBack != null) {
                                        emCallBack.onProgress(progress, status);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d(TAG, "登陆聊天服务器失败！" + message);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (emCallBack != null) {
                                        emCallBack.onError(code, message);
                                    }
                                }
                            });
                        }

                    });
                }
            }
        } else {
            // A mismatched SDK user must be logged out before logging in as the app user. On
            // success this re-runs the full check, which now finds no SDK user and takes the login
            // branch.
            logoutAsync(new EMCallBack() {

                @Override
                public void onSuccess() {
                    loginChecked(emCallBack, forceRelogin);
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    if (emCallBack != null) {
                        emCallBack.onError(code, message);
                    }
                }
            });
        }
    }

    public void logout() {
        logoutAsync(null);
    }

    /**
     * Runs on a fresh thread and posts both outcomes to mainHandler. If the held context resolves
     * to an Activity that is finishing, the SDK logout is skipped and cb is never called.
     */
    public void logoutAsync(final EMCallBack cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "开始退出聊天服务器");
                Activity activity = null;
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else if (context instanceof ContextWrapper) {
                    // A ContextWrapper is unwrapped one level to find an Activity behind it.
                    Context con = ((ContextWrapper) context).getBaseContext();
                    if (con instanceof Activity) {
                        activity = (Activity) con;
                    }
                }
                // The SDK logout runs unless the held context resolves to a finishing Activity.
                if (activity == null || !activity.isFinishing()) {
                    EMClient.getInstance().logout(true, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "退出聊天服务器成功");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cb != null) {
                                        cb.onSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cb != null) {
                                        // Every logout failure reaches cb with the SDK's code and
                                        // message.
                                        cb.onError(code, message);
                                    }
                                }
                            });
                            Log.d(TAG, "退出聊天服务器失败：code : " + code + " ; message : " + message);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Counts syncUserInfo calls that got past the limit check; values 0 and 1 are let through, so
     * at most two loads start while the count is not reset.
     */
    private int userInfoRetryCount = 0;

    /**
     * The counter goes up before the uid check, so a call made with no logged-in uid still uses up
     * one of the two attempts. The result is handled by UserInfoLoadCallback, which gets this
     * manager and the account manager.
     */
    public void syncUserInfo() {
        if (userInfoRetryCount > 1)
            return;
        userInfoRetryCount++;

        final AccountManager accountManager = AccountManager.getInstance(context);
        if (TextUtils.isEmpty(accountManager.getUid()))
            return;
        String url = ApiUrls.getImAccountInfoUrl(context);
        new DataLoaderTask<>(context, url, ImAccountInfo.class,
                new UserInfoLoadCallback(this, accountManager)).execute();
    }

    /**
     * Built when the object is constructed but only registered with the SDK at the end of init2.
     */
    private EMMessageListener messageListener = new ChatMessageListener(this);

    /**
     * A group is treated as invalid when it is missing, its name is empty, or its name ends with
     * "_" plus its own id; for example id "123" with name "team_123" is invalid.
     */
    public static boolean isInvalidGroup(EMGroup group) {
        return group == null || "".equals(group.getGroupName())
                || group.getGroupName().endsWith("_" + group.getGroupId());
    }

    public static boolean isInvalidGroupInfo(ChatGroup group) {

        return group == null || "".equals(group.getGroupName())
                || group.getGroupName().endsWith("_" + group.getGroupId());
    }


    /**
     * Conversation loading for received messages runs on the shared three-thread pool.
     */
    void loadConversationsAsync(List<EMMessage> messages) {
        new ConversationLoadTask(this, messages).executeOnExecutor(threadPool);
    }

    void handleGroupAttachment(final EMMessage message) {
        // Only group messages carrying a non-empty "attachment" attribute raise an event, and that
        // event is keyed by the group id in getTo.
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            String attachment = message.getStringAttribute("attachment", null);
            if (!TextUtils.isEmpty(attachment)) {
                EventBus.getDefault().post(new AttachmentEvent(attachment, message.getTo()));
            }
        }
    }

    /**
     * 如果是log日志文件消息，把文件下载到本地
     */
    void handleLogFile(final EMMessage message) {
        boolean isLog = message.getType() == EMMessage.Type.FILE &&
                message.getBooleanAttribute("isLog", false);
        if (isLog) {
            downloadLogFile(message);
        }
    }

    private void downloadLogFile(final EMMessage message) {
        File baseDir = new File(StorageConfig.ROOT_PATH + File.separator + "log");
        File dir = new File(baseDir, message.getFrom());

        EMFileMessageBody fileMessageBody = (EMFileMessageBody) message.getBody();
        EMFileMessageBody body = fileMessageBody;

        File file = new File(dir, body.getFileName());
        // The check runs before mkdirs, so no folder is created for a rejected path.
        if (!isInsideDir(baseDir, dir) || !isInsideDir(dir, file))
            return;

        if (!dir.exists())
            dir.mkdirs();

        String filePath = file.getPath();
        EMClient.getInstance().chatManager().downloadFile(body.getRemoteUrl(), filePath, null, null);
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. With base /r/log, /r/log/a
     * passes, /r/log itself fails, and /r/logx fails because the separator is required after the
     * base. An IO error counts as outside.
     */
    public static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return !filePath.equals(basePath) && filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Dispatches on the command action. Actions not matched by the first four branches, including
     * every CMD_* name, are passed unchanged to commandHandler.
     */
    void handleCmdMessage(final EMMessage message) {
        EMCmdMessageBody cmdBody = (EMCmdMessageBody) message.getBody();
        String action = cmdBody.action();
        if ("silentTalk".equals(action)) {
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                try {
                    // fetchGroupFromServer makes blocking server calls on the calling thread; the
                    // refreshed member list is then stored through cacheGroupInfo.
                    cacheGroupInfo(fetchGroupFromServer(message.getTo()));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        } else if ("REVOKE_FLAG".equals(action)) {
            //撤消消息消息
            try {
                // getStringAttribute throws HyphenateException when the attribute is absent, which
                // ends the revoke quietly through the catch below.
                String msgId = message.getStringAttribute("msgId");

                String chatId = getChatId(message);
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
                if (conversation != null) {
                    EMMessage oldMsg = conversation.getMessage(msgId, true);
                    // The original is removed only when the revoke comes from the same sender, so
                    // a user can withdraw only their own messages.
                    if (oldMsg != null && oldMsg.getFrom().equals(message.getFrom())) {
                        conversation.removeMessage(msgId);
                        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                            String groupKey = message.getTo();
                            // A revoked group message is also dropped from the @-mention store, so
                            // a withdrawn mention does not stay marked.
                            messageStore.remove(groupKey, msgId);
                        }
                        EventBus.getDefault().post(new ConversationRefreshEvent());
                    }
                }

            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        } else if ("redPacketReceive".equals(action)) {
            try {
                String data = message.getStringAttribute("data");
                PacketReceiveInfo receiveInfo = JsonParser.getInstance().fromJson(data, PacketReceiveInfo.class);
                // The tip is stored only for the user who created the packet; receipts for other
                // users' packets are ignored.
                if (AccountManager.getInstance(context).getUid().equals(receiveInfo.getCreateId())) {
                    EMMessage tip = EmojiParser.createPacketReceiveTip(message, receiveInfo);
                    saveMessage2(tip);
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        } else if ("CMD_CHAT_CREATE".equals(action)) {
            handleChatCreate(message.getTo());
        } else if ("CMD_OPEN_CHAT".equals(action)) {
            commandHandler.handle(message);
        } else if ("CMD_JOIN_CHAT_GROUP".equals(action)) {
            commandHandler.handle(message);
        } else if ("CMD_GET_ERROR_LOG".equals(action)) {
            commandHandler.handle(message);
        } else if ("CMD_GET_DB".equals(action)) {
            commandHandler.handle(message);
        } else {
            commandHandler.handle(message);
        }
    }

    private void handleChatCreate(final String hxGid) {
        // The true argument creates the conversation if it is missing. A conversation that already
        // has messages means the group was seen before, so nothing is added.
        final EMConversation conversation = EMClient.getInstance().chatManager().getConversation(hxGid, EMConversation.EMConversationType.GroupChat, true);
        if (conversation != null && conversation.getAllMsgCount() > 0) {
            return;
        }
        EMGroup group = getGroup2(hxGid);
        List<String> members = null;
        if (group != null)
            members = group.getMembers();
        // A group with no known members gets its member list fetched and cached on a separate
        // thread, while the create notice below is saved right away.
        if (members == null || members.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        cacheGroupInfo(fetchGroupFromServer(hxGid));
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // The notice is stored locally as if sent by the current user to the group, so the new
        // group shows up in the conversation list.
        EMMessage message = MessageChecker.createChatCreateMessage();
        message.setFrom(EMClient.getInstance().getCurrentUser());
        message.setTo(hxGid);
        saveMessage2(message);
    }

    /**
     * Reads the "atToInfo" JSON array; if any entry's uid equals the current IM user, the message
     * id is stored under the group id and the loop stops at that first match. A missing attribute
     * or an empty or unparsable list stores nothing.
     */
    void handleAtMessage(final EMMessage message) {
        String atToInfoStr = null;
        try {
            atToInfoStr = message.getStringAttribute("atToInfo");
        } catch (HyphenateException e) {
            return;
        }
        if (!TextUtils.isEmpty(atToInfoStr)) {
            String groupKey = message.getTo();
            Type collectionType = new TypeToken<ArrayList<AtToInfo>>() {
            }.getType();
            List<AtToInfo> atToInfos = JsonParser.getInstance().fromJson(atToInfoStr, collectionType);
            if (atToInfos == null || atToInfos.isEmpty()) {
                return;
            }
            String uid = EMClient.getInstance().getCurrentUser();
            for (AtToInfo at : atToInfos) {
                if (uid.equals(at.getUid())) {
                    messageStore.put(groupKey, message.getMsgId());
                    return;
                }
            }
        }
    }

    /**
     * Returns what messageStore keeps for a key; for group ids that is the id of the message that
     * @-mentioned the current user.
     */
    public String getCachedValue(String key) {
        return messageStore.get(key);
    }

    public void clearCachedValue(String key) {
        messageStore.clear(key);
    }

    /**
     * Group messages are keyed by the group id in getTo, one-to-one messages by the sender; for
     * example a direct message from "u1" maps to "u1".
     */
    public static String getChatId(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
    }

    /**
     * 判断群是否设置了全员禁言
     *
     * @return true 禁言  false 非禁言
     */
    public static boolean isSilentGroup(EMGroup group) {
        boolean silent = false;
        if (group != null) {
            String strJson = group.getDescription();
            if (!TextUtils.isEmpty(strJson)) {
                try {
                    JSONObject extJson = new JSONObject(strJson);
                    int v = extJson.optInt("silent");
                    if (v == 1) {
                        silent = true;
                    }
                } catch (JSONException e) {
                }
            }
        }
        return silent;
    }

    /**
     * 判断群聊是否显示群二维码
     */
    public static boolean isQRCodeShown(EMGroup group) {
        boolean showQRCode = false;
        if (group != null) {
            String strJson = group.getDescription();
            if (!TextUtils.isEmpty(strJson)) {
                try {
                    JSONObject extJson = new JSONObject(strJson);
                    int v = extJson.optInt("showQRCode");
                    if (v == 1) {
                        showQRCode = true;
                    }
                } catch (JSONException e) {
                }
            }
        }
        return showQRCode;
    }

    /**
     * 判断群聊是否需要验证
     */
    public static boolean isVerifyRequired(EMGroup group) {
        boolean verifyRequired = false;
        if (group != null) {
            String strJson = group.getDescription();
            if (!TextUtils.isEmpty(strJson)) {
                try {
                    JSONObject extJson = new JSONObject(strJson);
                    int v = extJson.optInt("needVerify");
                    if (v == 1) {
                        verifyRequired = true;
                    }
                } catch (JSONException e) {
                }
            }
        }
        return verifyRequired;
    }

    /**
     * Reads the SDK's local group cache only; no server request is made.
     */
    public static EMGroup getGroup2(String hxGid) {
        return EMClient.getInstance().groupManager().getGroup(hxGid);
    }

    public static ChatGroup getGroupInfo(String hxGid) {

        // An empty id gives null without calling ChatSyncManager.
        return TextUtils.isEmpty(hxGid) ? null : ChatSyncManager.getInstance().getGroup(hxGid);
    }


    /**
     * Stores the id, member list and affiliation count in ChatDatabase. It does nothing before
     * init2 has set sChatDb.
     */
    public static void cacheGroupInfo(EMGroup group) {
        if (group == null || sChatDb == null)
            return;
        ChatGroupHelp chatGroupHelp = new ChatGroupHelp();
        chatGroupHelp.setId(group.getGroupId());
        chatGroupHelp.setListMember(group.getMembers());
        chatGroupHelp.setMembersSize(group.getAffiliationsCount());
        sChatDb.saveGroupHelp(chatGroupHelp);
    }

    /**
     * Returns the group when the user is a member, or when no member list is known from the SDK or
     * the database. Returns null when the group is unknown locally or a known list lacks the user.
     */
    public static EMGroup findGroupMember(String hxGid, String userInfoNid) {
        if (TextUtils.isEmpty(hxGid))
            return null;
        EMGroup group = EMClient.getInstance().groupManager().getGroup(hxGid);
        if (group == null)
            return null;

        List<String> members = group.getMembers();
        if ((members == null || members.isEmpty()) && sChatDb != null) {
            ChatGroupHelp chatGroupHelp = sChatDb.getGroupHelp(hxGid);
            if (chatGroupHelp != null)
                members = chatGroupHelp.getListMember();
        }
        // without a known member list the group is returned as is
        if (members == null || members.isEmpty())
            return group;

        for (String member : members) {
            if (StringUtil.isEqual(member, userInfoNid))
                return group;
        }
        return null;
    }

    /**
     * The page size for member fetches in fetchGroupFromServer.
     */
    private static final int PAGE_SIZE = 1000;

    /**
     * Fetches the group, then pages through its members once per group id, as tracked by
     * GroupMemberCache; each page passes the previous cursor. The page count is (size - 1) /
     * PAGE_SIZE + 1 with integer division: 2500 members gives 3 pages, 1000 gives 1, and 0 still
     * gives 1 because -1 / 1000 is 0 in Java.
     */
    public static EMGroup fetchGroupFromServer(String groupId) throws HyphenateException {

        EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId, false);


        if (!GroupMemberCache.getInstance().isFetched(groupId)) {
            int size = group.getMemberCount();
            EMCursorResult<String> result = null;
            for (int i = 0; i <= (size - 1) / PAGE_SIZE; i++) {
                result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId,
                        (result == null ? null : result.getCursor()), PAGE_SIZE);
            }
            GroupMemberCache.getInstance().markFetched(groupId);
        }
        return group;
    }

    /**
     * Deletes, with their messages, the conversations whose last message is more than 60 days old.
     * The product 60L*24*3600*1000 = 5,184,000,000 ms is computed in long because the first factor
     * is long. Messages with no time (0 or less) are kept, and a failure while listing
     * conversations deletes nothing.
     */
    public static void deleteExpiredConversations() {
        List<ChatConversation> conversations = null;
        try {
            conversations = ConversationConverter.toList(EMClient.getInstance().chatManager().getAllConversations());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (conversations == null)
            return;

        long current = System.currentTimeMillis();
        for (ChatConversation conversation : conversations) {
            EMMessage message = conversation.getLastMessage();
            if (message != null && message.getMsgTime() > 0 && current - message.getMsgTime() > 60L * 24 * 3600 * 1000) {
                EMClient.getInstance().chatManager().deleteConversation(conversation.getId(), true);
            }
        }
    }

    public boolean isUserInGroup(String hxGroupId) {
        EMGroup group = getGroup2(hxGroupId);
        // Falls back to the server, then caches the result, only when the local group or its
        // member list is missing or empty.
        if (group == null || group.getMembers() == null || group.getMembers().isEmpty()) {
            try {
                group = fetchGroupFromServer(hxGroupId);
                cacheGroupInfo(group);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        // If the membership still cannot be found out, the user is treated as a member.
        if (group == null || group.getMembers() == null || group.getMembers().isEmpty()) {
            return true;
        }
        List<String> members = group.getMembers();
        // The owner is appended so that an owner missing from the member list also matches the
        // current uid.
        members.add(group.getOwner());
        String currentUid = ApiUrls.getCurrentUid(context);
        for (String s : members) {
            if (TextUtils.equals(s, currentUid)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Marks the message as read with status CREATE and stores it through the SDK chat manager.
     * Callers use this for locally made tips and notices.
     */
    public static void saveMessage2(EMMessage message) {
        message.setUnread(false);
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /**
     * Builds a text message with a one-space body and the tip serialized as a "chatMessageTip"
     * JSON attribute, stamps the current time, and passes it to saveMessage2; no send call is made
     * here. If the tip JSON fails to parse, the message is still saved without the attribute.
     */
    public static void sendTipMessage(ChatMessageTip messageTip, String to, EMMessage.ChatType
            chatType) {
        EMMessage textSendMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        EMTextMessageBody body = new EMTextMessageBody(" ");
        //自定义扩展消息
        try {
            textSendMessage.setAttribute("chatMessageTip", new JSONObject(JsonParser.getInstance().toJson(messageTip)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        textSendMessage.addBody(body);
        textSendMessage.setTo(to);
        textSendMessage.setChatType(chatType);
        textSendMessage.setMsgTime(System.currentTimeMillis());
        saveMessage2(textSendMessage);
    }
}
