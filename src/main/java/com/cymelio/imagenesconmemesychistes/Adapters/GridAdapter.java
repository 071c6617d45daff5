/*
 * Supplies RecyclerView cells that each load a post's content URL as a network image through the
 * shared Net image loader. The list is replaced whole through onDataChanged. Each cell's click
 * reports its current adapter position to the listener, which maps it back to a post.
 */
package com.cymelio.imagenesconmemesychistes.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.cymelio.imagenesconmemesychistes.Data.net.Net;
import com.cymelio.imagenesconmemesychistes.Listeners.OnClickItemListener;
import com.cymelio.imagenesconmemesychistes.Model.Post;
import com.cymelio.imagenesconmemesychistes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells showing each post's image. A click passes on the cell's position.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    public enum Layout {
        GRID
    }

    private Context mContext;
    private Layout mLayout;
    /**
     * Starts empty so a tab built with the three-argument constructor shows no cells until
     * onDataChanged.
     */
    private List<Post> mItems = new ArrayList<>();
    private OnClickItemListener mListener;

    public GridAdapter(Context context, Layout layout, List<Post> items, OnClickItemListener listener) {
        this(context, layout, listener);
        // The caller's list is kept, not copied, so later changes to it show after the next
        // redraw.
        this.mItems = items;
    }

    public GridAdapter(Context context, Layout layout, OnClickItemListener listener) {
        this.mContext = context;
        this.mLayout = layout;
        this.mListener = listener;
    }

    public void onDataChanged(List<Post> items){
        this.mItems = items;
        // Redraws every cell, since no finer change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getContent is used as the image URL; NetworkImageView drops an earlier load when a
        // recycled cell gets a new URL.
        holder.image.setImageUrl(mItems.get(position).getContent(), Net.getInstance(mContext).getImageLoader());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        NetworkImageView image;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not at bind time, so it matches the list
                    // after updates.
                    mListener.onClickItemListener(getAdapterPosition());
                }
            });
        }
    }
}
