package com.kf.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A chainable alert with a confirm button (BUTTON_POSITIVE) and an optional cancel button
 * (BUTTON_NEGATIVE). It wraps an AlertDialog instead of extending one, so setCancelable can
 * return this. A button with a listener leaves dismissing to the listener; one without just
 * dismisses.
 */
public class KFAlertDialog {
    private final AlertDialog dialog;
    private String confirmText = "确定";
    private String cancelText = "取消";
    private boolean showCancel = false;
    private OnKFDialogClickListener confirmClickListener;
    private OnKFDialogClickListener cancelClickListener;

    public interface OnKFDialogClickListener {
        void onClick(KFAlertDialog dialog);
    }

    /**
     * Type 0 is a plain alert; any other type also shows the platform's info icon by the title.
     */
    public KFAlertDialog(Context context, int type) {
        dialog = new AlertDialog.Builder(context).create();
        if (type != 0) {
            dialog.setIcon(android.R.drawable.ic_dialog_info);
        }
    }

    public KFAlertDialog setTitleText(String text) {
        dialog.setTitle(text);
        return this;
    }

    public KFAlertDialog setContentText(String text) {
        dialog.setMessage(text);
        return this;
    }

    public KFAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public KFAlertDialog showCancelButton(boolean isShow) {
        showCancel = isShow;
        return this;
    }

    public KFAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public KFAlertDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public KFAlertDialog setConfirmClickListener(OnKFDialogClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public KFAlertDialog setCancelClickListener(OnKFDialogClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public void show() {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText, (DialogInterface.OnClickListener) null);
        if (showCancel) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
        }
        dialog.show();
        // The buttons exist only once shown. Their own handler would always dismiss, so it is
        // replaced by one that lets the listener decide.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ButtonClickListener(confirmClickListener));
        if (showCancel) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ButtonClickListener(cancelClickListener));
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private class ButtonClickListener implements View.OnClickListener {
        private final OnKFDialogClickListener listener;

        ButtonClickListener(OnKFDialogClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(KFAlertDialog.this);
            } else {
                dismiss();
            }
        }
    }
}
