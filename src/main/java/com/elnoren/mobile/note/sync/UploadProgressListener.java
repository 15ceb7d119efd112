/*
 * Progress callback handed to the upload entity; its onProgress body is empty, so reported
 * progress has no effect.
 */
package com.elnoren.mobile.note.sync;

import com.elnoren.mobile.util.MultipartEntity2;

class UploadProgressListener implements MultipartEntity2.ProgressListener {
	final NoteUploadTask task;

	UploadProgressListener(NoteUploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long progress) {
	}
}
