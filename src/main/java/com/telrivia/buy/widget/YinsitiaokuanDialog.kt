/*
 * Shows a non-cancelable dialog with four text buttons, sized in onStart to 80% of the screen
 * width and centered horizontally. Each click first passes an anti-shake check. dialogAgreeTv
 * stores true under "alreadyReadYinsi" through SharedPreferencesUtils and then dismisses; this is
 * the only dismiss call in the code. dialogExitTv calls AppManager's AppExit with the host
 * activity. dialogFuwuTv and dialogYinsiTv both call LaunchUtil.startProtocolActivity, passing 0
 * and 1, and leave the dialog open.
 */
package com.telrivia.buy.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.AntiShakeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.telrivia.buy.App
import com.telrivia.buy.R
import com.telrivia.buy.config.AppManager
import com.telrivia.buy.util.LaunchUtil
import com.telrivia.buy.util.SharedPreferencesUtils

class YinsitiaokuanDialog : DialogFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return inflater.inflate(R.layout.dialog_yinsitiaokuan, container, false)
    }

    // 宽度设为屏幕宽度的80%,水平居中
    override fun onStart() {
        super.onStart()

        // Dividing first in integer math rounds down: width 1085 gives 108 * 8 = 864, not 868.
        val width = ScreenUtils.getScreenWidth() / 10 * 8

        // Requires a dialog to exist; !! throws NullPointerException if this fragment is shown
        // without one.
        var dialogWindow: Window? = this.dialog!!.getWindow()
        val lp = dialogWindow?.getAttributes()
        // The attributes object is changed in place and has effect only once written back by
        // setAttributes.
        lp?.gravity = Gravity.CENTER_HORIZONTAL
        lp?.width = width
        dialogWindow?.setAttributes(lp)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.dialogExitTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialogAgreeTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialogFuwuTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialogYinsiTv).setOnClickListener(this)

        // Back and outside touches can't close it, so a button must be used.
        isCancelable = false
    }

    override fun onClick(v: View) {
        // A repeat click on the same view within App.CLICK_TIME_INTERVAL fails the check and is
        // ignored.
        if (!AntiShakeUtils.isValid(v, App.CLICK_TIME_INTERVAL)) {
            return
        }
        when (v.id) {
            R.id.dialogAgreeTv -> {
                // The flag is written before dismiss, while the fragment is still attached.
                SharedPreferencesUtils.putData("alreadyReadYinsi", true)
                this.dismiss()
            }
            R.id.dialogExitTv -> {
                AppManager.getInstance().AppExit(activity)
            }
            R.id.dialogFuwuTv -> {
                LaunchUtil.startProtocolActivity(activity, 0)
            }
            R.id.dialogYinsiTv -> {
                LaunchUtil.startProtocolActivity(activity, 1)
            }
        }

    }
}
