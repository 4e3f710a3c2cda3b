/*
 * Binds each scanned song to a row with its name, artist and a tick icon whose selected state
 * mirrors the item's selected flag. A tap flips that flag on the item itself and updates the icon,
 * so the list passed to the constructor carries the user's picks.
 */
package com.bratetix.commonapp.module.room.extra.music.scan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.music.scan.MusicScanItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * The scanned songs; a tap ticks or unticks a song.
 */
public class MusicScanAdapter extends BaseRecyclerAdapter<MusicScanAdapter.ScanHolder, MusicScanItem> {

    public MusicScanAdapter(Context context, ArrayList<MusicScanItem> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_localmusic_scan, parent, false);
    }

    @Override
    protected ScanHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ScanHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(final ScanHolder holder, int position) {
        // The click handler is set again on every bind, so a recycled row always toggles the item
        // it now shows.
        final MusicScanItem item = getItem(position);
        holder.nameView.setText(item.musicname);
        // no artist: the line is left empty
        holder.singerView.setText(item.singer == null ? "" : item.singer);
        holder.selectView.setSelected(item.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model changes first and the icon is then set from it, which keeps both in
                // step without rebinding the row.
                item.selected = !item.selected;
                holder.selectView.setSelected(item.selected);
            }
        });
    }

    /**
     * Holds the row's three views, looked up once per inflated row.
     */
    static class ScanHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView singerView;
        final ImageView selectView;

        ScanHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            singerView = itemView.findViewById(R.id.tv_singer);
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }
}
