/*
 * Shows the saved recordings as a list, lets the user share or delete the selected items from the
 * options menu, and sends a tapped item to the player page. onCreateView captures the activity and
 * a MusicFinder, onViewCreated loads the recordings and builds the adapter, and onActivityCreated
 * adds the long-click listener once the list view exists. Delete goes through a confirm dialog
 * that hands the selected paths to DeleteSelectedListener. Share reads shareUris, which this class
 * never fills and which reloadAdapter empties.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import it.brarotor.easyrecordtranscription.freemium.adapter.PlaylistAdapter;
import it.brarotor.easyrecordtranscription.freemium.model.AudioItem;
import it.brarotor.easyrecordtranscription.freemium.services.MusicFinder;

import java.io.File;
import java.util.ArrayList;

/**
 * Playlist Fragment
 */
public class PlayListFragment extends ListFragment {

	private View rootView;
	private FragmentActivity activity;

	PlaylistAdapter adapter;

	public ArrayList items = new ArrayList();

	public ArrayList recordings = new ArrayList();

	MusicFinder store;

	/**
	 * Uris for the share intent; package-visible and never added to in this class.
	 */
	ArrayList shareUris = new ArrayList();

	/**
	 * The message lists the selected titles; the confirm button passes the path list to
	 * DeleteSelectedListener, and the cancel button just closes the dialog.
	 */
	private void showDeleteConfirm(String items, final ArrayList paths) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(R.string.confirmdeletetitle);
		builder.setMessage(activity.getString(R.string.confirmdelete) + items
				+ " ?");
		builder.setIcon(R.drawable.ic_action_discard);

		builder.setPositiveButton(R.string.confirm, new DeleteSelectedListener(
				this, paths));

		builder.setNegativeButton(R.string.annulla,
				new PlaylistCancelListener(this));

		builder.show();
	}

	public static PlayListFragment newInstance() {
		return new PlayListFragment();
	}

	/**
	 * Does nothing until an adapter exists; otherwise it re-queries MusicFinder and installs a new
	 * adapter, leaving the recordings field unchanged.
	 */
	public void reloadAdapter() {
		shareUris.clear();
		if (adapter != null) {
			adapter.clear();
			ArrayList lista = new MusicFinder().getRecordings(activity
					.getApplicationContext());
			adapter = new PlaylistAdapter(activity.getApplicationContext(),
					R.layout.playlist_item, lista);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	public PlaylistAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Later methods read the activity captured here.
		activity = super.getActivity();
		store = new MusicFinder();
		rootView = inflater.inflate(R.layout.playlist, container, false);
		setHasOptionsMenu(true);

		return rootView;
	}

	protected void loadRecordings(Context ctx) {
		recordings = store.getRecordings(ctx);
		updateAdapter();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.edit_share, menu);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		loadRecordings(activity.getApplicationContext());

	}

	/**
	 * Switches the pager to page 1 and finds the player by the pager tag android:switcher:<pager
	 * id>:1. The list position is passed unchanged, so it plays the right file only when the
	 * reloaded playlist has the same order as this list.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((MainActivity) activity).viewPager.setCurrentItem(1);
		EasyPlayerFragment player = (EasyPlayerFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		player.loadPlaylist();
		player.playTrack(position);
	}

	/**
	 * Removes the entry from MusicFinder's store before deleting the file; the result of
	 * File.delete is ignored.
	 */
	public void deleteRecording(String filePath) {
		new MusicFinder().removeRecording(activity.getApplicationContext(), filePath);
		new File(filePath).delete();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int i = item.getItemId();

		// Sends every Uri in one ACTION_SEND_MULTIPLE intent through a chooser and grants read
		// access; with no Uris it shows a notice. Any exception is printed and dropped.
		if (i == R.id.menu_item_share) {

			try {
				if (!shareUris.isEmpty()) {
					Intent share = new Intent();
					share.setAction(Intent.ACTION_SEND_MULTIPLE);
					share.setType("audio/*");
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
							shareUris);

					getActivity().startActivity(Intent.createChooser(share,
							getString(R.string.condividi)));
				} else {
					Toast.makeText(activity.getApplicationContext(),
							R.string.noticeshare, Toast.LENGTH_LONG).show();
					adapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (i == R.id.action_delete) {

			StringBuffer s = new StringBuffer();
			ArrayList items = adapter.getItems();
			ArrayList paths = new ArrayList();

			// Collects the path and title of each selected item. Titles are joined with " \n ", so
			// selected items a and b give "a \n b \n ".
			for (int a = 0; a < items.size(); a++) {

				AudioItem item2 = (AudioItem) items.get(a);

				if (item2.isSelected()) {
					paths.add(item2.getPath());
					String title = item2.getTitle();
					s.append(title + " \n ");
				}
			}

			if (!paths.isEmpty()) {
				showDeleteConfirm(s.toString(), paths);
			}
			if (paths.isEmpty()) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.noticedelete, Toast.LENGTH_LONG).show();
				adapter.notifyDataSetChanged();
			}

		}
		// Returns the superclass result even after handling share or delete.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Creates the adapter from recordings only on the first call. Later calls just notify the
	 * existing adapter and do not pass it the current recordings list.
	 */
	protected void updateAdapter() {

		if (adapter == null) {
			adapter = new PlaylistAdapter(activity.getApplicationContext(),
					R.layout.playlist_item, recordings);
			setListAdapter(adapter);
		}

		adapter.setNotifyOnChange(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle instate) {

		super.onActivityCreated(instate);
		getListView().setOnItemLongClickListener(
				new PlaylistLongClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
