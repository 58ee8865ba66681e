/*
 * Starts PunActivity after resetting the app's singletons and checks that the two lines on screen
 * are those of the first pun in the seeded database.
 */
package com.garravo.punintended

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() = resetSingletons()

    @Test
    fun launcherIntentShowsTheFirstPunFromTheDatabase() {
        val activity = startPunActivity().get()
        assertEquals("How do you make ice coffee?", activity.line(R.id.punTextLine1))
        assertEquals("With cool beans.", activity.line(R.id.punTextLine2))
    }
}
