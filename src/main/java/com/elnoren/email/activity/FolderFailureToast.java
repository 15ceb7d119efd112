/*
 * Shows a failure toast in CreateFolderActivity for one folder operation. The message is chosen by
 * comparing the stored operation code with the type codes of FolderOption CREATE, RENAME and
 * DELETE.
 */
package com.elnoren.email.activity;

import com.elnoren.email.enums.FolderOption;
import com.elnoren.email.utils.ToastUtils;

class FolderFailureToast implements Runnable {

    final CreateFolderActivity activity;
    final int operation;

    FolderFailureToast(CreateFolderActivity activity, int operation) {
        this.activity = activity;
        this.operation = operation;
    }

    @Override
    public void run() {
        // An operation code that matches none of the three codes shows no toast.
        if (this.operation == FolderOption.CREATE.getType()) {
            ToastUtils.showToast(this.activity, "创建失败");
        } else if (this.operation == FolderOption.RENAME.getType()) {
            ToastUtils.showToast(this.activity, "重命名失败");
        } else if (this.operation == FolderOption.DELETE.getType()) {
            ToastUtils.showToast(this.activity, "删除失败");
        }
    }

}
