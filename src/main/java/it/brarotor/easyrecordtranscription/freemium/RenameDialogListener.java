/*
 * On the save dialog's button, saves the recording under the typed name if it is not blank and
 * passes the fragment's name check. Otherwise it shows a short message and opens the dialog again,
 * so the user retries.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class RenameDialogListener implements DialogInterface.OnClickListener {

	final RecorderFragment fragment;
	private final EditText text;

	RenameDialogListener(RecorderFragment fragment, EditText text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = text.getText().toString();

		// The trim is used only for the blank test; the name is saved untrimmed.
		if (!name.trim().isEmpty() && fragment.isValidFileName(name)) {
			fragment.saveRecording(name);
		} else {
			Toast.makeText(fragment.activity, R.string.inseriscinomefile, Toast.LENGTH_SHORT).show();

			fragment.showSaveDialog();
		}
	}
}
