/*
 * Robolectric tests of the pun list home-screen widget through ShadowAppWidgetManager. setUp waits
 * until the repository holds its 500 seeded puns. Actions are sent as broadcasts built by
 * PunWidgetProvider.createIntent. settle() then lets the provider's work finish, and only after
 * that do tests check the position in PunPreferences or the widget's views. Premium tests call
 * becomePremium before creating the widget, and the last test drives PunRemoteViewsFactory
 * directly.
 */
package com.garravo.punintended

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garravo.punintended.share.PunPreferences
import com.garravo.punintended.widget.PunRemoteViewsFactory
import com.garravo.punintended.widget.PunWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun setUp() {
        resetSingletons()
        // The count is read off the main thread because Room refuses queries there.
        waitFor("the seeded puns") { offMain { repository.getCount() } == 500 }
    }

    /** Waits until the broadcasts sent so far and the widget work they started (twice nested) are done. */
    private fun settle() = repeat(2) {
        // Idling first delivers the broadcasts, which may queue work on AppExecutors.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val done = CountDownLatch(1)
        // The latch task only counts down once AppExecutors runs it; the idle after it applies
        // anything posted back to the main thread.
        AppExecutors.execute { done.countDown() }
        waitFor("the widget work") { done.count == 0L }
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Sends a widget action as its button does. */
    private fun press(action: String) {
        app.sendBroadcast(PunWidgetProvider.createIntent(app, "com.garravo.punintended.$action"))
        settle()
    }

    /**
     * Settling lets the widget's first update finish before the test reads its views.
     */
    private fun createWidget(): Int = widgets.createWidget(PunWidgetProvider::class.java, R.layout.widget_pun_list).also { settle() }

    @Test
    fun aFreeUsersWidgetIsLockedAndNextChangesNothing() {
        val id = createWidget()
        assertEquals(app.getString(R.string.pun_list_widget_locked_message),
                widgets.getViewFor(id).findViewById<TextView>(R.id.emptyWidgetListView).text.toString())
        press("ACTION_NEXT_PUN")
        // For a locked widget, next leaves the stored position at 0.
        assertEquals(0, PunPreferences.getAllPunPosition(app))
    }

    @Test
    fun aPremiumUsersNextFromTheLastPunWrapsToTheFirst() {
        becomePremium()
        val id = createWidget()
        // With 500 puns, last is 499.
        val last = offMain { repository.getCount() } - 1
        PunPreferences.setAllPunPosition(app, last)
        press("ACTION_NEXT_PUN")
        // Next from 499 wraps to 0.
        assertEquals(0, PunPreferences.getAllPunPosition(app))
        // The launcher may inflate the widget again from its last update, as on rotation.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id)
        // Prev from 0 must give 499 again, so the rebuilt view's button still carries its action.
        widgets.getViewFor(id).findViewById<View>(R.id.widgetPunListPrevButton).performClick()
        settle()
        assertEquals(last, PunPreferences.getAllPunPosition(app))
    }

    @Test
    fun favoriteFlipsTheStoredFlag() {
        becomePremium()
        val id = createWidget()
        PunPreferences.setAllPunPosition(app, 2)
        press("ACTION_SET_IS_FAVORITE")
        // The flag is written in the background, so the test polls until getPun(2) shows it set.
        waitFor("the favorite") { offMain { repository.getPun(2).isFavorite } }
        // The button's label follows the new state.
        assertEquals("Unfavorite", widgets.getViewFor(id).findViewById<TextView>(R.id.widgetPunListFavoriteButton).text)
    }

    @Test
    fun theFactorysViewForAPositionHoldsThatPun() {
        val factory = PunRemoteViewsFactory(app, Intent())
        // onCreate and onDataSetChanged run before getViewAt, off the main thread as for any Room
        // work.
        val views = offMain { factory.onCreate(); factory.onDataSetChanged(); factory.getViewAt(3) }
        // apply inflates the RemoteViews into a real view whose text can be read.
        val view = views.apply(app, FrameLayout(app))
        assertEquals("What do you call a person who robs a drugstore?", view.findViewById<TextView>(R.id.widgetPunLine1).text)
        assertEquals("A pillager.", view.findViewById<TextView>(R.id.widgetPunLine2).text)
    }
}
