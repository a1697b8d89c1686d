/*
 * Binds one stored search string per grid cell: getLayoutId names the item_common layout, and
 * bindData writes the string at the given position into its tv_record text view.
 */
package com.jaldador.activity.Query.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jaldador.R;

import java.util.List;

public class SeachRecordAdapter extends BaseRecycleAdapter<String> {

    public SeachRecordAdapter(List<String> datas, Context context) {
        super(datas, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_common;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_record);
        textView.setText(datas.get(position));

    }
}
