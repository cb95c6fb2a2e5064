/*
 * Shows one homework item passed in the launching Intent under "homework". onCreate inflates the
 * layout, then initAll reads the Serializable HomeWork and creates a RecordPlayer, and initViews
 * fills the text fields, picture grid and voice button from that item. Tapping a picture opens
 * ShowPicActivity3 at that index with the full path list, and tapping the voice button plays the
 * item's voice value on a new thread. The player is paused in onPause and stopped in onDestroy, so
 * it must already exist, which initAll guarantees during onCreate.
 */
package com.selvabex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvabex.adapter.impl.PicShowAdapter;
import com.selvabex.app.work.beans.HomeWork;
import com.selvabex.player.RecordPlayer;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;

public class HomeworkDetailActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = HomeworkDetailActivity.class.getSimpleName();
    private TextView resource;
    private TextView date;
    private TextView title;
    private TextView classes;
    private TextView content;
    private ImageView record;
    private GridView gridView;
    private TextView headTitle;
    private HomeWork homework;
    private PicShowAdapter showAapter;
    private RecordPlayer recordPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);
        initAll();
    }

    @Override
    protected void onPause() {
        // recordPlayer is created during onCreate, so it is non-null here; pausing stops audio
        // from carrying on while the screen is hidden.
        recordPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        recordPlayer.stop();
        super.onDestroy();
    }

    /**
     * Order matters: homework must be read before initViews, which dereferences it for every field
     * without a null check.
     */
    private void initAll() {
        recordPlayer = new RecordPlayer();
        // The caller must put a HomeWork under the key "homework"; nothing here falls back if it
        // is absent.
        homework = (HomeWork) getIntent().getExtras().getSerializable("homework");
        initViews();
    }

    private void initViews() {
        resource = (TextView) findViewById(R.id.resource);
        date = (TextView) findViewById(R.id.date);
        title = (TextView) findViewById(R.id.title);
        classes = (TextView) findViewById(R.id.classes);
        content = (TextView) findViewById(R.id.content);
        record = (ImageView) findViewById(R.id.record);
        gridView = (GridView) findViewById(R.id.gridView);
        RelativeLayout record_lila = (RelativeLayout) findViewById(R.id.record_lila);
        // The record_lila block is hidden unconditionally, whatever the homework holds.
        record_lila.setVisibility(View.GONE);
        resource.setText(homework.getRealname());
        title.setText(homework.getTitle());
        date.setText(homework.getTime());
        classes.setText(homework.getClassname());
        content.setText(homework.getContent());
        // TextUtils.isEmpty is true for both null and "", so the voice button, and with it the
        // record case in onClick, is only reachable when a voice value exists.
        if (TextUtils.isEmpty(homework.getVoice())) {
            record.setVisibility(View.GONE);
        } else {
            record.setVisibility(View.VISIBLE);
        }
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setVisibility(View.VISIBLE);
        headTitle.setText("作业详情");
        showAapter = new PicShowAdapter(this, homework.getPathList());
        gridView.setAdapter(showAapter);
        showAapter.initItemSize(gridView);
        gridView.setOnItemClickListener(listener);
        setOnClickListener(this, record);
        setOnClickListener(this, R.id.left_rela);
    }

    private OnItemClickListener listener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(HomeworkDetailActivity.this, ShowPicActivity3.class);
            Bundle b = new Bundle();
            // The grid position is used as is, with no header offset, so it indexes the path list
            // directly.
            b.putInt("position", position);
            // The cast needs getPathList to return an ArrayList (or null); any other List
            // implementation throws ClassCastException here.
            b.putStringArrayList("pathList", (ArrayList<String>) homework.getPathList());
            intent.putExtras(b);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rela:
                finish();
                break;
            case R.id.record:
                Log.e(TAG,homework.getVoice());
                // Playback runs off the UI thread; each tap starts another thread calling play on
                // the same shared player.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        recordPlayer.play(homework.getVoice());
                    }
                }).start();
                break;
            default:
                break;
        }
    }

}
