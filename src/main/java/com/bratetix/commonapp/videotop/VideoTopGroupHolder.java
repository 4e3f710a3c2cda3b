package com.bratetix.commonapp.videotop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The header of a group of the video-top list; its layout says the group's state.
 */
public class VideoTopGroupHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps no child views. Binding works on itemView alone.
     */
    public VideoTopGroupHolder(View itemView) {
        super(itemView);
    }
}
