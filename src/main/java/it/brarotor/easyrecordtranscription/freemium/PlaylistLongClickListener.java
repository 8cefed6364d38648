/*
 * Toggles the long-pressed row's selection and keeps the fragment's shareUris in step: the file
 * URI is added when the item becomes selected and removed when it is deselected, then the list is
 * redrawn.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import it.brarotor.easyrecordtranscription.freemium.model.AudioItem;

import java.io.File;

/**
 * A long press selects or deselects a recording for sharing or deleting.
 */
class PlaylistLongClickListener implements AdapterView.OnItemLongClickListener {

	final PlayListFragment fragment;

	PlaylistLongClickListener(PlayListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		AudioItem item = (AudioItem) fragment.getAdapter().getItem(position);
		Uri uri = Uri.fromFile(new File(item.getPath()));

		item.setSelected(!item.isSelected());
		if (item.isSelected()) {
			fragment.shareUris.add(uri);
		} else {
			// Uri equality compares string forms, so a URI rebuilt from the same path matches the
			// one added earlier.
			fragment.shareUris.remove(uri);
		}
		fragment.getAdapter().notifyDataSetChanged();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
