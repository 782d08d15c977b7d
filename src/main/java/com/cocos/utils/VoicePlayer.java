/*
 * Plays a voice clip through a fresh MediaPlayer on each call; calls share no state.
 */
package com.cocos.utils;

import android.media.MediaPlayer;
import android.util.Log;

public class VoicePlayer {
    /**
     * Plays the file once; the player is released when playback ends or fails to start.
     */
    public static void play(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(MediaPlayer::release);
            // prepare is synchronous, so start runs only once the file is ready; any exception
            // along the way releases the player at once.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e("VoicePlayer", "播放失败: " + path + " " + e.getMessage());
            player.release();
        }
    }
}
