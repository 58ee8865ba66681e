/*
 * Opens SettingsActivity from PunActivity's menu and checks what each preference does. The tests
 * cover the palette choice and its result back on the pun screen, the default palette summary, and
 * tap to reveal. They also cover the weekday and time rows of the notification with the alarms
 * they set or cancel, the link to the system notification settings, and the locked weekday row for
 * free users. Helpers return the preference fragment, search a dialog's views for its TimePicker,
 * and apply a weekday choice the way the preference's own dialog does.
 */
package com.garravo.punintended

import android.app.AlarmManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.Color
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.garravo.common.preference.TimePreference
import com.garravo.common.preference.TimePreferenceDialogFragmentCompat
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import androidx.preference.MultiSelectListPreference
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.garravo.punintended.activity.SettingsActivity
import com.garravo.punintended.billing.PremiumUpgradeDialogFragment
import com.garravo.punintended.colorpalette.ColorPalette
import com.garravo.punintended.colorpalette.ColorPalettePickerActivity
import com.garravo.punintended.fragment.AppPreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun setUp() = resetSingletons()

    /**
     * Robolectric records the started intent instead of launching it, so the settings activity is
     * built here from that intent.
     */
    private fun openSettings(): Pair<SettingsActivity, AppPreferenceFragment> {
        val main = startPunActivity().get()
        shadowOf(main).clickMenuItem(R.id.action_settings)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        return settings to settings.supportFragmentManager.findFragmentById(R.id.preferencesContainer) as AppPreferenceFragment
    }

    /**
     * Searches depth first: it returns this view if it is a TimePicker, otherwise the first match
     * among its children, or null when none is found.
     */
    private fun View.findTimePicker(): TimePicker? = this as? TimePicker
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findTimePicker() } }

    private fun chooseWeekdays(preference: MultiSelectListPreference, days: Set<String>) {
        // The value is stored only when the change listener accepts it, so a refused choice keeps
        // the old days.
        if (preference.callChangeListener(days)) preference.values = days
    }

    @Test
    fun pickingAPaletteStoresItsColorsAndThePunScreenUsesThem() {
        val main = startPunActivity()
        shadowOf(main.get()).clickMenuItem(R.id.action_change_background_colors)
        val picker = Robolectric.buildActivity(ColorPalettePickerActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.paletteRecyclerView)
        // Waits until the row at adapter position 1 is laid out and can be clicked.
        waitFor("the palettes") { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val chosen = ColorPalette.palettes[1]
        // The picker finishes with result code 102 and has already written the chosen colors and
        // id to preferences.
        assertEquals(102, shadowOf(picker).resultCode)
        assertEquals(chosen.hexBackgroundColors.joinToString(","), prefs.getString("jokeBackgroundHexColors", null))
        assertEquals(chosen.id, prefs.getLong("selectedColorPaletteId", 0))

        // Robolectric does not deliver results by itself, so the main activity is handed the
        // picker's result code here.
        shadowOf(main.get()).receiveResult(shadowOf(main.get()).nextStartedActivityForResult.intent, 102, null)
        val background = { (main.get().findViewById<View>(R.id.punTextOuterContainer).background as ColorDrawable).color }
        // The pun container's background must become the palette's first color.
        waitFor("the new colors") { background() == Color.parseColor(chosen.hexBackgroundColors[0]) }
    }

    @Test
    fun aNewUsersPaletteRowShowsTheDefaultPalette() {
        val palette = openSettings().second.findPreference<Preference>("jokeBackgroundHexColors")!!
        // With nothing stored, the summary shows the default palette's colors joined with commas,
        // the same format the stored value uses in the test above.
        assertEquals(ColorPalette.defaultPalette.hexBackgroundColors.joinToString(","), palette.summary)
    }

    @Test
    fun tapToRevealHidesThePunchLineUntilThePunIsTapped() {
        val (settings, fragment) = openSettings()
        fragment.findPreference<SwitchPreferenceCompat>("tapToRevealPun")!!.performClick()
        settings.onBackPressed()
        // Backing out after a change returns result code 101 with shouldReRender set, which tells
        // the pun screen to redraw.
        assertEquals(101, shadowOf(settings).resultCode)
        assertEquals(true, shadowOf(settings).resultIntent.getBooleanExtra("shouldReRender", false))

        val controller = startPunActivity()
        val activity = controller.get()
        val line2 = activity.findViewById<View>(R.id.punTextLine2)
        // The punch line is INVISIBLE rather than GONE, so it keeps its space until it is
        // revealed.
        assertEquals(View.INVISIBLE, line2.visibility)
        activity.findViewById<View>(R.id.punTextOuterContainer).performClick()
        assertEquals(View.VISIBLE, line2.visibility)

        // Leaving the app halfway back to the previous pun makes that one current, and the pun
        // left behind hides its punch line again, as it does after a full swipe.
        activity.swipeToNext()
        val nextLine2 = activity.findViewById<View>(R.id.punTextLine2)
        activity.findViewById<View>(R.id.punTextOuterContainer).performClick()
        assertEquals(View.VISIBLE, nextLine2.visibility)
        val list = activity.findViewById<RecyclerView>(R.id.punListRecyclerView)
        // Scrolling back half a page leaves the previous pun partly on screen when the activity is
        // paused.
        list.scrollBy(-list.width / 2, 0)
        controller.pause()
        // On pause, the pun left behind hides its punch line again.
        assertEquals(View.INVISIBLE, nextLine2.visibility)
    }

    @Test
    fun clearingEveryWeekdayWarnsAndSwitchingOffCancelsTheAlarm() {
        becomePremium()
        val (_, fragment) = openSettings()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val weekdays = fragment.findPreference<MultiSelectListPreference>("jokeNotificationWeekdays")!!

        chooseWeekdays(weekdays, emptySet())
        // An empty set is accepted, and both the summary and a dialog warn that nothing will show.
        assertEquals("No weekdays selected (notification will not show).", weekdays.summary)
        val warning = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("You must select at least one weekday for the joke notification to show.",
                warning.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // The alarm stays scheduled while the switch is on, even with no weekdays chosen.
        assertTrue(alarms.scheduledAlarms.isNotEmpty())

        fragment.findPreference<SwitchPreferenceCompat>("jokeNotificationEnabled")!!.performClick()
        // Switching the notification off leaves no alarm scheduled.
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun weekdaySummaryListsTheChosenDays() {
        becomePremium()
        val weekdays = openSettings().second.findPreference<MultiSelectListPreference>("jokeNotificationWeekdays")!!
        assertEquals("Days of the Week", weekdays.title)
        chooseWeekdays(weekdays, setOf("1", "3"))
        // The days are compared as sets because the order in the summary is not checked.
        assertEquals(setOf("Monday", "Wednesday"), weekdays.summary.toString().split(", ").toSet())
    }

    @Test
    fun choosingATimeInItsDialogStoresItAndReschedulesTheAlarm() {
        val (settings, fragment) = openSettings()
        fragment.findPreference<TimePreference>("jokeNotificationTime")!!.performClick()
        // The time dialog is a fragment, so pending transactions run before the test looks it up.
        settings.supportFragmentManager.executePendingTransactions()
        val dialog = settings.supportFragmentManager.fragments.filterIsInstance<TimePreferenceDialogFragmentCompat>().single()
        val picker = dialog.dialog!!.window!!.decorView.findTimePicker()!!
        picker.hour = 0
        picker.minute = 0
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The chosen time is stored as text, here "00:00".
        assertEquals("00:00", prefs.getString("jokeNotificationTime", null))
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Midnight today has already passed, so the next alarm is set for the start of tomorrow.
        assertEquals(midnight, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
    }

    @Test
    fun additionalNotificationSettingsOpensTheSystemScreenForTheApp() {
        val (settings, fragment) = openSettings()
        fragment.findPreference<Preference>("additionalNotificationSettings")!!.performClick()
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.action)
        // The system screen receives this app's package, so it opens on the app's own notification
        // settings.
        assertEquals(app.packageName, opened.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun aFreeUsersWeekdayRowOpensTheUpgradeDialog() {
        val (settings, fragment) = openSettings()
        val weekdays = fragment.findPreference<MultiSelectListPreference>("jokeNotificationWeekdays")!!
        // A free user sees the title with a lock prefix, and tapping the row opens the upgrade
        // dialog instead of the list of days.
        assertEquals("🔒 Days of the Week", weekdays.title)
        weekdays.performClick()
        settings.supportFragmentManager.executePendingTransactions()
        assertTrue(settings.supportFragmentManager.fragments.any { it is PremiumUpgradeDialogFragment })
    }
}
