/*
 * Steps back one track and wraps from index 0 to the last; with 4 tracks at index 0 it plays index
 * 3. playTrack runs before currentIndex is updated.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class PreviousTrackListener implements View.OnClickListener {

	final EasyPlayerFragment fragment;

	PreviousTrackListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		if (fragment.currentIndex > 0) {
			fragment.playTrack(fragment.currentIndex - 1);
			fragment.currentIndex = fragment.currentIndex - 1;
		} else {
			// play last
			fragment.playTrack(fragment.playlist.size() - 1);
			fragment.currentIndex = fragment.playlist.size() - 1;
		}
	}
}
