/*
 * Wires native services to one activity. onCreate builds them in order and keeps the photo helper
 * and activity bridge in static fields, so the static methods here can serve callers that hold no
 * activity reference. Activity results and permission answers are forwarded to the helpers, and
 * onDestroy shuts the services down before the activity goes.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.cocos.game.DMMJsbBridge;
import com.cocos.thirdparty.ThirdParty;
import com.soltavex.helper.ClinkApiHelper;

import java.io.InputStream;

import app.Host;
import bridge.ActivityBridge;
import permission.PermissionChecker;
import photo.PhotoHelper;

/**
 * The launcher activity: it joins the script bridge, the third-party services, the photo helper,
 * the permission and location bridge and the Clink SDK to this activity.
 */
public class AppActivity extends Activity {
    private static final String TAG = "AppActivity";
    /**
     * Static so that the static entry points below can reach it; they throw NullPointerException
     * if called before onCreate has run.
     */
    private static PhotoHelper photoHelper;
    private static ActivityBridge activityBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so Host.activity is in place before any service below starts.
        Host.activity = this;
        ThirdParty.getInstance().init(this);
        DMMJsbBridge.start();
        photoHelper = new PhotoHelper(this);
        activityBridge = new ActivityBridge();
        activityBridge.onCreate(this, savedInstanceState);
        ClinkApiHelper.start(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy, while the activity is still intact.
        activityBridge.onDestroy();
        ThirdParty.destroy();
        ClinkApiHelper.stop();
        super.onDestroy();
    }

    public static boolean checkReadWritePermisson() {
        return activityBridge.checkStoragePermission();
    }

    public static boolean checkRecordPermisson() {
        return activityBridge.checkRecordPermission();
    }

    public static boolean checkLocationPermisson() {
        return activityBridge.checkLocationPermission();
    }

    public static void openGallery() {
        photoHelper.pickPhoto();
    }

    public static void openPhoto(String path) {
        photoHelper.pickAvatar(path);
    }

    public static void openCamera(String path) {
        photoHelper.takePhoto(path);
    }

    public static boolean saveImageToGallery(String path) {
        return photoHelper.saveToGallery(path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo helper sees every result, including cancelled ones, before the RESULT_OK
        // filter below.
        photoHelper.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == ThirdParty.REQUEST_TAKE_PICTURE) {
            // The camera wrote to the picture file that ThirdParty chose, so the result Intent is
            // not read; decodeFile returns null for a missing or undecodable file, and then
            // nothing is saved.
            bitmap = BitmapFactory.decodeFile(ThirdParty.getInstance().getPictureFile().getPath());
        } else if (requestCode == ThirdParty.REQUEST_PICK_IMAGE && data != null && data.getData() != null) {
            // The picked image comes as a content URI and is read as a stream, which
            // try-with-resources closes after decoding.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e(TAG, "读取所选图片失败: " + e.getMessage());
            }
        }
        // bitmap stays null after a decode failure or for any other request code, so only a
        // decoded image is compressed and saved.
        if (bitmap != null) {
            ThirdParty.getInstance().saveCompressedImage(bitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionChecker matches the request code against its own pending requests and ignores
        // any other code.
        PermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
