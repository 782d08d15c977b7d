/*
 * Keeps one MediaRecorder in static state and drives it from the voiceRecord commands.
 * setStorageDir picks the folder, prepare starts a clip, release finishes it and reports its path,
 * and cancel discards it. stop is the single place that tears the recorder down, and its boolean
 * tells release and cancel whether a clip was running, so they act only then.
 */
package com.cocos.utils;

import android.media.MediaRecorder;
import android.util.Log;

import com.cocos.game.DMMJsbBridge;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records one AMR voice clip at a time into the storage directory.
 */
public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";
    /**
     * Null until setStorageDir runs; new File(null, name) then resolves name on its own.
     */
    private static String storageDir;
    private static MediaRecorder recorder;
    /**
     * Never null while recorder is set, because prepare assigns it before it creates the recorder.
     */
    private static File file;

    public static void setStorageDir(String dir) {
        storageDir = dir;
    }

    /**
     * Starts recording to storageDir/name; a recording still running is cancelled first.
     */
    public static void prepare(String name) {
        // The cancel also deletes the earlier clip's file, so it is not kept.
        cancel();
        file = new File(storageDir, name);
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then output format, then encoder and output
            // file, then prepare and start; a call out of order throws IllegalStateException,
            // which is caught below.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "录音启动失败: " + e.getMessage());
            // After a failed start, recorder is null, so a later release or cancel does nothing
            // and reports no path.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Stops the recording and reports {"path":...} through onVoiceCallBack.
     */
    public static void release() {
        if (stop()) {
            try {
                DMMJsbBridge.onVoiceCallBack(new JSONObject().put("path", file.getPath()).toString());
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Stops the recording and deletes its file.
     */
    public static void cancel() {
        if (stop()) {
            file.delete();
        }
    }

    private static boolean stop() {
        if (recorder == null) {
            return false;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded yet; the recorder is released all the same.
            Log.w(TAG, "录音停止异常: " + e.getMessage());
        }
        recorder.release();
        recorder = null;
        // true tells release and cancel that a clip existed, so they report its path or delete its
        // file.
        return true;
    }
}
