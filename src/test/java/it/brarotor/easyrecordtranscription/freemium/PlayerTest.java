/*
 * Tests the player page with two 8-second MP3s: uno.mp3 from one minute ago and due.mp3 from two.
 * Setup loads the recordings and plays index 0. The tests cover stepping back on pause, seeking
 * and wrapping the playlist, streaming a link served by a local HttpServer with retry after bad
 * input, and importing a file through the content picker.
 */
package it.brarotor.easyrecordtranscription.freemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import it.brarotor.easyrecordtranscription.freemium.model.AudioItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

public class PlayerTest extends AppTest {

	File first;

	EasyPlayerFragment player;

	@Before
	public void play() throws IOException {
		// Newer than due.mp3, so it is playlist index 0; first keeps its bytes for the served
		// link.
		first = mp3(new File(folder(), "uno.mp3"), 8, 1);
		mp3(new File(folder(), "due.mp3"), 8, 2);
		player = (EasyPlayerFragment) page(1);
		player.loadPlaylist();
		// Blocking prepare, so the player is already playing when each test begins.
		player.playTrack(0);
	}

	void tap(int id) {
		// Clicks through the fragment's own view, then runs the posted work.
		player.getView().findViewById(id).performClick();
		idle(0);
	}

	int position() {
		return player.mediaPlayer.getCurrentPosition();
	}

	/**
	 * Menu "open from Dropbox", option n, OK.
	 */
	AlertDialog dropbox(int option) {
		// Opens the options dialog, selects the given row, presses OK, and returns the dialog that
		// this opened.
		shadowOf(activity).clickMenuItem(R.id.action_dropbox);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(options).clickOnItem(option);
		options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	AlertDialog link(String url) {
		// Row 0 leads to the URL prompt.
		AlertDialog dialog = dropbox(0);
		answer(dialog, url);
		return dialog;
	}

	@Test
	public void pauseStepsBackTheChosenSeconds() {
		tap(R.id.intervalButton);
		// Row 2 stores 2000 ms under "Second".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(2000, activity.getSharedPreferences("MyMediaRecorderPreferences", Context.MODE_PRIVATE).getInt("Second", 0));

		// After about 4000 ms of playback, pausing must move the position back exactly 2000 ms.
		idle(4000);
		int pausedAt = position();
		tap(R.id.playButton);
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(pausedAt - 2000, position());
		assertEquals("- 2" + activity.getString(R.string.secondi), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_play, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());

		tap(R.id.playButton);
		// After resuming and 1000 ms of playback, the position is at least pausedAt - 2000 + 1000.
		idle(1000);
		assertTrue(player.mediaPlayer.isPlaying());
		assertTrue(position() >= pausedAt - 1000);
	}

	@Test
	public void transportSeeksWithinTheTrackAndWrapsThePlaylist() {
		// Near 8000 ms; Host reads it from the MP3.
		int end = player.mediaPlayer.getDuration();
		tap(R.id.forwardButton);
		// After 5000 ms of seeking plus 100 ms of playback the label shows 00:05; with an end of
		// 8000 the progress would be 510000 / 8000 = 63.
		idle(100);
		assertEquals("00:05", player.currentDurationLabel.getText().toString());
		assertEquals("00:08", player.totalDurationLabel.getText().toString());
		assertEquals(5100 * 100 / end, player.songProgressBar.getProgress());
		tap(R.id.forwardButton);
		// 5100 + 5000 passes the end, so the seek stops at the end.
		assertEquals(end, position());
		tap(R.id.rewindButton);
		assertEquals(end - 5000, position());
		tap(R.id.rewindButton);
		// From about 3000, a 5000 ms rewind stops at 0.
		assertEquals(0, position());

		tap(R.id.previousButton);
		// Previous from index 0 wraps to the last index, 1, and next from 1 wraps to 0.
		assertEquals(1, player.currentIndex);
		tap(R.id.nextButton);
		assertEquals(0, player.currentIndex);
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void streamsALinkOrAsksForItAgain() throws IOException {
		byte[] mp3 = Files.readAllBytes(first.toPath());
		// Port 0 lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/nota.mp3", exchange -> {
			exchange.sendResponseHeaders(200, mp3.length);
			exchange.getResponseBody().write(mp3);
			exchange.close();
		});
		server.start();
		// Opened and closed at once, so a connection to this port is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		try {
			// Both the empty text and the refused link must show the error toast and open a new
			// URL prompt.
			for (String url : new String[] { "", "http://127.0.0.1:" + closed.getLocalPort() + "/nota.mp3" }) {
				AlertDialog dialog = link(url);
				assertEquals(activity.getString(R.string.errorurl), ShadowToast.getTextOfLatestToast());
				assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
			}
			link("http://127.0.0.1:" + server.getAddress().getPort() + "/nota.mp3");
			Dialog progress = ShadowDialog.getLatestDialog();
			// The progress dialog exists but is no longer showing once preparation has finished.
			assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
			assertTrue(player.mediaPlayer.isPlaying());
			// The served bytes are uno.mp3, so the duration is 8 seconds.
			assertEquals(8, player.mediaPlayer.getDuration() / 1000);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void importsAFileAndPlaysIt() throws IOException {
		// Its last segment decodes to "raw:/storage/emulated/0/Download/importata.mp3", so the
		// copy is named importata.mp3.
		Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/"
				+ "raw%3A%2Fstorage%2Femulated%2F0%2FDownload%2Fimportata.mp3");
		shadowOf(activity.getContentResolver()).registerInputStream(picked,
				new FileInputStream(mp3(new File(activity.getCacheDir(), "importata.mp3"), 3, 0)));
		// Row 1 starts the content picker.
		dropbox(1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("audio/*", pick.getType());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// Longer than the 1500 ms refresh delay in onActivityResult.
		idle(1600);

		File copy = new File(folder(), "importata.mp3");
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(copy.getPath()), shadowOf(player.mediaPlayer).getDataSource());
		PlayListFragment playlist = (PlayListFragment) page(2);
		// The copy was modified just now, so it sorts first.
		assertEquals(copy.getPath(), ((AudioItem) playlist.getAdapter().getItem(0)).getPath());
	}
}
