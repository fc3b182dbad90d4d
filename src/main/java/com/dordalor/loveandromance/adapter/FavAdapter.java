/*
 * Shows each Item's text with a heart icon and lets the user flip its favourite flag in place. The
 * flag is a String, "1" or "0", read on bind to pick the solid or outline drawable. A tap writes
 * the opposite value to the database through UpdateFav, mirrors it in the same Item object held in
 * data, and asks for the row to be rebound so the icon follows.
 */
package com.dordalor.loveandromance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.loveandromance.R;
import com.dordalor.loveandromance.data.DatabaseHelper;
import com.dordalor.loveandromance.model.Item;

import java.util.List;

/**
 * One row an item: its text and a favourite toggle that saves the flag and flips the item's own
 * copy, as FragmentRandom.setFav does.
 */
public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {

    private Context context;
    private int layout;
    private List<Item> data;

    public FavAdapter(Context context, int layout, List<Item> data) {
        this.context = context;
        this.layout = layout;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Item item = data.get(position);
        holder.item.setText(item.getItem());
        // String.matches with the one-character pattern "1" is true only for exactly "1", so any
        // other value shows the outline icon.
        holder.fav.setImageResource(item.getFav().matches("1") ? R.drawable.ic_fav_solid : R.drawable.ic_fav_outline);
        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHelper db = new DatabaseHelper(context);
                // A flag that is neither "0" nor "1" is left unchanged in both the database and
                // the object, though the row is still rebound.
                if (item.getFav().matches("0")) {
                    db.UpdateFav(1, item.getId());
                    item.setFav("1");
                } else if (item.getFav().matches("1")) {
                    db.UpdateFav(0, item.getId());
                    item.setFav("0");
                }
                // The holder's current position is used rather than the bound position, which may
                // be stale if rows have moved since binding.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item;
        ImageView fav;

        ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.txt_item);
            fav = itemView.findViewById(R.id.img_fav);
        }
    }
}
