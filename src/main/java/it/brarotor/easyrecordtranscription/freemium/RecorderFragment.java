/*
 * Controls a background recording service only through intents. Record, pause, resume and stop
 * requests go out with startService, and the service's state and amplitude broadcasts come back to
 * a RecorderStateReceiver registered in onCreateView and removed in onDestroyView. The recording
 * and paused flags decide which request each button sends and which buttons are enabled. Stopping
 * opens a name dialog; saving moves the temporary recording into the easyRecordTranscription
 * folder on external storage, asks the media scanner to index it and schedules a playlist reload.
 * onResume and onPause switch the service's periodic updates on and off.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brarotor.easyrecordtranscription.freemium.recorder.EasyRecordTranscriptionService;
import it.brarotor.easyrecordtranscription.freemium.recorder.RecorderConfig;
import it.brarotor.easyrecordtranscription.freemium.recorder.util.RecordingStorage;
import it.brarotor.easyrecordtranscription.freemium.util.DurationUtils;

import java.io.File;
import java.io.IOException;

/***
 * Recorder fragment.
 *
 */
public class RecorderFragment extends Fragment {

	/**
	 * Read once when the class loads; both saving and name checks build their paths under this
	 * root.
	 */
	private static String externalDir = Environment.getExternalStorageDirectory().getPath();

	// SharedPreferences

	private SharedPreferences preferences;

	// Main View

	private View rootView;

	// Objects

	private ImageButton recordButton, stopButton, pauseButton;

	private TextView statusLabel;

	/**
	 * Never assigned in this class; startRecording, pauseOrResume, updateTimeLabel and
	 * updateButtonStates read these flags to choose their action.
	 */
	boolean paused = false;

	public boolean recording = false;

	/**
	 * Set by saveRecording to the target file before the move, so it holds that path even when the
	 * move fails.
	 */
	File outputFile = null;

	private Handler handler = new Handler();

	FragmentActivity activity;

	private BroadcastReceiver updateReceiver = new RecorderStateReceiver(this);

	{
		// Runs on every construction, before any method, so serviceClass is set before any intent
		// is built.
		RecorderConfig.serviceClass = EasyRecordTranscriptionService.class;
		RecorderConfig.fragmentClass = RecorderFragment.class;
	}

	
	/**
	* Starts the recording service in RECORD mode when it is not recording.
	* 
	* If the service is recording but paused, resumes it. 
	*/
	final void startRecording() {
			
		// When the fragment is recording and not paused, no intent is sent.
		if(!recording){
			Intent intent = new Intent(getActivity(), RecorderConfig.serviceClass);
			intent.setAction("it.example.eastrecordtranscription.recorder.action.RECORD");
			getActivity().startService(intent);
			
			
		} else if(recording && paused){
			
				Intent intent = new Intent(getActivity(), RecorderConfig.serviceClass);
				intent.setAction("it.example.eastrecordtranscription.recorder.action.RESUME_RECORD");
				getActivity().startService(intent);
				}
				

	}

	/**
	 * Stop recording service, then ask for the file name.
	 *
	 */
	protected void stopRecording() {

		// The save dialog opens even when nothing is recording.
		if (recording) {

			Intent intent = new Intent(getActivity(), RecorderConfig.serviceClass);
			intent.setAction("it.example.eastrecordtranscription.recorder.action.STOP_RECORD");
			getActivity().startService(intent);
		}

		showSaveDialog();

	}

	 /**
	 * Pause or resume the recording service.
	 *
	 * 1) Pause service
	 * 2) Resume service
	 * 
	 * based on the current pause state.
	 */
	protected void pauseOrResume() {

		// Does nothing when not recording; uses the captured activity rather than getActivity.
		if (recording) {

			Intent intent = new Intent(getActivity(), RecorderConfig.serviceClass);
			
			if (paused){
				intent.setAction("it.example.eastrecordtranscription.recorder.action.RESUME_RECORD");
			} else
				intent.setAction("it.example.eastrecordtranscription.recorder.action.PAUSE_RECORD");

			activity.startService(intent);
		}
	}

	/**
	 * An EditText is the dialog body. Save hands it to RenameDialogListener, and "No" goes to
	 * DiscardRecordingListener. The title and the message use the same string.
	 */
	final void showSaveDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(R.string.inseriscinomefile);
		builder.setMessage(R.string.inseriscinomefile);
		final EditText text = new EditText(activity);
		text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		builder.setView(text);
		builder.setIcon(R.drawable.ic_action_save);

		builder.setPositiveButton(R.string.save, new RenameDialogListener(this,
				text));

		builder.setNegativeButton("No", new DiscardRecordingListener(this));

		builder.show();
	}

	/**
	 * Refresh recording time label.
	 *
	 * @param elapsedTime - recording/pause/resume elapsed time. 
	 */
	void updateTimeLabel(long elapsedTime) {
		// Every branch sets the same formatted text, so the label depends only on elapsedTime, not
		// on recording or paused.
		if (recording) {

			if (paused) {
				statusLabel.setText(DurationUtils
						.formatDuration(elapsedTime));
			} else {

				statusLabel.setText(DurationUtils
						.formatDuration(elapsedTime));

			}

		} else {
			statusLabel.setText(DurationUtils
					.formatDuration(elapsedTime));
		}
	}

	
	/**
	 * Save a recording with a name given by the user.
	 */
	void saveRecording(String name) {
		

		// The temporary recording lives in RecordingStorage's temp directory under
		// RecorderConfig.tempFileName.
		String recordingStoragePath = RecordingStorage.getTempDirectory()
				+ File.separator 
				+ RecorderConfig.tempFileName;

		String externalStorage = externalDir + File.separator
				+ "easyRecordTranscription";

		File dir = new File(externalStorage);

		// Creates only this single folder, and the result of mkdir is not checked.
		if (!dir.exists()) {
			dir.mkdir();
		}

		File tempaudio = new File(recordingStoragePath);
		
		// The name is trimmed and .mp3 is appended, so " memo " becomes memo.mp3 in that folder.
		outputFile = new File(externalDir + File.separator
				+ "easyRecordTranscription" + File.separator + name.trim()
				+ ".mp3");
		// On failure the name dialog opens again and nothing else runs, so the user can try
		// another name.
		boolean success = tempaudio.renameTo(outputFile);

		if (success) {
			Log.d("EasyRecorder", "Move file successful.");
		} else {
			Log.d("EasyRecorder", "Move file failed.");
			showSaveDialog();
			return;
		}

		// The media scanner broadcast makes the new file visible to media queries; the 1500 ms
		// delay then lets PlaylistReloadTask refresh the list.
		activity.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));

		((MainActivity) activity).fileMoved = true;

		// Refresh adapter.
		handler.postDelayed(delayedTask, 1500);

	}

	/**
	 * Declared after saveRecording but initialised at construction, so it is set before
	 * saveRecording can post it.
	 */
	private Runnable delayedTask = new PlaylistReloadTask(this);

	/**
	 * Find a view with a given id.
	 *
	 */
	private View findView(int id) {
		return rootView.findViewById(id);
	}

	/**
	 * Check if a recording name is valid and not existent in the storage.
	 *
	 */
	boolean isValidFileName(String name) {
		// Probes the name by creating the file. The result is true only if createNewFile makes a
		// new regular file, and the probe is deleted in both outcomes. An existing memo.mp3 makes
		// createNewFile return false, and an IOException such as a missing folder also gives
		// false.
		boolean isvalid = false;

		StringBuffer sb = new StringBuffer();
		sb.append(externalDir).append(File.separator)
				.append("easyRecordTranscription").append(File.separator)
				.append(name.trim()).append(".mp3");

		File file = new File(sb.toString());

		try {
			if (file.createNewFile()) {
				if (file.isDirectory()) {
					isvalid = false;
					file.delete();
				} else {
					isvalid = true;
					file.delete();

				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return isvalid;
	}

	/**
	 * Refresh buttons status ,when recording event occurs.
	 *
	 * Enable Record Button if the service is NOT RECORDING or PAUSED
	 * Enable Stop Button if the service is RECORDING
	 * Enable Pause Button if the service is RECORDING and NOT PAUSED. 
	 */
	final void updateButtonStates() {
		recordButton.setEnabled(!recording || paused);
		stopButton.setEnabled(recording);
		pauseButton.setEnabled(!paused && recording);

		// Icons follow three states: paused shows record enabled and pause disabled, recording
		// shows the opposite, and idle shows the plain icons.
		if (paused) {
			recordButton.setImageResource(R.drawable.img_btn_record);
			pauseButton
					.setImageResource(R.drawable.img_btn_pause_disabled);

		} else {
			if (recording) {
				recordButton
						.setImageResource(R.drawable.img_btn_record_disable);
				pauseButton
						.setImageResource(R.drawable.img_btn_pause);
			} else {

				recordButton.setImageResource(R.drawable.btn_record);
				pauseButton.setImageResource(R.drawable.btn_pause);

			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = super.getActivity();

		rootView = inflater.inflate(R.layout.recorder, container, false);

		// The retained instance keeps fields such as recording and outputFile across configuration
		// changes while the view is rebuilt.
		setRetainInstance(true);

		preferences = activity.getSharedPreferences("MyMediaRecorderPreferences", Context.MODE_PRIVATE);

		recordButton = ((ImageButton) findView(R.id.btnRecord));
		pauseButton = ((ImageButton) findView(R.id.btnPause));
		stopButton = ((ImageButton) findView(R.id.btnRecordStop));

		statusLabel = (TextView) findView(R.id.lblfileInfo);

		recordButton.setOnClickListener(new RecordClickListener(this));
		stopButton.setOnClickListener(new StopClickListener(this));
		pauseButton.setOnClickListener(new PauseClickListener(this));

		// Initialised before any intent in this method is built.
		RecorderConfig.init(getActivity().getApplicationContext());

		IntentFilter filter = new IntentFilter(
				"it.example.eastrecordtranscription.recorder.action.UPDATE_AMPLITUDE");
		filter.addAction("it.example.eastrecordtranscription.recorder.action.UPDATE_STATE");
		// The receiver is registered before GET_STATE is sent, so the service's reply to that
		// request can reach it.
		getActivity().registerReceiver(updateReceiver, filter);
		// Request the state of the service
		Intent intent = new Intent(getActivity(), RecorderConfig.serviceClass);
		intent.setAction("it.example.eastrecordtranscription.recorder.action.GET_STATE");
		getActivity().startService(intent);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// START_UPDATE here pairs with STOP_UPDATE in onPause, and GET_STATE refreshes the flags
		// each time the fragment returns.
		Intent intent = new Intent(getActivity(), RecorderConfig.serviceClass);
		intent.setAction("it.example.eastrecordtranscription.recorder.action.START_UPDATE");
		getActivity().startService(intent);

		intent = new Intent(getActivity(), RecorderConfig.serviceClass);
		intent.setAction("it.example.eastrecordtranscription.recorder.action.GET_STATE");
		getActivity().startService(intent);

	}

	@Override
	public void onPause() {
		super.onPause();
		Intent intent = new Intent(getActivity(), RecorderConfig.serviceClass);
		intent.setAction("it.example.eastrecordtranscription.recorder.action.STOP_UPDATE");
		getActivity().startService(intent);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView; a retained instance runs onCreateView again
		// for each new view, registering again.
		getActivity().unregisterReceiver(updateReceiver);
		super.onDestroyView();
	}

}
