package com.gy.aac;

/**
 * 录音机: 开始, 结束, 放弃.
 */
public interface IRecorder {

    /**
     * Begins recording.
     */
    void start();

    /**
     * Ends recording and keeps the result.
     */
    void stop();

    /**
     * Discards the recording.
     */
    void reset();
}
