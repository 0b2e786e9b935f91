package com.telrivia.buy.util

import android.os.Environment
import java.io.File

object FileUtil {
    /** The camera folder under DCIM, where saved pictures and videos go. */
    fun getDCIMByPhoneModel(): String =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").absolutePath
}
