/*
 * Writes an error message and its throwable to the Android log.
 */
package logging;

import android.util.Log;

public final class ErrorLogger {
    public static void logError(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
