/*
 * Fills a grid of gifts a user received. Each cell is inflated from item_user_gift, and its holder
 * looks up the icon and name views once. Binding then sets the gift's name and loads its icon.
 * After setItemSize gets a positive value, every bound cell is given that square size.
 */
package com.bratetix.commonapp.module.user.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * Square cells of received gifts: icon and name.
 */
public class UserGiftAdapter extends BaseRecyclerAdapter<UserGiftAdapter.GiftHolder, Gift> {
    private BaseActivity activity;
    /**
     * Side length in pixels of each square cell. The default 0 keeps the size from the layout.
     */
    private int itemSize;

    public UserGiftAdapter(Context context, ArrayList<Gift> gifts) {
        super(context, gifts);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself, while parent still
        // supplies the layout params.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_user_gift, parent, false);
    }

    @Override
    protected GiftHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new GiftHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(GiftHolder holder, int position) {
        // Runs on every bind and sets width and height alike, so itemSize 240 gives a 240 by 240
        // cell; with 0 the layout's own sizes stay.
        if (itemSize > 0) {
            holder.itemView.getLayoutParams().width = itemSize;
            holder.itemView.getLayoutParams().height = itemSize;
        }
        Gift gift = getItem(position);
        holder.nameText.setText(gift.name);
        // ApiHostConfig.getImageUrl builds the address from the gift's icon field before
        // ImageLoader fetches it into the cell.
        ImageLoader.load(getContext(), holder.giftImage, ApiHostConfig.getImageUrl(gift.icon));
    }

    /**
     * Finds both views once per inflated cell, so each bind only changes their contents.
     */
    static class GiftHolder extends RecyclerView.ViewHolder {
        final ImageView giftImage;
        final TextView nameText;

        GiftHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.iv_gift);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
