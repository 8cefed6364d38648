/*
 * Stand-in for what Android does and Robolectric, the app's host, leaves out. Host.install() sets them up
 * for a run: a fixed external storage folder, the media store and its scanner (MediaStoreProvider), the
 * media framework's durations for MediaPlayer (read from the MP3 file or link), and a microphone that reads
 * a 440 Hz tone paced like a real one. As a shadow of ContextImpl (robolectric.properties) it also does the
 * system's part in startService: each started intent is run on one instance of the service.
 */
package host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.mpatric.mp3agic.Mp3File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class Host extends ShadowContextImpl {

	private static Path storage;

	private static ServiceController<? extends Service> service;

	public static void install() throws IOException {
		service = null;
		if (storage == null) {
			storage = Files.createTempDirectory("sdcard");
		}
		ShadowEnvironment.setExternalStorageDirectory(storage);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scan.addDataScheme("file");
		RuntimeEnvironment.getApplication().registerReceiver(new MediaStoreProvider.Scanner(), scan);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
				duration(ReflectionHelpers.getField(source, "dataSource")), 0));
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			long sample;

			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, sample++) {
					buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / record.getSampleRate()));
				}
				try {
					Thread.sleep(size * 1000L / record.getSampleRate());
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	@Implementation
	@Override
	protected ComponentName startService(Intent intent) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (service == null) {
				service = Robolectric.buildService(serviceClass(intent), intent).create();
			}
			service.withIntent(intent).startCommand(0, 1);
		});
		return super.startService(intent);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(Intent intent) {
		try {
			return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Length in milliseconds of the MP3 at a path or link, 0 when it can't be read.
	 */
	static int duration(String source) {
		try {
			Path file;
			if (source.startsWith("http")) {
				file = Files.createTempFile("link", ".mp3");
				try (InputStream in = new URL(source).openStream()) {
					Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
				}
			} else {
				file = Paths.get(source);
			}
			return (int) new Mp3File(file).getLengthInMilliseconds();
		} catch (Exception e) {
			return 0;
		}
	}
}
