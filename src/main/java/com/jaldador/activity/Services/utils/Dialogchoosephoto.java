/*
 * Shows a bottom action sheet with three rows and leaves what each row does to a subclass.
 * onCreate inflates dialog_bottom, wires all three rows to onClick and places the window full
 * width along the bottom of the screen. onClick runs the matching abstract hook and then cancels
 * the dialog, so subclasses need not close it themselves.
 */
package com.jaldador.activity.Services.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jaldador.R;

public abstract class Dialogchoosephoto extends Dialog implements
        View.OnClickListener {

    private Activity activity;
    private RelativeLayout btn1, btn2, btn_cancel;

    public Dialogchoosephoto(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which only find views in the content set
        // here.
        setContentView(R.layout.dialog_bottom);
        btn1 = (RelativeLayout) this.findViewById(R.id.btnPickByTake);
        btn2 = (RelativeLayout) this.findViewById(R.id.btnPickBySelect);
        btn_cancel = (RelativeLayout) this.findViewById(R.id.btn_cancel);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        setViewLocation();
        setCanceledOnTouchOutside(true);
    }

    private void setViewLocation() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int y = metrics.heightPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        // A y offset equal to the screen height in pixels pushes the dialog down to the bottom
        // edge; x 0 with full width makes it span the screen.
        params.y = y;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPickByTake:
                btnOne();
                // The hook runs before cancel, so a hook that starts asynchronous work, such as a
                // permission request, sees the dialog close before that work finishes.
                cancel();
                break;
            case R.id.btnPickBySelect:
                btnTwo();
                cancel();
                break;
            case R.id.btn_cancel:
                btnCanCel();
                cancel();
                break;
            default:
                break;
        }
    }


    public abstract void btnOne();
    public abstract void btnTwo();
    public abstract void btnCanCel();

}
