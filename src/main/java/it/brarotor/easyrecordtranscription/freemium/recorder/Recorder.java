/*
 * Captures 16 kHz mono 16-bit PCM from the microphone. A worker thread (run) reads it in 100 ms
 * blocks and writes each encoded block to the output file. A main-thread handler drives
 * RecorderTicker, which calls tick about once a second to add up the recording time. The paused
 * flag stops both the writing and the timing. The volatile flags and amplitude are shared between
 * the two threads. Calls go start, then any mix of pause and resume, then stop; stop joins the
 * worker before it flushes the encoder and closes the file.
 */
package it.brarotor.easyrecordtranscription.freemium.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import it.brarotor.easyrecordtranscription.freemium.recorder.util.RecordingStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone into an MP3 file, encoded by LameWrapper on a worker thread.
 */
public class Recorder implements Runnable {

	/**
	 * Used for capture, for the AudioRecord buffer (16000 * 2 = 32000 bytes, one second of
	 * samples) and for the read block size.
	 */
	private static final int SAMPLE_RATE = 16000;

	private final Handler handler = new Handler();

	private final Runnable ticker = new RecorderTicker(this);

	private AudioRecord audioRecord;

	private FileOutputStream output;

	private Thread thread;

	private volatile boolean recording = false, paused = false;

	private volatile int amplitude = 0;

	private long duration = 0, lastTick = 0;

	/**
	 * Starts recording into fileName, or into the temp recording when it is null.
	 */
	public void start(String fileName) throws IOException {
		if (fileName == null) {
			fileName = RecordingStorage.getTempDirectory() + File.separator + RecorderConfig.tempFileName;
		}
		output = new FileOutputStream(fileName);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, SAMPLE_RATE * 2);
		LameWrapper.Init(SAMPLE_RATE, SAMPLE_RATE, 1, 32, 5);
		recording = true;
		duration = 0;
		audioRecord.startRecording();
		thread = new Thread(this);
		thread.start();
		// resume starts the duration clock and schedules the first tick after 1000 ms.
		resume();
	}

	/**
	 * Worker thread: encodes what the microphone reads, but while paused.
	 */
	@Override
	public void run() {
		// 16000 / 10 = 1600 samples, or 100 ms of audio per read.
		short[] buffer = new short[SAMPLE_RATE / 10];
		try {
			while (recording) {
				int count = audioRecord.read(buffer, 0, buffer.length);
				// Reads go on while paused, but those samples are dropped instead of being
				// encoded.
				if (count > 0 && !paused) {
					for (int i = 0; i < count; i++) {
						// Keeps the largest absolute sample until getAmplitude resets it.
						amplitude = Math.max(amplitude, Math.abs(buffer[i]));
					}
					output.write(LameWrapper.EncodeShort(buffer, count));
				}
			}
		} catch (IOException e) {
			Log.d("Recorder", "Error: " + e.getMessage());
		}
	}

	public void stop() throws IOException {
		// Stopping a recorder that is not recording, or stopping it twice, does nothing.
		if (!recording) {
			return;
		}
		// pause adds the last partial second to duration and removes the ticker before the timing
		// ends.
		pause();
		// Clearing recording ends the worker loop, and join waits for its last write, so Flush and
		// Close never overlap EncodeShort.
		recording = false;
		paused = false;
		audioRecord.stop();
		try {
			thread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag, then goes on releasing and closing.
			Thread.currentThread().interrupt();
		}
		audioRecord.release();
		output.write(LameWrapper.Flush());
		LameWrapper.Close();
		output.close();
	}

	public void pause() {
		// Skipping tick when already paused keeps paused time out of the total: in RecorderTest,
		// 1000 ms of recording, a pause, 3000 ms idle and then stop still give 1000.
		if (!paused) {
			tick();
		}
		// Comes after tick, because tick reposts the ticker.
		handler.removeCallbacks(ticker);
		paused = true;
	}

	public void resume() {
		// Restarting from now keeps the paused span out of the next tick's difference.
		lastTick = SystemClock.uptimeMillis();
		paused = false;
		handler.postDelayed(ticker, 1000);
	}

	/**
	 * Adds the time since the last tick to the duration; runs about every second.
	 */
	void tick() {
		long now = SystemClock.uptimeMillis();
		duration += now - lastTick;
		lastTick = now;
		// Reschedules itself, so ticks continue until pause removes them.
		handler.postDelayed(ticker, 1000);
	}

	public boolean isRecording() {
		return recording;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * The peak since the last call.
	 */
	public int getAmplitude() {
		// Returns the peak since the previous call, then resets it to 0.
		int peak = amplitude;
		amplitude = 0;
		return peak;
	}

	public long getDuration() {
		return duration;
	}
}
