/*
 * Shows a non-cancelable dialog fragment with a message and a round progress view. setMsg and
 * setMax only store values, which onViewCreated copies into the inflated view, so they take effect
 * only when called before the view exists. setProgress writes straight to the view, and the call
 * is logged and dropped when there is no view. show resets two private DialogFragment flags by
 * reflection, then adds itself in a transaction that allows state loss; dismiss allows state loss
 * too.
 */
package com.telrivia.buy.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.telrivia.buy.R

class ProgressDialog : DialogFragment() {
    /**
     * Read only in onViewCreated, so later setMsg calls don't change a dialog already on screen.
     */
    private var mMsg = ""
    private var max = 100

    fun setProgress(progress: Int) {
        // requireView throws IllegalStateException before onCreateView returns or after the view
        // is destroyed; the catch turns that into a log line.
        try {
            var trp = requireView().findViewById<TextRoundProgress>(R.id.dialogTrp)
            trp.progress = progress
        } catch (e: Exception) {
            Log.e("show出错", "show出错")
        }

    }

    fun setMsg(msg: String = "请稍后...") {
        this.mMsg = msg
    }

    fun setMax(max: Int) {
        this.max = max
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return inflater.inflate(R.layout.dialog_ls_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var dialogTv = requireView().findViewById<TextView>(R.id.dialogMsgTv)
        dialogTv.text = mMsg

        var trp = requireView().findViewById<TextRoundProgress>(R.id.dialogTrp)
        trp.max = max

        // The back key and outside touches no longer close it; it closes only when dismiss is
        // called.
        isCancelable = false
    }


    override fun show(manager: FragmentManager, tag: String?) {
        // 通过反射把mDismissed、mShownByMe改为false
        try {
            // The fields are looked up by name; if getDeclaredField throws, the catch logs it and
            // the add below still runs.
            val df = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissed = df.getDeclaredField("mDismissed")
            mDismissed.setAccessible(true)
            mDismissed.set(this, false)

            val mShownByMe = df.getDeclaredField("mShownByMe")
            mShownByMe.setAccessible(true)
            mShownByMe.set(this, false)
        } catch (e: Exception) {
            Log.e("show出错", e.message)
            e.printStackTrace()
        }

        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Lets show succeed after the host saved its state, though then the add is not kept in
        // saved state.
        ft.commitAllowingStateLoss()
    }

    override fun dismiss() {
        dismissAllowingStateLoss()
    }
}
