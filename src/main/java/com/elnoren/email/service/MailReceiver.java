/*
 * Wraps one MimeMessage and reads its headers, body text and attachments. The header accessors
 * query the message directly. getMailContent first registers JavaMail content handlers, then
 * clears and refills three parallel attachment lists (names, streams, sizes) by walking the MIME
 * tree. It then collects plain and HTML text into two buffers and empties them again before
 * returning. The attachment getters reflect only the most recent getMailContent call, so they must
 * be read after it.
 */
package com.elnoren.email.service;

import android.util.Log;

import com.elnoren.email.utils.LogUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

public class MailReceiver implements Serializable {

    private MimeMessage mimeMessage  = null;
    /**
     * Plain and HTML body text accumulate here while the tree is walked, and the content methods
     * empty them before returning.
     */
    private StringBuffer mailTextContent = new StringBuffer();
    private StringBuffer mailHtmlContent = new StringBuffer();
    /**
     * This list and the next two grow in lockstep, one entry per named part.
     */
    private ArrayList<String> attachments = new ArrayList<String>();
    private ArrayList<InputStream> attachmentsInputStreams = new ArrayList<>();
    private ArrayList<Long> attachSizeList = new ArrayList<>();
    /**
     * Set once any non-attachment text/html part is parsed, and never cleared by the code here.
     */
    private boolean html;
    private String uid;

    public boolean isHtml() {
        return this.html;
    }

    public MailReceiver(MimeMessage mimeMessage,String uid) {
        this.mimeMessage = mimeMessage;
        this.uid = uid;
    }

    public ArrayList<String> getAttachments() {
        return attachments;
    }

    public ArrayList<InputStream> getAttachmentsInputStreams() {
        return attachmentsInputStreams;
    }

    public ArrayList<Long> getAttachSizeList() {
        return attachSizeList;
    }

    public String getSubject() {
        String subject = "";
        try {
            subject = mimeMessage.getSubject();
        } catch (MessagingException errEncoding) {

        }
        return subject;
    }

    public String getUid() {
        return uid;
    }

    public InternetAddress getFrom() {
        InternetAddress[] address = null;
        try {
            // Per JavaMail, getFrom returns null when the message has no From header, so both a
            // null array and an empty one fall through to the placeholder.
            if (mimeMessage != null && mimeMessage.getFrom() != null && mimeMessage.getFrom().length > 0){
                address = (InternetAddress[]) mimeMessage.getFrom();
            }
            if (address == null) {
                address = new InternetAddress[]{new InternetAddress()};
            }
        }catch (Exception e){
            LogUtil.error("MailReceiver.class", Log.getStackTraceString(e));
            address = new InternetAddress[]{new InternetAddress()};
        }
        // Never null: a missing sender or any exception, such as a failed cast, yields an empty
        // InternetAddress.
        return address[0];
    }

    /**
     * The type is matched case-insensitively, so "to", "To" and "TO" all select TO. An unknown
     * type or a null message gives an empty array. JavaMail's getRecipients returns null when the
     * header is absent, so the result can also be null.
     */
    public InternetAddress[] getMailAddress(String type) throws Exception {
        String addType = type.toUpperCase(Locale.CHINA);
        InternetAddress[] address = new InternetAddress[0];
        if (mimeMessage != null) {
            if (addType.equals("TO")
                    || addType.equals("CC")
                    || addType.equals("BCC")) {
                if(addType.equals("TO")){
                    address = (InternetAddress[]) mimeMessage
                            .getRecipients(Message.RecipientType.TO);
                }else if(addType.equals("CC")){
                    address = (InternetAddress[]) mimeMessage
                            .getRecipients(Message.RecipientType.CC);
                }else if(addType.equals("BCC")){
                    address = (InternetAddress[]) mimeMessage
                                .getRecipients(Message.RecipientType.BCC);
                }
            }
        }
        return address;
    }

    public Date getSentDate() throws MessagingException {
        return mimeMessage.getReceivedDate();
    }

    /**
     * True only when a Disposition-Notification-To header is present, because getHeader returns
     * null when there is none.
     */
    public boolean getReplySign() throws MessagingException {
        boolean replySign = false;
        String needReply[] = mimeMessage
                .getHeader("Disposition-Notification-To");
        if (needReply != null) {
            replySign = true;
        }
        return replySign;
    }

    public int getMessageNumber() throws MessagingException {
        return mimeMessage.getMessageNumber();
    }

    public String getMessageID() throws MessagingException {
        // A missing Message-ID becomes "", so callers never see null.
        return mimeMessage.getMessageID()==null ? "":mimeMessage.getMessageID();
    }

    /**
     * Looks only at the top-level parts and at the "attachment" disposition. Nested multiparts and
     * inline parts are not checked.
     */
    public boolean hasAttach() throws Exception {
        boolean attachmentFlag = false;
        if (mimeMessage.isMimeType("multipart/*")) {
            Multipart mp = (Multipart) mimeMessage.getContent();
            attachmentFlag = false;
            for (int i = 0; i < mp.getCount(); i++) {
                BodyPart mpart = mp.getBodyPart(i);
                String disposition = mpart.getDisposition();
                if ((disposition != null) && (disposition.equals(Part.ATTACHMENT))) {
                    attachmentFlag = true;
                    break;
                }
            }
        }
        return attachmentFlag;
    }

    public boolean isNew() throws MessagingException {
        boolean isnew = false;
        Flags flags = ((Message) mimeMessage).getFlags();
        Flags.Flag[] flag = flags.getSystemFlags();
        for (int i = 0; i < flag.length; i++) {
            if(flags.contains(Flags.Flag.SEEN)){
                isnew = true;
            }
        }
        return isnew;
    }

    /**
     * Reads the IMAP \Answered flag. isStar below reads \Flagged.
     */
    public boolean isReply() throws MessagingException {
        return ((Message) mimeMessage).getFlags().contains(Flags.Flag.ANSWERED);
    }

    public boolean isStar() throws MessagingException {
        return ((Message) mimeMessage).getFlags().contains(Flags.Flag.FLAGGED);
    }

    public String getMailContent() throws Exception {
        // Adds content handlers for the common MIME types to the default map and installs it
        // process-wide, so getContent can return decoded objects.
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(mc);
        // The lists are cleared first so that repeated calls do not duplicate entries, and
        // saveAttachMent refills them before the body is parsed.
        resetList();
        saveAttachMent(mimeMessage);
        parserMailContent(mimeMessage);
        String content  = mailTextContent.toString();
        // If any HTML part was seen, the HTML buffer wins and the plain text is discarded. For a
        // multipart/alternative message with both versions, only the HTML is returned.
        if (isHtml()) {
            content = mailHtmlContent.toString();
        }
        mailTextContent.setLength(0);
        mailHtmlContent.setLength(0);

        return content;
    }

    public String getMailContent(int messageNumber) throws Exception {
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(mc);
        parserMailContent(mimeMessage);
        // Unlike getMailContent, this joins the plain text and HTML text, and it does not touch
        // the attachment lists.
        String content = mailTextContent.append(mailHtmlContent).toString();
        mailTextContent.setLength(0);
        mailHtmlContent.setLength(0);
        return content;
    }

    private void parserMailContent(Part part) throws Exception {
        String disposition = part.getContentType();
        // A content type containing "name", such as "text/plain; name=a.txt", marks a named file.
        // Such parts are left out of the body text here and are collected by saveAttachMent
        // instead.
        boolean isName = disposition.indexOf("name") != -1 ? true : false;
        if (part.isMimeType("text/plain") && !isName) {
            mailTextContent.append(part.getContent().toString());
        } else if (part.isMimeType("text/html") && !isName) {
            html = true;
            mailHtmlContent.append(part.getContent().toString());
        } else if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            int count = multipart.getCount();
            for (int i = 0; i < count; i++) {
                parserMailContent(multipart.getBodyPart(i));
            }
        }else if (part.isMimeType("message/rfc822")) {
            parserMailContent((Part)part.getContent());
        }
    }

    private void saveAttachMent(Part part) throws Exception {
        String fileName;
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                BodyPart bodyPart = multipart.getBodyPart(i);
                String disposition = bodyPart.getDisposition();
                // Parts marked attachment or inline are recorded only if they carry a file name. A
                // nested multipart with either disposition is taken as a single part and not
                // searched.
                if (disposition != null
                        && (disposition.equals(Part.ATTACHMENT) || disposition.equals(Part.INLINE))) {
                    fileName = bodyPart.getFileName();
                    if (fileName != null) {
                        fileName = MimeUtility.decodeText(fileName);
                        attachments.add(fileName);
                        attachmentsInputStreams.add(bodyPart.getInputStream());
                        // JavaMail's getSize returns -1 when the size cannot be determined, so the
                        // recorded size can be -1.
                        attachSizeList.add(Long.valueOf(bodyPart.getSize()));
                    }
                } else if (bodyPart.isMimeType("multipart/*")) {
                    saveAttachMent(bodyPart);
                } else {
                    fileName = bodyPart.getFileName();
                    if (fileName != null) {
                        fileName = MimeUtility.decodeText(fileName);
                        attachments.add(fileName);
                        attachmentsInputStreams.add(bodyPart.getInputStream());
                        attachSizeList.add(Long.valueOf(bodyPart.getSize()));
                    }
                }
            }
        }else if (part.isMimeType("message/rfc822")) {
            saveAttachMent((Part)part.getContent());
        }
    }
    //清除集合内容
    private void resetList() {
        attachments.clear();
        attachmentsInputStreams.clear();
        attachSizeList.clear();
    }

    @SuppressWarnings("unused")
    private String parseCharset(String type) {
        String charsetName = null;
        if (type.contains("charset")) {
            if (type.toLowerCase().contains("GBK".toLowerCase())) {
                charsetName = "GBK";
            } else if (type.contains("GB2312") || type.contains("GB18030")) {
                charsetName = "gb2312";
            }  else if (type.toLowerCase().contains("UTF-8".toLowerCase())) {
                charsetName = "UTF-8";
            }   else if (type.toLowerCase().contains("us-ascii".toLowerCase())) {
                charsetName = "us-ascii";
            } else {
                // The offset 8 skips "charset=". For example, "text/plain; charset=\"iso-8859-1\""
                // yields "iso-8859-1" once the quotes are removed. A following ";" and any
                // parameters after it are cut off.
                charsetName = type.substring(type.indexOf("charset") + 8);
                charsetName = charsetName.replace("\"", "");
                if (charsetName.contains(";")) {
                    charsetName = charsetName.substring(0, charsetName.indexOf(";"));
                }
            }
        }
        return charsetName;
    }

    @SuppressWarnings("unused")
    private String parseInputStream(InputStream inputStream, String charsetName) {
        StringBuffer buffer = new StringBuffer();
        String line = "";
        String rst = "";
        try {
            // Each chunk of up to 1024 bytes is decoded on its own, using UTF-8 when no charset is
            // given. Any exception makes the method return "".
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                if (charsetName == null) {
                    line = new String(buf, 0, len, "utf-8");
                } else {
                    line = new String(buf, 0, len, charsetName);
                }
                buffer.append(line);
            }
            rst = buffer.toString();
        } catch(Exception e) {
        }
        return rst;
    }

    public MimeMessage getMimeMessage() {
        return mimeMessage;
    }

}
