/*
 * Defines the lifecycle hooks that a helper bound to an activity implements.
 */
package sink;

import android.app.Activity;
import android.os.Bundle;

/**
 * A part that follows the host activity's life: the activity calls onCreate and onDestroy.
 */
public abstract class BridgeBase {
    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onDestroy();
}
