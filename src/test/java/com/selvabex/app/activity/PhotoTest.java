/*
 * Robolectric tests of the photo picker, the photo preview, the URL viewer, the voice recorder and
 * the zipping of photos for upload. MediaProvider is registered under MediaStore.AUTHORITY and
 * lists the two files written before each test, one in a DCIM folder and one in Pictures, so the
 * picker sees two albums. Picks are kept in the static Variables.selectedPhotoList, which is reset
 * before each test along with the cached album list. Results between screens are passed by hand
 * through the shadows. The zip test hands the encoded photos to the fake server to unpack and
 * serve.
 */
package com.selvabex.app.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.record.beans.Record;
import com.selvabex.base.Variables;
import com.selvabex.beans.Photo;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.tools.Base64Utils;
import com.selvabex.ui.view.CheckImageView;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoTest extends SchoolTestBase {

    /** The device's media store: one image row per file the test wrote. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The class is public and static so Robolectric can create it, and files is set by the
         * test before registration.
         */
        public static List<File> files = new ArrayList<File>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the URI, selection, arguments and sort, and returns one row per file. Adding
            // by column name fills only the columns in the projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : files) {
                // The id is the file name and the album name is the parent folder, so DCIM and
                // Pictures become two albums although both files are named img.jpg.
                cursor.newRow().add("_id", f.getName()).add("_data", f.getPath())
                        .add("bucket_display_name", f.getParentFile().getName()).add("_size", f.length());
            }
            return cursor;
        }

        /**
         * The other operations do nothing and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private File a, b;

    @Before
    public void writePhotos() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Same file name, different folders and lengths: the picker tells the files apart by path,
        // and the zip test relies on the clash of names.
        a = write(new File(dir, "DCIM/img.jpg"), "first photo");
        b = write(new File(dir, "Pictures/img.jpg"), "second photo, longer");
        MediaProvider.files = Arrays.asList(a, b);
        // Registering under MediaStore.AUTHORITY routes media-store queries to MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Clears the static album list and selection left by earlier tests.
        Variables.allPhotoAlbumList = null;
        Variables.selectedPhotoList.clear();
    }

    private static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private static List<String> selectedPaths() {
        List<String> paths = new ArrayList<String>();
        for (Photo photo : Variables.selectedPhotoList) paths.add(photo.getPath());
        return paths;
    }

    private static void tapCell(GridView grid, int position) {
        // Builds a fresh cell from the adapter and clicks it, so the grid needs no layout pass.
        // This relies on getView attaching the click handler.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void pickingAPhotoInEachOfTwoAlbumsSelectsBoth() throws Exception {
        // The paused executor holds AsyncTask background work until runAll(), so the clear below
        // happens while the albums are still loading.
        PausedExecutorService loader = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loader);
        AlbumOneActivity album = Robolectric.buildActivity(AlbumOneActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        album.findViewById(R.id.clear_tv).performClick(); // while the albums still load
        loader.runAll();
        settle();
        GridView grid = (GridView) album.findViewById(R.id.pic_gridview);
        // Album 0 holds both photos. The album list below has three entries: this one plus DCIM
        // and Pictures.
        assertEquals(2, grid.getAdapter().getCount());
        tapCell(grid, 0);

        album.findViewById(R.id.left_rela).performClick();
        Intent toAll = shadowOf(album).getNextStartedActivityForResult().intent;
        AlbumAllActivity all = Robolectric.buildActivity(AlbumAllActivity.class, toAll).setup().get();
        ListView albums = (ListView) all.findViewById(R.id.album_listview);
        assertEquals(3, albums.getCount());
        // Position 2 is the Pictures album, which holds only the second photo.
        albums.performItemClick(null, 2, 2);
        // The album list's result is passed back by hand, as a return to the picker would.
        shadowOf(album).receiveResult(toAll, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        assertEquals("Pictures", ((TextView) album.findViewById(R.id.head_title)).getText().toString());
        assertEquals(1, grid.getAdapter().getCount());
        tapCell(grid, 0);
        // The count on the confirm button covers picks from both albums.
        assertEquals("确定(2)", ((TextView) album.findViewById(R.id.ok_tv)).getText().toString());

        album.findViewById(R.id.ok_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // Paths come back in the order they were picked.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), selectedPaths());
    }

    @Test
    public void unpickingACameraPhotoInThePreviewRemovesIt() {
        Variables.selectedPhotoList.add(new Photo("", a.getPath(), "", a.length(), false));
        Variables.selectedPhotoList.add(new Photo("", b.getPath(), "", b.length(), false));
        // The preview opens on position 1, the second photo, and its title counts from 1 as 2/2.
        ShowPicActivity2 preview = Robolectric.buildActivity(ShowPicActivity2.class,
                new Intent().putExtra("position", 1)).setup().get();
        CheckImageView check = (CheckImageView) preview.findViewById(R.id.right_check_iv);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.head_title)).getText().toString());
        assertTrue(check.isChecked());

        // Unticking removes that photo from the shared selection at once, leaving only the first.
        preview.findViewById(R.id.right_rela).performClick();
        assertFalse(check.isChecked());
        assertEquals(Arrays.asList(a.getPath()), selectedPaths());
        preview.findViewById(R.id.left_rela).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    @Test
    public void urlViewerPagesThroughTheUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        // saveFile stores three one-byte files on the fake server and returns their URLs.
        for (int i = 0; i < 3; i++) urls.add(server.saveFile(i + ".jpg", new byte[]{(byte) i}));
        ShowPicActivity3 viewer = Robolectric.buildActivity(ShowPicActivity3.class, new Intent()
                .putExtra("position", 1).putStringArrayListExtra("pathList", urls)).setup().get();
        TextView title = (TextView) viewer.findViewById(R.id.head_title);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
        assertEquals("2/3", title.getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // The title follows the page as index + 1 over the count.
        assertEquals("3/3", title.getText().toString());
    }

    @Test
    public void recordedVoiceNoteComesBackAsARecord() {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // Finishing before recording shows 请先录音 and leaves the screen open.
        activity.findViewById(R.id.complete_bt).performClick();
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.start_bt).performClick();
        // Advancing the main clock by 3 s drives the recording timer to 00:03; the second start_bt
        // tap stops it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.curPro)).getText().toString());
        activity.findViewById(R.id.start_bt).performClick();
        activity.findViewById(R.id.complete_bt).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Record record = (Record) shadowOf(activity).getResultIntent().getSerializableExtra("record");
        // The record's time is in milliseconds: 3000 for the three seconds.
        assertEquals(3000, record.getTime());
        // The file path ends with the record's name and the .aac extension.
        assertTrue(record.getPath().endsWith("/" + record.getName() + ".aac"));
    }

    @Test
    public void zippedPhotosUnpackInTheServiceUnderTheirTitleNames() throws Exception {
        List<Photo> photos = Arrays.asList(new Photo("", a.getPath(), "", 0, true),
                new Photo("", b.getPath(), "", 0, true));
        // The fake server decodes the base64 zip, unpacks it and returns one URL per file.
        List<String> urls = server.unzipBase64(Base64Utils.getZipBase64Str(photos));
        // getZipTitle2 joins the entry names with ^, which is escaped in the split because ^ is a
        // regex anchor. The second img.jpg gets the prefix 1_ so the names stay distinct.
        String[] names = Base64Utils.getZipTitle2(photos).split("\\^");
        assertEquals(Arrays.asList("img.jpg", "1_img.jpg"), Arrays.asList(names));
        assertEquals(2, urls.size());
        File[] files = {a, b};
        for (int i = 0; i < 2; i++) {
            // Each URL serves its file under /files/ by its zipped name, with the original bytes.
            assertTrue(urls.get(i).endsWith("/files/" + names[i]));
            InputStream in = new URL(urls.get(i)).openStream();
            assertArrayEquals(Files.readAllBytes(files[i].toPath()), in.readAllBytes());
            in.close();
        }
    }
}
