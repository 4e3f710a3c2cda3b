/*
 * Binds RoomMsgItem rows into item_room_msg views. Each bind builds a new rounded background and
 * sends taps on the row to RoomMsgRL.onItemClick. For SVGA rows it parses the asset with one
 * parser, made on first use. Because row views are recycled, every bind either stops and hides the
 * SVGA view or stops it before loading a new one, so a reused row does not keep the last row's
 * animation. The item's svga_parsed flag records that its first play has happened.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;

import lib.util.StringUtil;

/**
 * Chat lines: the text with its background and border colours; SVGA lines also play their
 * animation (from the assets) once, looping unless it is a dice.
 */
class RoomMsgAdapter extends BaseRecyclerAdapter<RoomMsgAdapter.MsgHolder, RoomMsgItem> {
    private final RoomMsgRL room;
    /**
     * Made on the first SVGA bind and shared by all later ones.
     */
    private SVGAParser parser;

    RoomMsgAdapter(Context context, ArrayList<RoomMsgItem> items, RoomMsgRL room) {
        super(context, items);
        this.room = room;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_room_msg, parent, false);
    }

    @Override
    protected MsgHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new MsgHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(final MsgHolder holder, int position) {
        final RoomMsgItem item = getItem(position);
        holder.contentText.setText(item.content);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(getContext().getResources().getDimension(R.dimen.room_msg_corner));
        // A colour of 0 counts as unset and falls back to the room_msg_bg resource.
        bg.setColor(item.bg_color != 0 ? item.bg_color : getContext().getResources().getColor(R.color.room_msg_bg));
        // A 2-pixel border is drawn only when a border colour is set.
        if (item.chat_border_color != 0) {
            bg.setStroke(2, item.chat_border_color);
        }
        holder.contentText.setBackground(bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                room.onItemClick(item);
            }
        });
        // Rows that are not SVGA, or that have no asset path, get their SVGA view stopped and
        // hidden and skip parsing.
        if (item.type != RoomMsgItem.SVGA || StringUtil.isEmptyOrNull(item.svga_assets_path)) {
            holder.svgaView.stopAnimation(true);
            holder.svgaView.setVisibility(View.GONE);
            return;
        }
        holder.svgaView.setVisibility(View.VISIBLE);
        holder.svgaView.stopAnimation(true);
        // replay is true only on the item's first bind. If a one-shot animation row scrolls out
        // and back, it is loaded again but not restarted; a looping one starts again on every
        // bind.
        final boolean replay = !item.svga_parsed;
        item.svga_parsed = true;
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        parser.parse(item.svga_assets_path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                holder.svgaView.setVideoItem(videoItem);
                // 0 loops repeats without end; 1 plays the animation once.
                holder.svgaView.setLoops(item.svga_loop ? 0 : 1);
                // Keeps the last frame on screen after a one-shot animation stops, instead of
                // clearing the view.
                holder.svgaView.setClearsAfterStop(false);
                if (replay || item.svga_loop) {
                    holder.svgaView.startAnimation();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    static class MsgHolder extends RecyclerView.ViewHolder {
        final TextView contentText;
        final SVGAImageView svgaView;

        MsgHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            svgaView = itemView.findViewById(R.id.iv_svga);
        }
    }
}
