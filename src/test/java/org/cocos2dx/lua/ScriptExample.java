/*
 * Replays a text file of script events against a running AppActivity, one event per line. After
 * each event it advances the main looper, and at the end it waits for outstanding HTTP calls, so
 * their answers print before the JVM test ends.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.JsbBridgeWrapper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.resources.HttpClientHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs AppActivity and plays the game script from a file of events, one a line ("name
 * argument"), printing every event Java sends back. Left out of the test run; run it with
 * mvn -B test -Dtest=ScriptExample -Dscript=example/events.txt
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptExample {
    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        JsbBridgeWrapper script = JsbBridgeWrapper.getInstance();
        // The path comes from the script property and defaults to example/events.txt; blank lines
        // and lines starting with # are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "example/events.txt")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // The line is split at the first space only, so the argument may hold spaces. For
            // example, testJsbBridge {"str":"a b"} gives the name plus the whole JSON, and a line
            // with no space sends "".
            String[] event = line.split(" ", 2);
            System.out.println("script -> " + line);
            script.dispatchEventToNative(event[0], event.length > 1 ? event[1] : "");
            // Far enough for requestLocation's retries and its 45 s timeout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        }
        // Waits at most 100 × 100 ms = 10 s for the shared HTTP client's dispatcher to have no
        // running calls.
        for (int i = 0; i < 100 && HttpClientHolder.INSTANCE.getClient().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(100);
        }
    }
}
