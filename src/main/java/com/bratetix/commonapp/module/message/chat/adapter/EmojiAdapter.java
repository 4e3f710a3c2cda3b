/*
 * Shows each emoji from a PlistQqEmojiInfo list as one cell of the chat's emoji grid. A tapped
 * cell's entry is passed to the EmojiClickListener. The adapter only draws and forwards; what a
 * tap inserts is up to the listener.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.chat.EmojiClickListener;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * The chat's emoji grid; a tap hands the emoji to the listener.
 */
public class EmojiAdapter extends BaseRecyclerAdapter<EmojiAdapter.EmojiHolder, PlistQqEmojiInfo> {
    private EmojiClickListener listener;

    public EmojiAdapter(Activity activity, ArrayList<PlistQqEmojiInfo> list) {
        super(activity, list);
    }

    public void setListener(EmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_emoji, parent, false);
    }

    @Override
    protected EmojiHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new EmojiHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(EmojiHolder holder, int position) {
        final PlistQqEmojiInfo info = getItem(position);
        // The cell shows the drawn character, not the text code in content.
        holder.emojiText.setText(info.emoji);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so a listener set after binding still
                // gets taps; with none set, a tap is ignored.
                if (listener != null) {
                    listener.onEmojiClick(info);
                }
            }
        });
    }

    /**
     * Holds the cell's single TextView so binding does not have to look it up again.
     */
    static class EmojiHolder extends RecyclerView.ViewHolder {
        final TextView emojiText;

        EmojiHolder(View itemView) {
            super(itemView);
            emojiText = itemView.findViewById(R.id.tv_emoji);
        }
    }
}
