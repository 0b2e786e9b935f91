package com.telrivia.buy

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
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
