/*
 * Sends a code and message pair to the script as one event; e.g. ("0","ok") arrives as "0|ok".
 */
package sink;

import com.cocos.lib.JsbBridgeWrapper;

/**
 * Hands a status code and its message to the script as one "onSinkResult" event, "code|msg".
 */
public abstract class Sink {
    public static void sendResult(String code, String msg) {
        JsbBridgeWrapper.getInstance().dispatchEventToScript("onSinkResult", code + "|" + msg);
    }
}
