/*
 * Connects the host lifecycle to the permission and location helpers: onCreate stores the
 * activity, hands it to PermissionRequester and builds the location client through LocationHolder,
 * and onDestroy destroys that client. Each check method logs and returns the matching
 * PermissionRequester ensure result.
 */
package bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import crypto.UnityLog;
import location.LocationHolder;
import permission.PermissionRequester;
import sink.BridgeBase;

public class ActivityBridge extends BridgeBase {
    private static String TAG = "PlatformProxy";

    /**
     * Returns false until onCreate has supplied the activity, and also while the permission
     * request it triggers is still pending.
     */
    public boolean checkLocationPermission() {
        UnityLog.debug("checkLocationPermission");
        return PermissionRequester.ensureLocationPermission();
    }

    public boolean checkStoragePermission() {
        UnityLog.debug("checkReadWritePermisson");
        return PermissionRequester.ensureStoragePermission();
    }

    public boolean checkRecordPermission() {
        UnityLog.debug("checkRecordPermisson");
        return PermissionRequester.ensureRecordPermission();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "OnCreate ");
        appContext=activity;
        PermissionRequester.setActivity(activity);
        LocationHolder.initLocation(activity);
    }

    @Override
    public void onDestroy(){
        Log.i(TAG, "OnDestroy ");
        LocationHolder.destroyLocation();
    }

    private static Context appContext;

}
