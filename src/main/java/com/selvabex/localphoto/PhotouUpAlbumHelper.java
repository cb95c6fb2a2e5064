/*
 * Reads all external images from MediaStore, newest modified first, on a background thread, and
 * groups them by album bucket. Each cursor row becomes one Photo, which is added both to the
 * "recent" album at index 0 and to its bucket's album. The finished list goes to the listener on
 * the UI thread through onPostExecute.
 */
package com.selvabex.localphoto;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.selvabex.beans.Photo;
import com.selvabex.beans.PhotoAlbum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 在后台从系统媒体库读取本机图片, 按相册分组. 结果的第 0 项是"最近相片" (全部图片, 新的在前, 可能为空),
 * 其后每个相册一项; 同一张图片在两处是同一个 Photo 对象, 勾选状态因此一致.
 */
public class PhotouUpAlbumHelper extends AsyncTask<Boolean, Void, ArrayList<PhotoAlbum>> {

    private Context context;
    private OnEndListenner onEndListenner;

    public interface OnEndListenner {
        void OnEnd(ArrayList<PhotoAlbum> allAlbumList);
    }

    public PhotouUpAlbumHelper(Context context) {
        // The application context lets the background query run without keeping the caller's own
        // context reachable.
        this.context = context.getApplicationContext();
    }

    public void setOnEndListenner(OnEndListenner onEndListenner) {
        this.onEndListenner = onEndListenner;
    }

    @Override
    protected ArrayList<PhotoAlbum> doInBackground(Boolean... params) {
        ArrayList<PhotoAlbum> albums = new ArrayList<PhotoAlbum>();
        // Added before any bucket album, so "recent" is always at index 0, even when there are no
        // images.
        PhotoAlbum recent = new PhotoAlbum();
        albums.add(recent);
        // A LinkedHashMap keeps albums in the order their first photo was met. With newest-first
        // rows, the album holding the newest image comes right after "recent".
        Map<String, PhotoAlbum> buckets = new LinkedHashMap<String, PhotoAlbum>();
        // The column order here fixes the indexes 0 to 3 used by getString and getLong below.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives just the empty "recent" album.
        if (cursor == null) {
            return albums;
        }
        try {
            while (cursor.moveToNext()) {
                // A null bucket name is a valid HashMap key, so such images are grouped into one
                // album.
                String albumName = cursor.getString(2);
                Photo photo = new Photo(cursor.getString(0), cursor.getString(1), albumName,
                        cursor.getLong(3), false);
                recent.photoList.add(photo);
                PhotoAlbum album = buckets.get(albumName);
                if (album == null) {
                    album = new PhotoAlbum();
                    buckets.put(albumName, album);
                }
                album.photoList.add(photo);
            }
        } finally {
            // The cursor is closed even if building a photo throws.
            cursor.close();
        }
        albums.addAll(buckets.values());
        return albums;
    }

    @Override
    protected void onPostExecute(ArrayList<PhotoAlbum> albums) {
        // With no listener set, the result is dropped.
        if (onEndListenner != null) {
            onEndListenner.OnEnd(albums);
        }
    }
}
