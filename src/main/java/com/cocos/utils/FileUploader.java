/*
 * Uploads one local file as a multipart POST and reports the outcome to the script through the
 * same asynchronous path that HTTP GET uses.
 */
package com.cocos.utils;

import com.cocos.game.DMMJsbBridge;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader {
    /**
     * arg is {"url":..., "path":...}: the file goes to url as the multipart part "file", and the
     * reply, or an error object, reaches onUploadCallBack.
     */
    public static void uploadFile(String arg) throws JSONException {
        JSONObject json = new JSONObject(arg);
        File file = new File(json.optString("path", ""));
        // isFile is false for a missing path, a directory or the empty path that an absent "path"
        // key gives, so the script gets an error reply at once and no request is made.
        if (!file.isFile()) {
            DMMJsbBridge.onUploadCallBack(NetworkUtil.errorJson("file not found: " + file.getPath()));
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        Request request = new Request.Builder().url(json.optString("url", "")).post(body).build();
        // The reply, body or error object, arrives later on OkHttp's callback thread.
        NetworkUtil.enqueue(request, DMMJsbBridge::onUploadCallBack);
    }
}
