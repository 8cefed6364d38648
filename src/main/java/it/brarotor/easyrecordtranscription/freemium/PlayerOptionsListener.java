/*
 * Acts on the checked row of the dialog's list rather than on which. Row 0 calls
 * openDropboxDirectLink, row 1 calls openDropboxFileContent, and any other row does nothing.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.app.AlertDialog;
import android.content.DialogInterface;

class PlayerOptionsListener implements DialogInterface.OnClickListener {

	final EasyPlayerFragment fragment;

	PlayerOptionsListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (((AlertDialog) dialog).getListView().getCheckedItemPosition() == 0)
			fragment.openDropboxDirectLink();
		if (((AlertDialog) dialog).getListView().getCheckedItemPosition() == 1)
			fragment.openDropboxFileContent();
	}
}
