package com.telrivia.buy.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    /** The current time to the millisecond, e.g. "20240101123045123", for file names. */
    fun getCurrentTimeEndMs(): String = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(Date())
}
