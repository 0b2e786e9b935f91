package com.telrivia.buy

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import shopserver.ShopServer

/** The shop server stand-in on 127.0.0.1, started once for the JVM; `buy.server` points at it. */
object Shop {
    val server: ShopServer by lazy {
        ShopServer.start(0).also { System.setProperty("buy.server", "http://127.0.0.1:${it.port()}/") }
    }

    fun start() = server

    /** Runs the main looper until [done] holds (the server's answers arrive on other threads). */
    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }
}

fun clock(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** The latest toast's text (ToastUtils shows it in its own view). */
fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

fun tapRow(rv: RecyclerView, i: Int) {
    val c = rv.getChildAt(i)
    val x = c.left + c.width / 2f
    val y = c.top + c.height / 2f
    val t = SystemClock.uptimeMillis()
    rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    clock(400)
}
