/*
 * Requests runtime permissions through a small builder and routes each answer back by request
 * code. request(activity).permissions(...).callback(...) must run in that order. callback
 * registers the instance in a static table and asks the system; the activity's
 * onRequestPermissionsResult later looks the code up, removes it and reports one result per
 * permission.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Checks and asks for runtime permissions. The activity hands the system's answer to
 * onRequestPermissionsResult, which passes it to the request's callback.
 */
public final class PermissionChecker {
    /**
     * Requests still waiting for an answer, keyed by request code; each entry is removed when its
     * answer arrives.
     */
    private static final SparseArray<PermissionChecker> pending = new SparseArray<>();
    /**
     * Each request takes the next code, and the mask keeps codes within 16 bits, so 0x10000 wraps
     * to 0.
     */
    private static int nextRequestCode = 0x1000;

    private final Activity activity;
    private String[] permissions;
    private PermissionCallback callback;

    private PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when every permission is granted; always before Android M.
     */
    public static boolean check(Activity activity, String[] permissions) {
        // checkSelfPermission exists only from API 23; before that, permissions are granted at
        // install time.
        if (!PermissionUtils.isMarshmallowOrLater()) {
            return true;
        }
        // An empty array passes, since there is no permission that could fail.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionChecker request(Activity activity) {
        return new PermissionChecker(activity);
    }

    public PermissionChecker permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks the system; throws when the manifest does not declare one of the permissions.
     */
    public void callback(PermissionCallback callback) {
        // permissions must be set first, because a null array fails here.
        PermissionUtils.checkManifestPermissions(activity, Arrays.asList(permissions));
        this.callback = callback;
        int requestCode = nextRequestCode++ & 0xffff;
        pending.put(requestCode, this);
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Each asked permission maps to GRANT or DENIED, or IGNORE when the answer does not name it.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionChecker request = pending.get(requestCode);
        if (request == null) {
            return;
        }
        // Removing the entry before the callback runs means each code is answered at most once.
        pending.remove(requestCode);
        Map<String, PermissionResult> results = new LinkedHashMap<>();
        for (String permission : request.permissions) {
            // Seeding the map with IGNORE in request order covers an empty answer, such as an
            // interrupted dialog; LinkedHashMap keeps that order.
            results.put(permission, PermissionResult.IGNORE);
        }
        // Example: asking for [FINE, COARSE] and getting only FINE granted gives {FINE: GRANT,
        // COARSE: IGNORE}. The bound on both lengths guards against arrays of unequal size.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED
                    ? PermissionResult.GRANT : PermissionResult.DENIED);
        }
        request.callback.onResult(results);
    }
}
