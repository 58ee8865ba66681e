/*
 * Drives the daily joke notification through Robolectric's alarm and notification shadows. Each
 * test schedules the alarm or fires its pending intent the way the system would. It then checks
 * what was posted, the stored list position, the next alarm, and the favorite action for free and
 * premium users. setUp waits for seeded puns because firing the alarm reads from the repository.
 */
package com.garravo.punintended

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.garravo.punintended.activity.PunActivity
import com.garravo.punintended.billing.PremiumUpgradeDialogFragment
import com.garravo.punintended.notification.BootAndTimeChangeBroadcastReceiver
import com.garravo.punintended.notification.JokeNotification
import com.garravo.punintended.share.PunPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

@RunWith(RobolectricTestRunner::class)
class JokeNotificationTest {
    /**
     * These are getters, so each use wraps the current system service in a fresh shadow.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun setUp() {
        resetSingletons()
        waitFor("the seeded puns") { offMain { repository.getCount() } > 0 }
    }

    /**
     * The ISO weekday number as text, from Monday "1" to Sunday "7", which is the same form the
     * weekday preference stores.
     */
    private fun today() = LocalDate.now().dayOfWeek.value.toString()

    @Test
    fun schedulingSetsTheAlarmAtTheStoredTimeOnTheNextDayItComes() {
        prefs.edit().putString("jokeNotificationTime", "00:00").commit()
        JokeNotification.create(app).scheduleAlarm(app)
        // With the time set to 00:00, today's midnight has already passed, so the expected trigger
        // is the start of tomorrow in the device's zone.
        val expected = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(expected, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
        // The stored time is removed inside the argument, before getNotificationTime reads it, so
        // this checks the noon default.
        assertEquals(LocalTime.NOON, JokeNotification.getNotificationTime(app.also { prefs.edit().remove("jokeNotificationTime").commit() }))
    }

    @Test
    fun theAlarmPostsTheNextPunAndMovesTheStoredPositionKeepingTheData() {
        // Marks pun 0 as a favorite so the last assertion can show that firing the alarm leaves
        // existing rows and their flags alone.
        offMain { repository.getPun(0).apply { isFavorite = true }.also { repository.updatePun(it) } }
        prefs.edit().putStringSet("jokeNotificationWeekdays", setOf(today())).commit()
        JokeNotification.create(app).scheduleAlarm(app)
        // Sends the scheduled PendingIntent directly, as the alarm going off would.
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        waitFor("the notification") { notifications.allNotifications.isNotEmpty() }

        val notification = notifications.allNotifications.single()
        // The stored position starts at 0, so the notification shows the pun at position 1, and
        // the position then moves to 1.
        assertEquals("Why shouldn't you trust stairs?", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Why shouldn't you trust stairs?\n\nThey're always up to something!",
                notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        waitFor("the stored position") { PunPreferences.getAllPunPosition(app) == 1 }
        assertTrue(alarms.scheduledAlarms.isNotEmpty())
        assertTrue(offMain { repository.getPun(0).isFavorite && repository.getCount() >= 500 })
    }

    @Test
    fun onADayNotChosenNothingIsPostedButTheNextAlarmIsSet() {
        // Every weekday except today is chosen, so the alarm fires on a day that is not selected.
        prefs.edit().putStringSet("jokeNotificationWeekdays", (1..7).map { "$it" }.toSet() - today()).commit()
        JokeNotification.create(app).scheduleAlarm(app)
        val alarm = alarms.peekNextScheduledAlarm()!!
        // Clearing the list means the next wait can only succeed on an alarm that the receiver
        // sets again.
        alarms.scheduledAlarms.clear()
        alarm.operation!!.send()
        waitFor("the next alarm") { alarms.scheduledAlarms.isNotEmpty() }
        // Gives a late notification time to appear before the test asserts that none was posted.
        Thread.sleep(300)
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun premiumAddToFavoritesMarksThatPun() {
        becomePremium()
        JokeNotification.createAddToFavoritesIntent(app, 4).send()
        waitFor("the favorite") { offMain { repository.getPun(4).isFavorite } }
        assertEquals("Added to favorites", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFreeUsersActionOpensTheAppWithTheUpgradeDialog() {
        // For a free user the action's intent opens PunActivity; savedIntent is the Intent wrapped
        // inside the PendingIntent.
        val action = shadowOf(JokeNotification.createAddToFavoritesIntent(app, 4)).savedIntent
        assertEquals(PunActivity::class.java.name, action.component!!.className)
        val activity = startPunActivity(action).get()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.fragments.any { it is PremiumUpgradeDialogFragment })
        // Opening that intent also moves the stored all-puns position to the pun the action named,
        // here 4.
        assertEquals(4, PunPreferences.getAllPunPosition(app))
    }

    @Test
    fun aBootBroadcastReschedulesTheAlarm() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootAndTimeChangeBroadcastReceiver::class.java))
        // Idling the main looper lets the receiver run before the alarm is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(alarms.peekNextScheduledAlarm() != null)
    }
}
