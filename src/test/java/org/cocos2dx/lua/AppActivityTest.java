/*
 * Drives AppActivity, started fresh for each test by ScriptTestBase, through the script bridge and
 * through Robolectric's captured log. It checks what the activity answers to script events and
 * what it logs when it starts and when it is destroyed.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppActivityTest extends ScriptTestBase {
    @Test
    public void bridgeAnswersTheScript() throws Exception {
        send("testJsbBridge", "{\"str\":\"a\",\"int\":4}");
        send("testJsbBridge", "not json");

        JSONObject answer = new JSONObject(received("testJsbBridgeCallback").get(0));
        assertEquals("a", answer.getString("str"));
        // The int comes back one higher than it was sent (4 in, 5 out), while the string is echoed
        // unchanged.
        assertEquals(5, answer.getInt("int"));
        // The unparsable second event still gets an answer, the second one in order, and that
        // answer is an object with an error field.
        assertTrue(new JSONObject(received("testJsbBridgeCallback").get(1)).has("error"));
    }

    @Test
    public void clinkStartsWithTheNativeKeyAndStopsOnDestroy() {
        assertTrue(ShadowLog.getLogsForTag("ClinkApiHelper").stream().anyMatch(l -> l.msg.equals("sdk ret = 0")));
        assertTrue(ShadowLog.getLogsForTag("ClinkApi").stream()
                .anyMatch(l -> l.msg.equals("started with key 8a2b-120c9-15f4f")));

        // Destroying through the controller runs the activity's teardown, which is what logs the
        // stop.
        controller.destroy();
        assertTrue(ShadowLog.getLogsForTag("ClinkApi").stream().anyMatch(l -> l.msg.equals("stopped")));
    }
}
