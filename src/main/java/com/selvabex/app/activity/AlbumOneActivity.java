/*
 * Shows one album's photos in a grid for picking. It reads the albums from the shared
 * Variables.allPhotoAlbumList; when that is null, it loads them with PhotouUpAlbumHelper and
 * finishes the grid setup in OnEnd. The album index comes from the "position" extra: index 0 gets
 * a fixed title, and other albums take the first photo's album name. The selection lives in
 * Variables.selectedPhotoList, and adapter checks and onResume both call photoSelectedNum to
 * update the count and byte total. The album chooser reports a new position through
 * onActivityResult, which swaps the grid's list in place.
 */
package com.selvabex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvabex.adapter.impl.AlbumOneAdapter;
import com.selvabex.base.Variables;
import com.selvabex.beans.Photo;
import com.selvabex.beans.PhotoAlbum;
import com.selvabex.localphoto.PhotouUpAlbumHelper;
import com.selvabex.tools.FileUtils;
import com.selvabex.tools.ViewUtils;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;

public class AlbumOneActivity extends BaseActivity implements View.OnClickListener,
        PhotouUpAlbumHelper.OnEndListenner, AlbumOneAdapter.CheckedListenner {

    private RelativeLayout left_rela;
    private ImageView left_image;
    private TextView left_tv, head_title, pic_total_size, ok_tv;
    private TextView clear_tv;
    private GridView pic_gridview;
    private ArrayList<Photo> photoList;
    private AlbumOneAdapter adapter;
    /**
     * Index into Variables.allPhotoAlbumList; it stays 0 when the intent carries no extras.
     */
    private int position;
    /**
     * Handed to AlbumOneAdapter; it stays false unless the "single" extra is present.
     */
    private boolean single;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_one);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count and size labels also pick up selection changes made
        // on other screens.
        photoSelectedNum();
    }

    private void initViews() {
        // Must run before startAdaterTask so that position and single are set when the adapter is
        // built.
        getData();
        left_rela = (RelativeLayout) findViewById(R.id.left_rela);
        head_title = (TextView) findViewById(R.id.head_title);
        left_image = (ImageView) findViewById(R.id.left_image);
        left_tv = (TextView) findViewById(R.id.left_tv);
        pic_gridview = (GridView) findViewById(R.id.pic_gridview);
        pic_total_size = (TextView) findViewById(R.id.pic_total_size);
        ok_tv = (TextView) findViewById(R.id.ok_tv);
        clear_tv = (TextView) findViewById(R.id.clear_tv);


        left_image.setImageDrawable(ViewUtils.newSelector(this, R.drawable.back3, 50));
        left_tv.setText("相册");
        setOnClickListener(this, left_rela, ok_tv,clear_tv);
        head_title.setVisibility(View.VISIBLE);
        startAdaterTask();
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position");
            if(bundle.containsKey("single"))
                single = bundle.getBoolean("single");
        }
    }

    private void startAdaterTask() {
        if (Variables.allPhotoAlbumList != null) {
            // position must be a valid index, and for any position other than 0 the album must
            // hold at least one photo, because photoList.get(0) supplies the title.
            photoList = Variables.allPhotoAlbumList.get(position).photoList;
            adapter = new AlbumOneAdapter(this, photoList,single);
            // The adapter takes its item size from the grid before it is attached to it.
            adapter.initItemSize(pic_gridview);
            if (position == 0)
                head_title.setText("最近相片");
            else
                head_title.setText(photoList.get(0).getAlbumName());
            pic_gridview.setAdapter(adapter);
            adapter.setCheckedListenner(this);
        } else { //相册尚未读取，先从本地加载
            PhotouUpAlbumHelper task = new PhotouUpAlbumHelper(this);
            task.setOnEndListenner(this);
            // Loads in the background, and OnEnd repeats the setup from the branch above once the
            // album list arrives.
            task.execute(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
            case R.id.ok_tv:
                // The result carries no data; the chosen photos stay in
                // Variables.selectedPhotoList.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.clear_tv:
                //清空已选
                for (Photo photo : Variables.selectedPhotoList)
                    photo.setSelected(false);
                // The loop above resets each photo's flag first, because after clear() those
                // photos can no longer be reached through this list.
                Variables.selectedPhotoList.clear();
                pic_total_size.setText("已选0B");
                ok_tv.setText("确定(0)");
                // The grid has no adapter until the albums have loaded.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case R.id.left_rela:
                // The chooser opens only after the albums have loaded. Request code 1 is never
                // checked, because onActivityResult switches on resultCode alone.
                if (Variables.allPhotoAlbumList != null) {
                    Intent intent = new Intent(AlbumOneActivity.this, AlbumAllActivity.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
                break;
        }
    }

    /**
     * 从系统相册读取完成后的回调
     *
     * @param allAlbumList 本地相册列表
     */
    @Override
    public void OnEnd(ArrayList<PhotoAlbum> allAlbumList) {
        // Stored in the shared field, so later screens and visits skip the local load.
        Variables.allPhotoAlbumList = allAlbumList;

        photoList = Variables.allPhotoAlbumList.get(position).photoList;
        adapter = new AlbumOneAdapter(this, photoList,single);
        if (position == 0)
            head_title.setText("最近相片");
        else
            head_title.setText(photoList.get(0).getAlbumName());
        adapter.initItemSize(pic_gridview);
        pic_gridview.setAdapter(adapter);
        adapter.setCheckedListenner(this);
    }

    @Override
    public void onChecked(View v) {
        photoSelectedNum();
    }

    private void photoSelectedNum(){
        if (Variables.selectedPhotoList.size() >= 0) {
            long size = 0L;
            ok_tv.setText("确定(" + Variables.selectedPhotoList.size() + ")");
            // Adds the file size of every selected photo, e.g. two photos of 1,000 and 2,000 bytes
            // give 3,000, which convertBytesToOther formats for the label.
            for (Photo photo : Variables.selectedPhotoList)
                size += FileUtils.getFileSize(photo.getPath());
            String sizeStr = "已选"+FileUtils.convertBytesToOther(size);
            pic_total_size.setText(sizeStr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // On RESULT_OK the returned intent is expected to carry extras with "position".
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position");

                // A negative position means the user backed out of the album chooser; this screen
                // then passes RESULT_OK on and closes too.
                if(position < 0) {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }

                // The existing adapter is reused and handed the new list, so this path needs the
                // grid to be already set up; the title follows the same rule as in
                // startAdaterTask.
                photoList = Variables.allPhotoAlbumList.get(position).photoList;
                adapter.notifyDataSetChanged(photoList);
                if (position == 0)
                    head_title.setText("最近相片");
                else
                    head_title.setText(photoList.get(0).getAlbumName());
                break;
        }
    }
}
