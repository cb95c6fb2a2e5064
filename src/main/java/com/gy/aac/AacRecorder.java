/*
 * Records the microphone into an AAC (ADTS) file at path through MediaRecorder, and keeps its
 * state and listener in AbstractRecord. start sets up and starts the recorder, then posts progress
 * on the main-thread handler every TICK. Each progress run reports the elapsed time until maxTime
 * is reached, and then it calls stop itself. stop and reset remove that callback first, so no tick
 * runs after the recorder is released. stop reports the clamped duration with END, or reports
 * NO_ACTION and deletes the file when MediaRecorder.stop throws.
 */
package com.gy.aac;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

/**
 * 用 MediaRecorder 把话筒录成 AAC 文件. 录音中每 100 毫秒报一次已录时长; 到 maxTime 自动结束.
 * 开始或结束失败 (录音太短) 时 onEnd 报 NO_ACTION, 不留文件.
 */
public class AacRecorder extends AbstractRecord {

    /**
     * Milliseconds between two progress reports, and so also how far past maxTime a recording can
     * run before it is stopped.
     */
    private static final long TICK = 100;

    private final String path;
    private final long maxTime;
    /**
     * Bound to the main looper, so progress and every listener call it triggers run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private long startTime, time;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Measured on the elapsed-realtime clock, which only moves forward, so changing the
            // wall clock does not change the duration.
            time = SystemClock.elapsedRealtime() - startTime;
            // When the limit is reached, stop ends the recording and does not repost, which ends
            // the chain of ticks.
            if (time >= maxTime) {
                stop();
                return;
            }
            if (listener != null) {
                listener.onRecordProgress(time);
            }
            // Reposting itself is what keeps the chain going; each tick schedules the next one.
            handler.postDelayed(this, TICK);
        }
    };

    public AacRecorder(String path, long maxTime) {
        this.path = path;
        this.maxTime = maxTime;
    }

    @Override
    public void start() {
        // The parent directories must exist before setOutputFile and prepare can open the file.
        new File(path).getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output, prepare, start; a
            // failure at any step lands in the catch below.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e("AacRecorder", "不能录音", e);
            // A failed start releases the recorder, removes any partial file and reports a zero
            // duration with NO_ACTION, so the caller always gets onEnd.
            release();
            new File(path).delete();
            state = State.NO_ACTION;
            if (listener != null) {
                listener.onEnd(0, state);
            }
            return;
        }
        state = State.RUN;
        // startTime is taken only after recorder.start succeeds, so the measured time counts from
        // the real start of recording.
        startTime = SystemClock.elapsedRealtime();
        time = 0;
        handler.postDelayed(progress, TICK);
    }

    @Override
    public void stop() {
        // Only a running recording can be stopped, so a second stop call, or a user stop racing
        // the automatic one, is ignored and onEnd fires once.
        if (state != State.RUN) {
            return;
        }
        handler.removeCallbacks(progress);
        // Clamped to the limit. For example, with maxTime 10000 a tick that lands at 10050 ms
        // reports 10000.
        time = Math.min(SystemClock.elapsedRealtime() - startTime, maxTime);
        state = State.END;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, such
            // as a stop right after start; that case drops the file and turns the result into
            // NO_ACTION.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e("AacRecorder", "录音太短", e);
            new File(path).delete();
            state = State.NO_ACTION;
        }
        // The recorder is released whether or not stop threw, and before the listener is told.
        release();
        if (listener != null) {
            listener.onEnd(time, state);
        }
    }

    @Override
    public void reset() {
        // Works in any state and tells no listener; it throws away the recording and its file.
        handler.removeCallbacks(progress);
        if (recorder != null) {
            release();
        }
        new File(path).delete();
        state = State.NO_ACTION;
    }

    /**
     * Needs a live recorder; clearing the field lets reset tell whether one is still held.
     */
    private void release() {
        recorder.release();
        recorder = null;
    }
}
