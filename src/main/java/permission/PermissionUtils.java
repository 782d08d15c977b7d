/*
 * Static helpers for permission setup. They read the permissions the app's manifest requests, fail
 * fast on undeclared ones, and report the install-packages and overlay abilities behind version
 * gates.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

abstract class PermissionUtils
{

    /**
     * Throws a RuntimeException at the first listed permission missing from the manifest. When the
     * manifest list is null or empty, no check runs and nothing throws.
     */
    static void checkManifestPermissions(Activity activity, List<String> permissions)
    {
        List<String> requestedPermissionList = getRequestedPermissions(activity);
        if (requestedPermissionList != null && requestedPermissionList.size() != 0)
        {
            for (String permission : permissions)
            {
                if (!requestedPermissionList.contains(permission))
                {
                    throw new RuntimeException("you must add this permission:" + permission + " to AndroidManifest");
                }
            }
        }
    }

    static List<String> getRequestedPermissions(Context context)
    {
        PackageManager pm = context.getPackageManager();
        // Stays null when any lookup step throws, including Arrays.asList on a null
        // requestedPermissions array when the app declares none.
        List<String> permissionList = null;
        try
        {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissionList = Arrays.asList(packageInfo.requestedPermissions);
        }
        catch (Exception ignored)
        {
        }
        return permissionList;
    }

    static boolean canInstallPackages(Context context)
    {
        // Below API 26 (O) the answer is always true, and from O on the package manager decides.
        if (isOreoOrLater())
        {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    static boolean canDrawOverlays(Context context)
    {
        // Same pattern with API 23 (M) for the overlay setting.
        if (isMarshmallowOrLater())
        {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    static boolean isMarshmallowOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    static boolean isOreoOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
