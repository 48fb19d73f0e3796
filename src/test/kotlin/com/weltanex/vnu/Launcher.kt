/*
 * Runs the app as a user would start it and records what ends up on screen. After launch it waits
 * for the countries page to stop loading. It then walks the window's view tree to print tab titles
 * and visible texts, and draws the same tree into a bitmap saved as target/screen.png. Native
 * graphics mode is what makes that drawing produce real pixels.
 */
package com.weltanex.vnu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start (see README): runs the app from SplashActivity against the site, prints the screen and saves it as a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun start() {
        Host.startSite()
        Host.network(true)
        val activity = Host.launch()
        // Waits up to 10 seconds; if loading never ends, the screen is still printed, just
        // mid-load.
        Host.runUntil(10000) {
            Host.page(activity, 1)?.view?.findViewById<View>(R.id.progressBar)?.visibility == View.GONE
        }
        // An extra half second lets posted ad and layout work settle before the capture.
        Host.runUntil(500) { false }
        val screen = StringBuilder("Screen of ${activity.javaClass.simpleName}:\n")
        describe(activity.window.decorView, screen)
        println(screen)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
    }

    private fun describe(view: View, screen: StringBuilder) {
        // A hidden view is skipped together with its whole subtree, since isShown also checks each
        // ancestor.
        if (!view.isShown) return
        when (view) {
            is TabLayout -> for (i in 0 until view.tabCount) {
                screen.append("[tab] ").append(view.getTabAt(i)!!.text)
                screen.append(if (view.selectedTabPosition == i) " (selected)\n" else "\n")
            }
            is TextView -> if (view.text.isNotEmpty()) screen.append(view.text).append('\n')
            is ViewGroup -> for (i in 0 until view.childCount) describe(view.getChildAt(i), screen)
        }
    }
}
