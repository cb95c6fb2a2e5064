/*
 * Plays a Record in a bottom dialog. showAtBottom(Record) keeps the record, fills in its name and
 * length, shows the dialog and starts the player. The play button starts the same path again, and
 * the select button hands the record to the OnInnerClickListener. Dismissing the dialog stops the
 * player.
 */
package com.selvabex.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.gy.record.beans.Record;
import com.selvabex.player.RecordPlayer;
import com.selvabex.yanxiaobenbu.R;

/**
 * 试听录音: 显示时就开始播放, "播放"从头再放, 关闭时停止; 点"完成" (id select) 交给 OnInnerClickListener.
 */
public class ReordPlayDialog extends AbstractDialog implements View.OnClickListener {

    private RecordPlayer player = new RecordPlayer();
    private OnInnerClickListener onInnerClickListener;
    /**
     * Only showAtBottom(Record) sets this, and both buttons rely on it.
     */
    private Record record;

    public interface OnInnerClickListener {
        void onClick(View v, AbstractDialog dialog, Record record);
    }

    public ReordPlayDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_record_play);
        findViewById(R.id.record_play_bt).setOnClickListener(this);
        findViewById(R.id.select).setOnClickListener(this);
        // Dismissal by any route stops playback, so the sound does not go on after closing.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                player.stop();
            }
        });
    }

    public void setWindowAnim(int styleRes) {
        getWindow().setWindowAnimations(styleRes);
    }

    public void setOnInnerClickListener(OnInnerClickListener onInnerClickListener) {
        this.onInnerClickListener = onInnerClickListener;
    }

    public void showAtBottom(Record record) {
        this.record = record;
        getView(TextView.class, R.id.record_play_name).setText(record.getName());
        // Integer division drops the remainder: a time of 2500 shows as 2".
        getView(TextView.class, R.id.record_play_time).setText(record.getTime() / 1000 + "\"");
        showAtBottom();
        player.play(record.getPath());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.record_play_bt) {
            player.play(record.getPath());
        } else if (onInnerClickListener != null) {
            onInnerClickListener.onClick(v, this, record);
        }
    }
}
