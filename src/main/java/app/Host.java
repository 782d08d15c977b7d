/*
 * Holds the current activity in a static field for code that starts screens.
 */
package app;

import android.app.Activity;

/**
 * The activity that starts pickers, the camera and the crop screen for result; AppActivity sets it
 * in onCreate.
 */
public abstract class Host {
    public static Activity activity;
}
