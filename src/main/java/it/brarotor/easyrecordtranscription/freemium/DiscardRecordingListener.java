/*
 * Handles a dialog's button click by deleting the recording file named by
 * RecorderConfig.tempFileName inside the RecordingStorage temp directory, without reading the
 * dialog or the button index.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.content.DialogInterface;

import it.brarotor.easyrecordtranscription.freemium.recorder.RecorderConfig;
import it.brarotor.easyrecordtranscription.freemium.recorder.util.RecordingStorage;

import java.io.File;

/**
 * "No" in the save dialog: the temp recording is deleted.
 */
class DiscardRecordingListener implements DialogInterface.OnClickListener {

	final RecorderFragment fragment;

	DiscardRecordingListener(RecorderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// File.delete returns false rather than throwing when the file is absent, and that result
		// is dropped, so a repeated discard does nothing.
		new File(RecordingStorage.getTempDirectory(), RecorderConfig.tempFileName).delete();
	}
}
