package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter over a list the caller keeps: the caller changes the list, then calls a notify method.
 * Subclasses make the item view, wrap it in a holder and bind it.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    private final Context context;
    private final ArrayList<T> list;

    public BaseRecyclerAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        // The list is kept by reference, not copied, so the caller's changes appear after a notify
        // call. A null list gives zero items.
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The item at the position, or null outside the list (lists may also hold null fillers).
     */
    public T getItem(int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item view is made first and handed to the holder factory with the same view type.
        return createViewHolder(parent, createItemView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Binding is left entirely to the subclass.
        afterBindViewHolder(holder, position);
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    protected abstract VH createViewHolder(ViewGroup parent, View itemView, int viewType);

    protected abstract void afterBindViewHolder(VH holder, int position);
}
