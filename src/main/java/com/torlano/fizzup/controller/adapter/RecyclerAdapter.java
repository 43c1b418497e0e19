/*
 * Shows a list of strings in a RecyclerView, one row per string, using the platform's single-line
 * text row inflated through the given activity's inflater. Each holder keeps its row's text view,
 * binding puts the string at that position into it, and a null list shows no rows.
 */
package com.torlano.fizzup.controller.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private List<String> friends;
    private AppCompatActivity activity;

    public RecyclerAdapter(AppCompatActivity activity, List<String> friends) {
        this.friends = friends;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerAdapter.ViewHolder holder, int position) {
        holder.item.setText(friends.get(position));
    }

    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item;

        public ViewHolder(View v) {
            super(v);
            // The platform's simple_list_item_1 layout exposes its text view under
            // android.R.id.text1, so this lookup matches the layout inflated in
            // onCreateViewHolder.
            item = v.findViewById(android.R.id.text1);
        }

    }
}
