/*
 * Dialog button handler that only cancels the dialog; the stored player fragment is never used.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.content.DialogInterface;

class PlayerCancelListener implements DialogInterface.OnClickListener {

	final EasyPlayerFragment fragment;

	PlayerCancelListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
