/*
 * Shows the device's pictures in a four-column grid and returns the ones picked, in the order they
 * were tapped. onCreate reads the limit and any earlier picks from the intent, loads every path
 * from the media store into paths, and binds the grid. Each tap goes through toggle, which updates
 * picked and redraws the grid and the confirm button. mediaUri and listKey choose the media table
 * and the extra name; MultiVideoPickActivity switches them to videos and VIDEOS.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.recyclerview.GridLayoutManager;

/**
 * Picks up to COUNT pictures from the media store, newest first; PICS holds those already picked.
 * The result carries the paths in PICS, and, when opened from a chat ("from" = "chat"), whether
 * they are view-once pictures (isreviewonce).
 */
public class MultiImagePickActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every media path, newest first; filled once by loadMedia and shown by the adapter.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * Picked paths in tap order; a path's position in this list decides the number shown on its
     * cell.
     */
    private ArrayList<String> picked;
    private int count;
    private TextView confirmText;
    private CheckBox reviewOnceBox;
    private PickAdapter adapter;

    protected Uri mediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    protected String listKey() {
        return "PICS";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_pick);
        // A missing COUNT, or any value below 1, becomes 1.
        count = Math.max(1, getIntent().getIntExtra("COUNT", 1));
        picked = getIntent().getStringArrayListExtra(listKey());
        if (picked == null) {
            picked = new ArrayList<>();
        }
        confirmText = findViewById(R.id.tv_confirm);
        reviewOnceBox = findViewById(R.id.cb_review_once);
        // The review-once box shows only when pictures are picked from a chat; listKey is VIDEOS
        // in the video subclass, so the box never shows there.
        boolean chat = "chat".equals(getIntent().getStringExtra("from")) && "PICS".equals(listKey());
        reviewOnceBox.setVisibility(chat ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        confirmText.setOnClickListener(this);
        RecyclerView list = findViewById(R.id.rv_pick);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PickAdapter();
        list.setAdapter(adapter);
        // Runs the query on the main thread, before the empty-text check below, which relies on
        // paths being filled.
        loadMedia();
        findViewById(R.id.tv_pick_empty).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        updateConfirm();
    }

    private void loadMedia() {
        try (Cursor cursor = getContentResolver().query(mediaUri(), new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor leaves paths empty; rows without a file path are skipped.
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    paths.add(cursor.getString(0));
                }
            }
        }
    }

    private void updateConfirm() {
        confirmText.setText(getString(R.string.pick_confirm, picked.size(), count));
        // Confirm stays disabled until at least one item is picked.
        confirmText.setEnabled(!picked.isEmpty());
    }

    /**
     * A tap picks or unpicks; once COUNT are picked, others can't be.
     */
    final void toggle(String path) {
        // With count 2 and a, b picked, tapping c changes nothing, while tapping a removes it and
        // b's number becomes 1. The whole grid is redrawn because every number after a removed
        // item shifts.
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() < count) {
            picked.add(path);
        } else {
            return;
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            Intent data = new Intent();
            data.putStringArrayListExtra(listKey(), picked);
            // True only when the box was shown and checked, so video picks and non-chat picks
            // always send false.
            data.putExtra("isreviewonce", reviewOnceBox.getVisibility() == View.VISIBLE && reviewOnceBox.isChecked());
            setResult(RESULT_OK, data);
        }
        // Back and confirm both close the screen; only confirm sets RESULT_OK, so back leaves the
        // default canceled result.
        finish();
    }

    private class PickAdapter extends BaseRecyclerAdapter<PickHolder, String> {
        PickAdapter() {
            super(MultiImagePickActivity.this, paths);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_multi_pick, parent, false);
        }

        @Override
        protected PickHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new PickHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(PickHolder holder, int position) {
            final String path = getItem(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at an eighth of each side, e.g. 4000x3000 becomes 500x375; a file that can't
            // be decoded as a bitmap gives null and an empty cell.
            options.inSampleSize = 8;
            holder.image.setImageBitmap(BitmapFactory.decodeFile(path, options));
            int index = picked.indexOf(path);
            // An index of -1 (not picked) hides the number; a picked path shows its 1-based
            // position.
            holder.indexText.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            holder.indexText.setText(String.valueOf(index + 1));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path);
                }
            });
        }
    }

    static class PickHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView indexText;

        PickHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pick);
            indexText = itemView.findViewById(R.id.tv_pick_index);
        }
    }
}
