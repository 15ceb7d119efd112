package com.elnoren.mobile.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.GroupResourceActivity;
import com.elnoren.mobile.resource.Resource;

/**
 * Opens a group's resources at their root for filing a resource there; an Activity hears under
 * requestCode whether it was filed (RESULT_OK).
 */
public class GroupResourceRouter {

    public static void startGroupResource(Context context, Group group, Resource resource, int requestCode) {
        Intent intent = new Intent(context, GroupResourceActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("folder", GroupNavigator.createRootResource(context));
        intent.putExtra("fileResource", resource);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
