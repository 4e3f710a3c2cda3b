/*
 * Tests MusicScanActivity against a fake media store, a ContentProvider registered under
 * MediaStore.AUTHORITY that returns four fixed songs. Empty files are created for only three of
 * those songs. The activity reads the store in the background, lists the songs that pass its
 * filter, and on submit posts a MusicScanResult with the selected songs on the default EventBus
 * and finishes. The static dir links the test to the provider, which Robolectric constructs
 * itself.
 */
package com.bratetix.commonapp.module.room.extra.music.scan;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicScanActivityTest {
    /**
     * Static because Robolectric creates the provider, not the test; it must be set before the
     * first query builds its paths.
     */
    static File dir;
    private MusicScanResult result;

    @Subscribe
    public void onResult(MusicScanResult result) {
        this.result = result;
    }

    /** The media store: four songs, newest first as asked. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Values are matched to the asked-for projection by position, so each row assumes the
            // activity requests six columns in this order; selection, arguments and sort order are
            // ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{new File(dir, "a.mp3").getPath(), "晚风", 4, "<unknown>", 200000, 1});
            // At 20000 this song is far shorter than the others, and the test expects it to be
            // filtered out.
            cursor.addRow(new Object[]{new File(dir, "b.mp3").getPath(), "铃声", 3, "x", 20000, 2});
            // No file is created for gone.mp3, so this row points at nothing on disk.
            cursor.addRow(new Object[]{new File(dir, "gone.mp3").getPath(), "已删除", 2, "x", 200000, 3});
            cursor.addRow(new Object[]{new File(dir, "d.mp3").getPath(), "星河", 1, "小鹿", 60000, 4});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheLongSongsOnDiskAndPostsThePickedOnes() throws Exception {
        dir = RuntimeEnvironment.getApplication().getFilesDir();
        for (String name : new String[]{"a.mp3", "b.mp3", "d.mp3"}) {
            // Each file is created empty; only its presence matters.
            new FileOutputStream(new File(dir, name)).close();
        }
        // Routes media store queries from the ContentResolver to the Media provider above.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Both storage permissions are granted up front so the activity can go straight to
        // scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().register(this);
        try {
            MusicScanActivity activity = Robolectric.buildActivity(MusicScanActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_list);
            long end = System.currentTimeMillis() + 10000;
            // The store is read off the main thread, so this polls with main-looper idling for up
            // to ten seconds until the list fills.
            while (list.getAdapter().getItemCount() == 0) {
                if (System.currentTimeMillis() > end) {
                    fail("the media store was not read");
                }
                Thread.sleep(5);
                ShadowLooper.idleMainLooper();
            }
            // the short song and the deleted file are left out; "<unknown>" is no artist
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals(activity.getString(R.string.music_local_scan_num_format, "2"), ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
            // Measuring and laying the list out creates view holders, without which
            // findViewHolderForAdapterPosition returns null.
            list.measure(0, 0);
            list.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
            // The provider's order is kept, so position 1 is d.mp3, titled 星河.
            assertEquals("星河", ((TextView) second.itemView.findViewById(R.id.tv_name)).getText().toString());

            activity.findViewById(R.id.tv_submit).performClick();
            // Submitting with nothing selected posts no result.
            assertNull(result);
            second.itemView.performClick();
            activity.findViewById(R.id.tv_submit).performClick();
            // After the second row is selected, the result holds only d.mp3 with its singer, and
            // the activity finishes.
            assertEquals(1, result.list.size());
            assertEquals(new File(dir, "d.mp3").getPath(), result.list.get(0).filepath);
            assertEquals("小鹿", result.list.get(0).singer);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
