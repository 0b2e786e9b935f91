package com.telrivia.buy.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils

object OtherUtil {

    /**
     * 获取editText去空格后的文本
     */
    fun getContent(editText: EditText): String {
        // Trims from both ends like String.trim(): any char <= ' ' (space and control chars)
        // counts as blank, so "  ab \n" gives "ab". Empty or all-blank text gives "".
        val str = editText.text.toString()
        var st = 0
        var end = str.length - 1
        var startBl = false
        while (st <= end) {
            val index = if (startBl) end else st
            val bl = str[index] <= ' '
            if (!startBl) {
                if (!bl) {
                    startBl = true
                } else {
                    st++
                }
            } else {
                if (!bl)
                    break
                else
                    end--
            }
        }
        return str.subSequence(st, end + 1).toString()
    }

    /**
     * 获取TextView去空格后的文本
     */
    fun getContent(editText: TextView): String {
        val str = editText.text.toString()
        var st = 0
        var end = str.length - 1
        var startBl = false
        while (st <= end) {
            val index = if (startBl) end else st
            val bl = str[index] <= ' '
            if (!startBl) {
                if (!bl) {
                    startBl = true
                } else {
                    st++
                }
            } else {
                if (!bl)
                    break
                else
                    end--
            }
        }
        return str.subSequence(st, end + 1).toString()
    }

    /**
     * 获取editText去空格后的文本长度
     */
    fun getContentLength(editText: EditText): Int {
        val str = editText.text.toString()
        var st = 0
        var end = str.length - 1
        var startBl = false
        while (st <= end) {
            val index = if (startBl) end else st
            val bl = str[index] <= ' '
            if (!startBl) {
                if (!bl) {
                    startBl = true
                } else {
                    st++
                }
            } else {
                if (!bl)
                    break
                else
                    end--
            }
        }
        // Same trim as getContent; an all-blank field counts as 0.
        val s1 = str.subSequence(st, end + 1).toString()
        return if (TextUtils.isEmpty(s1))
            0
        else s1.length
    }

    fun copy(context: Context, content: String) {
        // 得到剪贴板管理器
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as (ClipboardManager)
        // The clip label is fixed; only the content varies. The toast shows after the clip is set.
        cmb.primaryClip = ClipData.newPlainText("Label", content)
        ToastUtils.showShort("复制成功")
    }

    /**
     *  图片格式及压缩
     */
    fun getCompressPics(url: Any?, needCompress: Boolean = true): String {
        val completeUrl: String

        // With compression the suffix is appended to the url text as is, with no empty check.
        if (needCompress) {
            completeUrl = "$url?imageMogr2/format/jpg|imageslim"
        } else {
            // Without compression the url text is returned unchanged, or "" when it is empty.
            completeUrl = if (TextUtils.isEmpty(url.toString())) {
                ""
            } else {
                url.toString()
            }
        }

        return completeUrl
    }

}
