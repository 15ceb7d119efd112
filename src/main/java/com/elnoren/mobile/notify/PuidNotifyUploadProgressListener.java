/*
 * Converts each MultipartEntity2 progress count into a percentage of
 * PuidNotifyUploadTask.contentLength, e.g. 300 of 1200 is 25, and publishes it through the task.
 */
package com.elnoren.mobile.notify;

import com.elnoren.mobile.util.MultipartEntity2;

class PuidNotifyUploadProgressListener implements MultipartEntity2.ProgressListener {

	final PuidNotifyUploadTask task;
	
	PuidNotifyUploadProgressListener(PuidNotifyUploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long totalLength) {
		task.publishUploadProgress((int)(((float)totalLength/task.contentLength)*100));
	}
	
	

}
