/*
 * Binds ProductInputBean rows to list items that each show a numbered title and either a read-only
 * text or an edit box, reusing recycled views through ViewHolder. The row titled "产品名称" shows the
 * constructor's productName, and getView also writes that name into the row's bean. Every other
 * row gets an edit box whose TextWatcher copies the trimmed text back into that row's bean after
 * each change. The list therefore holds what the user typed, and the caller reads it from there.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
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

public class ListInputPicAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProductInputBean> mlist;
    /**
     * Shown on the row whose title matches the "产品名称" literal in getView, and stored as that row's
     * input.
     */
    private String productName;

    public ListInputPicAdapter(Context context, List<ProductInputBean> list, String name) {
        this.mContext = context;
        this.mlist = list;
        this.productName = name;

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

    class ViewHolder {
        TextView title;
        TextView text;
        EditText edit;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_productedit, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(R.id.list_title);
            holder.text = (TextView) convertView.findViewById(R.id.list_text);
            holder.edit = (EditText) convertView.findViewById(R.id.list_edit);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Titles are numbered from 1 and any "m3" becomes "m³", so position 0 titled "Output m3/d"
        // shows "1:Output m³/d".
        holder.title.setText((position + 1) + ":" + mlist.get(position).getProductTitle().replace("m3", "m³"));
        if (mlist.get(position).getProductTitle().equals("产品名称")) {
            holder.text.setText(productName);
            holder.text.setVisibility(View.VISIBLE);
            holder.edit.setVisibility(View.GONE);
            mlist.get(position).setEditInput(productName);
        } else {
            holder.text.setText("");
            holder.text.setVisibility(View.GONE);
            holder.edit.setVisibility(View.VISIBLE);
        }

        //填写进去后，转化成字符串
        if (holder.edit.getTag() instanceof TextWatcher) {
            // The recycled EditText may still carry the watcher of the row it showed before.
            // Dropping it first keeps the following setText from writing this row's text into that
            // other row's bean.
            holder.edit.removeTextChangedListener((TextWatcher) holder.edit.getTag());
        }

        holder.edit.setText(mlist.get(position).getEditInput());
        TextWatcher watcher;
        watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    String inFlowNum = holder.edit.getText().toString().trim();
                    mlist.get(position).setEditInput(inFlowNum);

                } catch (Exception e) {

                }

            }
        };
        // Added only after setText, so the programmatic fill does not fire it; the tag keeps it so
        // it can be removed when the view is reused.
        holder.edit.addTextChangedListener(watcher);
        holder.edit.setTag(watcher);
        return convertView;
    }
}
