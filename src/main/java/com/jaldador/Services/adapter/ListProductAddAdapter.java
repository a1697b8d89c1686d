/*
 * ListView adapter for a report item's products. Each row shows the product title and its fill
 * status in brackets, colored by whether that status equals "已填写". Row views are recycled, but
 * their two text views are looked up again and overwritten on each call.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldador.R;
import com.jaldador.Services.bean.ProductListShowBean;

import java.util.List;

/**
 * The products of a report item: each row shows the product's title and whether its inputs are
 * filled ("[已填写]") or still to fill.
 */
public class ListProductAddAdapter extends BaseAdapter {
    private Context context;
    private List<ProductListShowBean> list;

    public ListProductAddAdapter(Context context, List<ProductListShowBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_product_add, null);
        }
        TextView title = convertView.findViewById(R.id.list_title);
        TextView state = convertView.findViewById(R.id.tv_delete);
        ProductListShowBean bean = list.get(position);
        title.setText(bean.getItemTitle());
        // The status text is shown as given inside brackets, so "已填写" displays as "[已填写]".
        state.setText("[" + bean.getIsFillIn() + "]");
        // Only the exact text "已填写" gets the finished color; any other status gets the red color.
        if ("已填写".equals(bean.getIsFillIn())) {
            state.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
        } else {
            state.setTextColor(ContextCompat.getColor(context, R.color.bbl_ff0000));
        }
        return convertView;
    }
}
