// Stand-in for com.ethanhua:skeleton (SkeletonAdapter): a RecyclerView adapter showing itemCount copies of one
// placeholder layout, tinted with a colour while "shimmering".
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates itemCount placeholder rows from one layout. Where the library wraps each row in an
 * animated shimmer, this stub only paints the row's background in the shimmer colour.
 */
public class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int itemCount = 10;
    private int layoutReference;
    private int color;
    private boolean shimmer = true;

    public void setItemCount(int itemCount) { this.itemCount = itemCount; }

    public void setLayoutReference(int layoutReference) { this.layoutReference = layoutReference; }

    public void setShimmerColor(int color) { this.color = color; }

    public void shimmer(boolean shimmer) { this.shimmer = shimmer; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutReference != 0
                ? LayoutInflater.from(parent.getContext()).inflate(layoutReference, parent, false)
                : new View(parent.getContext());
        if (shimmer && color != 0) view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), color));
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

    @Override
    public int getItemCount() { return itemCount; }
}
