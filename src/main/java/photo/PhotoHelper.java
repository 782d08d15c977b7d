/*
 * Drives three image flows for a host activity, plus a gallery copy. takePhoto, pickAvatar and
 * pickPhoto set up FileProvider URIs and start a camera or picker. They rely on the host
 * forwarding results to onActivityResult, which chains each result into a square UCrop crop:
 * camera 102 then 71, avatar pick 101 then 70, photo pick 100 then 69. Crop results 70 and 71
 * report a file path through Sink.sendResult, while 69 reports the image as Base64 text. The URI
 * and path fields carry state from the launch to its results, so a new launch replaces the target
 * of one still in progress.
 */
package photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import crypto.UnityLog;

import sink.Sink;

import app.Host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoHelper {

    /**
     * Supplies the files dir, package name, content resolver and toasts; other activities are
     * started through Host.activity, not through this context.
     */
    private final Context context;
    /**
     * Content URI that every crop writes to; it is null until a launch method sets it, and
     * onActivityResult checks it before the camera step.
     */
    private Uri outputUri;
    /**
     * The file behind outputUri, as the caller named it; crop results 70 and 71 report it.
     */
    private String outputPath;
    /**
     * Content URI of cropped_image.jpg in the app files dir; the camera writes its photo here, and
     * pickPhoto reuses it as the crop target.
     */
    private Uri cacheUri;
    /**
     * 构造函数，初始化PhotoHelper
     * @param context 上下文，用于获取文件路径等系统资源
     */
    public PhotoHelper(Context context) {
        this.context = context;
        this.outputUri = null;
        this.cacheUri = null;
    }

    /**
     * 设置相机缓存路径
     */
    private void prepareCacheUri() {
        try {
            File file = new File(context.getFilesDir(), "cropped_image.jpg");

            // 获取FileProvider的URI
            String authority = context.getPackageName() + ".fileprovider";
            cacheUri = FileProvider.getUriForFile(context, authority, file);
            // The URI is built before the old file is deleted, so the camera or crop later writes
            // a fresh file behind the same URI.
            if (file.exists()) {
                file.delete();
            }
        }
        catch (Exception e) {
            // On failure cacheUri keeps its previous value, which may still be null; the later
            // steps check for null.
            e.printStackTrace();
        }
    }

    /**
     * 设置输出路径
     *
     * @param path 输出图片的存储路径
     */
    private void prepareOutputUri(String path) {
        try {
            File file = new File(path);

            // 获取FileProvider的URI
            String authority = context.getPackageName() + ".fileprovider";
            // The path must lie under a directory the FileProvider authority exposes, otherwise
            // getUriForFile throws and outputUri and outputPath keep their previous values.
            outputUri = FileProvider.getUriForFile(context, authority, file);
            outputPath = path;
            // Deleting any old file means the path only holds a file again once a crop has written
            // there.
            if (file.exists()) {
                file.delete();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies bytes through a 16384-byte buffer, so a 40000-byte file takes reads of 16384, 16384
     * and 7232 before read returns -1. Returns false on any IOException, including a missing
     * source or an unwritable target.
     */
    private static boolean copyFile(File p_source, File p_dest) {
        boolean retCode = true;
        try (FileInputStream source = new FileInputStream(p_source);
                FileOutputStream destination = new FileOutputStream(p_dest)) {
            byte[] buffer = new byte[16384];
            int length;
            while ((length = source.read(buffer)) != -1) {
                destination.write(buffer, 0, length);
            }
        }
        catch (IOException e) {
            retCode = false;
            Log.e("PhotoHelper", "文件复制失败: " + e.getMessage());
        }
        return retCode;
    }

    /**
     * 获取设备图片存储目录（兼容不同设备）
     */
    private static String getPictureDirectory() {
        // One device brand keeps camera shots under DCIM/Camera on external storage, so its images
        // go there; all others use the public Pictures directory. Both results end in a slash
        // because saveToGallery appends the file name directly.
        if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
            return Environment.getExternalStorageDirectory() + "/DCIM/Camera/"; // MIUI路径
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"; // 标准路径
    }

    /**
     * 通知系统媒体库更新（适配Android 10+权限）
     */
    private static void notifyMediaStore(Context context, String filePath) {
        File file = new File(filePath);
        // From Android 10 the media scanner is asked directly to index the copied file.
        // Earlier versions ask it by broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{"image/jpeg"}, null);
        }
        else {
            // 旧版本使用广播通知
            context.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file))
            );
        }
    }

    /**
     * 处理通过相册选择图片后的操作
     *
     * @param data 图片选择器返回的数据Intent
     */
    private void handleSelectedPicture(Intent data) {
        Uri selectedImageUri = data.getData();
        String result;
        if (selectedImageUri == null) {
            result = "selectedImageUri is null";
        }
        else if (outputUri == null) {
            result = "outputUri is null";
        }
        else {
            try {
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG); // 设置为JPEG格式
                options.c(50);                // 图片质量
                options.e(256);
                options.d(false);

                UCrop ucrop = UCrop.of(selectedImageUri, outputUri)
                        .withAspectRatio(1f, 1f) // 比例
                        .withMaxResultSize(100, 100) // 输出尺寸
                        .withOptions(options);
                Intent intent = ucrop.getIntent(context);
                // The grant flags let the crop activity read the picked image and write to this
                // app's FileProvider URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Host.activity.startActivityForResult(intent, 69);
            }
            catch (ActivityNotFoundException e) {
                Toast.makeText(context, "设备不支持裁剪功能", Toast.LENGTH_SHORT).show();
            }
            // Returning here keeps the error log below for the two null cases; a missing crop
            // activity is reported by toast instead.
            return;
        }
        UnityLog.error(result);
    }

    /**
     * 处理通过相册选择图片后的操作
     *
     * @param data 图片选择器返回的数据Intent
     */
    private void handleSelectedAvatar(Intent data) {
        Uri selectedImageUri = data.getData();
        String result;
        if (selectedImageUri == null) {
            result = "selectedImageUri is null";
        }
        else if (outputUri == null) {
            result = "outputUri is null";
        }
        else {
            try {
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG); // 设置为JPEG格式
                options.c(50);                // 图片质量
                options.e( 256);
                options.d(false);

                UCrop ucrop = UCrop.of(selectedImageUri, outputUri)
                        .withAspectRatio(1f, 1f) // 比例
                        .withMaxResultSize(400, 400) // 输出尺寸
                        .withOptions(options);
                Intent intent = ucrop.getIntent(context);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Host.activity.startActivityForResult(intent, 70);
            }
            catch (ActivityNotFoundException e) {
                Toast.makeText(context, "设备不支持裁剪功能", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnityLog.error(result);
    }

    /**
     * 处理拍照后裁剪的结果
     *
     * @param data 裁剪结果返回的Intent
     */
    private void handleCameraAvatarCrop(Intent data) {
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri == null) {
            UnityLog.error("resultUri is null");
            return;
        }
        Sink.sendResult("", outputPath);
    }

    /**
     * 处理图片裁剪结果，转换为Base64
     *
     * @param data 裁剪结果返回的Intent
     */
    private void handleCrop(Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri == null) {
            UnityLog.error("resultUri is null");
            return;
        }
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(resultUri);
            if (inputStream == null) {
                UnityLog.error("inputStream is null");
                return;
            }

            // decodeStream returns null for data it cannot decode, which the check below reports.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (bitmap == null) {
                UnityLog.error("bitmap is null");
                return;
            }
            String base64Image = null;

            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // Base64.DEFAULT wraps the text with line breaks, so the receiver has to accept
                // wrapped Base64.
                base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);
                UnityLog.debug("base64 len:" + base64Image.length());
            }

            // Recycling after encoding frees the bitmap's pixel memory; the bitmap cannot be drawn
            // or compressed afterwards.
            bitmap.recycle();
            Sink.sendResult("", base64Image);

        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理图片裁剪结果
     *
     * @param data 裁剪结果返回的Intent
     */
    private void handleAvatarCrop(Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri == null) {
            UnityLog.error("resultUri is null");
            return;
        }
        Sink.sendResult("", outputPath);
    }

    /**
     * 处理相机拍摄后的图片，启动裁剪
     *
     * @param data 相机操作后返回的Intent
     */
    private void handleCameraPicture(Intent data) {
        if (outputUri == null) {
            UnityLog.error("outputUri is null");
            return;
        }
        if (cacheUri == null) {
            UnityLog.error("outoutCacheUri is null");
            return;
        }
        // No MIME type or completion callback is passed, so the crop starts without waiting for
        // the scan.
        MediaScannerConnection.scanFile(context,
                new String[]{cacheUri.getPath()},
                null,
                null);

        try {
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG); // 设置为JPEG格式
            options.c(50);                // 图片质量
            options.e(256);
            options.d(false);

            UCrop ucrop = UCrop.of(cacheUri, outputUri)
                    .withAspectRatio(1f, 1f) // 比例
                    .withMaxResultSize(400, 400) // 输出尺寸
                    .withOptions(options);

            Intent intent = ucrop.getIntent(context);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Host.activity.startActivityForResult(intent, 71);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(context, "设备不支持裁剪功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理activity结果
     * @param requestCode 请求码，标识不同的操作
     * @param resultCode 操作结果代码
     * @param data 操作返回的Intent，可能包含结果数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and RESULT_ERROR are handled; a cancel or any other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Picker and camera codes (100, 101, 102) each lead to a crop launch, and crop codes
            // (69, 70, 71) each lead to a report. The blocks are separate ifs, but the codes
            // differ, so at most one runs.
            if (requestCode == 100) {
                if (data != null)
                    handleSelectedPicture(data);
            }
            if (requestCode == 69) {
                if (data != null)
                    handleCrop(data);
            }

            if (requestCode == 101) {
                if (data != null)
                    handleSelectedAvatar(data);
            }

            if (requestCode == 70) {
                if (data != null)
                    handleAvatarCrop(data);
            }

            if (requestCode == 102) {
                // The camera step is guarded by outputUri instead of data because the photo sits
                // at cacheUri and camera apps may return no Intent.
                if (outputUri != null)
                    handleCameraPicture(data);
            }

            if (requestCode == 71) {
                if (data != null)
                    handleCameraAvatarCrop(data);
            }
        }
        else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            // A missing error object still shows the toast, with an empty reason.
            String errorMsg = cropError != null ? cropError.getMessage() : "";
            Toast.makeText(context, "裁剪失败：" + errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 从相机中获取照片
     *
     * @param path 照片存储的路径
     */
    public void takePhoto(String path) {
        // 创建意图
        try {
            // Both URIs are prepared before the launch. If path lies outside the FileProvider
            // roots, outputUri keeps its previous value, and on a first call that value is null,
            // so result 102 is then skipped.
            prepareCacheUri();
            prepareOutputUri(path);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera save the full image at cacheUri instead of returning a
            // thumbnail in data, and the write flag lets it do so.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cacheUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Host.activity.startActivityForResult(intent, 102);
        }
        catch (Exception e) {
            // Any failure, including no camera activity, shows a toast; URIs already prepared stay
            // set.
            e.printStackTrace();
            Toast.makeText(context, "设备不支持相机功能", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 从相册中获取照片
     */
    public void pickPhoto() {
        // 创建意图
        try {
            prepareCacheUri();
            // With no caller path, the crop writes back over cropped_image.jpg, and the result is
            // sent as Base64 instead of as a path.
            outputUri = cacheUri;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            Host.activity.startActivityForResult(intent, 100);
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "设备不支持相册功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从相册中获取照片
     *
     * @param path 照片存储的路径
     */
    public void pickAvatar(String path) {
        // 创建意图
        try {
            prepareCacheUri();
            // outputUri and outputPath come from path, which handleAvatarCrop later reports.
            prepareOutputUri(path);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            Host.activity.startActivityForResult(intent, 101);
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "设备不支持相册功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存图像
     *
     * @param sourcePath 照片存储的路径
     */
    public boolean saveToGallery(String sourcePath) {
        // Returns true only when the source is an existing regular file, the target directory
        // exists or can be created, and the copy succeeds; the media scan is requested but not
        // awaited.
        try {
            File sourceFile = new File(sourcePath);
            if (sourceFile.exists() && sourceFile.isFile()) {
                String targetDir = getPictureDirectory();
                File targetDirFile = new File(targetDir);
                if (!targetDirFile.exists())
                    if (!targetDirFile.mkdirs()) {
                        Log.e("PhotoHelper", "创建目标目录失败");
                        return false;
                    }
                // For a source /x/a.jpg this gives the pictures directory plus a.jpg; an existing
                // file with that name is overwritten.
                String targetPath = targetDir + sourceFile.getName();
                if (!copyFile(sourceFile, new File(targetPath)))
                    return false;
                // Scanning after the copy lets the media library index the finished file.
                notifyMediaStore(context, targetPath);
            }
            else {
                Log.e("PhotoHelper", "源文件不存在或非文件");
                return false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
