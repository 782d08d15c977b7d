/*
 * Hands WeChat's login answer to the script bridge; an implementer may override onLoginResp to
 * send it elsewhere.
 */
package callback;

import com.cocos.game.DMMJsbBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives WeChat's login answer; by default it goes to the script as {"errCode":..,"code":..}.
 */
public interface WxEventCallback {
    default void onLoginResp(int errCode, String code) {
        try {
            // A null code is sent as an empty string, so the JSON always carries both keys; if
            // building the JSON fails, the script gets an empty string.
            DMMJsbBridge.onWeChatLoginCallback(new JSONObject()
                    .put("errCode", errCode).put("code", code == null ? "" : code).toString());
        } catch (JSONException e) {
            DMMJsbBridge.onWeChatLoginCallback("");
        }
    }
}
