/*
 * Passes recorder broadcasts to the recorder fragment. A state update sets its recording and
 * paused flags and refreshes the buttons; any other action is treated as a time update.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RecorderStateReceiver extends BroadcastReceiver {

	final RecorderFragment fragment;

	RecorderStateReceiver(RecorderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("it.example.eastrecordtranscription.recorder.action.UPDATE_STATE")) {
			fragment.recording = intent.getBooleanExtra("PLAY", false);
			fragment.paused = intent.getBooleanExtra("PAUSE", false);
			fragment.updateButtonStates();
		} else {
			// A missing DURATION extra reads as 0.
			fragment.updateTimeLabel(intent.getLongExtra("DURATION", 0));
		}
	}
}
