/*
 * Binds MergeDataBean rows to list items with a title and a numeric edit box, and keeps a running
 * remaining amount that every edit adjusts. Rows whose follow-input flag is set are editable; the
 * others are disabled and show their value, or "0" when it is empty. Each edit's watcher adds back
 * the row's previous entry held in valueBack and subtracts the new entry from the remaining
 * amount. It then stores the text in both value and valueBack and broadcasts the new amount under
 * the extra "remain".
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldador.R;
import com.jaldador.Services.bean.MergeDataBean;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class ListInputWaterAdapter extends BaseAdapter {

    private Context mContext;
    private List<MergeDataBean> mlist;
    /**
     * Remaining amount shared by the watchers of all rows; it starts at the constructor value and
     * is replaced after each edit.
     */
    private int remianValue;

    public ListInputWaterAdapter(Context context, List<MergeDataBean> list, int value) {
        this.mContext = context;
        this.mlist = list;
        this.remianValue = value;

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
        EditText edit;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_editlist, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.list_title);
            holder.edit = (EditText) convertView.findViewById(R.id.list_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(mlist.get(position).getTitle());
        holder.edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Removing the recycled view's old watcher before setText keeps that fill from changing
        // the remaining amount or another row's bean.
        if (holder.edit.getTag() instanceof TextWatcher) {
            holder.edit.removeTextChangedListener((TextWatcher) holder.edit.getTag());
        }
        // 填写进去后，转化成字符串
        if (mlist.get(position).getFollowInput()) {
            holder.edit.setEnabled(true);
            holder.edit.setText(mlist.get(position).getValue());
        } else {
            holder.edit.setEnabled(false);
            if (StringUtil.isNullOrEmpty(mlist.get(position).getValue())) {
                // This placeholder is only displayed; the new watcher is not attached yet, so the
                // bean keeps its empty value.
                holder.edit.setText("0");
            } else {
                holder.edit.setText(mlist.get(position).getValue());
            }

        }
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

                // Spaces are stripped and the number is truncated toward zero, so "12.7" counts as
                // 12 and an empty box as 0.
                int inputable = StringUtil.isNullOrEmpty(s.toString()) ? 0 : Double.valueOf(s.toString().replace(" ", "")).intValue();
                int last = StringUtil.isNullOrEmpty(mlist.get(position).getValueBack()) ? 0 : Double.valueOf(mlist.get(position).getValueBack().replace(" ", "")).intValue();
                // Example: remaining 100, previous entry "30" and new entry "45" give 100 + 30 -
                // 45 = 85; the old entry is returned before the new one is taken.
                int realReamin = remianValue + last - inputable;

                String str = holder.edit.getText().toString().trim();
                mlist.get(position).setValue(str);
                // valueBack must hold this entry so the next edit of the same row adds back the
                // right amount.
                mlist.get(position).setValueBack(str);
                remianValue = realReamin;
                Intent intent = new Intent("com.jaldador.MY_BROADCAST_BWVA");
                intent.putExtra("remain", realReamin);
                mContext.sendBroadcast(intent);
            }
        };
        holder.edit.addTextChangedListener(watcher);
        holder.edit.setTag(watcher);
        return convertView;
    }

    /**
     * Shows msg as a short toast centred on the screen.
     */
    public void showToast(final String msg) {

        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
