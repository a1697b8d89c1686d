// Stand-in for PowerfulEditText's PowerfulEditText: an EditText whose right-hand icon is either the
// layout's own drawableRight/End or, without one, a clear button shown while it has focus and
// text. A tap on the icon goes to the OnRightClickListener when one is set, else the clear button
// empties the field.
package com.chaychan.viewlib;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class PowerfulEditText extends EditText {

    public interface OnRightClickListener {
        void onClick(EditText editText);
    }

    private final Drawable icon;
    private final boolean clearButton;
    private OnRightClickListener rightClickListener;

    public PowerfulEditText(Context context) {
        this(context, null);
    }

    public PowerfulEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No custom attributes are read, so the library's funcType, which can make the icon a
        // show/hide toggle for a password, has no effect here: the icon is only the layout's own
        // drawable or the clear button.
        Drawable own = getCompoundDrawables()[2] != null ? getCompoundDrawables()[2] : getCompoundDrawablesRelative()[2];
        clearButton = own == null;
        if (clearButton) {
            own = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            int size = (int) (getTextSize() * 1.2f);
            own.setBounds(0, 0, size, size);
        }
        icon = own;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        updateIcon();
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        rightClickListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    private void updateIcon() {
        if (icon == null) {
            return; // still inside the super constructor
        }
        boolean show = !clearButton || hasFocus() && isEnabled() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? icon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == icon
                && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
            if (rightClickListener != null) {
                rightClickListener.onClick(this);
            } else if (clearButton) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
