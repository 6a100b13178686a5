/*
 * Builds one text line from a message and any number of arguments and prints it to the Android
 * log. Every public method passes its arguments to write, so they differ only in how many values
 * they take and in parameter order.
 */
package app.tasks;

import android.util.Log;

/**
 * Writes to android.util.Log at one priority under the logger's tag. Arguments follow the message
 * after ": ", separated by ", "; for example "Deleted rows: 3".
 */
public final class LogChannel {
    private final AppLogger logger;
    private final int priority;

    LogChannel(AppLogger logger, int priority) {
        this.logger = logger;
        this.priority = priority;
    }

    public void log(String message) {
        write(message);
    }

    public void logValue(Object value, String message) {
        write(message, value);
    }

    public void logValues(Object first, Object second, String message) {
        write(message, first, second);
    }

    public void logWithArg(Object arg, String message) {
        write(message, arg);
    }

    public void logWithTwoArgs(Object first, Object second, String message) {
        write(message, first, second);
    }

    /**
     * Unlike the other methods, this one takes the message first.
     */
    public void logWithThreeArgs(String message, Object first, Object second, Object third) {
        write(message, first, second, third);
    }

    /**
     * The first argument is preceded by ": " and each later one by ", ". With no arguments the
     * message is printed unchanged, and a null argument prints as "null".
     */
    private void write(String message, Object... args) {
        StringBuilder text = new StringBuilder(message);
        String separator = ": ";
        for (Object arg : args) {
            text.append(separator).append(arg);
            separator = ", ";
        }
        Log.println(priority, logger.getTag(), text.toString());
    }
}
