package com.garravo.punintended

import android.widget.TextView
import com.garravo.punintended.activity.PunActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() = resetSingletons()

    @Test
    fun launcherIntentShowsTheFirstPunFromTheDatabase() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(PunActivity::class.java, launch).setup().get()
        waitFor("a pun on screen") { activity.findViewById<TextView>(R.id.punTextLine1)?.text?.isNotEmpty() == true }
        assertEquals("How do you make ice coffee?", activity.findViewById<TextView>(R.id.punTextLine1).text.toString())
        assertEquals("With cool beans.", activity.findViewById<TextView>(R.id.punTextLine2).text.toString())
    }
}
