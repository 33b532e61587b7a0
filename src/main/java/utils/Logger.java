package utils;

import android.util.Log;

/**
 * Writes the code's trace lines to the Android log.
 */
public class Logger {
	public static void Log(String message) {
		Log.d("game", String.valueOf(message));
	}
}
