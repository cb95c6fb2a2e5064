/*
 * Holds one saved recording as a serializable value: its display name, file path and duration in
 * milliseconds, set once in the constructor and only read afterwards.
 */
package com.gy.record.beans;

import java.io.Serializable;

/**
 * 一段录音: 名字 (文件名为 name + ".aac"), 文件路径, 时长 (毫秒).
 */
public class Record implements Serializable {

    private String name;
    private String path;
    private long time;

    public Record(String name, String path, long time) {
        this.name = name;
        this.path = path;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }
}
