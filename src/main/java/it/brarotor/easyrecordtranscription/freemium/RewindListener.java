package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class RewindListener implements View.OnClickListener {

	final EasyPlayerFragment fragment;

	RewindListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Steps back by backwardDuration, clamped at 0 so the seek never lands before the start.
	 */
	@Override
	public void onClick(View arg0) {
		// get current song position
		int currentPosition = fragment.mediaPlayer.getCurrentPosition();
		// check if the rewound position is not before the start
		if (currentPosition - fragment.backwardDuration >= 0) {
			// rewind song
			fragment.mediaPlayer.seekTo(currentPosition - fragment.backwardDuration);
		} else {
			// backward to starting position
			fragment.mediaPlayer.seekTo(0);
		}
	}
}
