/*
 * Makes a blocking HTTP request, a GET by default, and reads the status code; any I/O failure,
 * including a malformed URL, counts as unavailable.
 */
package it.brarotor.easyrecordtranscription.freemium.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

	/**
	 * True when the link answers 2xx.
	 */
	public static boolean checkUrlAvailable(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			int code = connection.getResponseCode();
			connection.disconnect();
			return code >= 200 && code < 300;
		} catch (IOException e) {
			return false;
		}
	}
}
