// Stand-in for Android-PickerView's TimePickerView: an AlertDialog with a NumberPicker column for
// each field setType switched on (year, month, day, hour, minute, second), opening on now. "确定"
// hands the Date to the OnTimeSelectListener; fields without a column keep the current time's.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final TimePickerBuilder options;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        final NumberPicker[] columns = new NumberPicker[FIELDS.length];
        final LinearLayout layout = new LinearLayout(options.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(options.context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setMinValue(MIN[i]);
            picker.setMaxValue(i == 2 ? calendar.getActualMaximum(Calendar.DAY_OF_MONTH) : MAX[i]);
            picker.setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            columns[i] = picker;
        }
        if (columns[2] != null) {
            NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    columns[2].setMaxValue(read(columns, calendar).getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            for (int i = 0; i < 2; i++) {
                if (columns[i] != null) {
                    columns[i].setOnValueChangedListener(monthLength);
                }
            }
        }
        // This always opens a dialog, while the library shows the picker as a panel at the bottom
        // of the window unless isDialog(true) was set; the builder here ignores isDialog.
        new AlertDialog.Builder(options.context)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        options.listener.onTimeSelect(read(columns, calendar).getTime(), layout);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** The calendar set to the columns' values (day clamped to the chosen month's length). */
    private static Calendar read(NumberPicker[] columns, Calendar calendar) {
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.MILLISECOND, 0);
        result.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (columns[i] != null && i != 2) {
                result.set(FIELDS[i], columns[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        int day = columns[2] != null ? columns[2].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        result.set(Calendar.DAY_OF_MONTH, Math.min(day, result.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return result;
    }
}
