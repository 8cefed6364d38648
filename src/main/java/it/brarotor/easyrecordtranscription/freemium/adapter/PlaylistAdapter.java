/*
 * Binds AudioItem rows into a list view. It can move a recording up by rewriting its date_added in
 * the media store and refilling itself from MusicFinder. ArrayAdapter keeps the constructor's list
 * as its backing list, so getItems returns the same list that clear and addAll change.
 */
package it.brarotor.easyrecordtranscription.freemium.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.brarotor.easyrecordtranscription.freemium.R;
import it.brarotor.easyrecordtranscription.freemium.model.AudioItem;
import it.brarotor.easyrecordtranscription.freemium.services.MusicFinder;

import java.util.ArrayList;

/**
 * Rows of the playlist: icon, title, duration, size and date; selected rows are highlighted.
 */
public class PlaylistAdapter extends ArrayAdapter {

	private final int resource;

	private final ArrayList items;

	public PlaylistAdapter(Context context, int resource, ArrayList items) {
		super(context, resource, items);
		this.resource = resource;
		this.items = items;
	}

	public ArrayList getItems() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Recycled rows are reused as they are; every field below is set on each call, so nothing
		// from a previous item stays.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		AudioItem item = (AudioItem) items.get(position);

		((ImageView) row.findViewById(R.id.icon)).setImageResource(item.getIcon());
		((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.duration)).setText(item.getDuration());
		((TextView) row.findViewById(R.id.size)).setText(item.getSize());
		((TextView) row.findViewById(R.id.date)).setText(item.getDate());
		// Resource 0 removes the background, which undoes the highlight on a recycled row that was
		// selected before.
		row.setBackgroundResource(item.isSelected() ? R.color.selected : 0);
		return row;
	}

	/**
	 * Marks the recording at path as added now, so that it comes first, and reads the list again.
	 */
	public void updateDateAdded(Context context, String path) {
		ContentValues values = new ContentValues();
		// DATE_ADDED is in seconds, so the millisecond clock is divided by 1000.
		values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		// The row is matched on its DATA column, the file path; if no row matches, nothing
		// changes, but the list below is still reloaded.
		context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
				MediaStore.Audio.Media.DATA + "=?", new String[] { path });
		// By default, clear and addAll each notify the attached list view of the change.
		clear();
		addAll(new MusicFinder().getRecordings(context));
	}
}
