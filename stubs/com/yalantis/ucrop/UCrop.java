/*
 * Stand-in for the uCrop library (com.yalantis.ucrop), which no registry here serves. It builds the
 * crop request Intent; the crop screen itself is not rebuilt: whoever plays it answers the request
 * with RESULT_OK and an Intent holding EXTRA_OUTPUT_URI, or with RESULT_ERROR and EXTRA_ERROR.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final String ACTION_CROP = "com.yalantis.ucrop.CROP";
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final int RESULT_ERROR = 96;

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_SIZE_X, width);
        extras.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public Intent getIntent(Context context) {
        // The context is ignored and the Intent names only an action. uCrop's own getIntent sets
        // UCropActivity as the Intent's class.
        return new Intent(ACTION_CROP).putExtras(extras);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /**
     * Crop settings carried in the request. c, e and d are kept under their own letters, as
     * nothing here says more of them.
     */
    public static class Options {
        final Bundle bundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString("com.yalantis.ucrop.CompressionFormatName", format.name());
        }

        public void c(int value) {
            bundle.putInt("com.yalantis.ucrop.c", value);
        }

        public void e(int value) {
            bundle.putInt("com.yalantis.ucrop.e", value);
        }

        public void d(boolean value) {
            bundle.putBoolean("com.yalantis.ucrop.d", value);
        }
    }
}
