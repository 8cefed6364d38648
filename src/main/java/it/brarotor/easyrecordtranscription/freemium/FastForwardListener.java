package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class FastForwardListener implements View.OnClickListener {

	final EasyPlayerFragment fragment;

	FastForwardListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Jumps ahead by forwardDuration, clamped to the track duration so the seek never goes past
	 * the end.
	 */
	@Override
	public void onClick(View arg0) {
		// get current song position
		int currentPosition = fragment.mediaPlayer.getCurrentPosition();
		// check if seekForward time is lesser than song duration
		if (currentPosition + fragment.forwardDuration <= fragment.mediaPlayer.getDuration()) {
			// forward song
			fragment.mediaPlayer.seekTo(currentPosition + fragment.forwardDuration);
		} else {
			// forward to end position
			fragment.mediaPlayer.seekTo(fragment.mediaPlayer.getDuration());
		}
	}
}
