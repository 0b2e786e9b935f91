// Stands in for Kongzue Dialog v3's TipDialog: a message that closes itself after the tip time.
package com.kongzue.dialog.v3;

import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {
    /** Accepted for the callers; the platform dialog shows every type alike. */
    public enum TYPE { SUCCESS, WARNING, ERROR }

    public static TipDialog show(AppCompatActivity activity, String message, TYPE type) {
        TipDialog d = new TipDialog();
        d.show(builder(activity, null, message, null), null);
        return d;
    }

    public TipDialog setTipTime(int ms) {
        new Handler(Looper.getMainLooper()).postDelayed(this::doDismiss, ms);
        return this;
    }
}
