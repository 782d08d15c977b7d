/*
 * Base for tests that run AppActivity under Robolectric. Before each test it resets FileProvider's
 * cached roots, builds and starts the activity, and empties the bridge's record of sent events.
 * Subclasses then push events with send, advance the main looper with idle, and read replies with
 * received or awaitReceived.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.cocos.lib.JsbBridgeWrapper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts AppActivity as the program does and plays the game script through the bridge stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScriptTestBase {
    /**
     * The bridge is one process-wide instance shared by all tests, so its dispatched list carries
     * over between tests unless it is cleared.
     */
    protected final JsbBridgeWrapper script = JsbBridgeWrapper.getInstance();
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() throws ReflectiveOperationException {
        // FileProvider keeps the roots it read first; each test has data folders of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setup() runs the activity through create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Cleared after setup, so anything the activity sends to the script while starting is not
        // counted by received.
        script.dispatched.clear();
    }

    protected void send(String event, String arg) {
        script.dispatchEventToNative(event, arg);
    }

    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The arguments of the events sent to the script under this name, oldest first.
     */
    protected List<String> received(String event) {
        List<String> args = new ArrayList<>();
        for (String sent : script.dispatched) {
            // The trailing space keeps "foo" from matching "fooBar x". For example, "onSinkResult
            // |/a.jpg" yields "|/a.jpg".
            if (sent.startsWith(event + " ")) {
                args.add(sent.substring(event.length() + 1));
            }
        }
        return args;
    }

    /**
     * The first such argument, waiting up to 10 s for one sent from another thread.
     */
    protected String awaitReceived(String event) throws InterruptedException {
        // Polls up to 200 × 50 ms = 10 s, and returns at once when an answer is already there.
        for (int i = 0; i < 200 && received(event).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertFalse("no " + event, received(event).isEmpty());
        return received(event).get(0);
    }

    protected void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    protected static void setField(Object target, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass is
        // not found and this throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
