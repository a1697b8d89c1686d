/*
 * Multi-select ListView adapter. The checked state lives in a boolean array parallel to the option
 * list: the constructor seeds it once from the chosen list, each check-box click updates it, and
 * getChoose reads it back. Rows are recycled, so each bind resets the check box's text, state and
 * click listener for its position.
 */
package com.jaldador.Services.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jaldador.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select list: one check box per option. Options found in the chosen list start checked;
 * getChoose() returns the checked options in list order.
 */
public class MulAdapter extends BaseAdapter {
    private List<String> list;
    private boolean[] checked;

    public MulAdapter(List<String> list, List<String> choose) {
        this.list = list;
        // The array is sized to the option list at construction, so the option list must keep that
        // size while this adapter is in use.
        checked = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // An option starts checked only if the chosen list holds an equal string; chosen
            // values that are not among the options are ignored.
            checked[i] = choose.contains(list.get(i));
        }
    }

    /**
     * For options A, B and C with C and B checked, this returns [B, C], in option order whatever
     * order they were ticked.
     */
    public List<String> getChoose() {
        List<String> choose = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (checked[i]) {
                choose.add(list.get(i));
            }
        }
        return choose;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_mult, parent, false);
        }
        final CheckBox checkBox = convertView.findViewById(R.id.checkBox);
        checkBox.setText(list.get(position));
        checkBox.setChecked(checked[position]);
        // A click listener rather than a checked-change listener, so the setChecked call above,
        // made while rebinding, never writes to the array.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read after the click has already toggled the box, so the array gets the box's
                // new state.
                checked[position] = checkBox.isChecked();
            }
        });
        return convertView;
    }
}
