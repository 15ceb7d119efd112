/*
 * Sends the cloud-disk dialog's positive and negative answers to the matching handlers on the
 * owning CloudDiskResourceHelper, adding no logic of its own.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.clouddisk.CloudDiskHelper;

class CloudDiskCallback implements CloudDiskHelper.Callback {
    final CloudDiskResourceHelper owner;

    CloudDiskCallback(CloudDiskResourceHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive() {
        owner.onCloudDiskPositive();
    }

    @Override
    public void onNegative() {
        owner.onCloudDiskNegative();
    }
}
