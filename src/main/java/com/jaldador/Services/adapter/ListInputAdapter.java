/*
 * ListView adapter that edits QuestionThreeBean rows in place. Each row shows the bean's name with
 * the unit text m3 or m2 in superscript form, plus an editor whose trimmed text is written back to
 * that bean's editInput as the user types. Recycled row views keep their child views in a
 * ViewHolder stored in the row's tag. Each EditText keeps its current watcher in its own tag, so
 * the watcher can be swapped when the row is rebound.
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
import com.jaldador.Services.bean.QuestionThreeBean;

import java.util.List;

/**
 * Input rows of a sub-list dialog: the node's name and an editor bound to its editInput.
 */
public class ListInputAdapter extends BaseAdapter {
    private List<QuestionThreeBean> list;

    public ListInputAdapter(List<QuestionThreeBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up only when a row is first inflated; later binds take them from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_editlist, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.list_title);
            holder.edit = convertView.findViewById(R.id.list_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuestionThreeBean bean = list.get(position);
        // "m3" is replaced before "m2", so a name ending "(m3)" shows "(m³)" and one ending "(m2)"
        // shows "(㎡)".
        holder.title.setText(bean.getName().replace("m3", "m³").replace("m2", "㎡"));
        // The watcher of the row this view showed before is removed first, so setText cannot
        // write into that row.
        if (holder.edit.getTag() instanceof TextWatcher) {
            holder.edit.removeTextChangedListener((TextWatcher) holder.edit.getTag());
        }
        // No watcher is attached at this point, so loading the stored value does not write
        // anything back.
        holder.edit.setText(bean.getEditInput());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before saving, so typing " 12 " stores "12" while the editor still shows
                // the spaces.
                list.get(position).setEditInput(s.toString().trim());
            }
        };
        holder.edit.addTextChangedListener(textWatcher);
        // The watcher goes in the EditText's tag, apart from the row's tag that holds the
        // ViewHolder, so the next bind can find and remove it.
        holder.edit.setTag(textWatcher);
        return convertView;
    }

    class ViewHolder {
        TextView title;
        EditText edit;
    }
}
