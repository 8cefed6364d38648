package it.brarotor.easyrecordtranscription.freemium.util;

/**
 * Formats durations for the recorder, the playlist and the player.
 */
public class DurationUtils {

	/**
	 * "mm:ss", or "h:mm:ss" from one hour.
	 */
	public static String formatDuration(long millis) {
		long seconds = millis / 1000;
		if (seconds >= 3600) {
			return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Current position as 0..100 of the total, 0 when the total is 0.
	 */
	public static int percentage(long current, long total) {
		return total == 0 ? 0 : (int) (current * 100 / total);
	}
}
