/*
 * Binds a list of Category rows to views inflated from a layout the caller chooses, writing each
 * name into txt_name. The adapter only forwards taps. Each ViewHolder registers itself as its
 * row's click listener and passes the view and current adapter position to the ItemClickListener
 * that was set, leaving the caller to look the category up in its own list.
 */
package com.dordalor.loveandromance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.loveandromance.R;
import com.dordalor.loveandromance.model.Category;
import com.dordalor.loveandromance.utils.ItemClickListener;

import java.util.List;

/**
 * One row a category, showing its name. A tap hands the row's view and position to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private Context context;
    private int layout;
    private List<Category> data;
    private ItemClickListener clickListener;

    public CategoryAdapter(Context context, int layout, List<Category> data) {
        this.context = context;
        this.layout = layout;
        this.data = data;
    }

    /**
     * Must be set before any row is tapped, since the ViewHolder calls clickListener with no null
     * check.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves the row unattached, because RecyclerView attaches it itself. The
        // layout must contain txt_name.
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the position at tap time, not at bind time, and returns
            // RecyclerView.NO_POSITION (-1) while the row is pending removal.
            clickListener.onClick(view, getAdapterPosition());
        }
    }
}
