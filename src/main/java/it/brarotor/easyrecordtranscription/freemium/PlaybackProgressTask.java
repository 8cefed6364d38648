/*
 * Refreshes the player's total and elapsed time labels and its progress bar from the media player,
 * then reposts itself on the fragment's handler every 100 ms. The loop ends when mediaPlayer is
 * null, or when the player throws IllegalStateException, which is swallowed before the repost.
 */
package it.brarotor.easyrecordtranscription.freemium;

import it.brarotor.easyrecordtranscription.freemium.util.DurationUtils;

class PlaybackProgressTask implements Runnable {

	final EasyPlayerFragment fragment;

	PlaybackProgressTask(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		try {

			if (fragment.mediaPlayer != null) {

				long totalDuration = fragment.mediaPlayer.getDuration();
				long currentDuration = fragment.mediaPlayer.getCurrentPosition();
				// Displaying Total Duration time
				fragment.totalDurationLabel.setText(DurationUtils.formatDuration(totalDuration));
				// Displaying time completed playing
				fragment.currentDurationLabel.setText(DurationUtils.formatDuration(currentDuration));
				// Updating progress bar
				int progress = DurationUtils.percentage(currentDuration, totalDuration);
				fragment.songProgressBar.setProgress(progress);
				// Running this thread after 100 milliseconds
				fragment.handler.postDelayed(this, 100);

			}
		}

		catch (IllegalStateException e) {
		}
	}
	
}
