/*
 * Keeps at most one ProgressDialog open: showing a new one first dismisses and drops the old one,
 * and canceling also clears the held reference.
 */
package com.telrivia.buy.widget

import android.app.ProgressDialog
import android.content.Context

/** One platform progress dialog at a time. */
object ProgressUtils {
    private var dialog: ProgressDialog? = null

    fun showProgressDialog(msg: String?, context: Context?, cancelable: Boolean) {
        // A null context returns at once and leaves any open dialog as it is.
        if (context == null) return
        cancleProgressDialog()
        dialog = ProgressDialog(context).apply {
            setMessage(msg)
            setCancelable(cancelable)
            show()
        }
    }

    fun cancleProgressDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
