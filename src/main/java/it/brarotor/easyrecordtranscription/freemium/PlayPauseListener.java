/*
 * Toggles playback. Pausing also shows a toast with the rewind in seconds, switches to the play
 * icon and seeks back by pauseMillis. Resuming needs a player and a non-empty playlist, and
 * switches to the pause icon.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;
import android.widget.Toast;

class PlayPauseListener implements View.OnClickListener {

	final EasyPlayerFragment fragment;

	PlayPauseListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		// check for already playing
		int currentPosition = fragment.mediaPlayer.getCurrentPosition();
		// Computed before branching. For example, at 7500 ms with pauseMillis 2000 the pause seeks
		// to 5500, and the toast reads "- 2" plus the seconds label.
		int newPosition = currentPosition - fragment.pauseMillis;

		if (fragment.mediaPlayer.isPlaying()) {
			if (fragment.mediaPlayer != null) {
				fragment.mediaPlayer.pause();
				Toast.makeText(fragment.getAppContext(), "- "
						+ fragment.pauseMillis / 1000
						+ fragment.getString(R.string.secondi),
						Toast.LENGTH_SHORT).show();

				fragment.playButton
						.setImageResource(R.drawable.btn_play);
				fragment.mediaPlayer.seekTo(newPosition);
			}
		} else {

			boolean hasPlayer = fragment.mediaPlayer != null;

			boolean playlistEmpty = (fragment.playlist.isEmpty());

			if (hasPlayer & !playlistEmpty) {
				fragment.mediaPlayer.start();
				fragment.playButton.setImageResource(R.drawable.img_btn_pause_big);
			}

		}
	}
}
