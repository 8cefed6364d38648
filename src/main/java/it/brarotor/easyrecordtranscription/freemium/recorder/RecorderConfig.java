package it.brarotor.easyrecordtranscription.freemium.recorder;

import android.content.Context;

import it.brarotor.easyrecordtranscription.freemium.recorder.util.RecordingStorage;

import java.io.File;

/**
 * The classes of the recorder and the name of its temp recording.
 */
public class RecorderConfig {

	public static Class serviceClass;

	public static Class fragmentClass;

	public static Class mainActivityClass;

	public static String tempFileName;

	/**
	 * Names the temp recording once, so that a recording keeps its file.
	 */
	public static void init(Context context) {
		if (tempFileName == null) {
			tempFileName = new File(RecordingStorage.createRecordingPath("recording", ".mp3")).getName();
		}
	}
}
