/*
 * Shows a single email and lets the user act on it. The activity reads the mail's id, folder and
 * navigation list from the launching intent, binds its views and opens the local mail store. It
 * then draws the mail straight from that store, or fetches it through EmailDataLoader when the
 * mail is missing, holds only an envelope or still needs its attachments. Star, delete,
 * read-marking and attachment work run on BackgroundExecutor, and their results come back as
 * messages to DetailHandler on the main thread. DetailHandler updates the views, saves
 * failed-operation records to FailQueueDao and broadcasts refresh actions so list screens can
 * update the row for emailId. initData sets the call order: handler first, then readIntent, then
 * initListeners (which creates emailStore), then loadData, which needs that store.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo2;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.FailQueueDao;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.service.EmailDataLoader;
import com.elnoren.email.service.EmailDataLoader.EmailLoadListener;
import com.elnoren.email.utils.AttachmentMenu;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.FileSizeUtils;
import com.elnoren.email.utils.FileUtils;
import com.elnoren.email.utils.ImageUtils;
import com.elnoren.email.utils.LinkMenuDialog;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.NetworkUtil;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.StringUtils;
import com.elnoren.email.utils.ToastUtils;
import com.elnoren.email.view.ForwardPopup;
import com.elnoren.email.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.mail.internet.InternetAddress;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Single email detail view.
 */
public class EmailDetailActivity extends BaseActionBarActivity implements View.OnClickListener, RichEditor.onMailClickListener {
    private static final String TAG = "EmailDetailActivity";
    /**
     * Intent extra keys read in readIntent; EXTRA_EMAIL_ID and EXTRA_EMAIL_TYPE are also passed on
     * to EditEmailActivity when a draft or the current mail is opened for editing.
     */
    public static final String EXTRA_EMAIL_ID = "emailId";
    public static final String EXTRA_EMAIL_TYPE = "emailType";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_FROM_TYPE = "fromType";
    public static final String EXTRA_MESSAGE_UID_LIST = "message_uid_list";
    public static final String EXTRA_EMAIL = "email";

    /**
     * Index of the current mail inside messageUids; the arrow buttons move it by one, keeping it
     * between 0 and size - 1.
     */
    private int position;
    /**
     * Message uid strings in list order, taken from the intent and used only for previous/next
     * navigation.
     */
    private ArrayList<String> messageUids;
    /**
     * The mail on screen. It starts as the serialized intent extra, is replaced by the stored copy
     * in loadData and by every displayEmail call, and the star toggle and detail toggle read it.
     */
    Email email;
    /**
     * Created in initListeners rather than initData, so any lookup must come after initListeners
     * has run.
     */
    MailInfoModel emailStore;

    /**
     * Message uid of the current mail as a string; it is parsed with Long.valueOf for store
     * lookups and sent in refresh broadcasts and result intents.
     */
    String emailId;
    /**
     * Folder name used for store lookups, loaders and FailQueueDao saves; readIntent rewrites the
     * starred folder to the inbox folder.
     */
    String emailType;
    /**
     * False means collapsed: only the first To/Cc names are shown, and the sender address and
     * attachment count zone are hidden. The tv_show button flips it.
     */
    private boolean showDetail = false;

    LoadingDialog deletePopup;
    ForwardPopup forwardPopup;
    int retryCount;
    AttachmentMenu attachmentPopup;
    LinkMenuDialog linkDialog;

    private ImageView shareIcon;
    private ImageView editEmailIcon;
    private ImageView arrowDown;
    private ImageView arrowUp;
    private ImageView btnCancel;
    private ImageView relayButton;

    private ImageView starIcon;
    private ImageView deleteIcon;
    private TextView addrView;
    private TextView subjectView;
    private TextView contentView;
    private TextView showDetailView;
    private TextView timeView;
    private TextView fromNickView;
    private TextView toNickView;
    private TextView ccNickView;
    private RelativeLayout ccAddressZone;
    private TextView titleView;

    private ImageView starFlag;
    ScrollView detailScroll;

    private LinearLayout attachGroup;
    private LinearLayout attachZone;
    private LinearLayout toLayout;
    private LinearLayout ccLayout;

    private TextView fileNumView;
    RichEditor contentEditor;

    /**
     * 0 means the screen was opened from drafts; any other value, including the default 1, means a
     * received mail.
     */
    private int fromType;

    /**
     * Message codes for star and unstar results that also carry a MailInfo2 record to be queued in
     * FailQueueDao.
     */
    private static final int MSG_MARK_STAR = 100;

    private static final int MSG_UNMARK_STAR = 101;
    /**
     * Copy of the attachments last drawn by showAttachments; it is replaced only when a non-empty
     * list is drawn.
     */
    ArrayList<Attachment> attachments;

    @Override
    public void onMailClick(String href) {
        // Link taps from the HTML body arrive here; an empty href opens no menu.
        if (!TextUtils.isEmpty(href)) {
            showLinkMenu(href);
        }
    }

    /**
     * Tells other screens what changed for this mail. Receivers must listen for this exact action
     * string and read refreshType and messageUid.
     */
    void sendRefreshBroadcast(String refreshType) {
        Intent intent = new Intent("action_detail_refrsh_list");
        intent.putExtra("refreshType", refreshType);
        intent.putExtra("messageUid", emailId);
        sendBroadcast(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created before any other step so that onResume, onDestroy and the result messages always
        // find a handler.
        handler = new DetailHandler(this);

        readIntent();

        // Must run before loadData, because it binds the views and creates emailStore, both of
        // which loadData uses.
        initListeners();
        loadData();
    }

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_email_detail;
    }

    @Override
    protected void loadData() {
        try {
            // Long.valueOf throws on a null or non-numeric id. The catch below then only logs, so
            // loadMail is not called and nothing is drawn.
            Email sqlMail = this.emailStore.getMailByMsgUid(Long.valueOf(emailId), emailType);
            // The stored copy replaces the intent's mail only when its message number is non-zero.
            // Otherwise the intent's mail is kept; if that is null, loadMail fetches it.
            if (sqlMail != null && sqlMail.getMessageNum() != 0) {
                this.email = sqlMail;
            }
            loadMail(this.email);
        } catch (Exception e1) {
            LogUtil.e(TAG, Log.getStackTraceString(e1));
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        fromType = intent.getIntExtra(EXTRA_FROM_TYPE, 1);
        emailId = intent.getStringExtra(EXTRA_EMAIL_ID);
        emailType = intent.getStringExtra(EXTRA_EMAIL_TYPE);
        // The default is the field's current value, which is 0 on first launch.
        position = intent.getIntExtra(EXTRA_POSITION, position);
        messageUids = intent.getStringArrayListExtra(EXTRA_MESSAGE_UID_LIST);
        email = (Email) intent.getSerializableExtra(EXTRA_EMAIL);
        // Starred mails are stored in the inbox folder
        if (!StringUtils.isEmpty(emailType)
                && emailType.equals(spConfigHelper.getString("sp_star_folder_name"))) {
            // A mail opened from the starred folder is looked up and loaded under the inbox folder
            // name, so every later store call and loader uses the inbox.
            emailType = spConfigHelper.getString("sp_inbox_folder_name");
        }
    }


    @Override
    public void initListeners() {
        titleView = ((TextView) findViewById(R.id.tv_email_detail_title));
        editEmailIcon = ((ImageView) findViewById(R.id.iv_edit_email));
        arrowDown = ((ImageView) findViewById(R.id.arrow_down));
        arrowUp = ((ImageView) findViewById(R.id.arrow_up));
        toNickView = ((TextView) findViewById(R.id.tv_to_nick));
        ccNickView = ((TextView) findViewById(R.id.tv_cc_nick));
        toLayout = ((LinearLayout) findViewById(R.id.toLayout));
        ccLayout = ((LinearLayout) findViewById(R.id.ccLayout));
        addrView = ((TextView) findViewById(R.id.tv_addr));
        subjectView = ((TextView) findViewById(R.id.tv_mailsubject));
        contentView = ((TextView) findViewById(R.id.tv_mailcontent));
        contentEditor = ((RichEditor) findViewById(R.id.wv_mailcontent));

        btnCancel = ((ImageView) findViewById(R.id.btn_cancel));
        relayButton = ((ImageView) findViewById(R.id.btn_relay));
        starIcon = ((ImageView) findViewById(R.id.iv_xing));
        deleteIcon = ((ImageView) findViewById(R.id.iv_delete));
        ccAddressZone = ((RelativeLayout) findViewById(R.id.rl_cc_address_zone));
        timeView = ((TextView) findViewById(R.id.tv_e_time));
        showDetailView = ((TextView) findViewById(R.id.tv_show));
        fromNickView = ((TextView) findViewById(R.id.tv_from_nick));
        attachGroup = ((LinearLayout) findViewById(R.id.attachGroup));
        attachZone = ((LinearLayout) findViewById(R.id.fujian_zone));
        fileNumView = (TextView) findViewById(R.id.file_num);
        shareIcon = ((ImageView) findViewById(R.id.iv_email_share));
        starFlag = ((ImageView) findViewById(R.id.iv_star_flag));
        detailScroll = (ScrollView) findViewById(R.id.sv_detail);

        // Opened here so that loadData, which runs next in initData, can query it.
        emailStore = new MailInfoModel(this);

        // fromType 0: opened from drafts
        if (fromType == 0) {
            // Drafts cannot be starred, and the reply button becomes an edit button; onClick
            // checks fromType again for btn_relay.
            starIcon.setVisibility(View.GONE);
            relayButton.setImageResource(R.mipmap.email_draft_edit);
        } else {
            starIcon.setVisibility(View.VISIBLE);
            relayButton.setImageResource(R.mipmap.email_reply);
        }

        starIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        showDetailView.setOnClickListener(this);
        relayButton.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        arrowDown.setOnClickListener(this);
        arrowUp.setOnClickListener(this);
        editEmailIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        attachZone.setOnClickListener(this);
        titleView.setOnClickListener(this);

        // The rich editor gets a custom touch listener built around this activity.
        contentEditor.setOnTouchListener(touchListener);
    }

    private void loadMail(Email mail) {
        try {
            // The mail is downloaded when there is no mail, only its envelope, or attachments
            // still to fetch. A progress dialog is shown and the result arrives through
            // EmailDetailLoadCallback. A complete mail is drawn at once.
            if (mail == null || mail.isEnvelope() || mail.isDownLoadAttach()) {
                showProgressDialog(R.string.xlistview_header_hint_loading);
                new EmailDataLoader(this, emailType, emailId).load(new EmailDetailLoadCallback(this));
            } else {
                displayEmail(mail);
            }
            // Runs in both branches; markRead itself skips a null or already-seen mail.
            markRead(mail);
        } catch (Exception e1) {
            LogUtil.e("receive_msg",
                    "get singleMail err== " + Log.getStackTraceString(e1));
        }
    }

    void displayEmail(Email email) {
        // Kept as the current mail so that the star toggle and detail toggle act on what is shown.
        this.email = email;

        /* set content */
        subjectView.setText(TextUtils.isEmpty(email.getSubject()) ? ResourceUtils.getString(this,R.string.email_no_subject)
                : email.getSubject());

        if (email.getFrom() != null && email.getFrom().getAddress() != null) {
            addrView.setText(email.getFrom().getAddress());
        }

        if (email.getFrom() != null) {
            String fromNick = email.getFrom().getPersonal();
            if (TextUtils.isEmpty(fromNick)) {
                // When there is no display name, the part of the address before the first '@' is
                // shown, or the whole address if it has no '@'.
                if (email.getFrom().getAddress().contains("@")) {
                    fromNick = email.getFrom().getAddress()
                            .substring(0, email.getFrom().getAddress().indexOf("@"));
                } else {
                    fromNick = email.getFrom().getAddress();
                }
            }
            fromNickView.setText(fromNick);
        } else {
            fromNickView.setText(ResourceUtils.getString(this,R.string.email_unknown));
        }

        final InternetAddress[] toAddresses = email.getTo();
        final InternetAddress[] ccAddresses = email.getCc();

        // Only the first recipient is checked with isValidAddress. If it passes, every recipient
        // is drawn into toLayout for the expanded view, and the first one's name fills the
        // collapsed toNickView.
        if (toAddresses != null && toAddresses.length > 0) {
            if (StringUtils.isValidAddress(toAddresses[0])) {
                fillAddresses(toLayout, toAddresses);
                String toNick = toAddresses[0].getPersonal();
                String to = toAddresses[0].getAddress();
                if (TextUtils.isEmpty(toNick) && !TextUtils.isEmpty(to)) {
                    toNick = to.substring(0, to.indexOf("@"));
                }
                toNickView.setText(toNick);
            }
            // Cc recipients are handled only inside the branch where the To list is non-empty.
            if (ccAddresses != null && ccAddresses.length > 0) {
                if (StringUtils.isValidAddress(ccAddresses[0])) {
                    ccAddressZone.setVisibility(View.VISIBLE);
                    fillAddresses(ccLayout, ccAddresses);
                    String ccNick = ccAddresses[0].getPersonal();
                    String cc = ccAddresses[0].getAddress();
                    if (TextUtils.isEmpty(ccNick) && !TextUtils.isEmpty(cc)) {
                        ccNick = cc.substring(0, cc.indexOf("@"));
                    }
                    ccNickView.setText(ccNick);
                }
            }
        } else {
            // With no recipients, toLayout gets one placeholder row, and both it and the collapsed
            // name read "unknown".
            toLayout.removeAllViews();
            View view = LayoutInflater.from(this).inflate(R.layout.item_email_address, null);
            TextView nickView = (TextView) view.findViewById(R.id.tv_nick);
            toNickView.setText(ResourceUtils.getString(this,R.string.email_unknown));
            nickView.setText(ResourceUtils.getString(this,R.string.email_unknown));
            toLayout.addView(view);
        }

        // The date pattern comes from AppConfig and is formatted with the China locale.
        SimpleDateFormat sf = new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.CHINA);
        timeView.setText(sf.format(email.getSentdate()));

        // The attachment count zone shows only when the view is expanded and getAttachmentList is
        // non-empty.
        if (showDetail
                && email.getAttachmentList() != null
                && email.getAttachmentList().size() > 0) {
            fileNumView.setText(String.valueOf(email.getAttachmentList().size()));
            attachZone.setVisibility(View.VISIBLE);
        } else {
            attachZone.setVisibility(View.GONE);
        }
        // Attachment rows are rebuilt whatever the state of showDetail; showAttachments hides the
        // group itself when the list is empty.
        showAttachments(email.getAttachmentList());
        showDetailView.setText(showDetail ? ResourceUtils.getString(this,R.string.email_hide) : ResourceUtils.getString(this,R.string.email_show_detail));
        addrView.setVisibility(showDetail ? View.VISIBLE : View.GONE);


        // Only one of the two body views is visible. HTML goes into a read-only RichEditor whose
        // link taps call onMailClick, and plain text goes into the TextView.
        if (email.isHtml()) {
            contentView.setVisibility(View.GONE);
            contentEditor.setVisibility(View.VISIBLE);
            contentEditor.setTextColor(Color.BLACK);
            contentEditor.setInputEnabled(false);
            contentEditor.setShowDetail(true);
            contentEditor.setOnMailClickListener(this);
            contentEditor.loadDataWithBaseURL(null, email.getContent(), "text/html", "utf-8", null);
        } else {
            contentEditor.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(email.getContent());
        }

        /* set star mark */
        if (email.isStar()) {
            starFlag.setVisibility(View.VISIBLE);
            starIcon.setImageResource(R.mipmap.star_blue_icon);
        } else {
            starIcon.setImageResource(R.mipmap.email_star_icon);
            starFlag.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the parent, then adds one inflated row per address with name and address. A null or
     * empty array leaves the existing rows untouched.
     */
    private void fillAddresses(LinearLayout parent, InternetAddress[] addresses) {
        if (addresses != null && addresses.length > 0) {
            parent.removeAllViews();
            for (InternetAddress address : addresses) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_email_address, null);
                TextView nickView = (TextView) view.findViewById(R.id.tv_nick);
                TextView addressView = (TextView) view.findViewById(R.id.tv_address);
                String nick = address.getPersonal();
                String addr = address.getAddress();
                if (TextUtils.isEmpty(nick) && !TextUtils.isEmpty(addr)) {
                    // Unlike the first-recipient code in displayEmail, this checks for '@' first,
                    // so an address without one is shown whole as the name.
                    nick = addr.contains("@") ? addr.substring(0, addr.indexOf("@")) : addr;
                }
                nickView.setText(nick);
                addressView.setText(address.getAddress());
                parent.addView(view);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the HTML body is showing, scrollTask is posted 10 ms after resume; onDestroy
        // removes it if it has not run yet.
        if (contentEditor.getVisibility() == View.VISIBLE) {
            handler.postDelayed(scrollTask, 10);
        }
    }

    private void showAttachments(ArrayList<Attachment> files) {
        // Cleared first so that repeat calls, from displayEmail and from the MSG_ATTACHMENTS
        // result, do not stack duplicate rows.
        attachGroup.removeAllViews();
        final boolean isEmpty = CollectionUtils.isEmpty(files);
        if (!isEmpty) {
            attachments = new ArrayList<>();
            attachments.addAll(files);
            for (int i = 0; i < files.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_email_attachment, null);
                ImageView icon = (ImageView) view.findViewById(R.id.email_file_img_icon);
                ImageView lineView = (ImageView) view.findViewById(R.id.iv_divider);
                TextView nameView = (TextView) view.findViewById(R.id.attachment_name);
                TextView sizeView = (TextView) view.findViewById(R.id.attachment_size);
                Attachment file = files.get(i);
                String fileName = file.getFileName();
                nameView.setText(fileName);
                // A local copy is looked up by file name. If one exists, the row shows its real
                // size with a cropped icon. Otherwise it shows the size reported in the attachment
                // with a fitted icon.
                String filePath = FileUtils.findLocalPath(fileName);
                if (!TextUtils.isEmpty(filePath)) {
                    icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    sizeView.setText(Attachment.convertStorage(FileSizeUtils.getFileSizeBytes(filePath)));
                } else {
                    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    sizeView.setText(file.getAttachSize());
                }
                //判断文件类型
                if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg")) {
                    //载入图片
                    if (!TextUtils.isEmpty(filePath)) {
                        // A picture gets a thumbnail only when a local file exists; otherwise it
                        // gets the generic picture icon.
                        ImageUtils.loadImage(this, icon, filePath);
                    } else {
                        icon.setImageResource(R.mipmap.email_pic);
                    }

                } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                    icon.setImageResource(R.mipmap.email_word_img);

                } else if (fileName.endsWith(".zip") || fileName.endsWith(".rar")) {
                    icon.setImageResource(R.mipmap.email_rar_img);

                } else if (fileName.endsWith(".pdf")) {
                    icon.setImageResource(R.mipmap.email_pdf_img);
                } else {
                    icon.setImageResource(R.mipmap.email_default_img);
                }

                // The row's index is stored as its tag, and rows are added in list order. Index i
                // therefore names the same attachment in files, in attachments and among
                // attachGroup's children, which updateLocalPath(int, String) relies on.
                view.setTag(i);
                view.setOnClickListener(attachmentClickListener);
                // Only the last row shows its divider.
                if (i == files.size() - 1) {
                    lineView.setVisibility(View.VISIBLE);
                }
                attachGroup.addView(view);
            }
            attachGroup.setVisibility(View.VISIBLE);
        } else {
            attachGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the row at index after its file becomes available locally. The loop only matches
     * index against existing children, so an index outside 0..childCount-1 changes nothing.
     */
    void updateLocalPath(int index, String filePath) {
        for (int i = 0; i < attachGroup.getChildCount(); i++) {
            if (index == i) {
                View view = attachGroup.getChildAt(i);
                ImageView icon = (ImageView) view.findViewById(R.id.email_file_img_icon);
                TextView nameView = (TextView) view.findViewById(R.id.attachment_name);
                TextView sizeView = (TextView) view.findViewById(R.id.attachment_size);

                // The name shown afterwards is taken from the local path, not from the
                // attachment's original name.
                final String fileName = FileUtils.getFileName(filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                //判断文件类型
                if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg")) {
                    //载入图片
                    ImageUtils.loadImage(this, icon, filePath);

                } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                    icon.setImageResource(R.mipmap.email_word_img);

                } else if (fileName.endsWith(".zip") || fileName.endsWith(".rar")) {
                    icon.setImageResource(R.mipmap.email_rar_img);

                } else if (fileName.endsWith(".pdf")) {
                    icon.setImageResource(R.mipmap.email_pdf_img);

                } else {
                    icon.setImageResource(R.mipmap.email_default_img);
                }

                nameView.setText(fileName);
                sizeView.setText(Attachment.convertStorage(FileSizeUtils.getFileSizeBytes(filePath)));
                // The same row view is removed and added back at the same index, so the order of
                // rows, and therefore the index tags, stays the same.
                attachGroup.removeViewAt(i);
                attachGroup.addView(view, i);
                break;
            }
        }
    }

    void updateLocalPath(String filePath, Attachment attach) {
        // filePath only guards the call. The store is updated from the attach object, so the
        // caller must have set its path already.
        if (attach != null && !TextUtils.isEmpty(filePath)) {
            MailInfoModel store = new MailInfoModel(this);
            store.updateAttachmentPath(attach);
        }
    }

    void showAttachmentActions(final Attachment file, int index) {
        // Open dialogs are dismissed first so that only one menu is on screen. The listener gets
        // the attachment and its row index for later updates.
        DialogUtils.dismissAll();
        final View.OnClickListener listener = new AttachmentDialogClickListener2(this, file, index);
        attachmentPopup = (AttachmentMenu) DialogUtils.createAttachmentMenu(this, listener);
    }

    void addEmailAttachment(String filePath) {
        Intent intent = new Intent(this, EditEmailActivity.class);
        intent.putExtra("attach_file_path", filePath);
        // Uses the same editType 2 as composeTo, but passes a file path to attach instead of an
        // address.
        intent.putExtra("editType", 2);
        startActivity(intent);
    }

    /**
     * Returns null unless both name and path are non-empty; otherwise returns a new Attachment
     * holding just these two fields.
     */
    Attachment getLocalPathArray(String fileName, String filePath) {
        Attachment attachment = null;
        if (!TextUtils.isEmpty(fileName)
                && !TextUtils.isEmpty(filePath)) {
            attachment = new Attachment();
            attachment.setFileName(fileName);
            attachment.setFilePath(filePath);
        }
        return attachment;
    }

    void loadEmail(EmailLoadListener callback) {
        // Offline this does nothing: no dialog is shown and the callback is never called.
        boolean isNetConnected = NetworkUtil.isNetworkAvailable(this);
        if (isNetConnected) {
            showProgressDialog(R.string.xlistview_header_hint_loading);
            new EmailDataLoader(this, emailType, emailId).load(callback);
        }
    }

    /**
     * 加载附件信息
     */
    private void loadAttachments(Email data) {
        // A task starts only when the mail lists attachments; the listing runs off the main
        // thread.
        if (!CollectionUtils.isEmpty(data.getAttachments())) {
            BackgroundExecutor.execute(new LoadAttachmentListTask(this, data));
        }
    }

    public void markRead(Email data){
        // Needs a network connection and an unseen mail. executeSingle is used, and the outcome
        // arrives as MSG_READ in DetailHandler.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (data != null && !data.isSeen()) {
                BackgroundExecutor.executeSingle(new MarkReadTask(this, data));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_xing) {
            // Which task to start is decided by the star state of the current mail; DetailHandler
            // flips email's star flag only when a result message arrives.
            if (email.isStar()) {
                unstar();
            } else {
                star();
            }
        } else if (id == R.id.iv_delete) {
            showDeleteMenu();
        } else if (id == R.id.tv_show) {
            showDetail = !showDetail;
            showDetailView.setText(showDetail ? ResourceUtils.getString(this,R.string.email_hide) : ResourceUtils.getString(this,R.string.email_show_detail));
            // The count first comes from getAttachmentList and falls back to getAttachments when
            // that is empty. For example, an empty list with two entries in getAttachments shows
            // 2.
            boolean hasAttach = false;
            if (showDetail && !CollectionUtils.isEmpty(email.getAttachmentList())) {
                fileNumView.setText(String.valueOf(email.getAttachmentList().size()));
                attachZone.setVisibility(View.VISIBLE);
                hasAttach = true;
            } else {
                attachZone.setVisibility(View.GONE);
                hasAttach = false;
            }
            if (!hasAttach) {
                if (showDetail && !CollectionUtils.isEmpty(email.getAttachments())) {
                    fileNumView.setText(String.valueOf(email.getAttachments().size()));
                    attachZone.setVisibility(View.VISIBLE);
                    hasAttach = true;
                } else {
                    attachZone.setVisibility(View.GONE);
                    hasAttach = false;
                }
            }
            addrView.setVisibility(showDetail ? View.VISIBLE : View.GONE);
            // Expanded shows the full To/Cc lists; collapsed shows only the first-recipient names.
            if (showDetail) {
                toNickView.setVisibility(View.GONE);
                toLayout.setVisibility(View.VISIBLE);
                ccNickView.setVisibility(View.GONE);
                ccLayout.setVisibility(View.VISIBLE);
            } else {
                toNickView.setVisibility(View.VISIBLE);
                toLayout.setVisibility(View.GONE);
                ccNickView.setVisibility(View.VISIBLE);
                ccLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.btn_relay) {
            if (fromType == 0) {
                // For a draft, editType 1 opens the draft in the editor and this screen closes.
                Intent intent = new Intent(this, EditEmailActivity.class);
                intent.putExtra("editType", 1);
                intent.putExtra(EXTRA_EMAIL_ID, emailId);
                intent.putExtra(EXTRA_EMAIL_TYPE, emailType);
                startActivity(intent);
                finish();
            } else {
                // For a received mail, a bottom popup offers forward and reply; the choice is
                // handled by EditChoiceClickListener.
                forwardPopup = new ForwardPopup(this, forwardClickListener,
                    ResourceUtils.getString(this,R.string.email_forward), ResourceUtils.getString(this,R.string.email_reply));
                forwardPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (id == R.id.btn_cancel) {
            onBackPressed();
        } else if (id == R.id.arrow_down) {
            try {
                // Moves forward within messageUids. For example, with 5 uids and position 3,
                // position becomes 4 and that uid is loaded; at 4 a toast says there is no more
                // mail.
                if (position < (messageUids.size() - 1)) {
                    position++;
                    String nextItemId = messageUids.get(position);
                    Email mail = emailStore.getMailByMsgUid(Long.valueOf(nextItemId), emailType);
                    // A stored mail whose mail id is 0 is treated as the end of the list. A null
                    // result still goes to loadMail, which fetches the mail through the loader.
                    if (mail != null &&  mail.getMailID() == 0L) {
                        ToastUtils.show(this, ResourceUtils.getString(this,R.string.email_no_more_email));
                    } else {
                        emailId = nextItemId;
                        loadMail(mail);
                    }
                } else {
                    ToastUtils.show(this, ResourceUtils.getString(this,R.string.email_no_more_email));
                }
            }catch (Exception e1){
                LogUtil.e(TAG, Log.getStackTraceString(e1));
            }
        } else if (id == R.id.arrow_up) {
            try {
                // Mirror of arrow_down: it moves backward, and at index 0 it shows the first-page
                // toast.
                if (position > 0) {
                    position--;
                    String nextItemId = messageUids.get(position);
                    Email mail = emailStore.getMailByMsgUid(Long.valueOf(nextItemId), emailType);
                    if (mail != null &&  mail.getMailID() == 0L) {
                        ToastUtils.show(this, ResourceUtils.getString(this,R.string.email_first_page));
                    } else {
                        emailId = nextItemId;
                        loadMail(mail);
                    }
                } else {
                    ToastUtils.show(this, ResourceUtils.getString(this,R.string.email_first_page));
                }
            }catch (Exception e1){
                LogUtil.e(TAG, Log.getStackTraceString(e1));
            }
        } else if (id == R.id.iv_edit_email) {
            Intent intent = new Intent(this, EditEmailActivity.class);
            // editType 5 opens the current mail, identified by folder and id, in the editor; this
            // screen stays open.
            intent.putExtra("editType", 5);
            intent.putExtra(EXTRA_EMAIL_TYPE, emailType);
            intent.putExtra(EXTRA_EMAIL_ID, emailId);
            startActivity(intent);
        } else if (id == R.id.fujian_zone) {
            // Both scrolls are delayed 100 ms through the handler, to the bottom for the
            // attachment zone and to the top for the title.
            handler.postDelayed(new ScrollToBottomTask(this), 100);
        } else if (id == R.id.tv_email_detail_title) {
            handler.postDelayed(new ScrollToTopTask(this), 100);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the HTML view's own history with caching turned off. Only when
        // there is no history does it return result code 1 with isDelete false and close.
        if (contentEditor.canGoBack()) {
            contentEditor.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            contentEditor.goBack();
        } else {
            Intent data = new Intent();
            data.putExtra("messageUid", emailId);
            data.putExtra("isDelete", false);
            setResult(1, data);
            finish();
            super.onBackPressed();
        }
    }


    private void unstar() {
        BackgroundExecutor.executeSingle(new UnstarTask(this));
    }

    private void star() {
        BackgroundExecutor.executeSingle(new StarTask(this));
    }

    /**
     * Builds the failure-queue record for an operation on this mail. The fields are reused: msgnum
     * holds the current time, subject holds the message id, fromAddress holds the uid, the
     * attachment count is 1 or 0, and flags holds the operation flag.
     */
    MailInfo2 getFailedInfo(Email email, int flag) {
        MailInfo2 record = new MailInfo2();
        record.setMsgnum(System.currentTimeMillis());
        record.setState(0);
        record.setSubject(email.getMessageId());
        record.setFromAddress(email.getMsgUID());
        record.setAttachmentCount(email.isHasAttachment()?1:0);

        record.setFlags(flag);
        return record;
    }


    final void syncMail(){
        // Deletion goes through executeTask, unlike star, unstar and read, which use
        // executeSingle.
        BackgroundExecutor.executeTask(
                new DeleteEmailTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending scroll so it cannot run after destruction, then releases the rich
        // editor.
        handler.removeCallbacks(scrollTask);
        contentEditor.destroy();
    }

    /**
     * These listeners and the runnable are built during construction and each is given this
     * activity.
     */
    private View.OnClickListener attachmentClickListener = new AttachmentClickListener2(this);

    private View.OnClickListener forwardClickListener = new EditChoiceClickListener(this);

    View.OnTouchListener touchListener = new ScrollInterceptTouchListener(this);

    Runnable scrollTask = new ZoomOutRunnable(this);

    /**
     * Assigned in initData; onResume, onDestroy and the click handlers assume it is set.
     */
    DetailHandler handler;

    private void showDeleteMenu() {

        // The delete confirmation's buttons are handled by ConfirmDialogClickListener.
        deletePopup = (LoadingDialog) DialogUtils.
                createConfirmDialog(this, new ConfirmDialogClickListener(this));
    }

    private void showLinkMenu(String href) {
        // Other dialogs are dismissed before the link menu opens; its options receive the tapped
        // href.
        DialogUtils.dismissAll();
        final View.OnClickListener listener = new EmailOptionClickListener(this, href);
        linkDialog = (LinkMenuDialog) DialogUtils.createLinkMenu(this, listener, href);
    }

    final void dismissLinkDialog() {
        // Dismisses only a dialog that exists and is showing, so it is harmless to call at any
        // time.
        if (linkDialog != null && linkDialog.isShowing()) {
            linkDialog.dismiss();
        }
    }
    final void composeTo(String email) {
        Intent intent = new Intent(this, EditEmailActivity.class);
        intent.putExtra("editType", 2);
        // editType 2 with an address opens a new message addressed to it.
        intent.putExtra("emailAddress", email);
        startActivity(intent);
    }

    /**
     * Delivers background results on the main thread. It holds the activity weakly so that queued
     * messages do not keep it alive, and it drops any message that arrives after the activity is
     * collected.
     */
    static class DetailHandler extends Handler {

        WeakReference<EmailDetailActivity> activityRef;

        DetailHandler(EmailDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EmailDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Every message closes the progress dialog, including messages from tasks that never
            // opened one.
            activity.dismissProgressDialog();

            // Codes 1 and 0 are star and unstar successes. They update the flag, the icon and the
            // badge, then broadcast, without queuing anything.
            if (msg.what == 1) {
                activity.email.setStar(true);
                activity.starIcon.setImageResource(R.mipmap.star_blue_icon);
                activity.starFlag.setVisibility(View.VISIBLE);
                activity.sendRefreshBroadcast("action_refrsh_marked");
            } else if (msg.what == 0) {
                activity.email.setStar(false);
                activity.starIcon.setImageResource(R.mipmap.email_star_icon);
                activity.starFlag.setVisibility(View.GONE);
                activity.sendRefreshBroadcast("action_refrsh_unmarked");
            } else if (msg.what == AppConfig.MSG_DELETED) {
                activity.sendRefreshBroadcast("action_refrsh_deleted");
                Intent data = new Intent();
                data.putExtra("messageUid", activity.emailId);
                data.putExtra("isDelete", true);
                activity.setResult(1, data);
                activity.finish();
            } else if (msg.what == AppConfig.MSG_DELETE_RECORD) {
                // Here obj holds a failure record, saved under the current folder before the same
                // refresh, result and finish as a completed delete.
                MailInfo2 record = (MailInfo2) msg.obj;
                FailQueueDao store = new FailQueueDao(activity);
                store.save(record, activity.emailType);
                activity.sendRefreshBroadcast("action_refrsh_deleted");
                Intent data = new Intent();
                data.putExtra("messageUid", activity.emailId);
                data.putExtra("isDelete", true);
                activity.setResult(1, data);
                activity.finish();
            } else if (msg.what == AppConfig.MSG_ATTACHMENTS) {
                // The count is updated whatever the detail state, but the zone shows only when
                // expanded. An empty result hides the attachment rows.
                final ArrayList<Attachment> data = (ArrayList<Attachment>) msg.obj;
                if (!CollectionUtils.isEmpty(data)) {
                    // Fetch attach list success.
                    activity.fileNumView.setText(String.valueOf(data.size()));
                    if (activity.showDetail) {
                        activity.attachZone.setVisibility(View.VISIBLE);
                    } else {
                        activity.attachZone.setVisibility(View.GONE);
                    }
                    activity.showAttachments(data);
                } else {
                    //Fetch attach list empty.
                    activity.attachGroup.setVisibility(View.GONE);
                }
            } else if (msg.what == AppConfig.MSG_READ) {
                // arg1 0 means the read mark must be queued from the record in obj; the refresh
                // broadcast is sent either way.
                if (msg.arg1 == 0) {
                    MailInfo2 record = (MailInfo2) msg.obj;
                    FailQueueDao store = new FailQueueDao(activity);
                    store.save(record, activity.emailType);
                }
                activity.sendRefreshBroadcast("action_refrsh_read");

            }else if (msg.what == MSG_MARK_STAR) {
                // Same view change as code 1, and the record in obj is also queued for a later
                // retry.
                activity.email.setStar(true);
                activity.starIcon.setImageResource(R.mipmap.star_blue_icon);
                activity.starFlag.setVisibility(View.VISIBLE);
                activity.sendRefreshBroadcast("action_refrsh_marked");
                MailInfo2 record = (MailInfo2) msg.obj;
                FailQueueDao store = new FailQueueDao(activity);
                store.save(record, activity.emailType);
            }else if (msg.what == MSG_UNMARK_STAR) {
                // Same view change as code 0, and the record in obj is also queued for a later
                // retry.
                activity.email.setStar(false);
                activity.starIcon.setImageResource(R.mipmap.email_star_icon);
                activity.starFlag.setVisibility(View.GONE);
                activity.sendRefreshBroadcast("action_refrsh_unmarked");
                MailInfo2 record = (MailInfo2) msg.obj;
                FailQueueDao store2 = new FailQueueDao(activity);
                store2.save(record, activity.emailType);
            }
        }
    }
}
