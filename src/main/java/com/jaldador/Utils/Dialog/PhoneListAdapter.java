/*
 * List adapter that renders each contact as one line of text. Row views are reused through a
 * holder stored in the view tag.
 */
package com.jaldador.Utils.Dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldador.R;
import com.jaldador.Services.bean.PhoneBean;

import java.util.List;

public class PhoneListAdapter extends BaseAdapter {
    private List<PhoneBean> list;
    private Activity mActivity;


    public PhoneListAdapter(Activity activity, List<PhoneBean> dataSets) {
        list = dataSets;
        mActivity = activity;
    }

    private class OnlyOneTextviewViewholder {
        TextView textView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OnlyOneTextviewViewholder viewholder = null;
        // A row is inflated only when no recycled view is offered; otherwise the cached TextView
        // is reused without another lookup.
        if (view == null) {
            viewholder = new OnlyOneTextviewViewholder();
            view = View.inflate(mActivity, R.layout.item_phone_list, null);
            viewholder.textView = (TextView) view.findViewById(R.id.tv_item_only_one_string_textview);
            view.setTag(viewholder);
        } else {
            viewholder = (OnlyOneTextviewViewholder) view.getTag();
        }
        // A name equal to 窗口电话 with phone 12345 shows as "窗口电话 : 12345"; any other contact, say
        // Name with 555, shows as "业务员 : Name 555".
        if (list.get(i).getCONTACT_NAME().equals("窗口电话")) {
            String s = list.get(i).getCONTACT_NAME() + " : "+ list.get(i).getCONTACT_PHONE();
            viewholder.textView.setText(s);
        } else {
            String s = "业务员" + " : "+list.get(i).getCONTACT_NAME() + " "+list.get(i).getCONTACT_PHONE();
            viewholder.textView.setText(s);
        }

        return view;
    }
}
