/*
 * Once the media player is prepared, closes the loading dialog, starts playback at once and
 * switches to the pause icon, so no extra tap is needed.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.media.MediaPlayer;
import android.util.Log;

class PreparedListener implements MediaPlayer.OnPreparedListener {

	final EasyPlayerFragment fragment;

	PreparedListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		fragment.progressDialog.dismiss();
		Log.d("player", "onPrepared");
		mp.start();
		fragment.playButton.setImageResource(R.drawable.img_btn_pause_big);
	}
}
