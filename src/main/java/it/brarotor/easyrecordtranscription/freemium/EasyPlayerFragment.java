/*
 * Player page that loads a playlist and plays it through a single MediaPlayer. onCreateView reads
 * the pause interval from preferences and gives each button a listener object holding this
 * fragment; those listeners work on its shared fields (mediaPlayer, playlist, currentIndex,
 * pauseMillis). Every track change goes through setTrack, followed by either a blocking prepare
 * (playTrack) or prepareAsync with callbacks (playTrackAsync). A menu dialog leads either to a URL
 * prompt or to a system content picker, and onActivityResult copies the picked file, has it
 * scanned, and plays it. onCreateView must run before any play or dialog method, because it sets
 * activity and playButton.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.brarotor.easyrecordtranscription.freemium.model.AudioItem;
import it.brarotor.easyrecordtranscription.freemium.services.MusicFinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Player for transcribing: every pause steps back pauseMillis.
 */
public class EasyPlayerFragment extends Fragment {

	/**
	 * One player for the fragment's whole life: setTrack reuses it through reset, and onDestroy
	 * releases it.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();

	/**
	 * Handler() binds to the looper of the constructing thread; it runs progressTask and the
	 * delayed playlist refresh.
	 */
	Handler handler = new Handler();

	/**
	 * Holds AudioItem entries and is replaced whole by loadPlaylist and setPlaylistItem;
	 * currentIndex points into it.
	 */
	ArrayList playlist = new ArrayList();

	int currentIndex = 0;

	/**
	 * Seek steps in milliseconds; in PlayerTest a forward tap moves 5 s and stops at the track
	 * end, and a rewind stops at 0.
	 */
	int forwardDuration = 5000, backwardDuration = 5000;

	/**
	 * Milliseconds; in PlayerTest choosing dialog item 2 stores 2000.
	 */
	int pauseMillis;

	SharedPreferences preferences;

	SharedPreferences.Editor preferencesEditor;

	ProgressDialog progressDialog;

	FragmentActivity activity;

	String songPath;

	File downloadedFile;

	ImageButton playButton;

	TextView currentDurationLabel, totalDurationLabel;

	ProgressBar songProgressBar;

	/**
	 * setTrack removes and reposts it, so after a track change only the fresh copy is queued.
	 */
	private Runnable progressTask = new PlaybackProgressTask(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored first, because getAppContext and every dialog builder read it.
		activity = getActivity();
		View rootView = inflater.inflate(R.layout.player, container, false);
		// Without this, onCreateOptionsMenu is not called and the player menu never appears.
		setHasOptionsMenu(true);

		preferences = activity.getSharedPreferences("MyMediaRecorderPreferences", Context.MODE_PRIVATE);
		// Value in milliseconds, default 3000 when the key was never written.
		pauseMillis = preferences.getInt("Second", 3000);

		playButton = (ImageButton) rootView.findViewById(R.id.playButton);
		currentDurationLabel = (TextView) rootView.findViewById(R.id.currentDurationLabel);
		totalDurationLabel = (TextView) rootView.findViewById(R.id.totalDurationLabel);
		songProgressBar = (ProgressBar) rootView.findViewById(R.id.songProgressBar);

		playButton.setOnClickListener(new PlayPauseListener(this));
		rootView.findViewById(R.id.rewindButton).setOnClickListener(new RewindListener(this));
		rootView.findViewById(R.id.forwardButton).setOnClickListener(new FastForwardListener(this));
		rootView.findViewById(R.id.previousButton).setOnClickListener(new PreviousTrackListener(this));
		rootView.findViewById(R.id.nextButton).setOnClickListener(new NextTrackListener(this));
		rootView.findViewById(R.id.intervalButton).setOnClickListener(new IntervalClickListener(this));

		return rootView;
	}

	Context getAppContext() {
		return activity.getApplicationContext();
	}

	public void loadPlaylist() {
		// currentIndex is left unchanged here, so callers pass the index they want to play.
		playlist = new MusicFinder().getRecordings(getAppContext());
	}

	/**
	 * A playlist of one file or link.
	 */
	void setPlaylistItem(String path, String title) {
		// A fresh one-item list, so index 0 is the only valid track afterwards.
		playlist = new ArrayList();
		playlist.add(new AudioItem(R.drawable.ic_action_volume_on, title, "", "", "", path, false));
	}

	private void setTrack(int index) throws IOException {
		currentIndex = index;
		// reset returns the player to the idle state, which setDataSource requires once a track
		// has been prepared or played.
		mediaPlayer.reset();
		// An out-of-range index throws IndexOutOfBoundsException, which the IOException handlers
		// of the callers do not catch.
		mediaPlayer.setDataSource(((AudioItem) playlist.get(index)).getPath());
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
	}

	public void playTrack(int index) {
		try {
			setTrack(index);
			// prepare blocks until the source is ready, which suits local files; links go through
			// playTrackAsync instead.
			mediaPlayer.prepare();
			mediaPlayer.start();
			// Reached only if start ran; on an IOException the icon stays as it was and the error
			// is only logged.
			playButton.setImageResource(R.drawable.img_btn_pause_big);
		} catch (IOException e) {
			Log.d("player", "Error: " + e.getMessage());
		}
	}

	void playTrackAsync(int index) {
		try {
			setTrack(index);
			// Both listeners are set before prepareAsync so the prepared callback cannot be
			// missed; in PlayerTest a served link is playing once preparation ends.
			mediaPlayer.setOnPreparedListener(new PreparedListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Log.d("player", "Error: " + e.getMessage());
		}
	}

	void showPauseDialog() {
		// The checked row is pauseMillis / 1000: 3000 checks row 3, and row n corresponds to n
		// seconds.
		new AlertDialog.Builder(activity).setTitle(R.string.pausa)
				.setSingleChoiceItems(R.array.intervalli, pauseMillis / 1000, new SeekIntervalListener(this)).show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.player, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Dropbox item is handled here; row 0 is preselected and PlayerOptionsListener
		// acts on OK (in PlayerTest row 0 asks for a URL and row 1 opens the picker).
		if (item.getItemId() == R.id.action_dropbox) {
			new AlertDialog.Builder(activity).setTitle(R.string.dropbox)
					.setSingleChoiceItems(R.array.dropbox_options, 0, null)
					.setPositiveButton(android.R.string.ok, new PlayerOptionsListener(this))
					.setNegativeButton(R.string.annulla, new PlayerCancelListener(this)).show();
		}
		return super.onOptionsItemSelected(item);
	}

	void openDropboxDirectLink() {
		showUrlDialog();
	}

	void showUrlDialog() {
		// The EditText goes to UrlDialogListener, which reads the typed link when OK is pressed.
		EditText text = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle(R.string.dropbox).setView(text)
				.setPositiveButton(android.R.string.ok, new UrlDialogListener(this, text))
				.setNegativeButton(R.string.annulla, new PlayerCancelListener(this)).show();
	}

	void openDropboxFileContent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		// Request code 1, but onActivityResult does not check it, so any RESULT_OK result is
		// handled as a picked file.
		startActivityForResult(intent, 1);
	}

	/**
	 * The picked audio file is copied into easyRecordTranscription/, scanned and played.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick returns here, before data is read.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Uri uri = data.getData();
		// getLastPathSegment decodes the segment and getName keeps the part after the last
		// separator: for
		// ".../document/raw%3A%2Fstorage%2Femulated%2F0%2FDownload%2Fimportata.mp3",
		// "raw:/storage/emulated/0/Download/importata.mp3" becomes "importata.mp3".
		downloadedFile = new File(Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "easyRecordTranscription", new File(uri.getLastPathSegment()).getName());
		// Creates easyRecordTranscription on first import; has no effect when it already exists.
		downloadedFile.getParentFile().mkdirs();
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(downloadedFile);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			Log.d("player", "Error: " + e.getMessage());
			// If the copy fails, nothing is scanned or played.
			return;
		}
		// Asks the media scanner to add the copy so MusicFinder can list it later.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(downloadedFile)));
		// Delayed 1500 ms to give the scan time; PlayerTest idles 1600 ms before it finds the copy
		// on the playlist page.
		handler.postDelayed(new PlaylistRefreshTask(this), 1500);
		// Plays the local copy directly, without waiting for the scan.
		setPlaylistItem(downloadedFile.getPath(), downloadedFile.getName());
		playTrack(0);
	}

	@Override
	public void onDestroy() {
		// After release the player cannot be used again, so this must be the fragment's last use
		// of it.
		mediaPlayer.release();
		super.onDestroy();
	}
}
