// Stands in for Kongzue Dialog v3's BottomMenu: an item list at the bottom of the screen.
package com.kongzue.dialog.v3;

import android.view.Gravity;
import androidx.appcompat.app.AppCompatActivity;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class BottomMenu extends BaseDialog {
    public static BottomMenu show(AppCompatActivity activity, String[] items, OnMenuItemClickListener listener) {
        BottomMenu d = new BottomMenu();
        d.show(builder(activity, null, null, "取消").setItems(items, (di, i) -> listener.onClick(items[i], i)), null);
        d.dialog.getWindow().setGravity(Gravity.BOTTOM);
        return d;
    }
}
