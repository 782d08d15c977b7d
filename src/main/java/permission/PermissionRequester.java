/*
 * Checks location, storage and audio-record permissions for a single stored Activity set through
 * setActivity, and requests any that are missing. Each ensure method returns true only when that
 * activity is set and PermissionChecker.check passes for the chosen PermissionGroups entry.
 * Otherwise it posts the matching request method to the UI thread and returns false at once, so
 * callers learn of a grant only by calling ensure again later. Any exception is printed and also
 * yields false.
 */
package permission;

import android.app.Activity;
import android.os.Build;

import java.util.Map;

public  abstract class  PermissionRequester
{
    /**
     * Static and shared by all methods. Until setActivity runs, every ensure call returns false
     * and requests nothing.
     */
    static Activity activity;

    public  static void setActivity(Activity val)
    {
        activity=val;
    }

    public static boolean ensureLocationPermission()
    {
        // Starts false, so a missing activity, a failed check or an exception all return false.
        boolean result = false;

        try
        {
            if (activity != null)
            {
                if (PermissionChecker.check(activity, PermissionGroups.LOCATION))
                {
                    result = true;
                }
                else
                {
                    // Posting means no waiting here: the user's answer arrives long after this
                    // call has already returned false.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestLocationPermission();
                        }
                    });
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    public static boolean ensureStoragePermission()
    {
        boolean result = false;

        try
        {
            if (activity != null)
            {
                String[] permission = PermissionGroups.STORAGE_LEGACY;
                // TIRAMISU is API level 33. From that level on the media group is checked, and
                // below it the legacy storage group.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    permission = PermissionGroups.STORAGE_MEDIA;
                }

                if (PermissionChecker.check(activity,permission))
                {
                    result = true;
                }
                else
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestStoragePermission();
                        }
                    });
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    public static boolean ensureRecordPermission()
    {
        boolean result = false;
        try
        {
            if (activity != null)
            {
                if (PermissionChecker.check(activity,PermissionGroups.RECORD_AUDIO))
                {
                    result = true;
                }
                else
                {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestRecordPermission();
                        }
                    });
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    static void requestLocationPermission()
    {
        try
        {
            // These run later on the UI thread, so activity is read again and a null value skips
            // the request.
            if (activity == null)
            {
                return;
            }

            // Builds the request with the location group and a callback whose onResult leaves the
            // result map untouched.
            PermissionChecker.request(activity)
                    .permissions(PermissionGroups.LOCATION)
                    .callback(new PermissionCallback() {
                        @Override
                        public void onResult(Map allResults) {
                        }
                    });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    static void requestStoragePermission()
    {
        try
        {
            if (activity == null)
            {
                return;
            }

            // Picks the group with the same API 33 rule as ensureStoragePermission, so the request
            // matches what was checked.
            String[] permission = PermissionGroups.STORAGE_LEGACY;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                permission = PermissionGroups.STORAGE_MEDIA;
            }

            PermissionChecker.request(activity)
                    .permissions(permission)
                    .callback(new PermissionCallback() {
                        @Override
                        public void onResult(Map allResults) {

                        }
                    });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    static void requestRecordPermission()
    {
        try
        {
            if(activity == null)
            {
                return;
            }

            // Same request flow as location, but for the RECORD_AUDIO group.
            PermissionChecker.request(activity)
                    .permissions(PermissionGroups.RECORD_AUDIO)
                    .callback(new PermissionCallback() {
                        @Override
                        public void onResult(Map allResults) {
                        }
                    });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
