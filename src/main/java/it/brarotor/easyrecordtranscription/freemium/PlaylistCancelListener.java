/*
 * Dialog button handler for the playlist's delete confirmation that only cancels the dialog; the
 * stored fragment is never used.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.content.DialogInterface;

class PlaylistCancelListener implements DialogInterface.OnClickListener {

	final PlayListFragment fragment;

	PlaylistCancelListener(PlayListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
