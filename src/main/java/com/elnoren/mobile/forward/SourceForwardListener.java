package com.elnoren.mobile.forward;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.branch.GroupSelectActivity;
import com.elnoren.mobile.group.branch.GroupSelectFragment;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.note.dao.NoteDao;
import com.elnoren.mobile.note.sync.NoteUploadTask;
import com.elnoren.mobile.note.widget.ForwardDialog;
import com.elnoren.mobile.resource.Resource;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The forward dialog's choices for a web page: the first picks a group (the picker in forward mode, the page
 * as a resource to file in the group's resources), the second picks class chats (the page's text), and a
 * recent notebook takes the page at once as a new note.
 */
class SourceForwardListener implements ForwardDialog.ForwardListener {
    private final Activity activity;
    private final AttWebPage page;
    ForwardDialog dialog;

    SourceForwardListener(Activity activity, SourceData sourceData) {
        this.activity = activity;
        this.page = sourceData.getAttWebPage();
    }

    @Override
    public void onFirstActionClick() {
        dialog.dismiss();
        // A web page is filed as an app entry opening its address.
        JsonObject content = new JsonObject();
        content.addProperty("name", page.getTitle());
        content.addProperty("url", page.getUrl());
        Resource resource = new Resource();
        resource.setCataid(Resource.CATA_APP);
        resource.setKey(page.getUrl());
        resource.setContent(content.toString());
        Intent intent = new Intent(activity, GroupSelectActivity.class);
        intent.putExtra(GroupSelectFragment.SELECT_MODE_KEY, 1);
        intent.putExtra("from", 2);
        intent.putExtra("resource", resource);
        activity.startActivity(intent);
    }

    @Override
    public void onSecondActionClick() {
        dialog.dismiss();
        Intent intent = new Intent(activity, ForwardCourseActivity.class);
        intent.putExtra("content", page.getContent());
        activity.startActivity(intent);
    }

    @Override
    public void onHistoryClick(ForwardHistory history) {
        dialog.dismiss();
        Note note = new Note();
        note.setCid(UUID.randomUUID().toString());
        note.setNotebookCid(history.getId());
        note.setTitle(page.getTitle());
        note.setContent(page.getContent());
        note.setEditStatus(1);
        NoteDao.getInstance(activity).save(note);
        NoteUploadTask task = new NoteUploadTask(activity);
        task.setListener(new NoteForwardCallback(activity));
        task.execute(note.getCid());
    }
}
