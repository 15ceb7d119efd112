/*
 * Runs the chat panel of a live stream: it joins the room, shows its history, takes incoming
 * messages, sends typed text and polls the praise count. Background work (JoinChatRoomTask,
 * LoadMessagesTask, CheckConnectionTask, PraiseCountTask and the queue consumer thread) never
 * touches views. It posts numbered codes to LiveMessageHandler, which runs the matching fragment
 * method on the main thread. Messages that arrive from the chat client pass through
 * pendingMessages, and the consumer thread forwards them as code 2 so they are appended in order.
 * onDestroy cancels the timer, clears the handler, unregisters the listeners and leaves the room.
 */
package com.elnoren.mobile.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.email.utils.ToastUtils;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.event.ClosePanelEvent;
import com.elnoren.mobile.chat.manager.ChatClientManager;
import com.elnoren.mobile.chat.ui.ExpressionPanel;
import com.elnoren.mobile.chat.ui.ExpressionPanelListener;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.chat.widget.ChatFooterEditText;
import com.elnoren.mobile.login.AccountManager;
import com.fanzhou.refresh.PullToRefreshBase;
import com.fanzhou.refresh.PullToRefreshListView;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.delegate.ChatDelegate;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;
import com.ndk.cxim.room.CXIMChatRoom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveCximFragment extends BaseFragment
        implements ExpressionPanelListener, ChatDelegate {
    final static String TAG = LiveCximFragment.class.getSimpleName();

    private static final int PAGE_SIZE = 20;
    /**
     * A room id of -1 means this stream has no chat, so both joining and leaving are skipped.
     */
    private static final int NO_ROOM_ID = -1;

    /**
     * ChatClientManager lookups in this class and in the task classes use this application
     * context.
     */
    Context appContext;

    private View rootView;
    PullToRefreshListView messageRefreshList;
    ListView messageListView;
    private ChatFooterEditText inputEditText;
    private Button emojiButton;
    private Button keyboardButton;
    Button praiseButton;
    private Button sendButton;
    private FrameLayout containerLayout;
    private LinearLayout streamerPraiseLayout;
    private TextView streamerPraiseCount;
    private TextView playerPraiseCount;

    /**
     * When true the keyboard button shows in place of the emoji button; resetState and resetPanel
     * set it back to false.
     */
    boolean isEditing;
    private boolean isStreamer;

    ExpressionPanel chatPanel;

    private List<CXIMMessage> messages = new ArrayList<>();
    private ChatMessageAdapter messageAdapter;
    /**
     * "0" means nothing is loaded yet: LoadMessagesTask treats a load from "0" as the first load
     * (code 5) and any other id as a request for older messages (code 6).
     */
    String lastMessageId = "0";

    /**
     * Set by LiveListRefreshListener to drop repeated refresh requests and cleared only by
     * ScrollToTopTask and ScrollToBottomTask, so every load path has to end in one of those.
     */
    boolean isLoadingMore;
    /**
     * Holds at most 500 messages; onMessageReceived blocks the thread of the chat client while the
     * queue is full.
     */
    private BlockingQueue<CXIMMessage> pendingMessages = new LinkedBlockingQueue<>(500);

    LiveParams liveParams;

    /**
     * Every code that background threads send ends up here, so all view and list changes happen on
     * the main thread.
     */
    LiveMessageHandler messageHandler = new LiveMessageHandler(this);
    /**
     * Only connection checks run here; the join, leave and load tasks each start their own Thread.
     */
    ExecutorService executor = Executors.newFixedThreadPool(5);
    private InputMethodManager inputMethodManager;

    /**
     * Null until JoinChatRoomTask succeeds; loadMessages and sendMessage do nothing with the room
     * while it is null.
     */
    CXIMChatRoom chatRoom;

    private Context hostActivity;

    private ConnectResultReceiver connectReceiver;
    private Thread messageConsumerThread;
    private Timer praiseTimer;
    private TimerTask praiseTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_cxim, container, false);

        // The arguments must hold a LiveParams under "live_params"; every task class reads
        // liveParams from this fragment.
        liveParams = getArguments().getParcelable("live_params");
        // Must run before initViews and updateSendButtons, which both read isStreamer to decide
        // which praise views and buttons to show.
        isStreamer = isStreamerOf(activity, liveParams);

        // updateSendButtons and setListeners use the views that initViews looks up, so the three
        // calls must stay in this order.
        initViews();
        updateSendButtons();
        setListeners();
        // The consumer thread is created only once per fragment instance, so if the view is
        // created again, the delegate, receivers, room join, consumer and timer are not registered
        // a second time.
        if (messageConsumerThread == null) {
            registerChatDelegate();
            registerConnectReceiver();
            registerEventBus();
            joinChatRoom();

            startMessageConsumer();
            startPraiseTimer();
        }

        return rootView;
    }

    private void initViews() {
        hostActivity = getActivity();
        appContext = getActivity().getApplicationContext();

        messageRefreshList = (PullToRefreshListView) findView(rootView, R.id.live_cxim_list);
        messageRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        messageRefreshList.setOnRefreshListener(new LiveListRefreshListener(this));
        messageListView = messageRefreshList.getRefreshableView();
        messageListView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        messageListView.setDividerHeight(20);
        messageListView.setPadding(20, 0, 20, 0);
        // The adapter shares the messages list, so the load and append methods change that list
        // and then call notifyDataSetChanged.
        messageAdapter = new ChatMessageAdapter(hostActivity, messages);
        messageListView.setAdapter(messageAdapter);
        inputEditText = findView(rootView, R.id.live_chat_message);
        emojiButton = findView(rootView, R.id.btn_emoji);
        keyboardButton = findView(rootView, R.id.btn_keybord);
        praiseButton = findView(rootView, R.id.btn_praise);
        sendButton = findView(rootView, R.id.btn_send);
        streamerPraiseLayout = findView(rootView, R.id.llo_streamer_praise_count);
        streamerPraiseCount = findView(rootView, R.id.streamer_praise_count);
        playerPraiseCount = findView(rootView, R.id.player_praise_count);

        // The streamer sees a labelled total inside its own layout, and a viewer sees only a bare
        // number next to the praise button.
        if (isStreamer) {
            streamerPraiseLayout.setVisibility(View.VISIBLE);
            playerPraiseCount.setVisibility(View.GONE);
        } else {
            streamerPraiseLayout.setVisibility(View.GONE);
            playerPraiseCount.setVisibility(View.VISIBLE);
        }
        containerLayout = findView(rootView, R.id.flo_container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // hideKeyboard and showKeyboard use this manager, so they must not run before
        // onActivityCreated.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        chatPanel = new ExpressionPanel();
        chatPanel.setListener(this);
    }

    void loadMessages(String messageId) {
        // With no room nothing can be loaded; code 9 still runs ScrollToTopTask, which clears
        // isLoadingMore and the pull-to-refresh state.
        if (chatRoom == null) {
            messageHandler.sendEmptyMessage(9);
        } else {
            new Thread(new LoadMessagesTask(this, messageId)).start();
        }
    }

    private void updateLastMessageId() {
        // Only the id of the first entry in the list is kept, and it is used as the starting point
        // for the next request for older messages; an empty list keeps the previous id.
        if (messages.size() > 0) {
            lastMessageId = messages.get(0).getMessageId();
        }
    }

    private void registerChatDelegate() {
        ChatClientManager.getInstance(appContext).getClient().chatManager.addDelegate(this);
    }


    @Override
    public void onEmojiPanelClosed() {
    }

    /**
     * Closes the container and the keyboard and shows the buttons for the non-editing state;
     * TouchHideKeyboardListener calls this on each touch-down on the list.
     */
    final void resetPanel() {
        hideContainer();
        hideKeyboard();
        isEditing = false;
        updateSendButtons();
    }

    private void setListeners() {
        messageListView.setOnTouchListener(new TouchHideKeyboardListener(this));
        inputEditText.setOnClickListener(new InputClickListener(this));
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        emojiButton.setOnClickListener(new EmojiButtonClickListener(this));
        keyboardButton.setOnClickListener(new KeyboardButtonClickListener(this));
        praiseButton.setOnClickListener(new PraiseButtonClickListener(this));
        sendButton.setOnClickListener(new SendButtonClickListener(this));
    }

    /**
     * Same steps as resetPanel; it runs after a message is sent and when a ClosePanelEvent
     * arrives.
     */
    private void resetState() {
        hideContainer();
        hideKeyboard();
        isEditing = false;
        updateSendButtons();
    }

    final void updateSendButtons() {
        updateButtonVisibility(inputEditText.getText().toString(), isEditing);
    }

    /**
     * Emoji and keyboard buttons swap on isInputEdit, and praise and send swap on whether any text
     * is typed. Example: text typed and not editing gives emoji and send visible, keyboard and
     * praise gone.
     */
    private void updateButtonVisibility(String editText, boolean isInputEdit) {
        if (TextUtils.isEmpty(editText)) {
            if (isInputEdit) {
                setButtonsVisible(false, true, true, false);
            } else {
                setButtonsVisible(true, false, true, false);
            }
        } else {
            if (isInputEdit) {
                setButtonsVisible(false, true, false, true);
            } else {
                setButtonsVisible(true, false, false, true);
            }
        }
    }

    /**
     * The praise and send flags apply only to viewers.
     */
    private void setButtonsVisible(boolean isEmoji, boolean isKeyboard, boolean isPraise, boolean isSend) {
        if (isEmoji) emojiButton.setVisibility(View.VISIBLE);
        else emojiButton.setVisibility(View.GONE);
        if (isKeyboard) keyboardButton.setVisibility(View.VISIBLE);
        else keyboardButton.setVisibility(View.GONE);

        // The streamer always gets the send button and never the praise button, whatever text is
        // typed.
        if (isStreamer) {
            praiseButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            if (isPraise) praiseButton.setVisibility(View.VISIBLE);
            else praiseButton.setVisibility(View.GONE);
            if (isSend) sendButton.setVisibility(View.VISIBLE);
            else sendButton.setVisibility(View.GONE);
        }
    }

    public void hideContainer() {
        containerLayout.setVisibility(View.GONE);
    }

    public void showContainer() {
        containerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKeyboard() {
        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showKeyboard() {
        inputEditText.setFocusable(true);
        inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void joinChatRoom() {
        // Integer.MIN_VALUE marks a stream whose chat is not supported: the user gets a toast and
        // no join is attempted.
        if (liveParams.getChatRoomId() == Integer.MIN_VALUE) {
            ToastUtils.showToast(hostActivity, R.string.tip_not_support_chat);
        } else if (liveParams.getChatRoomId() != NO_ROOM_ID) {
            new Thread(new JoinChatRoomTask(this)).start();
        }
    }

    private void startMessageConsumer() {
        messageConsumerThread = new Thread(new MessageQueueConsumer());
        messageConsumerThread.start();
    }

    private void startPraiseTimer() {
        praiseTimer = new Timer();
        praiseTask = new PraiseCountTask(this);
        // The first poll runs 2 seconds after start and then every 2 seconds on the Timer's own
        // thread until onDestroy cancels it.
        praiseTimer.schedule(praiseTask, 2000, 2000);
    }

    private void onMessagesLoaded(Message msg) {
        ArrayList<CXIMMessage> messageList = (ArrayList<CXIMMessage>) msg.obj;
        // The first page replaces whatever the list held, and updateLastMessageId records its
        // first entry as the point to page back from.
        messages.clear();
        messages.addAll(messageList);
        updateLastMessageId();
        messageAdapter.notifyDataSetChanged();
        // The 1 second delay gives the list time to lay out the new rows before ScrollToBottomTask
        // selects the last one and clears isLoadingMore.
        messageRefreshList.postDelayed(new ScrollToBottomTask(this), 1000);
    }

    private void onOlderMessagesLoaded(Message msg) {
        ArrayList<CXIMMessage> messageList = (ArrayList<CXIMMessage>) msg.obj;
        // Older pages go at index 0; example: the list holds ids 40 to 59 and a page of 20 to 39
        // arrives, so the list becomes 20 to 59 and lastMessageId becomes 20.
        messages.addAll(0, messageList);
        // Must follow the insert so that the next pull asks for messages older than the page just
        // added.
        updateLastMessageId();
        messageAdapter.notifyDataSetChanged();
        scrollToTop();
    }

    private void scrollToTop() {
        messageRefreshList.postDelayed(new ScrollToTopTask(this), 1000);
    }

    private void appendMessage(Message msg) {
        CXIMMessage message = (CXIMMessage) msg.obj;
        // Both the messages this user sends (from sendMessage) and incoming ones (from the
        // consumer thread) arrive here as code 2, and each is added at the end.
        messages.add(message);
        messageAdapter.notifyDataSetChanged();
    }


    final void checkConnection() {
        // CheckConnectionTask answers with code 8, which calls sendMessage, or code 7, which shows
        // an error toast.
        executor.execute(new CheckConnectionTask(this));
    }

    private void sendMessage() {
        if (TextUtils.isEmpty(inputEditText.getText())) {
            ToastUtils.showToast(hostActivity, R.string.topic_not_empty);
        } else {
            // Without a room the typed text is kept and nothing happens.
            if (chatRoom != null) {
                String content = inputEditText.getText().toString();

                // Typed text can end in a smiley code that is not complete; trimIncompleteEmoji
                // drops it, and if nothing is left the user gets the empty-topic toast instead.
                content = trimIncompleteEmoji(content);
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(hostActivity, R.string.topic_not_empty);
                    return;
                }

                CXIMMessage message = new CXIMMessage();
                // The room id is the receiver and the chat-room flag is set, so the client routes
                // the message to the room instead of to one user.
                message.setRecvUid(chatRoom.GetChatRoomId());
                message.setIsChatRoom(true);
                message.setMessageType(CXIMDefines.CXMessagetype.MT_Chat);

                CXIMTextMessageBody messageBody = new CXIMTextMessageBody();
                messageBody.setTextContent(content);
                message.addBody(messageBody);

                ChatClientManager.getInstance(appContext).getClient().chatManager.sendMessage(message);
                inputEditText.setText("");

                // Clearing the input first means resetState sees empty text and shows the praise
                // button again.
                resetState();

                // The sent message is added to the local list at once through code 2, not through
                // onMessageReceived.
                Message msg = messageHandler.obtainMessage();
                msg.what = 2;
                msg.obj = message;
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Removes everything from the last "[" onward when no "]" comes after it. Example: "hi[smi"
     * has "[" at 2 and "]" at -1, so it becomes "hi"; "a[x]b" has 1 and 3 and is kept; text with
     * neither bracket gives -1 and -1 and is kept.
     */
    private String trimIncompleteEmoji(String content) {
        int lastIndex1 = content.lastIndexOf("[");
        int lastIndex2 = content.lastIndexOf("]");
        // The two tests together mean lastIndex2 < lastIndex1, which is true only when lastIndex1
        // is at least 0.
        if (lastIndex2 <= lastIndex1 && lastIndex2 != lastIndex1) {
            content = content.substring(0, lastIndex1);
        }
        return content;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer is cancelled first so that PraiseCountTask posts no further code 10.
        if (praiseTimer != null) {
            praiseTimer.cancel();
        }
        // Drops all pending codes so that none of them runs against the fragment after it is
        // destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        unregisterConnectReceiver();
        unregisterEventBus();

        // After this onMessageReceived gets no more calls, so clearing the queue and interrupting
        // the consumer end the whole incoming-message path.
        ChatClientManager.getInstance(appContext).getClient().chatManager.removeDelegate(this);
        pendingMessages.clear();
        // The interrupt wakes the consumer from take(), and its catch block sets the flag again so
        // that the while loop ends.
        messageConsumerThread.interrupt();
        leaveChatRoom();
        shutdownExecutor(executor);
    }

    /**
     * Blocks the calling thread for up to 2 seconds for running tasks to finish, then for up to 2
     * more after shutdownNow, about 4 seconds at most.
     */
    private void shutdownExecutor(ExecutorService executor) {
        executor.shutdown(); // Disable new tasks from being submitted
        try {
            // Wait a while for existing tasks to terminate
            if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
                executor.shutdownNow(); // Cancel currently executing tasks
                // Wait a while for tasks to respond to being cancelled
                if (!executor.awaitTermination(2, TimeUnit.SECONDS))
                    System.err.println("Pool did not terminate");
            }
        } catch (InterruptedException ie) {
            // (Re-)Cancel if current thread also interrupted
            executor.shutdownNow();
            // Preserve interrupt status
            Thread.currentThread().interrupt();
        }
    }


    private void updatePraiseCount(int streamPraiseCount) {
        if (isStreamer) {
            // The streamer's view gets a text label in front of the number, and the viewer's view
            // gets the number alone.
            streamerPraiseCount.setText("点赞数：" + formatPraiseCount(streamPraiseCount));
        } else {
            playerPraiseCount.setText(formatPraiseCount(streamPraiseCount));
        }
    }

    @Subscribe
    public void onClosePanelEvent(ClosePanelEvent event) {
        resetState();
    }

    private String formatPraiseCount(int streamPraiseCount) {
        String formattedCount = "";
        // Counts below 10000 are shown in full, for example 9876.
        if (streamPraiseCount < 10000) {
            formattedCount = String.valueOf(streamPraiseCount);
        } else if (streamPraiseCount >= 10000) {
            // Counts of 10000 or more are divided by 10000 and shown with two decimals and a
            // suffix; example: 12345 gives 1.2345, which shows as "1.23" plus the suffix.
            formattedCount = String.format("%.2f", streamPraiseCount / 10000f) + "万";
        }
        return formattedCount;
    }

    private void leaveChatRoom() {
        // Uses the same -1 check as joinChatRoom; a stream marked Integer.MIN_VALUE still runs
        // LeaveChatRoomTask, which tries to leave only when the client is connected.
        if (liveParams.getChatRoomId() != NO_ROOM_ID) {
            new Thread(new LeaveChatRoomTask(this)).start();
        }
    }

    @Override
    public void onPanelStateChanged(int i) {

    }

    private void registerConnectReceiver() {
        connectReceiver = new ConnectResultReceiver();
        IntentFilter filter = new IntentFilter();
        // Only these two broadcast actions reach ConnectResultReceiver.
        filter.addAction("success");
        filter.addAction("failure");
        activity.registerReceiver(connectReceiver, filter);
    }

    private void unregisterConnectReceiver() {
        if (connectReceiver != null) {
            activity.unregisterReceiver(connectReceiver);
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private boolean isStreamerOf(Context context, LiveParams liveParams) {
        String uid = AccountManager.getInstance(context).getPuid();
        // The stream's puid is compared with the puid of the signed-in account as text, and a null
        // liveParams counts as not the streamer.
        return liveParams != null && TextUtils.equals(liveParams.getPuid() + "", uid);
    }

    @Override
    public void onMessageSent(CXIMMessage message, boolean b) {

    }

    @Override
    public void onMessageReceived(CXIMMessage cximMessage) {
        Log.i(TAG, "=======did recv message");
        try {
            // Called on the chat client's thread; the message only goes into the queue here, and
            // the consumer thread sends it on to the main thread.
            pendingMessages.put(cximMessage);
        } catch (InterruptedException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onMessagesReceived(ArrayList<CXIMMessage> arrayList) {

    }

    @Override
    public void onMessageDelivered(CXIMMessage cximMessage) {

    }

    @Override
    public void onMessageAck(CXIMMessage cximMessage) {

    }

    @Override
    public void onMessageStored(CXIMMessage message, boolean b) {
    }

    @Override
    public void onMessageProgress(CXIMMessage cximMessage, float v) {
    }

    @Override
    public void onConnectionChanged() {
    }

    @Override
    public void onMessageSendState(CXIMMessage message, int state) {
        Log.i(TAG, "======sendMessage | state" + state + " msgid: " + message.getMessageId());
    }

    @Override
    public void onSmileSelected(SmileUtils.Emoji emoji) {
        try {
            // The code "[del]" is not inserted as a smiley; it acts as one press of the delete key
            // in the input field.
            if (!"[del]".equals(emoji.code)) {
                int start = inputEditText.getSelectionStart();
                Spannable emotionText = SmileUtils.getSmiledText(activity, emoji);
                Editable mEditable = inputEditText.getEditableText();
                // A cursor that is missing (-1) or at the end adds the smiley at the end; any
                // other position inserts it at the cursor.
                if (start < 0 || start >= mEditable.length()) {
                    mEditable.append(emotionText);
                } else {
                    mEditable.insert(start, emotionText); // 光标所在位置插入文字
                }
            } else {
                // Sending a KEYCODE_DEL down event to the input field deletes the way a key press
                // does, including a whole smiley span if that is how the field handles deletion.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExpressionSelected(ExpressionInfo expressionInfo) {
    }

    @Override
    public boolean onTextCommitted(CharSequence charSequence) {
        return false;
    }

    /**
     * A static class with a weak reference so that queued codes do not keep the fragment alive; a
     * code is dropped when the fragment is gone or has no activity.
     */
    static class LiveMessageHandler extends Handler {
        private final WeakReference<LiveCximFragment> fragmentRef;

        LiveMessageHandler(LiveCximFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveCximFragment fragment = fragmentRef.get();
            if (fragment != null) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // Codes: 1 joined, 2 append one message, 3 join error, 5 first page, 6 older
                    // page, 7 connection error, 8 send, 9 nothing loaded, 10 praise count in arg1;
                    // any other code is ignored.
                    switch (msg.what) {
                        case 1:
                            fragment.loadMessages(fragment.lastMessageId);
                            break;
                        case 2:
                            fragment.appendMessage(msg);
                            break;
                        case 3:
                            ToastUtils.showToast(activity, R.string.tip_join_chat_room_error);
                            break;

                        case 5:
                            fragment.onMessagesLoaded(msg);
                            break;
                        case 6:
                            fragment.onOlderMessagesLoaded(msg);
                            break;
                        case 7:
                            ToastUtils.showToast(activity, R.string.tip_connect_chat_error);
                            break;
                        case 8:
                            fragment.sendMessage();
                            break;
                        case 9:
                            fragment.scrollToTop();
                            break;
                        case 10:
                            fragment.updatePraiseCount(msg.arg1);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Registered on the activity in registerConnectReceiver and removed in onDestroy; a "success"
     * broadcast tries to join the room again.
     */
    private class ConnectResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("success".equals(action)) {
                joinChatRoom();
            } else {
                messageHandler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * Moves messages from pendingMessages to the main thread one at a time, so they are appended
     * in the order they arrived.
     */
    private class MessageQueueConsumer implements Runnable {

        @Override
        public void run() {
            while (!Thread.interrupted()) {

                try {
                    // Blocks until a message arrives or the thread is interrupted.
                    CXIMMessage message = pendingMessages.take();
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = message;
                    messageHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    // take() clears the interrupt flag; restore it so the loop ends
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
