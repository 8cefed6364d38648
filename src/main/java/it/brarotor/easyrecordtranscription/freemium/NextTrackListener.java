package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class NextTrackListener implements View.OnClickListener {

	final EasyPlayerFragment fragment;

	NextTrackListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		// check if next song is there or not
		if (fragment.currentIndex < (fragment.playlist.size() - 1)) {
			// Advances one track, and from the last index wraps to the first. currentIndex is set
			// after playTrack is called.
			fragment.playTrack(fragment.currentIndex + 1);
			fragment.currentIndex = fragment.currentIndex + 1;
		} else {
			// play first song
			fragment.playTrack(0);
			fragment.currentIndex = 0;
		}
	}
}
