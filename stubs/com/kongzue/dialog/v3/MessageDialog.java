// Stands in for Kongzue Dialog v3's MessageDialog, on the platform AlertDialog.
package com.kongzue.dialog.v3;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * A platform AlertDialog shown at once; the listener, set afterwards, is read on each OK click,
 * which closes the dialog unless it returns true.
 */
public class MessageDialog extends BaseDialog {
    private OnDialogButtonClickListener okListener;

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okText, String cancelText) {
        MessageDialog d = new MessageDialog();
        d.show(builder(activity, title, message, cancelText), okText);
        return d;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    @Override
    protected boolean onOk(View v) {
        return okListener != null && okListener.onClick(this, v);
    }
}
