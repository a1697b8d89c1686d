/*
 * Shows each ProvinceList name as one row of a list view and paints exactly one row, the one at
 * mCurrentItem, with the selected colours. The item list is the caller's own list, kept by
 * reference, so rows the owner adds show up after it calls notifyDataSetChanged. ChooseCity picks
 * the highlighted row with setCurrentItem and then calls notifyDataSetChanged, because setting the
 * index alone redraws nothing.
 */
package com.jaldador.Home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldador.Home.bean.ProvinceList;
import com.jaldador.R;

import java.util.ArrayList;

public class ProvidenceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ProvinceList> items;

    /**
     * Starts at 0, so the first row is highlighted before any click; in ChooseCity that row is the
     * "全部" entry.
     */
    private int mCurrentItem = 0;
    private boolean isClick = false; //判断如果点击了，就为true

    private Context context;
    public ProvidenceAdapter(Context context, ArrayList<ProvinceList> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call builds a new row from the layout, so both colour branches below must set both
        // the background and the text colour.
        convertView = inflater.inflate(R.layout.item_new_province, null);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        content.setText(items.get(position).getNAME());
        //设置列表项的选中效果
        if (mCurrentItem == position) {
            content.setBackgroundColor(ContextCompat.getColor(context, R.color.select));
            content.setTextColor(ContextCompat.getColor(context, R.color.textblack));
        } else {
            content.setBackgroundColor(ContextCompat.getColor(context, R.color.noselect));
            content.setTextColor(ContextCompat.getColor(context, R.color.textno));
        }
        return convertView;
    }

    /**
     * Only stores the index; a value outside 0 to getCount() - 1 leaves every row in the
     * unselected colours.
     */
    public void setCurrentItem(int item) {
        mCurrentItem = item;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

}
