/*
 * Wraps one MediaPlayer that is created on first play and released by stop. All methods lock the
 * instance, so calls from different threads run one at a time.
 */
package com.selvabex.player;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 用 MediaPlayer 播放语音 (网址或本机路径). play 可在任意线程调用, 每次从头播放给出的语音.
 */
public class RecordPlayer {

    private MediaPlayer player;

    public synchronized void play(String url) {
        if (player == null) {
            player = new MediaPlayer();
        }
        try {
            // reset returns a reused player to the idle state, which setDataSource requires.
            player.reset();
            player.setDataSource(url);
            // prepare is synchronous, so play blocks until the source is ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e("RecordPlayer", "不能播放 " + url, e);
        }
    }

    public synchronized void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            // After release the player is unusable, so the field is cleared and the next play
            // creates a new one.
            player.release();
            player = null;
        }
    }
}
