/*
 * Supplies a RecyclerView with a fixed set of three service entries, each a text label paired with
 * an icon resource. The constructor fills an insertion-ordered map from label to icon and copies
 * its keys into items, so list positions follow the order of the put calls. onBindViewHolder takes
 * the label at a position and looks its icon up in the same map. Taps and long presses go to one
 * optional OnItemClickListener.
 */
package com.jaldador.activity.Services.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class GrideAdapter extends RecyclerView.Adapter<GrideAdapter.ViewHolder> {
    /**
     * Maps each label to its icon resource id; LinkedHashMap keeps the insertion order that items
     * relies on.
     */
    LinkedHashMap<String, Integer> datas;
    List<String> items;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv;
        ImageView titleicon;


        public ViewHolder(View view) {
            super(view);
            mTv = (TextView) view.findViewById(R.id.item_title);
            titleicon = (ImageView) view.findViewById(R.id.imageView);

        }
    }

    public GrideAdapter(Context context) {
        datas = new LinkedHashMap<>();
        datas.put("意见反馈", R.mipmap.feed);
        datas.put("报表模板", R.mipmap.model);
        datas.put("热点电话", R.mipmap.call);
        List list = new ArrayList<String>(datas.keySet());
        Object[] arr = list.toArray();
        Arrays.sort(arr);
        for (Object key : Arrays.asList(arr)) {
            System.out.println(datas.get(key));
        }
        // Filled from the LinkedHashMap's keySet, so index 0 is the first label put above, 1 the
        // second and 2 the third.
        items = new ArrayList<>();
        Set<String> keys = datas.keySet();
        for (String key : keys) {
            items.add(key);
            Log.v("==items", items.toString());
        }


    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTv.setText(items.get(position));
        String s = items.get(position);
        // The label read from items is the map key, so every entry in items must be a key of
        // datas; a missing key gives null, which fails when unboxed to int.
        holder.titleicon.setImageResource(datas.get(s));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position is the value captured when this holder was bound; the long-press
                    // handler below reads the holder's current layout position instead.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemLongClick(holder.itemView, position);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


}
