/*
 * Click handler that forwards every click to pauseOrResume on the RecorderFragment given at
 * construction.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class PauseClickListener implements View.OnClickListener {

	final RecorderFragment fragment;

	PauseClickListener(RecorderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.pauseOrResume();
	}
}
