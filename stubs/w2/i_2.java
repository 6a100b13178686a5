// Stand-in for the camera library's logger: a(tag, message) writes a debug line to android.util.Log.
package w2;

import android.util.Log;

public final class i_2 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
