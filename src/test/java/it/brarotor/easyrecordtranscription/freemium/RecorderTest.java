/*
 * Tests the recorder page and Recorder itself. They cover the notification and button states while
 * recording, a timer that stops during a pause, saving to an MP3 that appears in the playlist,
 * refusing a blank or existing name, and deleting the temp recording on "No". A direct Recorder
 * test and a rotation test cover the duration count and the state receiver registration.
 */
package it.brarotor.easyrecordtranscription.freemium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import it.brarotor.easyrecordtranscription.freemium.model.AudioItem;
import it.brarotor.easyrecordtranscription.freemium.recorder.Recorder;
import it.brarotor.easyrecordtranscription.freemium.recorder.RecorderConfig;
import it.brarotor.easyrecordtranscription.freemium.recorder.util.RecordingStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class RecorderTest extends AppTest {

	void tap(int id) {
		activity.findViewById(id).performClick();
		idle(0);
	}

	boolean enabled(int id) {
		return activity.findViewById(id).isEnabled();
	}

	String label() {
		return ((TextView) activity.findViewById(R.id.lblfileInfo)).getText().toString();
	}

	/**
	 * Records for that long, stops and answers the save dialog with name.
	 */
	AlertDialog recordAndSave(long millis, String name) {
		// Record, let the given time pass, stop, then fill in the name in the save dialog that
		// opens.
		tap(R.id.btnRecord);
		idle(millis);
		tap(R.id.btnRecordStop);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		answer(dialog, name);
		// Gives work posted after the save, such as the playlist reload, 1.6 s to run.
		idle(1600);
		return dialog;
	}

	@Test
	public void recordShowsNotificationButtonsAndTime() {
		tap(R.id.btnRecord);
		// Three one-second ticks fall due within 3100 ms, so the label reads 00:03.
		idle(3100);

		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The recording notification is posted with id 1.
		assertEquals(activity.getString(R.string.recnotification),
				shadowOf(shadowOf(manager).getNotification(1)).getContentText());
		assertFalse(enabled(R.id.btnRecord));
		assertTrue(enabled(R.id.btnRecordStop) && enabled(R.id.btnPause));
		assertEquals("00:03", label());
		tap(R.id.btnRecordStop);
	}

	@Test
	public void pauseStopsTheTimeAndRecordResumes() {
		tap(R.id.btnRecord);
		// Ticks at 1000 and 2000, then the pause adds 100, for 2100 (00:02); the 3000 ms paused
		// span is not counted.
		idle(2100);
		tap(R.id.btnPause);
		idle(3000);
		assertEquals("00:02", label());
		assertTrue(enabled(R.id.btnRecord));
		assertFalse(enabled(R.id.btnPause));

		// Record resumes here; a tick 1000 ms later brings the total to 3100, which shows as
		// 00:03.
		tap(R.id.btnRecord);
		idle(1100);
		assertEquals("00:03", label());
		tap(R.id.btnRecordStop);
	}

	@Test
	public void stopWhilePausedKeepsTheRecordedTime() throws IOException {
		Recorder recorder = new Recorder();
		// Null records to the temp file.
		recorder.start(null);
		// The first tick falls due at exactly 1000, so duration is 1000; the tick inside pause
		// then adds 0.
		idle(1000);
		recorder.pause();
		idle(3000);
		recorder.stop();
		assertEquals(1000, recorder.getDuration());
	}

	@Test
	public void rotationMovesTheStateReceiver() {
		Robolectric.buildActivity(MainActivity.class).setup().recreate();
		idle(0);
		// one for the activity of start(), one for the rotated one
		assertEquals(2, shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.broadcastReceiver instanceof RecorderStateReceiver).count());
	}

	@Test
	public void stopAndSaveMakesAnMp3InThePlaylist() throws IOException {
		page(1); // the playlist page is there before the save, and is reloaded
		recordAndSave(1000, "nota1");

		File file = new File(folder(), "nota1.mp3");
		byte[] head = new byte[2];
		new FileInputStream(file).read(head);
		// An MPEG audio frame starts with eleven set bits: 0xFF, then the top three bits of the
		// next byte.
		assertEquals(0xFF, head[0] & 0xFF);
		assertEquals(0xE0, head[1] & 0xE0);
		PlayListFragment playlist = (PlayListFragment) page(2);
		assertEquals("nota1.mp3", ((AudioItem) playlist.getAdapter().getItem(0)).getTitle());

		long length = file.length();
		page(0);
		// A name that differs only by a trailing space is refused with the enter-a-name toast, and
		// the existing nota1.mp3 keeps its length.
		recordAndSave(2000, "nota1 ");
		assertEquals(activity.getString(R.string.inseriscinomefile), ShadowToast.getTextOfLatestToast());
		assertEquals(length, file.length());
	}

	@Test
	public void emptyNameAsksAgainAndNoDeletesTheRecording() {
		// A blank name shows the toast, keeps the temp file and opens a new dialog, whose negative
		// button then deletes the file.
		AlertDialog first = recordAndSave(1000, " ");
		File temp = new File(RecordingStorage.getTempDirectory(), RecorderConfig.tempFileName);
		assertEquals(activity.getString(R.string.inseriscinomefile), ShadowToast.getTextOfLatestToast());
		assertTrue(temp.exists());

		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, again);
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(temp.exists());
	}
}
