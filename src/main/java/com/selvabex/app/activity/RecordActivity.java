/*
 * Records one audio clip of up to a minute into a file named from the time and returns it. The
 * start button toggles between start and stop; the recording and recorded flags track the clip,
 * and the recorder's callbacks onRecordProgress and onEnd update the time label, the progress bar
 * and the flags. Complete stops a running recording, then returns the Record only if recorded is
 * set; reset discards the clip.
 */
package com.selvabex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gy.aac.AacRecorder;
import com.gy.aac.AbstractRecord;
import com.gy.record.beans.Record;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录一段语音 (最长一分钟): 开始/停止, 重录, 完成. 完成时返回 RESULT_OK, extra "record" 为 Record.
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener,
        AbstractRecord.OnRecordListener {

    /**
     * 60 000 ms; it is also the progress bar's max, so progress counts milliseconds.
     */
    private static final long MAX_TIME = 60 * 1000;
    private TextView curPro;
    private ProgressBar progressBar;
    private Button start_bt;
    private AacRecorder recorder;
    private String name, path;
    /**
     * Length in ms as reported by onEnd; it goes into the returned Record.
     */
    private long time;
    private boolean recording, recorded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        toolbar.setTitle(R.string.record_title);
        curPro = (TextView) findViewById(R.id.curPro);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        start_bt = (Button) findViewById(R.id.start_bt);
        progressBar.setMax((int) MAX_TIME);
        setOnClickListener(this, R.id.start_bt, R.id.reset_bt, R.id.complete_bt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_bt:
                if (recording) {
                    // Only asks the recorder to stop; the flags and the button text change when
                    // onEnd arrives.
                    recorder.stop();
                } else {
                    start();
                }
                break;
            case R.id.reset_bt:
                discard();
                break;
            case R.id.complete_bt:
                if (recording) {
                    recorder.stop();
                }
                if (recorded) {
                    setResult(RESULT_OK, new Intent().putExtra("record", new Record(name, path, time)));
                    finish();
                } else {
                    toast(R.string.record_none);
                }
                break;
        }
    }

    private void start() {
        // Discards any earlier clip first, so at most one recording exists at a time.
        discard();
        // Digits of the current local time down to the second; the same name is the Record name
        // and, with .aac, the file name.
        name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        path = Environment.getExternalStorageDirectory() + "/notice/record/" + name + ".aac";
        recorder = new AacRecorder(path, MAX_TIME);
        recorder.setRecordListener(this);
        // The flag is set before the recorder starts, so a second tap on the button takes the stop
        // branch.
        recording = true;
        start_bt.setText(R.string.record_stop);
        recorder.start();
    }

    /**
     * 放弃当前的录音 (录音中的先停下), 删掉文件.
     */
    private void discard() {
        if (recorder != null) {
            recorder.reset();
        }
        recording = recorded = false;
        start_bt.setText(R.string.record_start);
        onRecordProgress(0);
    }

    @Override
    public void onRecordProgress(long time) {
        // Formats ms as mm:ss; for example 75 000 gives 75000/60000 = 1 and 75000/1000 % 60 = 15,
        // so 01:15.
        curPro.setText(String.format(Locale.CHINA, "%02d:%02d", time / 60000, time / 1000 % 60));
        progressBar.setProgress((int) time);
    }

    @Override
    public void onEnd(long time, AbstractRecord.State state) {
        recording = false;
        // Only State.END counts as a usable clip; any other end state leaves recorded false and
        // shows the failure toast.
        recorded = state == AbstractRecord.State.END;
        this.time = time;
        start_bt.setText(R.string.record_start);
        onRecordProgress(time);
        if (!recorded) {
            toast(R.string.record_fail);
        }
    }

    @Override
    protected void onDestroy() {
        // A recording still running when the screen closes is reset, which, as discard's comment
        // says, also deletes its file.
        if (recording) {
            recorder.reset();
        }
        super.onDestroy();
    }
}
