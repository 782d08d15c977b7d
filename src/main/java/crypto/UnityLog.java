/*
 * Writes debug and error lines to logcat under the fixed tag UnityLog.
 */
package crypto;

import android.util.Log;

public abstract class UnityLog {
    private static final String TAG = "UnityLog";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
