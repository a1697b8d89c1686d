// Stand-in for Android-PickerView's OptionsPickerView: an AlertDialog with one NumberPicker column,
// or two linked ones (the second lists the children of the first's item). "确定" hands the chosen
// indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private List<T> items1;
    private List<? extends List<T>> items2;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> items) {
        setPicker(items, null);
    }

    public void setPicker(List<T> items, List<? extends List<T>> children) {
        items1 = items;
        items2 = children;
    }

    public void show() {
        final LinearLayout layout = new LinearLayout(options.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker column1 = newColumn(layout);
        final NumberPicker column2 = items2 == null ? null : newColumn(layout);
        fill(column1, items1, options.option1);
        if (column2 != null) {
            fill(column2, children(column1.getValue()), options.option2);
            column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(column2, children(newVal), options.restoreItem ? 0 : column2.getValue());
                    changed(column1, column2);
                }
            });
            column2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    changed(column1, column2);
                }
            });
        } else {
            column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    changed(column1, null);
                }
            });
        }
        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setTitle(options.title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The third index is always 0 because at most two columns are built here,
                        // while the library's OptionsPickerView can fill it from a third linked
                        // column.
                        options.selectListener.onOptionsSelect(column1.getValue(),
                                column2 == null ? 0 : column2.getValue(), 0, layout);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        if (options.submitColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.submitColor);
        }
        if (options.cancelColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.cancelColor);
        }
    }

    private NumberPicker newColumn(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (options.textColorCenter != 0) {
            picker.setTextColor(options.textColorCenter);
        }
        if (options.contentTextSize > 0) {
            picker.setTextSize(options.contentTextSize * options.context.getResources().getDisplayMetrics().scaledDensity);
        }
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private List<T> children(int index) {
        return index < items2.size() ? items2.get(index) : null;
    }

    private void changed(NumberPicker column1, NumberPicker column2) {
        if (options.changeListener != null) {
            options.changeListener.onOptionsSelectChanged(column1.getValue(),
                    column2 == null ? 0 : column2.getValue(), 0);
        }
    }

    /** Shows the items' texts; an empty list shows one blank row. */
    private static void fill(NumberPicker picker, List<?> items, int selected) {
        int size = items == null || items.isEmpty() ? 1 : items.size();
        String[] texts = new String[size];
        for (int i = 0; i < size; i++) {
            Object item = items == null || items.isEmpty() ? "" : items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(size - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(Math.min(Math.max(selected, 0), size - 1));
    }
}
