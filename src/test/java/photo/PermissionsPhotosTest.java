/*
 * Exercises AppActivity's permission, photo, gallery and location paths from the script side.
 * Events go in through the bridge, and the test plays the other side. It reads Robolectric's
 * record of permission requests and started activities, answers them with receiveResult, and
 * checks what was sent back to the script. Request codes tie each step to its handler: 100, 101
 * and 102 for the gallery, avatar and camera picks, then 69, 70 and 71 for their crops.
 */
package photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;

import location.LocationHolder;
import permission.PermissionCallback;
import permission.PermissionChecker;
import permission.PermissionGroups;
import permission.PermissionResult;

import org.cocos2dx.lua.ScriptTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PermissionsPhotosTest extends ScriptTestBase {
    /**
     * Gives null when no request was made at all, which lets a test tell "asked nothing" apart
     * from an empty request.
     */
    private String[] asked() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        return request == null ? null : request.requestedPermissions;
    }

    @Test
    public void permissionChecksAskOnlyForWhatIsNotGranted() {
        send("checkLocationPermisson", "");
        // Nothing is granted at start, so the whole location group is requested.
        assertArrayEquals(PermissionGroups.LOCATION, asked());
        send("checkRecordPermisson", "");
        assertArrayEquals(PermissionGroups.RECORD_AUDIO, asked());

        grant(Manifest.permission.READ_MEDIA_IMAGES);
        send("checkReadWritePermisson", "");
        // The last request is still the audio one, so the storage check made no request once
        // READ_MEDIA_IMAGES was granted.
        assertArrayEquals(PermissionGroups.RECORD_AUDIO, asked());
    }

    @Test
    public void storageGroupFollowsTheSdkLevel() {
        send("checkReadWritePermisson", "");
        // At the runner's default SDK level, the media group is requested.
        assertArrayEquals(PermissionGroups.STORAGE_MEDIA, asked());

        int sdk = Build.VERSION.SDK_INT;
        // At S_V2 the check falls back to the legacy storage group; the finally block restores the
        // static SDK_INT even when the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            send("checkReadWritePermisson", "");
            assertArrayEquals(PermissionGroups.STORAGE_LEGACY, asked());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void theAnswerHandedBackReachesTheCallback() {
        // A one-element array lets the anonymous callback store its result into a local that must
        // stay effectively final.
        Map<?, ?>[] results = new Map<?, ?>[1];
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onResult(Map allResults) {
                results[0] = allResults;
            }
        };
        String fine = Manifest.permission.ACCESS_FINE_LOCATION;
        String coarse = Manifest.permission.ACCESS_COARSE_LOCATION;
        String audio = Manifest.permission.RECORD_AUDIO;
        PermissionChecker.request(activity).permissions(new String[]{fine, coarse, audio}).callback(callback);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The answer covers only fine and coarse; audio was requested but is left out of the
        // result.
        activity.onRequestPermissionsResult(code, new String[]{fine, coarse},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(PermissionResult.GRANT, results[0].get(fine));
        assertEquals(PermissionResult.DENIED, results[0].get(coarse));
        // A permission that got no answer comes back as IGNORE, not as DENIED or as a missing key.
        assertEquals(PermissionResult.IGNORE, results[0].get(audio));
    }

    @Test
    public void undeclaredPermissionIsRefusedBeforeAsking() {
        // Asking for CAMERA, treated here as undeclared, throws before any request reaches the
        // activity.
        assertThrows(RuntimeException.class, () -> PermissionChecker.request(activity)
                .permissions(new String[]{Manifest.permission.CAMERA}).callback(null));
        assertNull(asked());
    }

    /**
     * Each call consumes one pending started-for-result activity, so calls must follow the order
     * in which the activity started them.
     */
    private ShadowActivity.IntentForResult next(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /**
     * Plays the crop screen: writes a picture where the request asks and answers with its Uri.
     */
    private void crop(ShadowActivity.IntentForResult request) throws Exception {
        Uri output = request.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (FileOutputStream out = (FileOutputStream) activity.getContentResolver().openOutputStream(output)) {
            // The 10 × 10 image written here is what the gallery test later decodes and measures.
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The answer carries the same output Uri the request named, as the crop screen's result
        // does.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    }

    /**
     * The same content Uri is given as the picker's answer for every gallery and avatar pick.
     */
    private static final Intent PICKED = new Intent().setData(Uri.parse("content://media/external/images/1"));

    @Test
    public void galleryPickIsCroppedAndSentAsBase64() throws Exception {
        send("openGallery", "");
        ShadowActivity.IntentForResult picker = next(100);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PICKED);
        ShadowActivity.IntentForResult cropRequest = next(69);
        // The gallery crop is requested with a maximum width of 100.
        assertEquals(100, cropRequest.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        crop(cropRequest);

        String sent = received("onSinkResult").get(0);
        // A gallery result is "|" followed by the Base64 JPEG; decoding it gives back the
        // 10-pixel-wide picture that crop wrote.
        assertTrue(sent.startsWith("|"));
        byte[] jpeg = Base64.decode(sent.substring(1), Base64.DEFAULT);
        assertEquals(10, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    @Test
    public void avatarAndCameraCropsAreSentAsPaths() throws Exception {
        File avatar = new File(activity.getFilesDir(), "avatar.jpg");
        // The target path goes in as JSON; the crop output is written there, and the path itself,
        // not the image data, is sent back.
        send("openPhoto", "{\"path\":\"" + avatar + "\"}");
        shadowOf(activity).receiveResult(next(101).intent, Activity.RESULT_OK, PICKED);
        crop(next(70));

        File photo = new File(activity.getFilesDir(), "photo.jpg");
        send("openCamera", "{\"path\":\"" + photo + "\"}");
        ShadowActivity.IntentForResult camera = next(102);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera receives a content Uri rather than a file path, which relies on FileProvider
        // resolving this test's files folder.
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The camera answer has no data Intent; the photo is expected at the EXTRA_OUTPUT location
        // handed to the camera.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(next(71));

        // Results arrive in request order: avatar first, then photo, each as "|" plus its path.
        assertEquals("|" + avatar, received("onSinkResult").get(0));
        assertEquals("|" + photo, received("onSinkResult").get(1));
        assertTrue(avatar.length() > 0 && photo.length() > 0);
    }

    @Test
    public void cropWithoutOutputOrWithAnErrorSendsNothing() {
        send("openPhoto", "{\"path\":\"" + new File(activity.getFilesDir(), "a.jpg") + "\"}");
        shadowOf(activity).receiveResult(next(101).intent, Activity.RESULT_OK, PICKED);
        ShadowActivity.IntentForResult cropRequest = next(70);
        // RESULT_OK with no output Uri sends nothing to the script.
        shadowOf(activity).receiveResult(cropRequest.intent, Activity.RESULT_OK, new Intent());
        assertTrue(received("onSinkResult").isEmpty());

        send("openPhoto", "{\"path\":\"" + new File(activity.getFilesDir(), "a.jpg") + "\"}");
        shadowOf(activity).receiveResult(next(101).intent, Activity.RESULT_OK, PICKED);
        shadowOf(activity).receiveResult(next(70).intent, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("too small")));
        // On RESULT_ERROR, a toast shows a fixed prefix followed by the error's message, and still
        // nothing is sent.
        assertEquals("裁剪失败：too small", ShadowToast.getTextOfLatestToast());
        assertTrue(received("onSinkResult").isEmpty());
    }

    @Test
    public void saveImageToGalleryCopiesIntoPictures() throws Exception {
        File source = new File(activity.getFilesDir(), "shot.jpg");
        // Three bytes that are not an image: the copy must be byte-identical, so the file is
        // copied, not re-encoded.
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        send("saveImageToGallery", "{\"path\":\"" + source + "\"}");

        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.jpg");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        // Only the copy's path reaches the media scanner, and no MediaStore row is inserted.
        assertEquals(Set.of(copy.getPath()), ShadowMediaScannerConnection.getSavedPaths());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        PhotoHelper helper = new PhotoHelper(activity);
        assertFalse(helper.saveToGallery(new File(activity.getFilesDir(), "missing.jpg").getPath()));
        assertFalse(helper.saveToGallery(activity.getFilesDir().getPath()));
        // A missing file and a directory both return false, and neither adds a scanner entry, so
        // the count stays at one.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
    }

    @Test
    public void locationClientReportsThroughSink() throws Exception {
        LocationHolder.startLocation();
        // idle(1) runs the result the location client posted to the main looper.
        idle(1);
        // With no location permission, the first result carries prefix 7 and the client's error
        // code 12.
        assertTrue(received("onSinkResult").get(0).startsWith("7|错误码:12|"));

        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.1);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        LocationHolder.startLocation();
        idle(1);
        String sent = received("onSinkResult").get(1);
        // A fix is sent with prefix 6, followed by JSON holding Latitude and Longitude.
        assertTrue(sent.startsWith("6|"));
        JSONObject json = new JSONObject(sent.substring(2));
        assertEquals(22.5, json.getDouble("Latitude"), 1e-9);
        assertEquals(114.1, json.getDouble("Longitude"), 1e-9);
    }
}
