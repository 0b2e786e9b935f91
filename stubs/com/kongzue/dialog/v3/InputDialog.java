// Stands in for Kongzue Dialog v3's InputDialog: an AlertDialog whose view is an EditText.
package com.kongzue.dialog.v3;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * A single-line EditText in a platform AlertDialog; the setters only store values for show(), and
 * OK hands the typed text to the listener, closing the dialog unless that returns true.
 */
public class InputDialog extends BaseDialog {
    private final AppCompatActivity activity;
    private final EditText input;
    private String title, message;
    private Integer backgroundColor;
    private OnInputDialogButtonClickListener okListener;

    private InputDialog(AppCompatActivity activity) {
        this.activity = activity;
        input = new EditText(activity);
        input.setSingleLine();
    }

    public static InputDialog build(AppCompatActivity activity) {
        return new InputDialog(activity);
    }

    public InputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public InputDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public InputDialog setHintText(String hint) {
        input.setHint(hint);
        return this;
    }

    public InputDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public InputDialog setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public InputDialog setOnOkButtonClickListener(OnInputDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public InputDialog show() {
        show(builder(activity, title, message, "取消").setView(input), "确定");
        if (backgroundColor != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        return this;
    }

    @Override
    protected boolean onOk(View v) {
        return okListener != null && okListener.onClick(this, v, input.getText().toString());
    }
}
