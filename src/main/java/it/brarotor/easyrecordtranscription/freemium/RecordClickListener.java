/*
 * Click handler that forwards every click to startRecording on the RecorderFragment given at
 * construction.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class RecordClickListener implements View.OnClickListener {

	final RecorderFragment fragment;

	RecordClickListener(RecorderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.startRecording();
	}
}
