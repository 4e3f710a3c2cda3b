/*
 * Lists audio files from the device's external media store so the user can pick some and send them
 * back. onInitData binds the adapter to the shared items list and asks for storage permission.
 * MusicScanPermissionObserver starts the loader once permission is granted. onCreateLoader builds
 * the MediaStore query, and onLoadFinished turns its rows into MusicScanItem entries and refreshes
 * the adapter and the count label. Tapping submit gathers the selected items into a
 * MusicScanResult, posts it on the default EventBus and closes the screen. The adapter holds the
 * items list by reference, so the list is cleared and refilled in place rather than replaced.
 */
package com.bratetix.commonapp.module.room.extra.music.scan;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.room.extra.music.scan.adapter.MusicScanAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicScanActivity extends BaseRouterActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader ids: LOADER_ALL queries every audio row, and LOADER_PATH narrows the query to paths
     * containing the "path" string from the loader arguments.
     */
    private static final int LOADER_ALL = 0x0;
    private static final int LOADER_PATH = 0x1;
    private MusicScanAdapter adapter;
    private ImageView backView;
    private LinearLayout scanLayout;
    private MyRecyclerView recyclerView;
    private TextView submitView;
    private RxPermissions permissionHelper;
    private TextView numView;
    private ArrayList<MusicScanItem> items;
    private MusicScanResult result;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        setupList();
        requestPermission();
    }

    /**
     * Creates the list and adapter once and binds them to recyclerView, which onFindView must
     * already have assigned; this runs before the permission request so the adapter exists when a
     * load finishes.
     */
    private void setupList() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new MusicScanAdapter(this, items);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void requestPermission() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        // Both storage permissions go in one request, so the observer gets a single Boolean for
        // the pair and only a true value starts the loader.
        String[] needPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        permissionHelper.request(needPermission).subscribe(new MusicScanPermissionObserver(this));
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        scanLayout = (LinearLayout) findViewById(R.id.scanLL);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
        submitView = (TextView) findViewById(R.id.tv_submit);
        numView = (TextView) findViewById(R.id.tv_num);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // The count label shows "0" until a load finishes.
        numView.setText(String.format(getResources().getString(R.string.music_local_scan_num_format), "0"));
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_localmusic_scan);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        backView.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.scanLL:
                resetSelection();
                break;
            case R.id.tv_submit:
                submitSelection();
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        switch (id) {
            case LOADER_ALL:
                // All audio rows, newest first, because projection[2] is DATE_ADDED sorted
                // descending.
                return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, projection[2] + " DESC");
            case LOADER_PATH:
                // LOADER_PATH needs a bundle with a "path" string; the pattern matches that text
                // anywhere in the DATA column, e.g. "Music" matches both /sdcard/Music/a.mp3 and
                // /sdcard/MyMusic/b.mp3.
                String path = bundle.getString("path");
                // the path is passed as a selection argument, not spliced into the SQL
                return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, projection[0] + " like ?", new String[]{"%" + path + "%"}, projection[2] + " DESC");
            default:
                return null;
        }
    }

    /**
     * Column order matters because onCreateLoader and onLoadFinished address columns by index: 0
     * data path, 1 title, 2 date added, 3 artist, 4 duration.
     */
    private final String[] projection = {MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media._ID};

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or empty cursor leaves items untouched, so the count label then shows whatever
        // the list already held.
        if (cursor != null && cursor.getCount() > 0) {
            items.clear();
            //先获取列的id,然后后续通过id获取值
            cursor.moveToFirst();
            final int dataNameIdx = cursor.getColumnIndexOrThrow(projection[0]);
            final int disPlayNameIdx = cursor.getColumnIndexOrThrow(projection[1]);
            final int dateAddIdx = cursor.getColumnIndexOrThrow(projection[2]);
            final int artistIdx = cursor.getColumnIndexOrThrow(projection[3]);
            final int timeIdx = cursor.getColumnIndexOrThrow(projection[4]);
            // In this do-while, continue jumps to the moveToNext condition, so skipped rows still
            // advance the cursor.
            do {
                String filepath = cursor.getString(dataNameIdx);
                File file = new File(filepath);
                // Rows whose file no longer exists on disk are dropped, even though the media
                // store still lists them.
                if (!file.exists()) {
                    continue;
                }
                long time = cursor.getLong(timeIdx);
                // DURATION is in milliseconds, so clips under 30 seconds are dropped: 29999 is
                // skipped and 30000 is kept.
                if (time < 30000) {
                    continue;
                }
                String musicname = cursor.getString(disPlayNameIdx);
                long dateAdded = cursor.getLong(dateAddIdx);
                String singer = cursor.getString(artistIdx);
                // An artist of "<unknown>" in any letter case becomes null, so the item carries no
                // singer.
                if (!StringUtil.isEmptyOrNull(singer) && singer.toLowerCase().equals("<unknown>")) {
                    singer = null;
                }
                MusicScanItem item = new MusicScanItem();
                item.filepath = filepath;
                item.musicname = musicname;
                item.singer = singer;
                items.add(item);
            } while (cursor.moveToNext());
            adapter.notifyDataSetChanged();
        }
        // Shows the number of items kept after filtering, not the cursor's row count.
        numView.setText(String.format(getResources().getString(R.string.music_local_scan_num_format), items.size() + ""));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void resetSelection() {
    }

    /**
     * Does nothing, and keeps the screen open, when the list is empty or no item has its selected
     * flag set.
     */
    private void submitSelection() {
        if (ListUtil.isEmptyOrNull(items)) {
            return;
        }
        ArrayList<MusicScanItem> selectItems = new ArrayList<>();
        for (MusicScanItem item : items) {
            if (item.selected) {
                selectItems.add(item);
            }
        }
        if (ListUtil.isEmptyOrNull(selectItems)) {
            return;
        }
        // One MusicScanResult is created lazily and reused; each submit replaces its list with a
        // new ArrayList before posting.
        if (result == null) {
            result = new MusicScanResult();
        }
        result.list = selectItems;
        EventBus.getDefault().post(result);
        finish();
    }
}
