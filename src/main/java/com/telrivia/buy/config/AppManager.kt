/*
 * Holds one shared list of live activities, which BaseActivity adds to in onCreate and removes
 * from in onDestroy, so AppExit can finish them together.
 */
package com.telrivia.buy.config

import android.app.Activity
import android.content.Context

/** The started activities; AppExit finishes them all (no System.exit). */
class AppManager private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun AppExit(context: Context?) {
        // Finishes over a copy so list changes during finishing cannot break the loop.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
