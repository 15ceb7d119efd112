/*
 * Builds the compose screen and turns its fields into a MailInfo to send or to save as a draft.
 * Setup runs initListeners first, which reads the extras, wires every view and listener and clears
 * needSave. loadData runs next: it starts the contact load, applies a prefilled address or file,
 * and, for any mode but 2 with a uid, reads the stored mail and fetches it. Background work
 * reports back through the main-looper handler or activity methods. The attachments list is shared
 * with its adapter, so it is changed in place and then refreshed.
 */
package com.elnoren.email.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.AttachmentAdapter;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.MailInfo;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.filepicker.FilePicker;
import com.elnoren.email.service.EmailDataLoader;
import com.elnoren.email.service.SendMailTask;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.DateUtils;
import com.elnoren.email.utils.FileUtils;
import com.elnoren.email.utils.ResourceUtils;
import com.elnoren.email.utils.StringUtils;
import com.elnoren.email.utils.ToastUtils;
import com.elnoren.email.view.recipients.RecipientSelectView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.InternetAddress;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Writes a mail. editType (as the mail screen sends it): 1 edits a draft (sent, the old draft is
 * deleted), 2 writes a new mail (optionally to emailAddress, with attach_file_path), 3 replies to
 * the mail (its sender, the original quoted; the mail is then marked answered), 4 forwards it
 * (quoted, with its attachments), 5 writes it again as it is. The mail (emailId, emailType) is
 * fetched over IMAP (LoadEmailCallback). Recipients are typed as chips (completed from the
 * contact list, LoadRecipientsTask) or picked (RecipientSelectActivity); files come from the
 * FilePicker. Send goes over SMTP (SendMailTask); a failed send is kept as a draft
 * (SaveDraftCallback); leaving with changes offers to save a draft.
 */
public class EditEmailActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    static final int REQUEST_RECIPIENTS = 1;
    static final int REQUEST_FILES = 2;

    int editMode;
    String folderName;
    String messageUid;
    Email currentMail;
    MailInfoModel mailDao;
    Handler handler = new EditEmailHandler(this);
    /**
     * Read by applyRecipients, which skips null entries.
     */
    Recipient[] recipients;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place, never
     * reassigned.
     */
    List<Attachment> attachments = new ArrayList<>();
    AttachmentAdapter attachmentAdapter;
    TextView attachmentButton;
    Dialog attachmentMenuDialog;
    Dialog exitDialog;
    /**
     * Position of the attachment whose menu was opened last, kept for that dialog's buttons.
     */
    int selectedAttachmentIndex;
    /**
     * True when leaving should offer to save a draft; closeEditor finishes only while it is false.
     */
    boolean needSave;
    boolean collapsed;
    View detailView;
    View summaryView;
    View suggestionsView;
    RecipientSelectView toRecipientView;
    RecipientSelectView ccRecipientView;
    RecipientSelectView bccRecipientView;
    TextView toLabel;
    TextView ccLabel;
    TextView bccLabel;
    EditText subjectView;
    RichEditor contentEditor;

    @Override
    protected int initSwipeBackLayout() {
        return R.layout.activity_edit_email;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListeners();
        loadData();
    }

    @Override
    protected void initListeners() {
        // Defaults to 2, a new mail, when the caller passes no editType.
        editMode = getIntent().getIntExtra("editType", 2);
        folderName = getIntent().getStringExtra("emailType");
        messageUid = getIntent().getStringExtra("emailId");
        mailDao = new MailInfoModel(this);
        setTitle(ResourceUtils.getString(this, R.string.email_write));
        setBarPicInvisible(false);
        setSendVisible(true);
        ((TextView) findViewById(R.id.actionbar_tv_send)).setText(R.string.email_send);
        setSendClickListener(this);
        findViewById(R.id.iv_jiantou).setOnClickListener(this);
        detailView = findViewById(R.id.ll_edit_detail);
        summaryView = findViewById(R.id.tv_edit_summary);
        suggestionsView = findViewById(R.id.lv_edit_suggestions);
        toRecipientView = (RecipientSelectView) findViewById(R.id.rv_edit_to);
        ccRecipientView = (RecipientSelectView) findViewById(R.id.rv_edit_cc);
        bccRecipientView = (RecipientSelectView) findViewById(R.id.rv_edit_bcc);
        toLabel = (TextView) findViewById(R.id.tv_edit_to);
        ccLabel = (TextView) findViewById(R.id.tv_edit_cc);
        bccLabel = (TextView) findViewById(R.id.tv_edit_bcc);
        subjectView = (EditText) findViewById(R.id.et_edit_subject);
        contentEditor = (RichEditor) findViewById(R.id.re_edit_content);
        attachmentButton = (TextView) findViewById(R.id.tv_edit_attach);
        // A single focus listener serves all five fields.
        RecipientFocusListener focusListener = new RecipientFocusListener(this);
        for (RecipientSelectView view : new RecipientSelectView[]{toRecipientView, ccRecipientView, bccRecipientView}) {
            // Each token listener is given its own view, so it knows which field changed.
            view.setTokenListener(new RecipientTokenListener(this, view));
            view.setOnFocusChangeListener(focusListener);
        }
        subjectView.setOnFocusChangeListener(focusListener);
        contentEditor.setOnFocusChangeListener(focusListener);
        contentEditor.setOnTextChangeListener(new EditEmailTextChangeListener(this));
        summaryView.setOnClickListener(new ToggleViewClickListener(this));
        attachmentButton.setOnClickListener(this);
        findViewById(R.id.iv_edit_add_recipient).setOnClickListener(this);
        RecyclerView attachmentList = (RecyclerView) findViewById(R.id.rv_edit_attachments);
        attachmentList.setLayoutManager(new LinearLayoutManager(this));
        attachmentAdapter = new AttachmentAdapter(this, attachments);
        attachmentAdapter.setOnItemClickListener(new AttachmentClickListener(this));
        attachmentList.setAdapter(attachmentAdapter);
        // Cleared as the last step of setup, after the layout and listeners have been set.
        needSave = false;
    }

    @Override
    protected void loadData() {
        // The contacts load asynchronously; the chips work without completion until they arrive.
        new LoadRecipientsTask(this).execute(new Void[0]);
        String address = getIntent().getStringExtra("emailAddress");
        if (address != null) {
            // A prefilled address becomes a To chip with no display name.
            toRecipientView.addObject(new Recipient(null, address));
        }
        String file = getIntent().getStringExtra("attach_file_path");
        if (file != null) {
            // A single prefilled path goes through the same callback as the FilePicker results.
            new AttachmentPickCallback(this).onFilesPicked(new String[]{file});
        }
        // Mode 2 never loads a source mail, and the other modes need an emailId.
        if (editMode != 2 && messageUid != null) {
            // A uid that isn't a number, or any lookup failure, leaves currentMail null;
            // onSendFinished then marks nothing.
            try {
                currentMail = mailDao.getMailByMsgUid(Long.parseLong(messageUid), folderName);
            } catch (Exception e) {
                currentMail = null;
            }
            // The progress dialog stays up while the mail is fetched over IMAP.
            showProgressDialog(R.string.logining_message);
            new EmailDataLoader(this, folderName, messageUid).load(new LoadEmailCallback(this));
        }
    }

    /** The contacts (recipients) complete the typed chips. */
    void applyRecipients() {
        // Nulls are dropped, so the adapters get only real contacts.
        List<Recipient> known = new ArrayList<>();
        for (Recipient recipient : recipients) {
            if (recipient != null) {
                known.add(recipient);
            }
        }
        Recipient[] data = known.toArray(new Recipient[0]);
        // Each chip view gets its own adapter over the same array.
        toRecipientView.setAdapter(new RecipientAdapter(this, this, R.layout.name_address_layout, data));
        ccRecipientView.setAdapter(new RecipientAdapter(this, this, R.layout.name_address_layout, data));
        bccRecipientView.setAdapter(new RecipientAdapter(this, this, R.layout.name_address_layout, data));
    }

    /** Draft edit (1) and write again (5): the mail as it is. */
    void loadEmail(Email email) {
        addRecipients(toRecipientView, email.getTo());
        addRecipients(ccRecipientView, email.getCc());
        subjectView.setText(email.getSubject());
        contentEditor.setHtml(email.getContent());
        loadAttachments(email);
    }

    /** Reply (3): to the sender, the original quoted. */
    void loadDraft(Email email) {
        // A mail without a From address gets no To chip.
        if (email.getFrom() != null) {
            addRecipients(toRecipientView, new InternetAddress[]{email.getFrom()});
        }
        // prefixed adds the prefix only once. For a prefix "Re: ", "hi" becomes "Re: hi" and "Re:
        // hi" stays the same.
        subjectView.setText(prefixed(ResourceUtils.getString(this, R.string.email_reply_prefix), email.getSubject()));
        contentEditor.setHtml(quote(email));
    }

    /** Forward (4): the original quoted, with its attachments. */
    void loadReply(Email email) {
        subjectView.setText(prefixed(ResourceUtils.getString(this, R.string.email_forward_prefix), email.getSubject()));
        contentEditor.setHtml(quote(email));
        loadAttachments(email);
    }

    private void loadAttachments(Email email) {
        // Both lists must be non-null. The files are written off the UI thread, and the result
        // comes back through the handler as MSG_ATTACHMENTS_LOADED.
        if (email.getAttachments() != null && email.getAttachmentsInputStreamsList() != null) {
            BackgroundExecutor.execute(new LoadAttachmentsRunnable(this, email));
        }
    }

    private static String prefixed(String prefix, String subject) {
        // A null subject counts as empty, so the result is just the prefix.
        String text = subject == null ? "" : subject;
        return text.startsWith(prefix) ? text : prefix + text;
    }

    private String quote(Email email) {
        String body = email.getContent();
        // A plain-text body is HTML-escaped and its newlines become <br> so it keeps its lines in
        // the rich editor; "a<b\nc" becomes "a&lt;b<br>c". An HTML body is inserted unchanged.
        if (!email.isHtml() && body != null) {
            body = TextUtils.htmlEncode(body).replace("\n", "<br>");
        }
        // Two empty lines come before the quote header. Its four placeholders get the sender, the
        // date, the To list and the subject, each escaped and empty when missing.
        return "<br><br>" + String.format(ResourceUtils.getString(this, R.string.email_quote_header),
                email.getFrom() == null ? "" : TextUtils.htmlEncode(email.getFrom().toUnicodeString()),
                email.getSentdate() == null ? "" : DateUtils.formatDate(email.getSentdate()),
                TextUtils.htmlEncode(StringUtils.joinAddresses(email.getTo())),
                email.getSubject() == null ? "" : TextUtils.htmlEncode(email.getSubject()))
                + "<blockquote>" + (body == null ? "" : body) + "</blockquote>";
    }

    private void addRecipients(RecipientSelectView view, InternetAddress[] addresses) {
        if (addresses == null) {
            return;
        }
        for (InternetAddress address : addresses) {
            // The display name may be null; the chip always carries the address.
            view.addObject(new Recipient(address.getPersonal(), address.getAddress()));
        }
    }

    void dismissProgress() {
        dismissProgressDialog();
    }

    void expandRecipients() {
        detailView.setVisibility(View.VISIBLE);
        summaryView.setVisibility(View.GONE);
    }

    /**
     * The label view must be a TextView; focus turns it blue, and losing focus turns it gray.
     */
    void setLabelFocus(boolean focus, View label) {
        ((TextView) label).setTextColor(getResources().getColor(focus ? R.color.elnorenBlue : R.color.email_label_gray));
    }

    /** Also told by the window when the layout is set (initListeners then clears needSave). */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Every content change marks the mail as needing a save.
        needSave = true;
    }

    void showAttachmentMenu(int position) {
        selectedAttachmentIndex = position;
        // A new dialog is built on each call, and it remembers which attachment it acts on.
        attachmentMenuDialog = new Dialog(this);
        attachmentMenuDialog.setContentView(R.layout.email_dialog_attachment_edit);
        AttachmentDialogClickListener listener = new AttachmentDialogClickListener(this);
        // One listener serves all three buttons.
        attachmentMenuDialog.findViewById(R.id.btn_del).setOnClickListener(listener);
        attachmentMenuDialog.findViewById(R.id.btn_rename).setOnClickListener(listener);
        attachmentMenuDialog.findViewById(R.id.btn_preview).setOnClickListener(listener);
        attachmentMenuDialog.show();
    }

    /** An attachment not on the device (a link) is fetched, then shown. */
    void downloadAttachment(String path, String fileName) {
        // The fetch runs off the UI thread.
        BackgroundExecutor.execute(new AttachmentFetchRunnable(this, path, fileName));
    }

    private String[] addresses(RecipientSelectView view) {
        List<String> list = new ArrayList<>();
        for (Object object : view.getObjects()) {
            // Every chip object must be a Recipient, and only its address goes into the MailInfo.
            list.add(((Recipient) object).getEmail());
        }
        return list.toArray(new String[0]);
    }

    MailInfo buildMailInfo() {
        MailInfo info = new MailInfo();
        // The sender is the login of the current SMTP settings, so AppConfig.sendServerInfo must
        // be set before sending.
        info.setFromAddress(AppConfig.sendServerInfo.getLoginName());
        info.setReceivers(addresses(toRecipientView));
        info.setcReceivers(addresses(ccRecipientView));
        info.setmReceivers(addresses(bccRecipientView));
        info.setSubject(subjectView.getText().toString());
        info.setContent(contentEditor.getHtml());
        // A copy, so later changes to attachments don't reach the MailInfo being sent.
        info.setAttachmentInfos(new ArrayList<>(attachments));
        return info;
    }

    private void send() {
        // Without a To chip the send stops with a toast; Cc or Bcc alone don't count.
        if (CollectionUtils.isEmpty(toRecipientView.getObjects())) {
            ToastUtils.showToast(this, R.string.email_no_recipient);
            return;
        }
        MailInfo info = buildMailInfo();
        SendMailTask task = new SendMailTask(getApplicationContext(), info);
        // The callback holds the same MailInfo the task sends.
        task.setListener(new SaveDraftCallback(this, info));
        task.execute();
        // Only a draft edit (1) deletes the old draft. This starts right after the send task,
        // without waiting for it, and finish() closes the screen at once.
        if (editMode == 1) {
            BackgroundExecutor.execute(new MarkAsDeletedRunnable(this));
        }
        finish();
    }

    /** A reply was sent: the original is marked answered. */
    void onSendFinished() {
        // Nothing is marked when the stored mail couldn't be read.
        if (currentMail != null) {
            BackgroundExecutor.execute(new MarkAsRepliedRunnable(this));
        }
    }

    void saveDraft() {
        showProgressDialog(R.string.email_saving_draft);
        // The MailInfo is built from the views here on the UI thread; only the saving runs in the
        // background.
        BackgroundExecutor.execute(new SaveDraftAndExitRunnable(this, buildMailInfo()));
    }

    void closeEditor() {
        // With unsaved changes the screen stays open.
        if (!needSave) {
            finish();
        }
    }

    private void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.email_dialog_exit);
        ExitConfirmClickListener listener = new ExitConfirmClickListener(this);
        exitDialog.findViewById(R.id.btn_yes).setOnClickListener(listener);
        exitDialog.findViewById(R.id.btn_no).setOnClickListener(listener);
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Leaving asks first when anything changed, there is a To chip or the subject has text.
        // Setting needSave keeps closeEditor from finishing without that choice.
        if (needSave || !CollectionUtils.isEmpty(toRecipientView.getObjects())
                || subjectView.getText().length() > 0) {
            needSave = true;
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionbar_tv_send) {
            send();
        } else if (id == R.id.iv_jiantou) {
            onBackPressed();
        } else if (id == R.id.tv_edit_attach) {
            startActivityForResult(new Intent(this, FilePicker.class), REQUEST_FILES);
        } else if (id == R.id.iv_edit_add_recipient) {
            startActivityForResult(new Intent(this, RecipientSelectActivity.class), REQUEST_RECIPIENTS);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_FILES) {
            new AttachmentPickCallback(this).onFilesPicked(data.getStringArrayExtra(FilePicker.EXTRA_FILES));
        } else if (requestCode == REQUEST_RECIPIENTS) {
            Serializable selected = data.getSerializableExtra("select_data");
            // The extra must be a List of Recipient; each one is added as a To chip.
            for (Recipient recipient : (List<Recipient>) selected) {
                toRecipientView.addObject(recipient);
            }
        }
    }

    /** The attachments of the source mail, written to disk (LoadAttachmentsRunnable). */
    @SuppressWarnings("unchecked")
    void onAttachmentsLoaded(Message msg) {
        // New files are appended to any already attached. The button shows the count, e.g. "2" for
        // two files, and empty text when there are none.
        attachments.addAll((List<Attachment>) msg.obj);
        attachmentAdapter.notifyDataSetChanged();
        attachmentButton.setText(CollectionUtils.isEmpty(attachments) ? "" : String.valueOf(attachments.size()));
    }

    static class EditEmailHandler extends Handler {
        final EditEmailActivity activity;

        EditEmailHandler(EditEmailActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == AppConfig.MSG_ATTACHMENTS_LOADED) {
                activity.onAttachmentsLoaded(msg);
            }
        }
    }
}
