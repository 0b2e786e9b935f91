/*
 * Reads trimmed text from text widgets, copies text to the system clipboard with a toast, and
 * builds image URLs; the methods share no state and don't call each other.
 */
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
        // The predicate `it <= ' '` trims every leading and trailing char at or below space, so
        // tabs, newlines and control chars are removed too.
        return editText.text.toString().trim { it <= ' ' }
    }

    /**
     * 获取TextView去空格后的文本
     */
    fun getContent(editText: TextView): String {
        return editText.text.toString().trim { it <= ' ' }
    }

    /**
     * 获取editText去空格后的文本长度
     */
    fun getContentLength(editText: EditText): Int {
        val s1 = editText.text.toString().trim { it <= ' ' }
        // After trimming, isEmpty is true only for length 0, so this always equals s1.length; "
        // ab " gives 2.
        return if (TextUtils.isEmpty(s1))
            0
        else s1.length
    }

    fun copy(context: Context, content: String) {
        // 得到剪贴板管理器
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as (ClipboardManager)
        // Replaces the current clipboard content with a plain-text clip before the toast confirms
        // it.
        cmb.primaryClip = ClipData.newPlainText("Label", content)
        ToastUtils.showShort("复制成功")
    }

    /**
     *  图片格式及压缩
     */
    fun getCompressPics(url: Any?, needCompress: Boolean = true): String {
        val completeUrl: String

        if (needCompress) {
            // The fixed suffix is appended to url's string form with no check, so a null url gives
            // text starting with "null".
            completeUrl = "$url?imageMogr2/format/jpg|imageslim"
        } else {
            // Both branches return url.toString(), since the empty case returns "" and toString
            // already gave "".
            completeUrl = if (TextUtils.isEmpty(url.toString())) {
                ""
            } else {
                url.toString()
            }
        }

        return completeUrl
    }

}
