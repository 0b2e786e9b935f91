// Stands in for Kongzue Dialog v3's BaseDialog: wraps a platform android.app.AlertDialog.
package com.kongzue.dialog.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class BaseDialog {
    protected AlertDialog dialog;
    /** null: DialogSettings.cancelable applies. */
    protected Boolean cancelable;

    protected static AlertDialog.Builder builder(Context c, CharSequence title, CharSequence message, CharSequence cancelText) {
        return new AlertDialog.Builder(c).setTitle(title).setMessage(message).setNegativeButton(cancelText, null);
    }

    /** Shows b; the OK button (if okText is given) closes the dialog unless onOk returns true. */
    protected void show(AlertDialog.Builder b, CharSequence okText) {
        if (okText != null) b.setPositiveButton(okText, null);
        dialog = b.setCancelable(cancelable != null ? cancelable : DialogSettings.cancelable).show();
        if (okText != null) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (!onOk(v)) dialog.dismiss();
        });
    }

    protected boolean onOk(View v) {
        return false;
    }

    public void doDismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
