/*
 * Strips every space from an EditText as the user types and moves the cursor back to match.
 */
package com.jaldador.Utils.ToolUtil;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * @function:  输入框禁止输入空格
 */

public class MyTextWatch implements TextWatcher {
    private final EditText editText;

    public MyTextWatch(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.contains(" ")) {
            int cursor = editText.getSelectionStart();
            String stripped = text.replace(" ", "");
            // setText fires afterTextChanged again. That second pass finds no space and does
            // nothing, which ends the recursion.
            editText.setText(stripped);
            // The cursor moves back by the number of spaces removed, clamped to the new length.
            // For example, "ab c" with the cursor at 4 becomes "abc" with the cursor at 3.
            editText.setSelection(Math.max(0, Math.min(stripped.length(), cursor - (text.length() - stripped.length()))));
        }
    }
}
