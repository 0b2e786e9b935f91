/*
 * Starts the app the way the launcher would, waits for the home list to fill from the shop server,
 * and saves the drawn home screen as a PNG. The launch intent comes from the package manager, so a
 * manifest with no launcher activity fails at the !! with a null error. NATIVE graphics mode makes
 * drawing produce real pixels for the saved image.
 */
package com.telrivia.buy

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.telrivia.buy.ui.activity.HomeActivity
import com.telrivia.buy.util.SharedPreferencesUtils
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): Robolectric hosts the app as Android would, App from the manifest and then the
 * launcher activity, against the shop server stand-in; the home tab is saved as target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Shop.start()
        val app = RuntimeEnvironment.getApplication()
        SharedPreferencesUtils.putData("alreadyReadYinsi", true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // More than one list item is awaited, then two further seconds, before the screen is
        // drawn.
        Shop.idleUntil { (activity.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter?.itemCount ?: 0) > 1 }
        val settle = System.currentTimeMillis() + 2000
        Shop.idleUntil { System.currentTimeMillis() > settle }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A relative path resolves against the working directory of the test JVM.
        val png = File("target/home.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: $png")
    }
}
