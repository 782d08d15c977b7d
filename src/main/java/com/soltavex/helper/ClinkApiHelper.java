/*
 * Wraps an Api object from a native-backed library in a lazily created singleton. The static start
 * and stop methods both go through getInstance; start first gets a key string from the native
 * initial method, passes it to Api.start and logs the returned code, while stop calls Api.stop
 * directly.
 */
package com.soltavex.helper;

import android.content.Context;
import android.util.Log;

import cn.ay.clinkapi.Api;

public class ClinkApiHelper {
    private static volatile ClinkApiHelper sClinkApiHelper;
    private static final String TAG = "ClinkApiHelper";

    static {
        // Loading in the static initializer makes the library available before initial can be
        // called; if loading fails, the error surfaces during class initialization.
        System.loadLibrary("clinkapi");
    }

    private Api mApi = new Api();

    public static ClinkApiHelper getInstance() {
        if (sClinkApiHelper == null) {
            // Double-checked locking with a volatile field means only the first caller pays for
            // the lock, and every thread sees the same fully built instance.
            synchronized (ClinkApiHelper.class) {
                if (sClinkApiHelper == null) {
                    sClinkApiHelper = new ClinkApiHelper();
                }
            }
        }

        return sClinkApiHelper;
    }

    public void startInternal(Context context) {
        if (mApi == null) {
            return;
        }

        // The native library builds the argument passed to the SDK start call
        String appKey = initial(context, 35371, 73929, 89935);

        int ret = mApi.start(appKey);
        Log.d(TAG, "sdk ret = " + ret);
    }

    private native String initial(Context ctx, int foo, int bar, int jny);

    public void stopInternal() {
        if (mApi == null) {
            return;
        }

        mApi.stop();
    }

    public static void start(Context context) {
        ClinkApiHelper.getInstance().startInternal(context);
    }


    public static void stop() {
        ClinkApiHelper.getInstance().stopInternal();
    }
}
