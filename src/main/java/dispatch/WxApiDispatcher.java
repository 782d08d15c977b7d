/*
 * Reads WeChat's login answer out of the entry activity's Intent and passes it to a callback.
 */
package dispatch;

import android.content.Intent;

import callback.WxEventCallback;

public abstract class WxApiDispatcher {
    /**
     * Reads WeChat's answer from the Intent that started the entry activity: "errCode" (0 for
     * success) and "code". An Intent without an answer is ignored.
     */
    public static void handleIntent(Intent intent, WxEventCallback callback) {
        if (intent != null && intent.hasExtra("errCode")) {
            // getIntExtra returns -1 only when errCode is present but not stored as an int.
            callback.onLoginResp(intent.getIntExtra("errCode", -1), intent.getStringExtra("code"));
        }
    }
}
