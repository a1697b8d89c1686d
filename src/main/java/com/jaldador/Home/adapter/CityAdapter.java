/*
 * Supplies rows for a list of CityList entries, inflating a fresh item_new_city layout for every
 * row and showing each entry's name. The row whose position equals mCurrentItem gets the select
 * background, textblack text and the dui image, and every other row gets the noselect background
 * and textno text. The adapter never notifies its list itself, so after setCurrentItem the caller
 * has to make the list redraw before the new highlight shows.
 */
package com.jaldador.Home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldador.Home.bean.CityList;
import com.jaldador.R;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<CityList> items;
    private LayoutInflater inflater;
    /**
     * Position of the highlighted row; it starts at 0, so the first city is highlighted until
     * setCurrentItem is called, and a value outside 0 to count-1 highlights no row.
     */
    private int mCurrentItem = 0;
    private boolean isClick = false;

    public CityAdapter(Context context,ArrayList<CityList> c) {
        inflater = LayoutInflater.from(context);
        this.items = c;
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

    /**
     * 设置选中项
     */
    public void setCurrentItem(int currentItem) {
        this.mCurrentItem = currentItem;
    }

    /**
     * 设置点击标记
     */
    public void setClick(boolean click) {
        isClick = click;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no row keeps state
        // from an earlier binding; this is why the unselected branch needs no step that clears the
        // image.
        View view = inflater.inflate(R.layout.item_new_city, null);
        TextView content = (TextView)view.findViewById(R.id.content);
        ImageView im = (ImageView)view.findViewById(R.id.im);
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ll);
        content.setText(items.get(position).getNAME());
        if (mCurrentItem == position){
            linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.select));
            content.setTextColor(ContextCompat.getColor(context, R.color.textblack));
            im.setImageResource(R.mipmap.dui);
        }else {
            linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.noselect));
            content.setTextColor(ContextCompat.getColor(context, R.color.textno));
        }
        return view;
    }
}
