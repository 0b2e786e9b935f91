// Stands in for Kongzue Dialog v3's DialogSettings: global defaults for the dialogs below.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE { STYLE_MATERIAL, STYLE_IOS }

    /** Kept for the callers; every dialog here is the platform's AlertDialog whatever the style. */
    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static boolean cancelable = true;
}
