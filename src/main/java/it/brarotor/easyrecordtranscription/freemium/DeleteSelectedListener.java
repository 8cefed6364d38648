/*
 * When the user confirms the delete dialog, deletes each recording in the path list through the
 * playlist fragment, in list order, then reloads the fragment's adapter once at the end.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.content.DialogInterface;

import java.util.ArrayList;

class DeleteSelectedListener implements DialogInterface.OnClickListener {

	final PlayListFragment fragment;
	private final ArrayList paths;

	DeleteSelectedListener(PlayListFragment fragment, ArrayList paths) {
		this.fragment = fragment;
		this.paths = paths;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int i = 0; i < paths.size(); i++) {
			fragment.deleteRecording((String) paths.get(i));
		}
		fragment.reloadAdapter();
	}
}
