/*
 * Shows a list of strings in a RecyclerView, one inflated text row per item, and reports a tap on
 * a row's text through an AdapterView.OnItemClickListener.
 */
package com.xm.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import demo.xm.com.libxmfunsdk.R;

import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
    /**
     * Held by reference as given; a null list shows zero rows. setData sends no change
     * notification, so the list redraws only when the caller notifies the adapter.
     */
    private List<String> items;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<String> items) {
        this.items = items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        // i indexes items directly, so items must hold at least getItemCount entries at bind time.
        holder.contentView.setText(items.get(i));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.funsdk_adapter_dlg_item_list, null));
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            // The listener is attached once per holder and reads the holder's position at tap
            // time, so a recycled row reports the item it currently shows.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The AdapterView argument is null and the id is 0. The position can be
                        // RecyclerView.NO_POSITION (-1) while the adapter has pending updates.
                        itemClickListener.onItemClick(null, contentView, getAdapterPosition(), 0);
                    }
                }
            });
        }
    }

}
