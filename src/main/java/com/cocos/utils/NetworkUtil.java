/*
 * Runs HTTP requests asynchronously on one shared OkHttp client and turns every outcome into a
 * single string for a script callback. That string is the response body on success, or an
 * {"error": message} object on a network failure or a non-2xx status.
 */
package com.cocos.utils;

import com.cocos.game.DMMJsbBridge;

import java.io.IOException;
import java.util.Collections;
import java.util.function.Consumer;

import app.resources.HttpClientHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkUtil {
    /**
     * GET url with params as its query string; the body, or an error object, reaches
     * onHttpCallBack.
     */
    public static void httpGet(String url, String params) {
        String target = params.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + params;
        enqueue(new Request.Builder().url(target).build(), DMMJsbBridge::onHttpCallBack);
    }

    /**
     * Sends the request on the shared client; reply gets the body of a successful response, else
     * an error object.
     */
    static void enqueue(Request request, Consumer<String> reply) {
        HttpClientHolder.INSTANCE.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null, and String.valueOf then gives the text "null", so the
                // reply string is never null.
                reply.accept(errorJson(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response in try-with-resources frees its connection whether or not
                // the body was read.
                try (Response r = response) {
                    // isSuccessful covers codes 200 to 299; any other code, e.g. 500, becomes
                    // {"error":"HTTP 500"}.
                    reply.accept(r.isSuccessful() ? r.body().string() : errorJson("HTTP " + r.code()));
                }
            }
        });
    }

    public static String errorJson(String message) {
        // JSONObject escapes any quotes in message, so the result stays valid JSON.
        return new JSONObject(Collections.singletonMap("error", message)).toString();
    }
}
