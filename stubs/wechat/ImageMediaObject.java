/*
 * Stand-in for the WeChat SDK's image content, a service that is not rebuilt here. The picture is
 * encoded at once, as its caller recycles the bitmap right after.
 */
package wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageMediaObject {
    public final byte[] imageData;

    public ImageMediaObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
