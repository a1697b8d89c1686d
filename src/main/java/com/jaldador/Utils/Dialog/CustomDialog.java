/*
 * PermissionX rationale dialog built on a custom layout; it shows a message and hands the library
 * its two buttons and the permission list. The constructor inflates the layout and binds the
 * views, so the getters return them once construction finishes.
 */
package com.jaldador.Utils.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.permissionx.guolindev.dialog.RationaleDialog;
import com.jaldador.R;

import java.util.List;

public class CustomDialog extends RationaleDialog {
    private List<String> list;
    private Button positiveBtn, negativeBtn;
    private TextView message;
    public CustomDialog(Context context, String messageStr, List<String> list) {
        super(context, R.style.CustomDialog);
        this.list = list;
        setContentView(R.layout.custom_dialog_layout);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        positiveBtn = findViewById(R.id.positiveBtn);
        negativeBtn = findViewById(R.id.negativeBtn);
        message = findViewById(R.id.messageText);
        message.setText(messageStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getPositiveButton() {
        return positiveBtn;
    }

    @Override
    public View getNegativeButton() {
        return negativeBtn;
    }

    /**
     * Returned as passed in; PermissionX reads it to know which permissions the positive button
     * should request.
     */
    @Override
    public List<String> getPermissionsToRequest() {
        return list;
    }
}
