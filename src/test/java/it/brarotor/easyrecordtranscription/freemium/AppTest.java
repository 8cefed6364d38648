/*
 * Base of the app tests. Each test gets a fresh MainActivity after Host.install, and the helpers
 * drive it. idle advances the main looper's clock, page switches the ViewPager and finds the
 * page's fragment, answer fills and confirms a text dialog, and mp3 writes and scans a real MP3 in
 * the recordings folder.
 */
package it.brarotor.easyrecordtranscription.freemium;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import host.Host;
import it.brarotor.easyrecordtranscription.freemium.recorder.LameWrapper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts MainActivity in Robolectric with the stand-ins of stubs/ installed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	MainActivity activity;

	@Before
	public void start() throws IOException {
		// Runs before the activity is built, so storage, the media store and the scanner receiver
		// are ready when its fragments query them.
		Host.install();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks the activity posted during setup.
		idle(0);
	}

	void idle(long millis) {
		// Advances the paused main looper and runs every post that falls due within that time; for
		// example, idle(3100) lets three one-second ticks fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	Fragment page(int n) {
		activity.viewPager.setCurrentItem(n);
		idle(0);
		// The tag the pager gives page n; it finds a fragment only after setCurrentItem has
		// created that page.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + n);
	}

	/**
	 * Types text in the dialog's field and presses its positive button.
	 */
	void answer(AlertDialog dialog, String text) {
		((EditText) shadowOf(dialog).getView()).setText(text);
		// The idle afterwards runs whatever the button's listener posted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	static File folder() {
		// The folder EasyPlayerFragment copies imports into, and where the saved recordings are
		// read from.
		return new File(Environment.getExternalStorageDirectory(), "easyRecordTranscription");
	}

	/**
	 * A silent MP3 of that many seconds from the app's encoder, written minutesAgo, then scanned.
	 */
	File mp3(File file, int seconds, int minutesAgo) throws IOException {
		file.getParentFile().mkdirs();
		// Same encoder settings Recorder.start uses.
		LameWrapper.Init(16000, 16000, 1, 32, 5);
		FileOutputStream out = new FileOutputStream(file);
		// A new short array is all zeros, so the audio is silent: 8 seconds gives 16000 * 8 =
		// 128000 samples.
		out.write(LameWrapper.EncodeShort(new short[16000 * seconds], 16000 * seconds));
		out.write(LameWrapper.Flush());
		LameWrapper.Close();
		out.close();
		// minutesAgo orders the files: 1 sets the time 60000 ms back, so that file is newer than
		// one made with 2.
		file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
		// The scan broadcast puts the file in the media store so playlists can list it.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		idle(0);
		return file;
	}
}
