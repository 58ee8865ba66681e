/*
 * Starts PunActivity from the package's launch intent and waits until the first pun line has text.
 * It then prints the tab titles, both pun lines and the titles of the visible toolbar menu items,
 * and writes a PNG of the whole window. Native graphics mode and the fixed screen qualifiers give
 * the drawing real pixels and a known screen size.
 */
package com.garravo.punintended

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.garravo.punintended.activity.PunActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not part of the test run: starts the app as the launcher does and prints what the screen shows
 * (README: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class LaunchApp {
    @Test
    fun start() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(PunActivity::class.java, launch).setup().get()
        val line1 = { activity.findViewById<TextView>(R.id.punTextLine1)?.text?.toString().orEmpty() }
        waitFor("the seeded list") { line1().isNotEmpty() }
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        println("Tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text.toString() })
        println("Pun: " + line1())
        println("     " + activity.findViewById<TextView>(R.id.punTextLine2).text)
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Hidden menu items are filtered out, so the printed list changes with the user's state,
        // for example whether premium is owned.
        println("Menu: " + (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.joinToString(", ") { it.title.toString() })
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which the screen qualifiers above fix.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, so a Maven run writes the file into the
        // project's target folder.
        val png = File("target/screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $png")
    }
}
