package com.telrivia.buy.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import java.io.File
import java.util.Locale

/** Size and clearing of Glide's caches. */
object GlideCacheUtil {
    fun getInstance() = this

    /** Readable size of Glide's disk cache, e.g. "1.25MB". */
    fun getCacheSize(context: Context): String {
        var size = sizeOf(Glide.getPhotoCacheDir(context)).toDouble()
        val units = arrayOf("B", "KB", "MB", "GB")
        var i = 0
        while (size >= 1024 && i < units.size - 1) { size /= 1024; i++ }
        return String.format(Locale.US, "%.2f%s", size, units[i])
    }

    private fun sizeOf(file: File?): Long =
        if (file == null || !file.exists()) 0L else if (file.isFile) file.length() else file.listFiles()?.sumOf { sizeOf(it) } ?: 0L

    /** Clears the disk cache on a background thread and the memory cache on the main thread. */
    fun clearImageAllCache(context: Context) {
        val glide = Glide.get(context)
        Thread { glide.clearDiskCache() }.start()
        Handler(Looper.getMainLooper()).post { glide.clearMemory() }
    }
}
