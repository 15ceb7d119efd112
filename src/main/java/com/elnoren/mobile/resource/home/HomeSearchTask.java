package com.elnoren.mobile.resource.home;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.manager.ContactManager;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.dao.NoteBookDao;
import com.elnoren.mobile.note.dao.NoteDao;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceDataResolver;
import com.elnoren.mobile.resource.collection.ResourceCollectionStore;
import com.elnoren.mobile.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the user's local data for a keyword: collected resources (in every folder; courses and
 * classes apart), notebooks and notes, joined groups and known contacts.
 */
public class HomeSearchTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final String keyword;
    private final NewHomeSearchFragment fragment;
    final List<Resource> bookRoomResources = new ArrayList<>();
    final List<Resource> courseResources = new ArrayList<>();
    final List<NoteBook> noteBooks = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final List<ContactPersonInfo> contacts = new ArrayList<>();

    public HomeSearchTask(Context context, String keyword, NewHomeSearchFragment fragment) {
        this.context = context.getApplicationContext();
        this.keyword = keyword;
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        if (user != null) {
            searchFolder(ResourceCollectionStore.getInstance(context), user, 0, null);
        }
        for (NoteBook noteBook : NoteBookDao.getInstance(context).findAll()) {
            if (matches(noteBook.getName())) {
                noteBooks.add(noteBook);
            }
        }
        for (Note note : NoteDao.getInstance(context).getAllNotes()) {
            if (matches(note.getTitle()) || matches(note.getContent())) {
                notes.add(note);
            }
        }
        for (Group group : GroupManager.getInstance(context).getAllGroups()) {
            if (group.getIsFolder() != 1 && matches(group.getName())) {
                groups.add(group);
            }
        }
        contacts.addAll(ContactManager.getInstance(context).searchContacts(keyword));
        return null;
    }

    /** The resources of folder cfid and of the folders inside it; parent is the folder's resource. */
    private void searchFolder(ResourceCollectionStore store, UserInfo user, long cfid, Resource parent) {
        for (Resource resource : store.getResources(user.getId(), user.getUnitId(), cfid)) {
            resource.setParent(parent);
            Object content = ResourceDataResolver.getContent(resource);
            if (matches(titleOf(content))) {
                if (content instanceof Course || content instanceof Clazz) {
                    courseResources.add(resource);
                } else {
                    bookRoomResources.add(resource);
                }
            }
            if (content instanceof FolderInfo) {
                searchFolder(store, user, ((FolderInfo) content).getCfid(), resource);
            }
        }
    }

    /** The name a resource's content shows under. */
    private static String titleOf(Object content) {
        if (content instanceof Course) {
            return ((Course) content).name;
        } else if (content instanceof Clazz) {
            return ((Clazz) content).course == null ? null : ((Clazz) content).course.name;
        } else if (content instanceof FolderInfo) {
            return ((FolderInfo) content).getFolderName();
        } else if (content instanceof AppInfo) {
            return ((AppInfo) content).getName();
        }
        return null;
    }

    private boolean matches(String text) {
        return text != null && text.contains(keyword);
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.onSearchResult(keyword, this);
    }
}
