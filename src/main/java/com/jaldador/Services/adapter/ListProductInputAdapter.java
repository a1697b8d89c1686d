/*
 * ListView adapter for one product's inputs, with rows numbered from 1. The row titled "产品名称"
 * shows the product name given to the constructor as fixed text and stores it as that row's input.
 * Every other row shows an editor whose trimmed text is written back to the row's bean. Recycled
 * rows keep their views in a ViewHolder, and each EditText keeps its current watcher in its tag so
 * the watcher can be swapped on rebind.
 */
package com.jaldador.Services.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldador.R;
import com.jaldador.Services.bean.ProductInputBean;

import java.util.List;

/**
 * Input rows of one product. The row titled "产品名称" shows the product's name as fixed text;
 * the other rows show an editor whose text is written back to editInput.
 */
public class ListProductInputAdapter extends BaseAdapter {
    private List<ProductInputBean> mlist;
    private String productName;

    public ListProductInputAdapter(List<ProductInputBean> list, String titleStr) {
        mlist = list;
        productName = titleStr;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are found only when a row is first inflated and then reused from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_productedit, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.list_title);
            holder.text = convertView.findViewById(R.id.list_text);
            holder.edit = convertView.findViewById(R.id.list_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions are shown from 1: position 0 titled "产量(m3)" reads "1:产量(m³)".
        holder.title.setText((position + 1) + ":" + mlist.get(position).getProductTitle().replace("m3", "m\u00B3"));
        // An exact title match; the title must not be null here, since equals is called on it.
        if (mlist.get(position).getProductTitle().equals("产品名称")) {
            holder.text.setText(productName);
            holder.text.setVisibility(View.VISIBLE);
            holder.edit.setVisibility(View.GONE);
            // The fixed name is stored as this row's input, so the row counts as filled.
            mlist.get(position).setEditInput(productName);
        } else {
            // Text is cleared and the editor shown again because a recycled row view may have
            // shown the name row before.
            holder.text.setText("");
            holder.text.setVisibility(View.GONE);
            holder.edit.setVisibility(View.VISIBLE);
        }
        // The previous watcher is detached before setText, so loading this row's value cannot
        // write into another row's bean.
        if (holder.edit.getTag() instanceof TextWatcher) {
            holder.edit.removeTextChangedListener((TextWatcher) holder.edit.getTag());
        }
        // Also runs for the name row, filling its hidden editor with the product name just stored.
        holder.edit.setText(mlist.get(position).getEditInput());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before saving, so surrounding spaces typed by the user are not stored.
                mlist.get(position).setEditInput(s.toString().trim());
            }
        };
        holder.edit.addTextChangedListener(textWatcher);
        // Kept in the EditText's tag, separate from the row's ViewHolder tag, so the next bind can
        // detach it.
        holder.edit.setTag(textWatcher);
        return convertView;
    }

    class ViewHolder {
        EditText edit;
        TextView title, text;
    }
}
