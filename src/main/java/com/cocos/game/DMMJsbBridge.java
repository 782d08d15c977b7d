/*
 * Connects script code to native Android features by registering named listeners on the
 * JsbBridgeWrapper singleton and by exposing static callbacks that push results back to script
 * with dispatchEventToScript. start() has to run first, because it stores the wrapper in the
 * shared static field jbw. Every listener and every callback uses that field, and the callbacks
 * silently drop their event while it is still null. Many listeners parse their argument as JSON
 * with optString/optInt defaults, log it, and hand off to ThirdParty, AppActivity, NetworkUtil or
 * FileUploader. voiceRecord is the exception and takes a pipe-separated string. On failure some
 * listeners answer through the matching callback with a fallback payload, while others only log.
 */
package com.cocos.game;

import com.cocos.lib.JsbBridgeWrapper;
import com.cocos.thirdparty.ThirdDefine;
import com.cocos.thirdparty.ThirdParty;
import com.cocos.utils.FileUploader;
import com.cocos.utils.NetworkUtil;

import java.io.IOException;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

// This class is used for adding or reading jsb infos to bridge script and java
public class DMMJsbBridge {
    /**
     * Shared bridge handle, null until start() assigns it; the on...Callback methods test it so
     * that calls made before start() do nothing instead of throwing.
     */
    static JsbBridgeWrapper jbw;
    private static final String TAG = "DMMJsbBridge";

    /**
     * Registers "addHttpEvent", which expects JSON with "url" and an optional "param". On success
     * this listener sends no reply itself; it only replies through onHttpCallBack when the URL is
     * empty or an exception is raised.
     */
    private static void addHttpEvent() {
        jbw.addScriptEventListener("addHttpEvent", (arg) -> {
            System.out.println("@JAVA: addHttpEvent " + arg);
            try {
                JSONObject jsonObject = new JSONObject(arg);
                // A missing "url" key defaults to "", so an absent key and an explicitly empty URL
                // both reach the same empty check below.
                String url = jsonObject.optString("url", "");
                String params = jsonObject.optString("param", "");
                
                if (url.isEmpty()) {
                    // Returning early keeps NetworkUtil.httpGet from ever being called with an
                    // empty URL, but script still gets an answer on the same callback event.
                    onHttpCallBack("{\"error\":\"url is empty\"}");
                    return;
                }
                
                NetworkUtil.httpGet(url, params);
            } catch (JSONException e) {
                System.err.println("@JAVA: JSON error in addHttpEvent: " + e.getMessage());
                e.printStackTrace();
                // JSONException is caught before the general Exception clause because it is the
                // more specific type; reversing the clauses would not compile.
                onHttpCallBack(NetworkUtil.errorJson("JSON parse error: " + e.getMessage()));
            } catch (Exception e) {
                System.err.println("@JAVA: Error in addHttpEvent: " + e.getMessage());
                e.printStackTrace();
                // String.valueOf turns a null exception message into the text "null", so errorJson
                // never receives null.
                onHttpCallBack(NetworkUtil.errorJson(String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * Registers the listener under the event name "onUploadEvent" and passes the raw argument
     * string unparsed to FileUploader.uploadFile; any exception thrown there is reported to script
     * through onUploadCallBack.
     */
    private static void addUploadEvent() {
        jbw.addScriptEventListener("onUploadEvent", (arg) -> {
            try {
                FileUploader.uploadFile(arg);
            } catch (Exception e) {
                System.err.println("@JAVA: Error in uploadEvent: " + e.getMessage());
                e.printStackTrace();
                onUploadCallBack(NetworkUtil.errorJson(String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * A null distance becomes "0", the same value the metersBetweenLocation listener sends for
     * invalid input or errors, so script sees one failure value.
     */
    public static void onAMapBetweenLocationCallback(String code) {
        if (jbw != null) {
            jbw.dispatchEventToScript("onAMapBetweenLocationCallback", code != null ? code : "0");
        }
    }

    public static void onAMapCallback(String callback) {
        if (jbw != null) {
            jbw.dispatchEventToScript("onAMapCallback", callback != null ? callback : "");
        }
    }

    /**
     * A null argument is replaced by a JSON object with berror true, the same shape that the
     * requestLocation listener builds when it fails.
     */
    public static void onAMapLocationCallback(String callback) {
        if (jbw != null) {
            jbw.dispatchEventToScript("onAMapLocationCallback", callback != null ? callback : "{\"berror\":true,\"msg\":\"null location\"}");
        }
    }

    public static void onChatMsgCallBack(String json) {
        if (jbw != null) {
            jbw.dispatchEventToScript("onChatMsgCallBack", json != null ? json : "");
        }
    }

    public static void onHostAdressCallback(String callback) {
        if (jbw != null) {
            jbw.dispatchEventToScript("onHostAdressCallback", callback != null ? callback : "0.0.0.0");
        }
    }

    /**
     * Null replies become a generic error JSON, so script always receives parseable text on this
     * event.
     */
    public static void onHttpCallBack(String httpAck) {
        if (jbw != null) {
            jbw.dispatchEventToScript("onHttpCallBack", httpAck != null ? httpAck : "{\"error\":\"unknown error\"}");
        }
    }

    public static void onSelectImageCallBack(String path) {
        if (jbw != null) {
            jbw.dispatchEventToScript("onSelectImageCallBack", path != null ? path : "");
        }
    }

    /**
     * Same null fallback as onHttpCallBack, so upload failures and missing replies share one
     * payload form.
     */
    public static void onUploadCallBack(String uploadAck) {
        if (jbw != null) {
            jbw.dispatchEventToScript("onUploadCallBack", uploadAck != null ? uploadAck : "{\"error\":\"unknown error\"}");
        }
    }

    public static void onVoiceCallBack(String voiceJson) {
        if (jbw != null) {
            jbw.dispatchEventToScript("onVoiceCallBack", voiceJson != null ? voiceJson : "");
        }
    }

    public static void onWeChatLoginCallback(String callback) {
        if (jbw != null) {
            jbw.dispatchEventToScript("onWeChatLoginCallback", callback != null ? callback : "");
        }
    }

    /**
     * Must be called before any callback can reach script. jbw is assigned first because each
     * lambda registered below, and the two helper registrations at the end, read the field.
     */
    public static void start() {
        jbw = JsbBridgeWrapper.getInstance();
        
        jbw.addScriptEventListener("testJsbBridge", (arg) -> {
            try {
                JSONObject jsonObject = new JSONObject(arg);
                String str = jsonObject.optString("str", "");
                // One is added to the incoming integer: {"str":"a","int":4} is answered with
                // {"str":"a","int":5}, and a missing "int" key gives 0 + 1 = 1.
                int number = jsonObject.optInt("int", 0) + 1;
                
                System.out.println("@JAVA: here is the argument transport in" + str);
                
                // Create callback object with error handling
                JSONObject callbackJson = new JSONObject();
                // put declares JSONException, so it gets its own try; if a put fails, the partly
                // filled object is still dispatched.
                try {
                    callbackJson.put("str", str);
                    callbackJson.put("int", number);
                } catch (JSONException e) {
                    System.err.println("@JAVA: JSON put error in testJsbBridge: " + e.getMessage());
                }
                
                jbw.dispatchEventToScript("testJsbBridgeCallback", callbackJson.toString());
            } catch (JSONException e) {
                System.err.println("@JAVA: JSON parse error in testJsbBridge: " + e.getMessage());
                e.printStackTrace();
                
                // Dispatch error callback
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("error", "JSON parse error");
                    errorJson.put("message", e.getMessage());
                } catch (JSONException ignored) {
                }
                // Even unparseable input gets an answer on "testJsbBridgeCallback", carrying
                // "error" and "message" keys instead of "str"/"int".
                jbw.dispatchEventToScript("testJsbBridgeCallback", errorJson.toString());
            }
        });

        jbw.addScriptEventListener("thirdPartyConfig", (arg)->{
            try {
                JSONObject jsonObject = new JSONObject(arg);
                String platformData = jsonObject.optString("platformdata", "");
                // A missing "platformid" yields -1, which is passed to intToEnum unchanged; the
                // resulting enum value goes straight to configThirdParty.
                int platformId = jsonObject.optInt("platformid", -1);
                ThirdParty.PLATFORM platform = ThirdParty.PLATFORM.intToEnum(platformId);
                
                System.out.println("@JAVA: thirdPartyConfig " + platformData);
                
                // No reply is sent for this event; a parse failure is only logged.
                ThirdParty.getInstance().configThirdParty(platform, platformData);
            } catch (JSONException e) {
                System.err.println("@JAVA: JSON error in thirdPartyConfig: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("doWeChatLogin", (arg)->{
            System.out.println("@JAVA: doWeChatLogin ");
            // The argument is only logged and is not read otherwise.
            ThirdParty.getInstance().doWeChatLogin();
        });

        jbw.addScriptEventListener("shareWeChatText", (arg)->{
            try {
                System.out.println("@JAVA: shareWeChatText " + arg);
                JSONObject jsonObject = new JSONObject(arg);
                String text = jsonObject.optString("text", "");
                // A missing "sceneType" defaults to 0; the text is passed on even when empty.
                int sceneType = jsonObject.optInt("sceneType", 0);
                ThirdParty.getInstance().shareWeChatText(text, sceneType);
            } catch (JSONException e) {
                System.err.println("@JAVA: JSON error in shareWeChatText: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("shareWeChatUrl", (arg)->{
            try {
                System.out.println("@JAVA: shareWeChatUrl " + arg);
                JSONObject jsonObject = new JSONObject(arg);
                String url = jsonObject.optString("url", "");
                String title = jsonObject.optString("title", "");
                String desc = jsonObject.optString("desc", "");
                // Each missing field becomes "" (or 0 for sceneType), so shareWeChatUrl is always
                // called with non-null strings.
                int sceneType = jsonObject.optInt("sceneType", 0);
                ThirdParty.getInstance().shareWeChatUrl(url, title, desc, sceneType);
            } catch (JSONException e) {
                System.err.println("@JAVA: JSON error in shareWeChatUrl: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("shareWeChatImage", (arg)->{
            try {
                System.out.println("@JAVA: shareWeChatImage " + arg);
                JSONObject jsonObject = new JSONObject(arg);
                // The image location is read from the "path" key; a missing key yields "".
                String picPath = jsonObject.optString("path", "");
                int sceneType = jsonObject.optInt("sceneType", 0);
                ThirdParty.getInstance().shareWeChatImage(picPath, sceneType);
            } catch (JSONException e) {
                System.err.println("@JAVA: JSON error in shareWeChatImage: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("requestLocation", (arg)->{
            try {
                System.out.println("@JAVA: requestLocation " + arg);
                ThirdParty.getInstance().requestLocation();
            } catch (Exception e) {
                System.err.println("@JAVA: Error in requestLocation: " + e.getMessage());
                e.printStackTrace();
                // This failure payload uses the berror/msg keys so script can handle it the same
                // way as the null fallback in onAMapLocationCallback.
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("berror", true);
                    errorJson.put("msg", "定位请求失败: " + e.getMessage());
                } catch (JSONException ignored) {
                }
                onAMapLocationCallback(errorJson.toString());
            }
        });

        jbw.addScriptEventListener("metersBetweenLocation", (arg)->{
            try {
                System.out.println("@JAVA: metersBetweenLocation " + arg);
                
                // Validate JSON before parsing
                try {
                    // The argument is parsed here only to validate it; the parsed object is
                    // discarded and the raw string is what metersBetweenLocation receives. Invalid
                    // JSON is answered with "0" straight away.
                    new JSONObject(arg);
                } catch (JSONException e) {
                    System.err.println("@JAVA: Invalid JSON in metersBetweenLocation: " + e.getMessage());
                    onAMapBetweenLocationCallback("0");
                    return;
                }
                
                // The returned string is forwarded as is; if it is null,
                // onAMapBetweenLocationCallback turns it into "0".
                String metersBetween = ThirdParty.getInstance().metersBetweenLocation(arg);
                onAMapBetweenLocationCallback(metersBetween);
            } catch (Exception e) {
                System.err.println("@JAVA: Error in metersBetweenLocation: " + e.getMessage());
                e.printStackTrace();
                onAMapBetweenLocationCallback("0");
            }
        });

        jbw.addScriptEventListener("getHostAdress", (arg)->{
            try {
                System.out.println("@JAVA: getHostAdress " + arg);
                ThirdParty.getInstance().getHostAdress();
            } catch (Exception e) {
                System.err.println("@JAVA: Error in getHostAdress: " + e.getMessage());
                e.printStackTrace();
                onHostAdressCallback("0.0.0.0");
            }
        });

        jbw.addScriptEventListener("voiceRecord", (arg)->{
            System.out.println("@JAVA: voiceRecord " + arg);
            
            // Null or empty input is rejected before split, which would otherwise throw on null.
            if (arg == null || arg.isEmpty()) {
                System.err.println("@JAVA: voiceRecord arg is null or empty");
                return;
            }
            
            // split takes a regex, so the pipe is escaped. "X|/a/b" gives params[0]="X" and
            // params[1]="/a/b". An argument made only of pipes, such as "|", gives an empty array
            // because trailing empty strings are dropped, which is what the length check below
            // catches.
            String[] params = arg.split("\\|");
            
            if (params.length < 1) {
                System.err.println("@JAVA: voiceRecord invalid args");
                return;
            }
            
            try {
                // params[0] is matched against each VoiceEnum function name. Commands that need an
                // argument are skipped silently when params[1] is missing, and an unmatched name
                // does nothing.
                if (ThirdDefine.VoiceEnum.SET_PATH.getFuncName().equals(params[0])) {
                    if (params.length > 1) {
                        ThirdParty.setPath(params[1]);
                    }
                } else if (ThirdDefine.VoiceEnum.PREPARE.getFuncName().equals(params[0])) {
                    if (params.length > 1) {
                        ThirdParty.prepare(params[1]);
                    }
                } else if (ThirdDefine.VoiceEnum.RELEASE.getFuncName().equals(params[0])) {
                    ThirdParty.release();
                } else if (ThirdDefine.VoiceEnum.PLAY.getFuncName().equals(params[0])) {
                    if (params.length > 1) {
                        ThirdParty.play(params[1]);
                    }
                } else if (ThirdDefine.VoiceEnum.CANCEL.getFuncName().equals(params[0])) {
                    ThirdParty.cancel();
                }
            } catch (Exception e) {
                System.err.println("@JAVA: Error in voiceRecord: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("doScreenChangeH", (arg)->{
            try {
                System.out.println("@JAVA: doScreenChangeH " + arg);
                // Orientation change requests carry no data; the argument is only logged, and
                // failures are logged without a reply.
                ThirdParty.getInstance().doScreenChangeH();
            } catch (Exception e) {
                System.err.println("@JAVA: Error in doScreenChangeH: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("doScreenChangeV", (arg)->{
            try {
                System.out.println("@JAVA: doScreenChangeV " + arg);
                ThirdParty.getInstance().doScreenChangeV();
            } catch (Exception e) {
                System.err.println("@JAVA: Error in doScreenChangeV: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("selectImage", (arg)->{
            try {
                JSONObject jsonObject = new JSONObject(arg);
                int type = jsonObject.optInt("type", 0);
                String path = jsonObject.optString("path", "");
                
                System.out.println("@JAVA: selectImage type=" + type + ", path=" + path);
                
                // Only type 1 calls takePicture; any other value, including a missing "type"
                // (default 0), calls pickImage.
                if (type == 1) {
                    ThirdParty.getInstance().takePicture(path);
                } else {
                    ThirdParty.getInstance().pickImage(path);
                }
            } catch (JSONException e) {
                System.err.println("@JAVA: JSON error in selectImage: " + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                System.err.println("@JAVA: IO error in selectImage: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("checkReadWritePermisson", (arg)->{
            try {
                System.out.println("@JAVA: checkReadWritePermisson " + arg);
                // The permission-check events take no data and send no reply from here; the
                // argument is only logged.
                AppActivity.checkReadWritePermisson();
            } catch (Exception e) {
                System.err.println("@JAVA: Error in checkReadWritePermisson: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("checkRecordPermisson", (arg)->{
            try {
                System.out.println("@JAVA: checkRecordPermisson " + arg);
                AppActivity.checkRecordPermisson();
            } catch (Exception e) {
                System.err.println("@JAVA: Error in checkRecordPermisson: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("checkLocationPermisson", (arg)->{
            try {
                System.out.println("@JAVA: checkLocationPermisson " + arg);
                AppActivity.checkLocationPermisson();
            } catch (Exception e) {
                System.err.println("@JAVA: Error in checkLocationPermisson: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("openGallery", (arg)->{
            try {
                System.out.println("@JAVA: openGallery " + arg);
                // Opens the gallery without reading the argument; errors are logged only.
                AppActivity.openGallery();
            } catch (Exception e) {
                System.err.println("@JAVA: Error in openGallery: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("openPhoto", (arg)->{
            try {
                JSONObject jsonObject = new JSONObject(arg);
                String path = jsonObject.optString("path", "");
                System.out.println("@JAVA: openPhoto " + path);
                // The "path" value is passed even when it is missing and therefore "".
                AppActivity.openPhoto(path);
            } catch (JSONException e) {
                System.err.println("@JAVA: JSON error in openPhoto: " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                System.err.println("@JAVA: Error in openPhoto: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("openCamera", (arg)->{
            try {
                JSONObject jsonObject = new JSONObject(arg);
                String cachePath = jsonObject.optString("path", "");
                System.out.println("@JAVA: openCamera " + cachePath);
                // Same pattern as openPhoto: the "path" key defaults to "", and both JSON and
                // other errors are only logged.
                AppActivity.openCamera(cachePath);
            } catch (JSONException e) {
                System.err.println("@JAVA: JSON error in openCamera: " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                System.err.println("@JAVA: Error in openCamera: " + e.getMessage());
                e.printStackTrace();
            }
        });

        jbw.addScriptEventListener("saveImageToGallery", (arg)->{
            try {
                JSONObject jsonObject = new JSONObject(arg);
                String path = jsonObject.optString("path", "");
                System.out.println("@JAVA: saveImageToGallery " + path);
                // The JSON clause comes before the general Exception clause so that parse errors
                // get their own log message.
                AppActivity.saveImageToGallery(path);
            } catch (JSONException e) {
                System.err.println("@JAVA: JSON error in saveImageToGallery: " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                System.err.println("@JAVA: Error in saveImageToGallery: " + e.getMessage());
                e.printStackTrace();
            }
        });

        // Register upload and http event listeners
        addUploadEvent();
        // The upload and HTTP listeners are registered last through their helpers, which depend on
        // jbw having already been set at the top of start().
        addHttpEvent();
    }
}
