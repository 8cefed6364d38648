/*
 * Closes the player fragment's loading dialog whenever the media player reports buffering
 * progress, whatever the percentage, and logs each update.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.media.MediaPlayer;
import android.util.Log;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final EasyPlayerFragment fragment;

	BufferingListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int arg1) {
		fragment.progressDialog.dismiss();
		Log.d("player", "onBuffering");
	}
}
