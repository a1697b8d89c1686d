/*
 * Backs a ListView of ListInputEditBean rows, each showing a numbered title and either fixed text
 * or an editable field. A row titled "产品名称" shows the product name passed to the constructor and
 * stores it in its bean. Every other row edits its bean's input text. Edits are written back into
 * the shared list as the user types, so the list holds the current values.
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
import com.jaldador.Services.bean.ListInputEditBean;

import java.util.List;

public class ListInputEditAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListInputEditBean> mlist;
    /**
     * Shown as the fixed value of the product-name row, and copied into that row's bean each time
     * the row is bound.
     */
    private String productName;
    public ListInputEditAdapter(Context context, List<ListInputEditBean> list,String titleStr) {
        mContext=context;mlist=list;productName=titleStr;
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
        if (convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_service_productedit,null);
            holder=new ViewHolder();
            convertView.setTag(holder);
            holder.title = convertView.findViewById(R.id.list_title);
            holder.text = convertView.findViewById(R.id.list_text);
            holder.edit = convertView.findViewById(R.id.list_edit);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbers rows from 1 and replaces "m3" with the superscript form. For example, position 0
        // with the title "体积m3" shows "1:体积m³".
        holder.title.setText((position+1)+":"+mlist.get(position).getProductTitle().replace("m3","m\u00B3"));
        if (mlist.get(position).getProductTitle().equals("产品名称")){
            holder.text.setText(productName);
            holder.text.setVisibility(View.VISIBLE);
            holder.edit.setVisibility(View.GONE);
            // Writing the name into the bean keeps it in the collected input even though the row
            // has no editable field.
            mlist.get(position).setEditInput(productName);
        }else{
            holder.text.setText("");
            holder.text.setVisibility(View.GONE);
            holder.edit.setVisibility(View.VISIBLE);
        }

        // The watcher of the previous row is removed first, so the setText below does not
        // overwrite the previous row's bean with this row's value.
        if (holder.edit.getTag() instanceof TextWatcher) {
            holder.edit.removeTextChangedListener((TextWatcher) holder.edit.getTag());
        }
        holder.edit.setText(mlist.get(position).getEditInput());
        // Editable rows are made focusable and enabled, and each one bound asks for focus.
        // Read-only rows lose focus and editing.
        if (mlist.get(position).getModify()){
            holder.edit.setFocusableInTouchMode(true);
            holder.edit.setFocusable(true);
            holder.edit.setEnabled(true);
            holder.edit.requestFocus();
        }else{
            holder.edit.setFocusable(false);
            holder.edit.setEnabled(false);
            holder.edit.setFocusableInTouchMode(false);
        }

        final ViewHolder viewHolder=holder;
        // Writes the trimmed field text into the bean at this position after each change. The
        // watcher is kept in the field's tag so it can be removed when the view is recycled.
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    final String strText=viewHolder.edit.getText().toString().trim();
                    mlist.get(position).setEditInput(strText);
                } catch (Exception E) {
                }
            }
        };
        viewHolder.edit.addTextChangedListener(textWatcher);
        viewHolder.edit.setTag(textWatcher);
        return convertView;
    }

    class ViewHolder{
        EditText edit;
        TextView title,text;
    }

}
