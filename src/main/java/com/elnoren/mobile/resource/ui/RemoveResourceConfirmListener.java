/*
 * Removes a resource after confirmation and clears the local chat history tied to it. The list row
 * and stored entry go first, and the collection listener is told with a false flag. Then the
 * classes behind the resource are gathered and each one's conversation is cleared. Finally a
 * ConversationClearedEvent is posted, the sync times are stamped and the fragment reloads.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.chat.event.ConversationClearedEvent;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceDataResolver;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class RemoveResourceConfirmListener implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment.ResourceItemHandler parent;
    final int position;
    final Resource resource;

    RemoveResourceConfirmListener(MyAndFriendsSubDataFragment.ResourceItemHandler parent, int position, Resource resource) {
        this.parent = parent;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.fragment.listView.closeOpenedItems();
        parent.fragment.resources.remove(position);
        ResourceCollectionStore.getInstance(parent.fragment.context).delete(resource.getOwner(),
                resource.getUnitId(),
                resource.getKey(),
                resource.getCataid());
        parent.fragment.adapter.notifyDataSetChanged();
        if (parent.fragment.collectionListener != null) {
            parent.fragment.collectionListener.onResourceRemoved(resource, false);
        }
        // 清理本地的会话
        Object object = ResourceDataResolver.getContentObject(resource);
        // A Clazz yields one class and a Course yields all of its classes. Any other content,
        // including null, yields an empty list, so no conversation is touched.
        List<Clazz> clsList = new ArrayList<>();
        if (object instanceof Clazz) {
            clsList.add((Clazz) object);
        } else if (object instanceof Course) {
            Course course = (Course) object;
            if (course.clazzList != null) {
                clsList.addAll(course.clazzList);
            }
        }
        for (Clazz cls : clsList) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(cls.chatid);
            // A class whose chat id has no local conversation is skipped.
            if (conversation != null)
                conversation.clear();
        }
        // The event is posted even when no conversation was cleared.
        EventBus.getDefault().post(new ConversationClearedEvent());
        com.elnoren.mobile.rss.sync.SyncTimeStore.saveUpdateTime(parent.fragment.context, System.currentTimeMillis());
        com.elnoren.mobile.rss.sync.SyncTimeStore.saveSyncTime(parent.fragment.context, System.currentTimeMillis());
        parent.fragment.reloadData();
    }
}
