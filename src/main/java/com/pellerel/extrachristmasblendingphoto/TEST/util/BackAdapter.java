/*
 * Shows a list of asset image paths as circular thumbnails and reports the tapped item's position
 * to a BackSelectListener. Each bind decodes the asset with MediaUtils.loadAssetDrawable into a
 * CircleImageView. setOnBackSelectedListener has to be called before the first tap, because the
 * click handler calls the listener directly.
 */
package com.pellerel.extrachristmasblendingphoto.TEST.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellerel.extrachristmasblendingphoto.R;

import java.util.ArrayList;
import java.util.List;

public class BackAdapter extends RecyclerView.Adapter<BackAdapter.BackViewHolder> {

    Context context;
    /**
     * The constructor replaces this list with the caller's list by reference, so later changes to
     * that list show after the adapter is notified.
     */
    List<String> paths = new ArrayList<>();
    BackSelectListener listener;

    public BackAdapter(Context cont, List<String> paths) {
        this.context = cont;
        this.paths = paths;
    }


    @Override
    public BackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBackHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BackViewHolder holder, int position) {
        bindImage(holder, position);
    }

    /**
     * The position captured at bind time is what the listener receives.
     */
    public void bindImage(BackViewHolder holder, final int position) {

        holder.image.setImageDrawable(MediaUtils.loadAssetDrawable(context,
                paths.get(position)));

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackSelected(position);
            }
        });

    }

    public static class BackViewHolder extends RecyclerView.ViewHolder {

        CircleImageView image;

        public BackViewHolder(View itemView) {
            super(itemView);

            // The back_row layout must hold a CircleImageView with id back_id, or this cast fails.
            image = (CircleImageView) itemView.findViewById(R.id.back_id);

        }
    }

    public void setOnBackSelectedListener(BackSelectListener listener) {
        this.listener = listener;
    }

    public BackViewHolder createBackHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.back_row, parent, false);
        return new BackViewHolder(v);

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

}
