/*
 * Static helpers that build intents for the group screens: a folder list, a topic list, the group
 * resource browser and topic search. Helpers that open a topic list also record the visit and
 * clear unread state in GroupManager. The create* methods only build intents for callers to start
 * themselves. Groups travel as parcelables under "group" or "folder", or as id strings when no
 * Group object exists.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.track.ActionReporter;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.StringUtil;

public class GroupNavigator {
    /** Opens a folder as a folder list, a group at its topics. */
    public static void openGroup(Context context, Group group) {
        if (group.getIsFolder() == 1) {
            startGroupFolder(context, group);
        } else {
            openTopicList(context, group);
        }
    }

    /**
     * Passes the folder Group under "folder" to GroupListActivity, then reports the open to
     * ActionReporter after the start call.
     */
    public static void startGroupFolder(Context context, Group folder) {
        Bundle args = new Bundle();
        args.putParcelable("folder", folder);

        Intent intent = new Intent(context, GroupListActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);

        ActionReporter.getInstance().reportGroupOpen(context, folder);
    }

    /**
     * Starts the TopicListActivity in the ui package, while the launch* helpers below use the one
     * in this package. The visit is recorded and unread state cleared after the start call.
     */
    public static void openTopicList(Context context, Group group) {
        Bundle args = new Bundle();
        args.putParcelable("group", group);

        Intent intent = new Intent(context, com.elnoren.mobile.group.ui.TopicListActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);

        GroupManager.getInstance(context).recordGroupVisit(group.getId());
        GroupManager.getInstance(context).clearGroupUnread(group.getId());
    }

    public static void launchTopicList(Context context, Group group) {
        Bundle args = new Bundle();
        args.putParcelable("group", group);

        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);

        GroupManager.getInstance(context).recordGroupVisit(group.getId());
        GroupManager.getInstance(context).clearGroupUnread(group.getId());
    }

    /**
     * For callers holding only ids, it passes groupId, bbsId and name as strings. Visit and unread
     * state are updated only when groupId is non-empty, since GroupManager is keyed by that id.
     */
    public static void launchTopicListById(Context context, String groupId, String bbsId, String groupName) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("bbsId", bbsId);
        bundle.putString("name", groupName);
        intent.putExtras(bundle);
        context.startActivity(intent);

        if (!StringUtil.isEmpty(groupId)) {
            GroupManager.getInstance(context).recordGroupVisit(groupId);
            GroupManager.getInstance(context).clearGroupUnread(groupId);
        }
    }

    /**
     * Same as launchTopicListById, plus the message id under "validateMsgId" for the topic list.
     */
    public static void launchTopicListWithMsg(Context context, String groupId, String bbsId, String groupName, String msgId) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("bbsId", bbsId);
        bundle.putString("name", groupName);
        bundle.putString("validateMsgId", msgId);
        intent.putExtras(bundle);
        context.startActivity(intent);

        if (!StringUtil.isEmpty(groupId)) {
            GroupManager.getInstance(context).recordGroupVisit(groupId);
            GroupManager.getInstance(context).clearGroupUnread(groupId);
        }
    }

    /**
     * Builds but does not start the intent, and leaves visit and unread state untouched.
     */
    public static Intent createTopicListIntent(Context context, Group group) {
        Bundle args = new Bundle();
        args.putParcelable("group", group);

        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtras(args);
        return intent;
    }

    public static Intent createTopicListIntentById(Context context, String groupId, String bbsId, String groupName) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("bbsId", bbsId);
        bundle.putString("name", groupName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Opens the resource browser for a group's folder. A result is requested only when requestCode
     * is non-zero and the caller is this package's TopicListActivity; then "aboutResourceCount" is
     * set to 1. Any other caller gets a plain start with no result.
     */
    public static void startGroupResource(Activity activity, Group group, Resource folder, int requestCode) {
        Intent intent = new Intent(activity, com.elnoren.mobile.group.ui.GroupResourceActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        args.putParcelable("folder", folder);
        intent.putExtras(args);

        if (requestCode == 0 || !(activity instanceof TopicListActivity)) {
            activity.startActivity(intent);
        } else {
            intent.putExtra("aboutResourceCount", 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same dispatch as startGroupResource, but the group is passed as id strings and the folder is
     * a fresh root Resource from createRootResource.
     */
    public static void startGroupResourceById(Activity activity, String groupId, String bbsId, int requestCode) {
        Intent intent = new Intent(activity, com.elnoren.mobile.group.ui.GroupResourceActivity.class);
        Resource resource = createRootResource(activity);
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putString("bbsId", bbsId);
        args.putParcelable("folder", resource);
        intent.putExtras(args);

        if (requestCode == 0 || !(activity instanceof TopicListActivity)) {
            activity.startActivity(intent);
        } else {
            intent.putExtra("aboutResourceCount", 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Puts group and folder into a nested bundle under "args" rather than as top-level extras,
     * along with animType 4 for the target screen.
     */
    public static void startTopicSearch(Context context, Group info, TopicFolder folder) {
        Intent intent = new Intent(context, com.elnoren.mobile.group.ui.TopicSearchActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", info);
        args.putParcelable("folder", folder);
        intent.putExtra("args", args);
        intent.putExtra("animType", 4);
        context.startActivity(intent);
    }

    /**
     * Group ids are numeric strings. An empty id maps to 0, which the picker treats as the top
     * level. A non-numeric id throws NumberFormatException from Long.parseLong.
     */
    public static long parseGroupId(Group group) {
        return StringUtil.isEmpty(group.getId()) ? 0 : Long.parseLong(group.getId());
    }

    /**
     * Builds a Resource for the current user's root folder: cfid -1 on both the resource and its
     * FolderInfo, and the FolderInfo serialized to JSON as the content. The current user is
     * dereferenced, so this needs a logged-in account.
     */
    public static Resource createRootResource(Context context) {
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        Resource resource = new Resource();
        resource.setCfid(-1L);
        resource.setOwner(user.getId());
        resource.setCataid("100000017");

        // create root folder
        FolderInfo folder = new FolderInfo();
        folder.setFolderName("根目录");
        folder.setUid(user.getId());
        folder.setCfid(-1L);
        resource.setContent(JsonParser.getInstance().toJson(folder));
        return resource;
    }
}
