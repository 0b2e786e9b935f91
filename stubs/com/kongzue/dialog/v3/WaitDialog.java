// Stands in for Kongzue Dialog v3's WaitDialog: a spinner with a message, one at a time.
package com.kongzue.dialog.v3;

import android.widget.ProgressBar;
import androidx.appcompat.app.AppCompatActivity;
import com.kongzue.dialog.util.BaseDialog;

public class WaitDialog extends BaseDialog {
    private static WaitDialog current;

    public static WaitDialog show(AppCompatActivity activity, String message) {
        dismiss();
        current = new WaitDialog();
        current.show(builder(activity, null, message, null).setView(new ProgressBar(activity)), null);
        return current;
    }

    public static void dismiss() {
        if (current != null) current.doDismiss();
        current = null;
    }
}
