/*
 * Handles the OK button of the URL dialog: the typed text becomes songPath. If it is non-empty and
 * FileUtils.checkUrlAvailable accepts it, it becomes the playlist item, a loading dialog appears
 * and track 0 plays asynchronously; the prepared and buffering listeners dismiss that dialog.
 * Otherwise an error toast shows and the URL dialog reopens, so the user can retry.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import it.brarotor.easyrecordtranscription.freemium.util.FileUtils;

class UrlDialogListener implements DialogInterface.OnClickListener {

	final EasyPlayerFragment fragment;
	private final EditText text;

	UrlDialogListener(EasyPlayerFragment fragment,EditText text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		fragment.songPath = text.getText().toString();

		if (!(fragment.songPath.isEmpty()) && fragment.songPath != null
				&& FileUtils.checkUrlAvailable(fragment.songPath)) {

			fragment.setPlaylistItem(fragment.songPath,fragment.songPath);

			fragment.progressDialog = ProgressDialog
					.show(fragment.activity, fragment.getString(R.string.loadingmedia),
							fragment.getString(R.string.loadingmedia), true);

			fragment.playTrackAsync(0);

		}else {
			
			Toast.makeText(fragment.activity, fragment.getString(R.string.errorurl), Toast.LENGTH_SHORT).show();
			
			fragment.showUrlDialog();
		}
	}
}
