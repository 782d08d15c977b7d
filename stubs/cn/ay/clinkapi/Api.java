/*
 * Stand-in for the Clink SDK (cn.ay.clinkapi), which no registry here serves. start accepts any
 * non-empty key; there is no Clink service behind it.
 */
package cn.ay.clinkapi;

import android.util.Log;

public class Api {
    private static final String TAG = "ClinkApi";
    private boolean started;

    /**
     * 0 when started, -1 for a missing or empty key.
     */
    public int start(String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            Log.e(TAG, "start refused: empty key");
            return -1;
        }
        started = true;
        Log.i(TAG, "started with key " + appKey);
        return 0;
    }

    public void stop() {
        if (started) {
            started = false;
            Log.i(TAG, "stopped");
        }
    }
}
