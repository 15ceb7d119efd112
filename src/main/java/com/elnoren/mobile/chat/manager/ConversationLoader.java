/*
 * Builds the chat list's ConversationInfo rows from the Hyphenate chat client's local
 * conversations, then adds class-course rows, folder rows and message-species rows. Each load
 * method follows one path: read all conversations, turn each into a row with buildConversationInfo
 * (which also builds the preview text with buildContent), fold rows into folders, optionally
 * filter by a search string, and then start background lookups. Ids of groups and users whose
 * details are missing are collected in a list and a set during the build. refreshGroups and
 * fetchContactInfo receive them only after the rows exist, so lookups run on the shared
 * three-thread pool. Long loops stop early once the AsyncTask passed to setTask is cancelled.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;

import com.elnoren.email.utils.MailNoticeManager;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.MessageSpecies;
import com.elnoren.mobile.chat.bean.ChatConversation;
import com.elnoren.mobile.chat.bean.ChatGroup;
import com.elnoren.mobile.chat.util.ConversationConverter;
import com.elnoren.mobile.chat.util.EmojiParser;
import com.elnoren.mobile.chat.util.MessageChecker;
import com.elnoren.mobile.chat.util.NoDisturbList;
import com.elnoren.mobile.chat.util.TipParser;
import com.elnoren.mobile.contacts.ContactCenter;
import com.elnoren.mobile.contacts.ContactFetchTask;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.cache.UserInfoCache;
import com.elnoren.mobile.contacts.manager.ContactManager;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.util.ParamParser;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.data.RemindLoader;
import com.fanzhou.task.ListLoadTask;
import com.fanzhou.task.TaskListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConversationLoader {
    Context context;
    SpeciesManager speciesManager;
    ClazzCache clazzCache;
    /**
     * Group ids that already have a lookup queued; fetchGroupInfo reads and changes it only while
     * holding its lock, so overlapping loads do not request the same group twice.
     */
    List<String> pendingIds = new ArrayList<>();
    private ContactManager contactManager;
    private UserInfoCache userInfoCache;
    private ConversationFolderManager folderManager;
    private ConversationCache conversationCache;
    private TopConversationStore topStore;
    /**
     * Optional task whose cancelled state is checked inside long loops; when it is null, loads
     * always run to the end.
     */
    private AsyncTask task;
    /**
     * Shared by every instance, so all refresh, group, course and phone-lookup tasks from all
     * loaders run at most three at a time.
     */
    private final static Executor threadPool = Executors.newFixedThreadPool(3);

    /**
     * Set once when the class is loaded, not when an instance is made.
     */
    public static long startTime = System.currentTimeMillis();

    public ConversationLoader(Context context) {
        this.context = context;
        contactManager = ContactManager.getInstance(context);
        conversationCache =ConversationCache.getInstance(context);
        clazzCache = new ClazzCache(context);
        speciesManager = new SpeciesManager(context);
        folderManager = ConversationFolderManager.getInstance(context);
        topStore = TopConversationStore.getInstance(context);
        userInfoCache = UserInfoCache.getInstance(context);
    }

    public void reset(){
        conversationCache.clear();
    }

    public void setTask(AsyncTask task) {
        this.task = task;
    }

    /**
     * Looks the uid up only in ContactCenter's in-memory contacts and returns null when it is not
     * there; callers treat null as a request to fetch that uid later.
     */
    public ContactPersonInfo getContactInfo(String uid) {
        ContactPersonInfo contactPersonInfo= ContactCenter.getInstance().findContact(uid);
        if(contactPersonInfo==null){
            return null;
        }else{
            return contactPersonInfo;
        }
    }

    /**
     * Does nothing for an empty set; otherwise it copies the uids into a list for ContactManager
     * and hands the original set to the callback.
     */
    private void fetchContactInfo(Set<String> uids) {
        if (!uids.isEmpty()) {
            contactManager.requestContacts(new ArrayList<>(uids), new ContactFetchCallback(this, uids));
        }
    }

    /**
     * Fills the caller's list with every chat row plus class-course rows and folder rows, or only
     * the search matches when searchText is not empty. If the client reports no conversations, it
     * loads them from local storage once and reads again. A null result from the second read keeps
     * the empty list.
     */
    public void loadConversations(List<ConversationInfo> conversationInfos, String searchText) {
        Set<String> uids = new HashSet<>();
        List<String> groupIds = new ArrayList<>();
        List<ChatConversation> conversations = null;
        try {
            conversations = ConversationConverter.toList(EMClient.getInstance().chatManager().getAllConversations());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (conversations == null) {
            conversations = new ArrayList<>();
        }
        if (conversations.isEmpty()) {
            EMClient.getInstance().chatManager().loadAllConversations();
            List<ChatConversation> loaded = ConversationConverter.toList(EMClient.getInstance().chatManager().getAllConversations());
            if (loaded != null) {
                conversations = loaded;
            }
        }
        ChatSyncManager.getInstance().refresh();
        boolean searching = !TextUtils.isEmpty(searchText);
        for (ChatConversation conversation : conversations) {
            // Returning here leaves the caller's list partly filled and starts no group or contact
            // lookups.
            if (task != null && task.isCancelled()) {
                return;
            }

            ConversationInfo conversationInfo = buildConversation(conversation, groupIds, uids);
            // buildConversation returns null for class groups, groups with no cached info and
            // empty conversations, so these are left out here.
            if (conversationInfo != null && conversationInfo.getType() > 0) {
                conversationInfos.add(conversationInfo);
            }
        }

        // Class groups left out above come back here as course rows or plain group rows; upsert
        // replaces any row with the same id instead of adding a duplicate.
        List<ConversationInfo> classConversations = buildClassConversations(groupIds, uids);
        mergeConversations(conversationInfos, classConversations);
        // While searching, rows that go into a folder are kept in the list so the filter can still
        // match them.
        applyFolders(conversationInfos, !searching);
        List<ConversationInfo> filteredConversations = null;
        if (searching) {
            filteredConversations = filterConversations(conversationInfos, searchText, false);
            conversationInfos.clear();
            if (filteredConversations != null) {
                conversationInfos.addAll(filteredConversations);
            }
        } else {
            // Only a full, unfiltered list gives the store the complete set of group ids.
            List<String> groupIdList = collectGroupIds(conversationInfos);
            topStore.syncGroupIds(groupIdList);
        }
        // Lookups start last, so they use the ids gathered while building every row, the class
        // rows included.
        refreshGroups(groupIds);
        fetchContactInfo(uids);
    }

    private void mergeConversations(List<ConversationInfo> list, List<ConversationInfo> additions) {
        for (int i = 0; i < additions.size(); i++) {
            upsertConversation(list, additions.get(i));
        }
    }

    /**
     * Keeps the existing row's position on a match by id. For example, with rows [a, b, c] and a
     * new b, the list becomes [a, new b, c]; a new d is appended.
     */
    private void upsertConversation(List<ConversationInfo> list, ConversationInfo info) {
        for (int i = 0; i < list.size(); i++) {
            ConversationInfo existing = list.get(i);
            if (TextUtils.equals(info.getId(), existing.getId())) {
                list.remove(i);
                list.add(i, info);
                return;
            }
        }
        list.add(info);
    }

    /**
     * Type 2 is the value buildConversationInfo and toGroupConversation give to group rows.
     */
    private List<String> collectGroupIds(List<ConversationInfo> conversationInfos) {
        List<String> groupIds = new ArrayList<>();
        for (ConversationInfo info : conversationInfos) {
            if (info.getType() == 2) {
                groupIds.add(info.getId());
            }
        }
        return groupIds;
    }

    /**
     * Works like loadConversations but skips class-course rows and never retries loading from
     * storage, so an empty client result leaves the list untouched. Type 11 rows are dropped even
     * though buildConversation does not produce them.
     */
    public void fillConversations(List<ConversationInfo> conversationInfos, String searchText) {
        Set<String> uids = new HashSet<>();
        List<String> groupIds = new ArrayList<>();
        List<ChatConversation> emmessages = null;
        try {
            emmessages = ConversationConverter.toList(EMClient.getInstance().chatManager().getAllConversations());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (emmessages == null || emmessages.isEmpty()) {
            return;
        }
        boolean searching = !TextUtils.isEmpty(searchText);
        ChatSyncManager.getInstance().refresh();
        for (ChatConversation emMessage : emmessages) {
            ConversationInfo conversationInfo = buildConversation(emMessage, groupIds, uids);
            // No cancel check in this loop; buildConversationInfo returns null after a cancel, so
            // remaining rows are simply skipped.
            if (conversationInfo != null && conversationInfo.getType() > 0 && conversationInfo.getType() != 11) {
                conversationInfos.add(conversationInfo);
            }
        }
        applyFolders(conversationInfos, !searching);
        if (searching) {
            List<ConversationInfo> filteredConversations = filterConversations(conversationInfos, searchText, false);
            conversationInfos.clear();
            if (filteredConversations != null) {
                conversationInfos.addAll(filteredConversations);
            }
        }
        refreshGroups(groupIds);
        fetchContactInfo(uids);
    }

    /**
     * Produces only group rows for groups whose owner is the current user (mode 2). With a search
     * string, the conversations are first narrowed by group name or member name. No folders are
     * applied here.
     */
    public void searchConversations(List<ConversationInfo> conversationInfos, String searchText) {
        Set<String> uids = new HashSet<>();
        List<String> groupIds = new ArrayList<>();
        List<ChatConversation> emmessages = null;
        try {
            emmessages = ConversationConverter.toList(EMClient.getInstance().chatManager().getAllConversations());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (emmessages == null || emmessages.isEmpty()) {
            return;
        }
        List<ChatConversation> searchResults = !TextUtils.isEmpty(searchText) ?
                searchGroupList(emmessages, searchText) : emmessages;
        for (ChatConversation emMessage : searchResults) {
            ConversationInfo conversationInfo = buildConversationInfo(emMessage, groupIds, uids, false, 2);
            if (conversationInfo != null && conversationInfo.getType() > 0 && conversationInfo.getType() != 11) {
                conversationInfos.add(conversationInfo);
            }
        }
        refreshGroups(groupIds);
        fetchContactInfo(uids);
    }

    /**
     * Mode 1 keeps group rows only, whatever the owner; one-to-one chats are dropped inside
     * buildConversationInfo.
     */
    public void loadAndFilter(List<ConversationInfo> conversationInfos, String searchText) {
        Set<String> uids = new HashSet<>();
        List<String> groupIds = new ArrayList<>();
        List<ChatConversation> emmessages = null;
        try {
            emmessages = ConversationConverter.toList(EMClient.getInstance().chatManager().getAllConversations());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (emmessages == null || emmessages.isEmpty()) {
            return;
        }
        boolean searching = !TextUtils.isEmpty(searchText);
        for (ChatConversation emMessage : emmessages) {
            ConversationInfo conversationInfo = buildConversationInfo(emMessage, groupIds, uids, false, 1);
            if (conversationInfo != null && conversationInfo.getType() > 0 && conversationInfo.getType() != 11) {
                conversationInfos.add(conversationInfo);
            }
        }

        applyFolders(conversationInfos, !searching);
        if (searching) {
            List<ConversationInfo> filteredConversations = filterConversations(conversationInfos, searchText, false);
            conversationInfos.clear();
            if (filteredConversations != null) {
                conversationInfos.addAll(filteredConversations);
            }
        }
        refreshGroups(groupIds);
        fetchContactInfo(uids);
    }

    private ConversationInfo buildConversation(ChatConversation conversation, List<String> groupIds, Set<String> requestUids) {
        return buildConversationInfo(conversation, groupIds, requestUids, false, 0);
    }

    /**
     * Returns null when there is no last message, when the task is cancelled, when a group has no
     * cached info, or when the mode or class-group rules exclude the row. mode 0 keeps every kind,
     * 1 keeps groups only, and 2 keeps groups owned by the current user. withClassCourse lets
     * class groups through as normal group rows.
     */
    private ConversationInfo buildConversationInfo(ChatConversation conversation, List<String> groupIds, Set<String> requestUids, boolean withClassCourse, int mode) {
        ConversationInfo conversationInfo = new ConversationInfo();

        EMMessage lastMsg = conversation.getLastMessage();
        if (lastMsg == null) {
            return null;
        }

        conversationInfo.setLastMsgTime(lastMsg.getMsgTime());

        if (isNoDisturbing(conversation)) {
            conversationInfo.setNoDisturbing(true);
        }

        int unreadCount = conversation.getUnreadCount();
        conversationInfo.setUnReadCount(unreadCount);
        conversationInfo.setId(conversation.getId());

        if(isAtMe(conversationInfo.getId())){
          conversationInfo.setAtMe(true);
        }

        // The preview is built before the type checks below, so a sender uid may be queued for
        // lookup even when this row is later dropped.
        Spannable content = buildContent(conversation, requestUids);
        if (task != null && task.isCancelled()) {
            return null;
        }

        if (conversation.isGroup()) {
            conversationInfo.setType(2);
            ChatGroup group = ChatManager.getGroupInfo(conversation.getId());
            // The group is queued for a details lookup and left out for now; the title set just
            // above is discarded with the row.
            if (group == null) {
                conversationInfo.setTitle("未命名");
                if (groupIds != null) {
                    groupIds.add(conversation.getId());
                }
                return null;
            }
            if (mode == 2) {
                String myUID = ApiUrls.getCurrentUid(context);
                // getOwner is dereferenced without a null check, so a cached group must carry an
                // owner here.
                if (!group.getOwner().equals(myUID)) {
                    return null;
                }
            }

            if (!withClassCourse && checkClassGroup(group, conversationInfo)) {
                return null;
            }

            conversationInfo.setListPic(getGroupPics(group, requestUids));
            conversationInfo.setTitle(getGroupName(group));

            // A member list that is missing, or empty while the count says more than one member,
            // means cached details are incomplete. The group is queued for refresh but the row is
            // still shown with what is known.
            if (group.getMembers() == null || (group.getMembers().isEmpty() && group.getMemberCount() > 1)) {
                if (groupIds != null) {
                    groupIds.add(conversation.getId());
                }
            }

        } else {
            if (mode != 0) {
                return null;
            }
            conversationInfo.setType(1);
            ContactPersonInfo personInfo = getContactInfo(conversation.getId());
            if (personInfo != null) {
                conversationInfo.setPic(personInfo.getPic());
                conversationInfo.setTitle(personInfo.getShowName(context));
            } else {
                // Unknown users show their raw id as the title until the contact lookup started at
                // the end of the load fills it in.
                conversationInfo.setTitle(conversation.getId());
                requestUids.add(conversation.getId());
            }
        }
        conversationInfo.setContent(content);
        return conversationInfo;
    }

    /**
     * Group and user ids live in separate no-disturb lists, so the same id string is checked
     * against the list that matches the conversation kind; a null list counts as not listed.
     */
    private boolean isNoDisturbing(ChatConversation conversation) {
        boolean isNoDisturbing = false;
        if (conversation.isGroup()) {
            List<String> groupIds = NoDisturbList.getGroupIds();
            if (groupIds != null && groupIds.contains(conversation.getId())) {
                isNoDisturbing = true;
            }
        } else {
            List<String> uids = NoDisturbList.getUserIds();
            if (uids != null && uids.contains(conversation.getId())) {
                isNoDisturbing = true;
            }
        }
        return isNoDisturbing;
    }

    /**
     * Static twin of isNoDisturbing for callers that have only a kind flag and an id, not a
     * conversation.
     */
    public static boolean isInSpecialList(boolean isGroup, String id) {
        boolean isNoDisturbing = false;
        if (isGroup) {
            List<String> groupIds = NoDisturbList.getGroupIds();
            if (groupIds != null && groupIds.contains(id)) {
                isNoDisturbing = true;
            }
        } else {
            List<String> uids = NoDisturbList.getUserIds();
            if (uids != null && uids.contains(id)) {
                isNoDisturbing = true;
            }
        }
        return isNoDisturbing;
    }

    /**
     * Builds the one-line preview for the row. The text is chosen by priority: a call marker
     * first, then a parsed tip, then text by message type. Group rows get a "sender:" prefix
     * unless the message is a tip. Returns null when the last message is missing or MessageChecker
     * says to hide it.
     */
    private Spannable buildContent(ChatConversation conversation, Set<String> requestUids) {
        Spannable content = null;
        EMMessage lastMsg = conversation.getLastMessage();
        if (lastMsg == null || MessageChecker.shouldHide(lastMsg)) {
            return content;
        }
        CharSequence str = null;
        // Tip messages get no sender prefix and are parsed for emoji
        boolean isTip = false;
        // Only plain text bodies are cut to length; labels such as the attachment and media
        // markers are short and left as they are.
        boolean filter = false;
        String chatMessage = lastMsg.getStringAttribute("chatMessageTip", null);
        if (lastMsg.getBooleanAttribute("attChatCall", false)) {
            str = "[语音聊天]";
        }else if (!TextUtils.isEmpty(chatMessage)) {
            isTip = true;
            ChatMessageTip chatMessageTip = TipParser.getInstance().parse(chatMessage, ChatMessageTip.class, new TipParseCallback(this));
            // A tip that fails to parse shows as empty text. One with no stored text is rendered
            // by createMsg from its own fields.
            if (chatMessageTip == null) {
                str = "";
            } else if (TextUtils.isEmpty(chatMessageTip.getMsg())) {
                str = chatMessageTip.createMsg(context);
            } else {
                str = chatMessageTip.getMsg();
            }
        } else {
            switch (lastMsg.getType()) {
                case TXT:
                    JSONObject jsonObject = null;
                    try {
                        // A missing attribute makes the library throw, which is taken here as no
                        // attachment.
                        jsonObject = lastMsg.getJSONObjectAttribute("attachment");
                    } catch (HyphenateException e) {
                    }
                    // A non-empty attachment object turns the preview into a bracketed type label
                    // instead of the message text.
                    if (jsonObject != null && jsonObject.length() != 0) {
                        str = "[" + Attachment.getTypeStr(jsonObject) + "]";
                    } else {
                        str = ((EMTextMessageBody) lastMsg.getBody()).getMessage();
                        filter = true;
                    }
                    break;
                case IMAGE:
                    str = context.getString(R.string.pcenter_replyme_photo);
                    break;
                case VOICE:
                    str = context.getString(R.string.pcenter_replyme_voice);
                    break;
                case FILE:
                    str = "[文件]";
                    break;
                default:
                    str = "";
                    break;
            }
        }
        if (task != null && task.isCancelled()) {
            return content;
        }

        ContactPersonInfo personInfo = getContactInfo(lastMsg.getFrom());
        // The prefix uses the sender's display name when known. Otherwise it uses the raw sender
        // id and queues that id for lookup. The fixed course sender id gets no prefix and no
        // lookup.
        if (conversation.isGroup() && !isTip) {
            if (personInfo != null) {
                str = personInfo.getShowName(context) + ":" + str;
            } else if (!"course_user_id".equals(lastMsg.getFrom())) {
                str = lastMsg.getFrom() + ":" + str;
                requestUids.add(lastMsg.getFrom());
            }
        }

        if (filter) {
            if (str instanceof String) {
                // The cut happens after the prefix is added, so the prefix counts toward the
                // limit. For example, a 6-character prefix plus 100 characters of text gives 106,
                // which is cut to 60 with 54 characters of text kept.
                if (str.length() > 60) {
                    str = ((String) str).substring(0, 60);
                }
            }
            content = new SpannableString(str);
        } else if (isTip && str instanceof String) {
            content = EmojiParser.parse((String) str);
        } else {
            content = new SpannableString(str);
        }
        return content;
    }

    /**
     * A conversation counts as mentioning the user when ChatManager holds any non-empty cached
     * value under its id.
     */
    private boolean isAtMe(String cid){
        String value = ChatManager.getInstance(context.getApplicationContext()).getCachedValue(cid);
        return !TextUtils.isEmpty(value);
    }

    public static boolean isClassGroup(ChatGroup group) {
        return checkClassGroup(group, null);
    }

    public static boolean isClassGroup(EMGroup emGroup) {
        ChatGroup group = new ChatGroup(emGroup);
        return checkClassGroup(group, null);
    }

    /**
     * A group is a class group only when its extension string has a groupType parameter equal to
     * "101". A null group or an empty extension gives false.
     */
    private static boolean checkClassGroup(ChatGroup group, ConversationInfo conversationInfo) {
        if (group == null) {
            return false;
        }
        boolean isClassGroup = false;

        String extension = group.getExtension();
        if (!TextUtils.isEmpty(extension)) {
            String groupType = ParamParser.getValue(extension, "groupType");
            if ("101".equals(groupType)) {
                isClassGroup = true;
            }
        }

        return isClassGroup;
    }

    public List<String> getGroupPics(ChatGroup group, Set<String> requestPicUids) {
        return getGroupPics(group, requestPicUids, false);
    }

    public List<String> getGroupPics(EMGroup emgroup, Set<String> requestPicUids) {
        return getGroupPics(new ChatGroup(emgroup), requestPicUids, false);
    }

    public List<String> getGroupPics(EMGroup emgroup, Set<String> requestPicUids, boolean fromCache) {
        return getGroupPics(new ChatGroup(emgroup), requestPicUids, fromCache);
    }

    /**
     * Returns up to four avatar URLs, owner first, in member order. Unknown users get a null slot
     * and their uid is added to requestPicUids. For example, an owner plus six members where the
     * second is unknown gives [pic, null, pic, pic], and one uid is queued. Returns null when the
     * member list is null, which buildGroupConversations treats as a reason to refresh the group.
     */
    public List<String> getGroupPics(ChatGroup group, Set<String> requestPicUids, boolean fromCache) {
        List<String> listPics = null;
        List<String> uids = group.getMembers();
        if (uids != null) {
            // The owner is put at index 0 of the list returned by getMembers, so the owner's
            // picture is always the first one checked.
            uids.add(0, group.getOwner());
            listPics = new ArrayList<String>();
            for (int i = 0; i < uids.size(); i++) {
                String uid = uids.get(i);
                ContactPersonInfo contactInfo = null;
                // fromCache reads ContactManager's store instead of ContactCenter's in-memory
                // contacts.
                if (fromCache) {
                    contactInfo = contactManager.getContact(uid);
                } else {
                    contactInfo = getContactInfo(uid);
                }
                if (contactInfo != null) {
                    listPics.add(contactInfo.getPic());
                } else {
                    listPics.add(null);
                    requestPicUids.add(uid);
                }
                if (listPics.size() == 4) {
                    break;
                }
            }
        }
        return listPics;
    }

    public String getGroupName(EMGroup emgroup) {
        return getGroupName(new ChatGroup(emgroup), false);
    }

    public String getGroupName(ChatGroup group) {
        return getGroupName(group, false);
    }

    public String getGroupName(EMGroup emgroup, boolean fromCache) {
        return getGroupName(new ChatGroup(emgroup), fromCache);
    }

    /**
     * Uses the stored group name when ChatManager accepts the group info as valid. Otherwise it
     * joins the display names of known members with "、", owner first, and returns the fixed
     * placeholder literal when no member is known or the member list is null.
     */
    public String getGroupName(ChatGroup group, boolean fromCache) {
        String name = "";
        if (!ChatManager.isInvalidGroupInfo(group)) {
            return group.getGroupName();
        }
        List<String> uids = group.getMembers();
        if (uids != null) {
            uids.add(0, group.getOwner());
            List<String> searchUids = new ArrayList<String>(uids);
            StringBuilder nameBuilder = new StringBuilder();
            int count = 0;
            for (int i = 0; i < searchUids.size(); i++) {
                String uid = searchUids.get(i);
                ContactPersonInfo contactInfo;
                if (fromCache) {
                    contactInfo = contactManager.getContact(uid);
                } else {
                    contactInfo = getContactInfo(uid);
                }
                if (contactInfo != null) {
                    nameBuilder.append(contactInfo.getShowName(context)).append("、");
                    count++;
                    // Stops after three names, or at the first known name found past index 6;
                    // unknown uids never stop the loop.
                    if (count == 3 || i > 6) {
                        break;
                    }
                }
            }
            if (nameBuilder.length() == 0) {
                return "未命名";
            }
            // Removes the separator left after the last name.
            nameBuilder.deleteCharAt(nameBuilder.length() - 1);
            // The ellipsis depends on how many uids there are, not on how many names were found.
            // For example, five uids with three known give "A、B、C...", five uids with one known
            // give "A...", and three uids all known give "A、B、C".
            if (searchUids.size() > 3) {
                nameBuilder.append("...");
            }

            name = nameBuilder.toString();
        } else {
            name = "未命名";
        }

        return name;
    }

    /**
     * Turns a contact into a row with no last message time and no unread count, showing the school
     * name as the preview when present. The contact's type 11 maps to row type 16 and any other
     * type to 8.
     */
    public ConversationInfo toConversation(ContactPersonInfo personInfo) {
        if (personInfo == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        info.setId(personInfo.getUid());
        info.setPic(personInfo.getPic());
        info.setLastMsgTime(0);
        info.setUnReadCount(0);
        info.setTitle(personInfo.getShowName(context));
        if (!TextUtils.isEmpty(personInfo.getSchoolname())) {
            info.setContent(new SpannableString(personInfo.getSchoolname()));
        }
        if (personInfo.getType() == 11) {
            info.setType(16);
        } else {
            info.setType(8);
        }
        return info;
    }

    /**
     * Builds a row for a group with no message history. It is marked as the user's own group when
     * the owner equals the current uid; a missing owner would throw here.
     */
    public ConversationInfo toGroupConversation(ChatGroup group, Set<String> requestUids) {
        ConversationInfo info = null;
        if (group == null) {
            return info;
        }
        String name = getGroupName(group);
        List<String> pics = getGroupPics(group, requestUids);
        info = new ConversationInfo();
        info.setId(group.getGroupId());
        info.setListPic(pics);
        info.setLastMsgTime(0);
        info.setUnReadCount(0);
        info.setTitle(name);
        info.setType(2);

        final String myUID = ApiUrls.getCurrentUid(context);
        if (group.getOwner().equals(myUID)) {
            info.setMyGroup(true);
        }
        return info;
    }

    /**
     * Returns the list unchanged for an empty search, null for a null or empty list, and null once
     * the task is cancelled. Rows of type 11 or 21 are matched on their title. Other rows are
     * matched on the live group name, or on the contact's display name from ContactManager.
     * isMyGroup keeps only groups owned by the current user and drops all one-to-one rows.
     * Matching uses String.contains, so it is case-sensitive.
     */
    public List<ConversationInfo> filterConversations(List<ConversationInfo> list, String searchText, boolean isMyGroup) {
        if (TextUtils.isEmpty(searchText)) {
            return list;
        }
        if (list == null || list.isEmpty()) {
            return null;
        }

        final String myUID = ApiUrls.getCurrentUid(context);
        List<ConversationInfo> conversationInfos = new ArrayList<ConversationInfo>();
        for (ConversationInfo conversationInfo : list) {
            if (task != null && task.isCancelled()) {
                return null;
            }
            if (conversationInfo.getType() == 11 ||
                    conversationInfo.getType() == 21) {
                if (!TextUtils.isEmpty(conversationInfo.getTitle()) &&
                        conversationInfo.getTitle().contains(searchText)) {
                    conversationInfos.add(conversationInfo);
                }
            } else {
                // Folder and species rows whose ids are not client conversations get null here and
                // are dropped.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationInfo.getId());
                if (conversation == null) {
                    continue;
                }
                if (conversation.isGroup()) {
                    ChatGroup chatGroup = ChatManager.getGroupInfo(conversation.conversationId());
                    if (chatGroup == null) {
                        continue;
                    }
                    if (isMyGroup && !chatGroup.getOwner().equals(myUID)) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(chatGroup.getGroupName()) && chatGroup.getGroupName().contains(searchText)) {
                        conversationInfos.add(conversationInfo);
                    }
                } else {
                    if (isMyGroup) {
                        continue;
                    }
                    ContactPersonInfo contactPersonInfo = contactManager.getContact(conversation.conversationId());
                    if (contactPersonInfo != null) {
                        String name = contactPersonInfo.getShowName(context);
                        if (name != null && name.contains(searchText)) {
                            conversationInfos.add(conversationInfo);
                        }
                    }
                }
            }
        }
        return conversationInfos;
    }

    /**
     * Keeps rows whose conversation's last message is text, has no attachment attribute, and
     * contains the search text; other message types never match. Same empty, null and cancel
     * results as filterConversations.
     */
    public List<ConversationInfo> filterByLastMessage(List<ConversationInfo> list, String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            return list;
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        ApiUrls.getCurrentUid(context);
        List<ConversationInfo> conversationInfos = new ArrayList<>();
        for (ConversationInfo conversationInfo : list) {
            if (task != null && task.isCancelled()) {
                return null;
            }
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationInfo.getId());
            if (conversation == null) {
                continue;
            }
            EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage != null && lastMessage.getType() == EMMessage.Type.TXT) {
                EMTextMessageBody body = (EMTextMessageBody) lastMessage.getBody();
                String message = body.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    String attachment = lastMessage.getStringAttribute("attachment", null);
                    if (TextUtils.isEmpty(attachment) && message.contains(searchText)) {
                        conversationInfos.add(conversationInfo);
                    }
                }
            }
        }
        return conversationInfos;
    }

    public List<ChatConversation> searchGroupList(List<ChatConversation> list, String keyword) {
        return filterGroupList(list, keyword, false);
    }

    /**
     * Filters raw conversations before rows are built. A group with a name matches on the name
     * alone. A group without a name matches when any member uid belongs to a contact whose search
     * (via ContactManager) matched the text. One-to-one chats match on the display name from
     * ContactCenter. isMyGroup keeps owned groups only and drops all one-to-one chats.
     */
    public List<ChatConversation> filterGroupList(List<ChatConversation> list, String searchText, boolean isMyGroup) {
        if (TextUtils.isEmpty(searchText)) {
            return list;
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        String myUID = ApiUrls.getCurrentUid(context);
        List<ChatConversation> conversations = new ArrayList<ChatConversation>();
        // Contacts are searched once before the loop, so the per-group member check is only a uid
        // comparison.
        List<ContactPersonInfo> contactPersonInfos = contactManager.searchContacts(searchText);
        for (ChatConversation conversation : list) {
            if (task != null && task.isCancelled()) {
                return null;
            }

            if (conversation.isGroup()) {
                ChatGroup chatGroup = ChatManager.getGroupInfo(conversation.getId());
                if (chatGroup == null) {
                    continue;
                }
                if (isMyGroup && !chatGroup.getOwner().equals(myUID)) {
                    continue;
                }
                if (!TextUtils.isEmpty(chatGroup.getGroupName())) {
                    if (chatGroup.getGroupName().contains(searchText)) {
                        conversations.add(conversation);
                    }
                } else {
                    List<String> uids = chatGroup.getMembers();
                    if (uids != null && !uids.isEmpty() && contactPersonInfos != null && !contactPersonInfos.isEmpty()) {
                        boolean isFound = false;

                        for (String uid : uids) {
                            if (task != null && task.isCancelled()) {
                                return null;
                            }

                            for (ContactPersonInfo personInfo : contactPersonInfos) {
                                if (uid.equals(personInfo.getUid())) {
                                    conversations.add(conversation);
                                    isFound = true;
                                    break;
                                }
                            }
                            // Stops scanning members after the first match so the conversation is
                            // added only once.
                            if (isFound) {
                                break;
                            }
                        }
                    }
                }
            } else {
                if (isMyGroup) {
                    continue;
                }
                ContactPersonInfo contactPersonInfo = getContactInfo(conversation.getId());
                if (contactPersonInfo != null) {
                    String name = contactPersonInfo.getShowName(context);
                    if (name != null && name.contains(searchText)) {
                        conversations.add(conversation);
                    }
                }
            }
        }
        return conversations;
    }

    /**
     * Appends to results every conversation whose last message is text containing searchText;
     * results is not cleared first, so repeated calls add up.
     */
    private void collectMatching(List<EMConversation> conversations, String searchText, List<EMConversation> results) {
        for (EMConversation conversation : conversations) {
            EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage != null && lastMessage.getType() == EMMessage.Type.TXT) {
                EMTextMessageBody body = (EMTextMessageBody) lastMessage.getBody();
                String message = body.getMessage();
                if (message != null && message.contains(searchText)) {
                    results.add(conversation);
                }
            }
        }
    }

    /**
     * Applies saved pinned state, sorts with ConversationComparator, and then, for lists longer
     * than 20, pulls selected row types up into the first screen.
     */
    public void sortConversations(List<ConversationInfo> conversationInfos) {
        conversationCache.applyTopState(conversationInfos);
        final ConversationComparator con = new ConversationComparator(this);
        // The property is set for the whole process, so it stays set for every later sort too.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(conversationInfos, con);
        // Rows of types 3, 15, 22 and 23 that sit below the first 20 are moved into the last slots
        // before index 20, keeping their order. For example, two such rows at 25 and 30 end up at
        // 18 and 19. Rows already above their target slot are not moved.
        if (conversationInfos.size() > 20) {
            // Keep these species entries within the first 20 items
            SparseArray<ConversationInfo> topCache = new SparseArray<>();
            for (int i = 0; i < conversationInfos.size(); i++) {
                final ConversationInfo info = conversationInfos.get(i);
                if (info.getType() == 3 ||
                        info.getType() == 15 ||
                        info.getType() == 22 ||
                        info.getType() == 23) {
                    topCache.put(i, info);
                }
            }

            // SparseArray keys come back sorted, so targets are handed out in ascending order of
            // original position.
            int len = topCache.size();
            for (int i = 0; i < len; i++) {
                int position = 20 - len + i;
                if (topCache.keyAt(i) > position) {
                    ConversationInfo info = topCache.valueAt(i);
                    conversationInfos.remove(info);
                    conversationInfos.add(position, info);
                }
            }

            topCache.clear();
            for (int i = 0; i < conversationInfos.size(); i++) {
            final ConversationInfo info = conversationInfos.get(i);
                if (info.getType() == 22) {
                    topCache.put(i, info);
                }
            }
            // The same move is then done for type 22 alone into the slots just before index 5. For
            // example, one such row at index 12 moves to index 4.
            len = topCache.size();
            for (int i = 0; i < len; i++) {
                int position = 5 - len + i;
                if (topCache.keyAt(i) > position) {
                    ConversationInfo info = topCache.valueAt(i);
                    conversationInfos.remove(info);
                    conversationInfos.add(position, info);
                }
            }
        }
    }

    /**
     * A top value of zero or more saves the row as pinned; a negative value clears it.
     */
    public void updateTop(ConversationInfo info) {
        if (info.getTop() >= 0) {
            conversationCache.saveTop(info);
        } else {
            conversationCache.removeTop(info);
        }
    }

    public void refreshConversations() {
        new RefreshTask(this).executeOnExecutor(threadPool);
    }

    final void refreshGroups(final List<String> groupIds) {
        fetchGroupInfo(groupIds, null);
    }

    /**
     * Drops ids that already have a lookup pending and marks the rest pending, then starts a
     * GroupInfoTask on the shared pool. The caller's list is changed in place. It walks backwards
     * so removals do not shift the items still to be checked. The task is started even when every
     * id was already pending.
     */
    private void fetchGroupInfo(final List<String> uncachedGroupIds, TaskListener listener) {
        if (uncachedGroupIds != null && !uncachedGroupIds.isEmpty()) {
            synchronized (pendingIds) {
                for (int i = uncachedGroupIds.size() - 1; i >= 0; i--) {
                    String uid = uncachedGroupIds.get(i);
                    if (pendingIds.contains(uid)) {
                        uncachedGroupIds.remove(i);
                    } else {
                        pendingIds.add(uid);
                    }
                }
            }

            new GroupInfoTask(this, uncachedGroupIds, listener).executeOnExecutor(threadPool);
        }
    }

    private void updateCourseInfo(String classId, String courseInfo, TaskListener listener) {
        new CourseInfoUpdateTask(this, classId, courseInfo, listener).executeOnExecutor(threadPool);
    }

    /**
     * A null courseJB is saved as empty text. Otherwise the nested courseInfo object loses its
     * imageUrl key before serializing; the caller's JSONObject is changed by this.
     */
    public void saveCourseInfo(String classId, JSONObject courseJB, TaskListener listener) {
        String content = "";
        if (null != courseJB) {
            JSONObject courseInfo = courseJB.optJSONObject("courseInfo");
            if (null != courseInfo) {
                courseInfo.remove("imageUrl");
            }
            content = courseJB.toString();
        }
        updateCourseInfo(classId, content, listener);
    }

    /**
     * ContactsLoadTask wraps the caller's listener, so results reach it only after passing through
     * this loader.
     */
    public void loadContacts(TaskListener listener) {
        ContactFetchTask task = new ContactFetchTask(context);
        task.setListener(new ContactsLoadTask(this, listener));
        task.start(new String[0]);
    }

    /**
     * Sends the numeric phone numbers of the given contacts to the phone-contacts endpoint.
     * Numbers with characters Long.parseLong rejects, such as spaces or dashes, are skipped. When
     * the list is null or empty, or no number parses, it returns without starting a request or
     * calling the listener.
     */
    public void queryPhoneUsers(final List<ContactPersonInfo> list, TaskListener listener) {
        String url = ApiUrls.getPhoneContactsUrl(1);
        List<NameValuePair> params = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return;
        }
        JSONArray phones = new JSONArray();
        for (ContactPersonInfo info : list) {
            try {
                if (!TextUtils.isEmpty(info.getPhone())) {
                    phones.put(Long.parseLong(info.getPhone()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (phones.length() == 0) {
            return;
        }

        params.add(new BasicNameValuePair("phones", phones.toString()));
        ListLoadTask<ContactPersonInfo> contactFetchTask = new ListLoadTask<>(
                context,
                url,
                params,
                ContactPersonInfo.class,
                new PhoneQueryTask(this, list, listener));
        contactFetchTask.executeOnExecutor(threadPool);
    }

    /**
     * Returns the group conversations whose cached group info marks them as class groups. Groups
     * without cached info are never included. A cancelled task gives an empty list.
     */
    public List<ChatConversation> getClassConversations() {
        List<ChatConversation> emmessages = null;
        List<ChatConversation> classConversations = new ArrayList<>();
        try {
            emmessages = ConversationConverter.toList(EMClient.getInstance().chatManager().getAllConversations());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (emmessages == null || emmessages.isEmpty()) {
            return classConversations;
        }
        for (ChatConversation emMessage : emmessages) {
            if (task != null && task.isCancelled()) {
                return new ArrayList<>();
            }

            if (!emMessage.isGroup()) {
                continue;
            }

            ChatGroup group = ChatManager.getGroupInfo(emMessage.getId());
            if (checkClassGroup(group, new ConversationInfo())) {
                classConversations.add(emMessage);
            }
        }
        return classConversations;
    }

    /**
     * Each class conversation with a message becomes a course row of type 11 when its Clazz is
     * cached. Otherwise it becomes a plain group row, with class checks switched off. Group ids
     * and uids still missing are added to the caller's collections.
     */
    public List<ConversationInfo> buildClassConversations(List<String> groupIds, Set<String> requestUids) {
        List<ConversationInfo> conversations = new ArrayList<>();
        List<ChatConversation> emmessages = getClassConversations();
        for (ChatConversation emMessage : emmessages) {
            if (task != null && task.isCancelled()) {
                return new ArrayList<>();
            }

            if (emMessage.getLastMessage() == null) {
                continue;
            }

            ConversationInfo conversation = null;
            Clazz clazz = clazzCache.getClazz(emMessage.getId());
            if (clazz != null) {
                conversation = buildClassConversation(emMessage, clazz, requestUids);
            } else {
                conversation = buildConversationInfo(emMessage, groupIds, requestUids, true, 0);
            }
            if (conversation != null) {
                conversations.add(conversation);
            }
        }
        return conversations;
    }

    /**
     * The row id is the class's chat id, not the conversation id. The title is the course name and
     * the preview is the class name. Returns null when the conversation has no last message.
     */
    public ConversationInfo buildClassConversation(ChatConversation emMessage, Clazz clazz, Set<String> uids) {
        ConversationInfo conversation = new ConversationInfo();
        conversation.setType(11);
        conversation.setImageResourse(R.drawable.resource_course_logo);
        conversation.setId(clazz.chatid);
        conversation.setTitle(clazz.course.name);

        EMMessage emMsg = emMessage.getLastMessage();
        if (emMsg == null) {
            return null;
        }
        conversation.setChatCourseInfo(buildCourseInfo(clazz));
        conversation.setLastMsgTime(emMsg.getMsgTime());
        conversation.setUnReadCount(emMessage.getUnreadCount());
        conversation.setContent(new SpannableString(clazz.name));
        if (isNoDisturbing(emMessage)) {
            conversation.setNoDisturbing(true);
        }
        return conversation;
    }

    private ChatCourseInfo buildCourseInfo(Clazz clazz) {
        ChatCourseInfo info = new ChatCourseInfo();
        // A class state of 1 is what marks the user as teacher in the course info.
        info.setIsTeacher(clazz.state == 1);
        info.setChatid(clazz.chatid);
        info.setClassid(clazz.id);
        info.setCourseid(clazz.course.id);
        info.setTeacherfactor(clazz.course.teacherfactor);
        info.setCoursename(clazz.course.name);
        info.setBbsid(clazz.bbsid);
        info.setImageUrl(clazz.course.imageurl);
        info.setClassscore(clazz.classscore);
        return info;
    }

    /**
     * Same matching as filterGroupList's group branch, applied to ChatGroup objects, with no owner
     * filter.
     */
    public List<ChatGroup> searchGroups(List<ChatGroup> list, String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            return list;
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<ChatGroup> chatGroups = new ArrayList<>();
        List<ContactPersonInfo> contactPersonInfos = contactManager.searchContacts(searchText);
        for (ChatGroup chatGroup : list) {
            if (task != null && task.isCancelled()) {
                return null;
            }

            if (!TextUtils.isEmpty(chatGroup.getGroupName()) && chatGroup.getGroupName().contains(searchText)) {
                chatGroups.add(chatGroup);
            } else {
                List<String> uids = chatGroup.getMembers();
                if (uids != null && !uids.isEmpty() && contactPersonInfos != null && !contactPersonInfos.isEmpty()) {
                    boolean isFound = false;

                    for (String uid : uids) {
                        if (task != null && task.isCancelled()) {
                            return null;
                        }

                        for (ContactPersonInfo personInfo : contactPersonInfos) {
                            if (uid.equals(personInfo.getUid())) {
                                chatGroups.add(chatGroup);
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) {
                            break;
                        }
                    }
                }
            }
        }
        return chatGroups;
    }

    /**
     * Builds rows for groups that may have no messages yet. Groups whose member list was null (so
     * no avatars) are queued for refresh, and unknown member uids are queued for contact lookup.
     * Returns null for a null input.
     */
    public List<ConversationInfo> buildGroupConversations(List<ChatGroup> emgroups) {
        if (emgroups == null) {
            return null;
        }
        final List<String> groupIds = new ArrayList<>();
        List<ConversationInfo> fetchedGroups = new ArrayList<ConversationInfo>();
        Set<String> requestPicUids = new HashSet<>();
        for (ChatGroup emgroup : emgroups) {

            //这里从缓存中重新获取一下EMGroup信息
            ChatGroup tempGroup=ChatManager.getGroupInfo(emgroup.getGroupId());
            if (tempGroup!=null){
                emgroup=tempGroup;
            }

            ConversationInfo convinfo = toGroupConversation(emgroup, requestPicUids);
            if (convinfo != null) {
                fetchedGroups.add(convinfo);
                if (convinfo.getListPic() == null) {
                    groupIds.add(emgroup.getGroupId());
                }
            }
        }
        refreshGroups(groupIds);
        fetchContactInfo(requestPicUids);
        return fetchedGroups;
    }

    /**
     * Passes uids to UserInfoCache for loading, with UserNamesTask handling the result; null or
     * empty sets are ignored.
     */
    private void fetchUserNames(Set<String> uids) {
        if (uids == null || uids.isEmpty()) {
            return;
        }
        userInfoCache.loadUserInfo(uids, new UserNamesTask(this));
    }

    /**
     * Reloads folder settings and offers each row to a folder. With append true, rows taken into a
     * folder are removed so they show only inside it. Either way, the folder rows are added at the
     * end.
     */
    private void applyFolders(List<ConversationInfo> conversationInfos, boolean append) {
        if (conversationInfos == null) {
            return;
        }
        folderManager.reload();
        for (int i = 0; i < conversationInfos.size(); i++) {
            ConversationInfo info = conversationInfos.get(i);
            boolean inFolder = folderManager.putIntoFolder(info);
            if (inFolder && append) {
                conversationInfos.remove(i);
                // Step back one index because the remove moved the next row into this slot.
                i--;
            }
        }
        conversationInfos.addAll(folderManager.getFolderConversations());
    }

    /**
     * Clears unread state in the chat client, the message species and the mail notices; the three
     * are independent, so one failing does not undo the others.
     */
    public void markAllRead() {
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
        speciesManager.markAllRead();
        MailNoticeManager.getInstance(context).clearUnread();
    }

    /**
     * Like loadConversations but keeps only one-to-one rows (type 1) from the first pass. Class
     * rows are appended without merging by id. A search is matched against last message text
     * instead of names.
     */
    public void loadTopConversations(List<ConversationInfo> conversationInfos, String searchText) {
        Set<String> uids = new HashSet<>();
        List<String> groupIds = new ArrayList<>();
        List<ChatConversation> emmessages = null;
        try {
            emmessages = ConversationConverter.toList(EMClient.getInstance().chatManager().getAllConversations());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (emmessages == null || emmessages.isEmpty()) {
            return;
        }
        boolean searching = !TextUtils.isEmpty(searchText);
        for (ChatConversation emMessage : emmessages) {
            if (task != null && task.isCancelled()) {
                return;
            }

            ConversationInfo conversationInfo = buildConversation(emMessage, groupIds, uids);
            if (conversationInfo != null && conversationInfo.getType() > 0 && conversationInfo.getType() == 1) {
                conversationInfos.add(conversationInfo);
            }
        }

        List<ConversationInfo> classConversations = buildClassConversations(groupIds, uids);
        conversationInfos.addAll(classConversations);
        applyFolders(conversationInfos, !searching);
        List<ConversationInfo> filteredConversations = null;
        if (searching) {
            filteredConversations = filterByLastMessage(conversationInfos, searchText);
            conversationInfos.clear();
            if (filteredConversations != null) {
                conversationInfos.addAll(filteredConversations);
            }
        } else {
            List<String> groupIdList = collectGroupIds(conversationInfos);
            topStore.syncGroupIds(groupIdList);
        }
        refreshGroups(groupIds);
        fetchContactInfo(uids);
    }

    /**
     * Builds one row per message species with a non-zero total count, taking id, logo, name,
     * subtitle, unread count and time from the species. It iterates a copy of the species list.
     * Types 1, 7 and 13 then override some fields, and rows whose mapped type is not positive are
     * dropped.
     */
    public List<ConversationInfo> getSpeciesConversations() {
        List<MessageSpecies> messageSpecies = speciesManager.getSpeciesList();
        List<ConversationInfo> specieConvs = new ArrayList<>();
        if (messageSpecies != null && !messageSpecies.isEmpty()) {
            messageSpecies = new ArrayList<>(messageSpecies);
            for (MessageSpecies species : messageSpecies) {
                if (species != null && species.getAllCount() != 0) {
                    ConversationInfo conversationInfo = new ConversationInfo();
                    conversationInfo.setId(""+species.getId());
                    conversationInfo.setPic(species.getLogo());
                    conversationInfo.setTitle(species.getName());
                    if (!TextUtils.isEmpty(species.getSubtitle())) {
                        conversationInfo.setContent(new SpannableString(species.getSubtitle()));
                    }
                    conversationInfo.setUnReadCount(species.getNoRead());
                    conversationInfo.setLastMsgTime(species.getUpdateTime());
                    conversationInfo.setType(ConversationInfo.convertFromMessageSpeciesType(species.getType()));
                    conversationInfo.setTagObj2(species);
                    // Species type 1 gets its unique id and fixed row type 10, replacing the
                    // values set above.
                    if(species.getType()==1){
                       conversationInfo.setId(species.getUniqueId());
                       conversationInfo.setType(10);
                    }else if(species.getType()==7){
                        int count = MailNoticeManager.getInstance(context).getUnreadCount();
                        conversationInfo.setUnReadCount(count);
                        conversationInfo.setLastMsgTime(MailNoticeManager.getInstance(context).getLastTime());
                        species.setNoRead(count);
                    }else if(species.getType()==13){
                        //更新提醒未读数量
                        species.setNoRead(speciesManager.getRemindUnreadCount());
                        conversationInfo.setUnReadCount(speciesManager.getRemindUnreadCount());
                        RemindBean remindBean = null;
                        try {
                            // A failure reading the latest reminder is logged and leaves the
                            // species subtitle and time in place.
                            remindBean = RemindLoader.getLatestRemind(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (remindBean != null) {
                            conversationInfo.setContent(new SpannableString(remindBean.getRemindContent()));
                            conversationInfo.setLastMsgTime(remindBean.getCreatTime());
                        }
                    }
                    if (conversationInfo.getType() > 0) {
                        specieConvs.add(conversationInfo);
                    }
                }
            }
        }
        return specieConvs;
    }

    /**
     * Callback for passing a built ChatCourseInfo back to a caller.
     */
    public interface CourseInfoCallback {
        void onCourseInfo(ChatCourseInfo info);
    }

}
