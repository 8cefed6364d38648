/*
 * Maps the chosen dialog row to pauseMillis in whole seconds, so row 3 gives 3000 ms. It then
 * stores the value under the "Second" preference with commit and closes the dialog. A row outside
 * 0 to 5 leaves pauseMillis unchanged, but it is still saved.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.content.DialogInterface;

/**
 * Set seek interval between 0 and 5 seconds
 *
 */
class SeekIntervalListener implements DialogInterface.OnClickListener {

	final EasyPlayerFragment fragment;

	SeekIntervalListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.preferencesEditor = fragment.preferences.edit();

		if (which == 0) {
			fragment.pauseMillis = 0;
		}

		if (which == 1) {
			fragment.pauseMillis = 1000;
		}

		if (which == 2) {
			fragment.pauseMillis = 2000;
		}

		if (which == 3) {
			fragment.pauseMillis = 3000;
		}

		if (which == 4) {
			fragment.pauseMillis = 4000;
		}

		if (which == 5) {
			fragment.pauseMillis = 5000;
		}

		fragment.preferencesEditor.putInt("Second", fragment.pauseMillis);
		fragment.preferencesEditor.commit();
		dialog.cancel();
	}
}
