/*
 * Tests the playlist page over two recordings: uno.mp3 (2 s, written 2 minutes ago) and due.mp3 (3
 * s, written 1 minute ago). The tests cover newest-first order and row fields, an entry without
 * duration or size, sharing and deleting the items picked by long press, and a tap that plays a
 * recording in the player.
 */
package it.brarotor.easyrecordtranscription.freemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.brarotor.easyrecordtranscription.freemium.model.AudioItem;
import it.brarotor.easyrecordtranscription.freemium.services.MusicFinder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class PlaylistTest extends AppTest {

	File older, newer;

	PlayListFragment playlist;

	ListView list;

	@Before
	public void recordings() throws IOException {
		older = mp3(new File(folder(), "uno.mp3"), 2, 2);
		newer = mp3(new File(folder(), "due.mp3"), 3, 1);
		playlist = (PlayListFragment) page(2);
		list = playlist.getListView();
	}

	String title(int position) {
		return ((AudioItem) list.getAdapter().getItem(position)).getTitle();
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	void longPress(int position) {
		// Calls the listener directly with no view; the position also serves as the id, and each
		// long press selects that row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	AlertDialog menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		idle(0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listsNewestFirst() {
		// Builds row 0 through the adapter, as the list would.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("due.mp3", text(row, R.id.title));
		assertEquals("00:03", text(row, R.id.duration));
		// Compared with MusicFinder's own formatter, so the test does not depend on the exact size
		// text.
		assertEquals(MusicFinder.formatFileSize(newer.length(), true), text(row, R.id.size));
		// Checks only the shape: two digits, two digits and four digits, separated by dashes.
		assertTrue(text(row, R.id.date).matches("\\d\\d-\\d\\d-\\d{4}"));
		assertEquals("uno.mp3", title(1));
		assertEquals(2, list.getCount());
	}

	@Test
	public void listsAnEntryWithoutDurationOrSize() {
		ContentValues values = new ContentValues();
		// A media store row with no file, duration or size behind it; the list must still count
		// it, giving 3.
		values.put(Media.DATA, new File(folder(), "tre.mp3").getPath());
		values.put(Media.IS_MUSIC, 1);
		activity.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		playlist.reloadAdapter();
		assertEquals(3, playlist.getListView().getCount());
	}

	@Test
	public void shareSendsTheSelectedRecordings() {
		menu(R.id.menu_item_share);
		// Sharing with nothing selected only shows a toast.
		assertEquals(activity.getString(R.string.noticeshare), ShadowToast.getTextOfLatestToast());

		longPress(0);
		longPress(1);
		menu(R.id.menu_item_share);
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		// The streams follow list order: newer (row 0), then older (row 1).
		assertEquals(Arrays.asList(Uri.fromFile(newer), Uri.fromFile(older)),
				share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteAsksThenRemovesTheSelected() {
		menu(R.id.action_delete);
		assertEquals(activity.getString(R.string.noticedelete), ShadowToast.getTextOfLatestToast());

		longPress(0);
		AlertDialog dialog = menu(R.id.action_delete);
		assertTrue(shadowOf(dialog).getMessage().toString().contains("due.mp3"));
		// Cancelling leaves the file on disk.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(newer.exists());

		// Confirming deletes the file and reloads the list, leaving only uno.mp3.
		menu(R.id.action_delete).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(newer.exists());
		assertEquals(1, list.getCount());
		assertEquals("uno.mp3", title(0));
	}

	@Test
	public void tapPlaysTheRecordingInThePlayer() {
		// Row 1 is the older file; the tap switches the pager to page 1 and plays it there.
		list.performItemClick(null, 1, 1);
		idle(0);
		assertEquals(1, activity.viewPager.getCurrentItem());
		EasyPlayerFragment player = (EasyPlayerFragment) page(1);
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(older.getPath()), shadowOf(player.mediaPlayer).getDataSource());
	}
}
