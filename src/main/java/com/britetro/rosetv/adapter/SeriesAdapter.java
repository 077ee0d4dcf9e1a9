/*
 * Binds a list of series to recycler rows that show each name, and reports a row click with its
 * adapter position so the caller can fetch the series through getItem.
 */
package com.britetro.rosetv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.rosetv.zian4k.R;

import java.util.ArrayList;
import java.util.List;

import model.Series;

public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * Starts empty so getItemCount works before setItems; setItems keeps a reference to the list
     * it is given, and later changes to that list show only after another notify.
     */
    private List<Series> items = new ArrayList<>();

    public SeriesAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<Series> items) {
        this.items = items;
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public Series getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_series, parent, false);
        // ViewHolder is abstract, hence the empty anonymous subclass; rows look up their text view
        // at bind time.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // Set once per holder; the position is read at click time, so a recycled holder reports
        // its current row, and it is NO_POSITION (-1) while the adapter is being refreshed.
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
