/*
 * Names the permission sets that are passed together to the checker's check and request.
 */
package permission;

import android.Manifest;

/**
 * The permissions asked for together; each is declared in the manifest.
 */
public abstract class PermissionGroups {
    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] STORAGE_LEGACY = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * READ_MEDIA_IMAGES exists only from Android 13 (API 33); the legacy pair applies to earlier
     * releases.
     */
    public static final String[] STORAGE_MEDIA = {Manifest.permission.READ_MEDIA_IMAGES};
    public static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
}
