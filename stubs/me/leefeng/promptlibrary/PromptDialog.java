// Stand-in for PromptDialog's PromptDialog: loading / info / success / error prompts and an alert
// sheet of PromptButtons, shown with the framework's AlertDialog.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Every prompt is a plain framework AlertDialog showing the text alone, so info, success and error
 * look alike and loading has no spinner, unlike the library, which draws its own icons and
 * animation over the activity.
 */
public class PromptDialog {
    private final Activity activity;
    private final Builder builder = new Builder();
    private final Builder alertBuilder = new Builder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private AlertDialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public Builder getDefaultBuilder() {
        return builder;
    }

    public Builder getAlertDefaultBuilder() {
        return alertBuilder;
    }

    /** Stays up until dismiss() or the next prompt. */
    public void showLoading(String text) {
        show(text, 0);
    }

    public void showInfo(String text) {
        show(text, builder.loadingDuration);
    }

    public void showSuccess(String text) {
        show(text, builder.loadingDuration);
    }

    public void showError(String text) {
        show(text, builder.loadingDuration);
    }

    private void show(String text, long duration) {
        dismiss();
        dialog = new AlertDialog.Builder(activity).setMessage(text).setCancelable(builder.touchAble).create();
        dialog.setCanceledOnTouchOutside(builder.touchAble);
        dialog.show();
        if (duration > 0) {
            handler.postDelayed(autoDismiss, duration);
        }
    }

    /** The first button is the cancel button at the bottom, the others are the sheet's items. */
    public void showAlertSheet(String title, boolean cancelable, final PromptButton... buttons) {
        dismiss();
        String[] items = new String[buttons.length - 1];
        for (int i = 1; i < buttons.length; i++) {
            items[i - 1] = buttons[i].getText();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title == null || title.isEmpty() ? null : title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dismiss();
                        buttons[which + 1].getListener().onClick(buttons[which + 1]);
                    }
                })
                .setNegativeButton(buttons[0].getText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        buttons[0].getListener().onClick(buttons[0]);
                    }
                })
                .setCancelable(cancelable)
                .create();
        dialog.show();
        if (buttons[0].getTextColor() != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttons[0].getTextColor());
        }
    }

    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** Closes a showing prompt and returns false; returns true when none is showing. */
    public boolean onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dismiss();
            return false;
        }
        return true;
    }

    /** Look of the prompts: only touchAble and loadingDuration change behaviour here. */
    public static class Builder {
        boolean touchAble = true;
        long loadingDuration = 1000;

        public Builder touchAble(boolean touchAble) {
            this.touchAble = touchAble;
            return this;
        }

        public Builder round(float round) {
            return this;
        }

        public Builder loadingDuration(long duration) {
            this.loadingDuration = duration;
            return this;
        }

        public Builder withAnim(boolean withAnim) {
            return this;
        }

        public Builder backAlpha(int alpha) {
            return this;
        }

        public Builder textSize(float textSize) {
            return this;
        }

        public Builder textColor(int textColor) {
            return this;
        }
    }
}
