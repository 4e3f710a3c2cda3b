package com.bratetix.commonapp.videotop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

/**
 * A row of the video-top list: cover, text, views and likes, and a buy button.
 */
public class VideoTopViewHolder extends RecyclerView.ViewHolder {
    public ImageView coverView;
    public TextView contentView;
    public TextView infoView;
    public View buyView;

    /**
     * Looks the views up once per holder, so binding a recycled row doesn't search the tree again.
     */
    public VideoTopViewHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.iv_cover);
        contentView = itemView.findViewById(R.id.tv_content);
        infoView = itemView.findViewById(R.id.tv_info);
        buyView = itemView.findViewById(R.id.tv_buy);
    }
}
