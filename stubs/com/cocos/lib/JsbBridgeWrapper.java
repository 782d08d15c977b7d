/*
 * Stand-in for the Cocos engine's script bridge (com.cocos.lib.JsbBridgeWrapper), which ships with
 * the engine and is not served by any registry. It has no script engine behind it: whoever plays
 * the script (the start's example, the tests) delivers events with dispatchEventToNative and reads
 * what Java sent back in dispatched, which is also printed.
 */
package com.cocos.lib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsbBridgeWrapper {
    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static final JsbBridgeWrapper instance = new JsbBridgeWrapper();

    /**
     * One listener per event name: each start registers its listeners again and replaces the
     * earlier ones.
     */
    private final Map<String, OnScriptEventListener> listeners = new ConcurrentHashMap<>();

    /**
     * Every event sent to the script, as "name arg", in the order sent.
     */
    public final List<String> dispatched = new CopyOnWriteArrayList<>();

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    public void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        // Replaces any earlier listener for the name. The Cocos engine's wrapper keeps a list per
        // event and calls every listener in it.
        listeners.put(eventName, listener);
    }

    public void dispatchEventToScript(String eventName, String arg) {
        dispatched.add(eventName + " " + arg);
        System.out.println("script <- " + eventName + " " + arg);
    }

    /**
     * What the script does to send an event to Java; an event nobody listens to is dropped.
     */
    public void dispatchEventToNative(String eventName, String arg) {
        OnScriptEventListener listener = listeners.get(eventName);
        if (listener != null) {
            listener.onScriptEvent(arg);
        }
    }
}
