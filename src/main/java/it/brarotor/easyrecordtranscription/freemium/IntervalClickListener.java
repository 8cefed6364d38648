/*
 * Click handler that only asks the player fragment to show its pause dialog; the clicked view is
 * ignored.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class IntervalClickListener implements View.OnClickListener {

	final EasyPlayerFragment fragment;

	IntervalClickListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.showPauseDialog();
	}
}
