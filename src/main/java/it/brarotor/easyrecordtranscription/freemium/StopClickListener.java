/*
 * Click handler that forwards every click to stopRecording on the RecorderFragment given at
 * construction.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class StopClickListener implements View.OnClickListener {

	final RecorderFragment fragment;

	StopClickListener(RecorderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.stopRecording();
	}
}
