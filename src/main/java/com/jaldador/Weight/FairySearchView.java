/*
 * Search box whose three child views are created in code: an input that takes the spare width, a
 * "×" clear button and a right-hand text button. Key actions and clicks are forwarded to three
 * optional listeners set by the caller, and each is null-checked before use. The right-hand button
 * only reports clicks; its label and what a click means are left to the caller through
 * setCancelText.
 */
package com.jaldador.Weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search box built in code: an input, a clear button and a text button on the right (labelled
 * "搜索" at first; callers switch it between "搜索" and "取消").
 */
public class FairySearchView extends LinearLayout {
    private EditText editText;
    private TextView clearView, cancelView;
    /**
     * The listeners start null; an event with no listener set does only the view's own work.
     */
    private OnCancelClickListener onCancelClickListener;
    private OnClearClickListener onClearClickListener;
    private OnEnterClickListener onEnterClickListener;

    public FairySearchView(Context context) {
        this(context, null);
    }

    public FairySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // IME_ACTION_SEARCH puts a search key on the soft keyboard, and pressing it reaches the
        // editor-action listener below.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint("搜索");
        // Width 0 with weight 1 makes the input fill whatever room the two buttons leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearView = new TextView(context);
        clearView.setText("×");
        // Padding values are raw pixels, not dp.
        clearView.setPadding(16, 0, 16, 0);
        addView(clearView);
        cancelView = new TextView(context);
        cancelView.setText("搜索");
        cancelView.setPadding(16, 0, 16, 0);
        addView(cancelView);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Neither actionId nor the key event is checked, so any editor action reports the
                // current text as a search.
                if (onEnterClickListener != null) {
                    onEnterClickListener.onEnterClick(getSearchText());
                }
                // Returning true marks the action handled, even when no listener is set.
                return true;
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is captured before it is cleared so the listener learns what was
                // removed. Clearing an empty box still calls the listener, with "".
                String old = getSearchText();
                editText.setText("");
                if (onClearClickListener != null) {
                    onClearClickListener.onClick(old);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click here only notifies the listener and leaves the text as it is.
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick();
                }
            }
        });
    }

    public String getSearchText() {
        return editText.getText().toString();
    }

    public void setSearchText(String text) {
        editText.setText(text);
        // Places the cursor after the new text; empty or null text sets no selection.
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
    }

    public void setSearchHint(String hint) {
        editText.setHint(hint);
    }

    public String getCancelText() {
        return cancelView.getText().toString();
    }

    /**
     * Callers switch the label, such as to "取消", and can read the current one back with
     * getCancelText.
     */
    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        onCancelClickListener = listener;
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        onClearClickListener = listener;
    }

    public void setOnEnterClickListener(OnEnterClickListener listener) {
        onEnterClickListener = listener;
    }

    public interface OnCancelClickListener {
        void onClick();
    }

    public interface OnClearClickListener {
        void onClick(String oldContent);
    }

    public interface OnEnterClickListener {
        void onEnterClick(String content);
    }
}
