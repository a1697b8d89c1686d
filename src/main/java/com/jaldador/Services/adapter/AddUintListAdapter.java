/*
 * ListView adapter that shows each ReViewBean as a row with business name, code and address. A
 * recycled row view is reused as is. Its three text views are looked up again and overwritten on
 * every getView call, so a row never keeps text from the bean it showed before.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldador.R;
import com.jaldador.Services.bean.ReViewBean;

import java.util.List;

/**
 * The existing units the server found for a unit being added: name, code and address.
 */
public class AddUintListAdapter extends BaseAdapter {
    private Context context;
    private List<ReViewBean> list;

    public AddUintListAdapter(Context context, List<ReViewBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is read live on each call, so changes made to it show once the owning list view
        // is told the data changed.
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
            // Inflated with no parent, so the ListView does not apply the item layout's root
            // layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_add_unit, null);
        }
        TextView name = convertView.findViewById(R.id.name);
        TextView code = convertView.findViewById(R.id.code);
        TextView address = convertView.findViewById(R.id.address);
        name.setText(list.get(position).getBUSINESS_NAME());
        code.setText(list.get(position).getBUSINESS_CODE());
        address.setText(list.get(position).getADDRESS());
        return convertView;
    }
}
