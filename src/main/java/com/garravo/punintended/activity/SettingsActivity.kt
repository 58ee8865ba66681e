/*
 * Settings screen that hosts AppPreferenceFragment and reacts to preference edits while it is
 * started. Between onStart and onStop it listens to shared preferences: toggling tap-to-reveal
 * marks the caller for a re-render, and any joke notification key reschedules or cancels that
 * notification. On back or up navigation it returns result code 101 with the shouldReRender flag
 * to the activity that opened it, and the flag survives recreation through the saved state. When
 * premium status changes, a fresh preference fragment is swapped in.
 */
package com.garravo.punintended.activity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import com.garravo.punintended.R
import com.garravo.punintended.fragment.AppPreferenceFragment
import com.garravo.punintended.notification.AppNotification
import com.garravo.punintended.notification.JokeNotification

class SettingsActivity : UpNavigationActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set only by the tapToRevealPun key; once true it stays true for the life of this screen,
     * including across recreation.
     */
    var shouldReRender: Boolean = false

    private fun setReRenderResult() {
        val resultIntent = Intent()
        resultIntent.putExtra("shouldReRender", shouldReRender)
        // Sent whether or not anything changed; the caller reads the extra to decide.
        setResult(101, resultIntent)
    }

    /**
     * Warns when the weekday selection was changed and no weekday is left selected,
     * since the joke notification would then never show.
     */
    private fun warnIfNoWeekdays(key: String) {
        val affectsJokeWeekdays = key == "jokeNotificationWeekdays"
        // Only a weekdays edit warns; for example, enabling jokes while no weekday is selected
        // schedules the alarm without showing this dialog.
        if (!affectsJokeWeekdays || JokeNotification.getWeekdays(this).isNotEmpty()) return

        // Not cancelable, so the user must tap OK; the no-op listener just lets the button dismiss
        // it.
        AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage("You must select at least one weekday for the joke notification to show.")
                .setPositiveButton("OK", NoOpClickListener)
                .setCancelable(false)
                .show()
    }

    override fun onPremiumChanged(premium: Boolean) {
        // Read before super, because super updates the cached status, after which isPremium would
        // always equal premium.
        val changed = isPremium != premium
        super.onPremiumChanged(premium)
        if (changed) {
            supportFragmentManager.beginTransaction()
                    // Clear old fragment
                    .replace(R.id.preferencesContainer, AppPreferenceFragment())
                    .commit()
        }
    }

    override fun onBackPressed() {
        setReRenderResult()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        shouldReRender = savedInstanceState?.getBoolean("shouldReRender", false) ?: false

        // replace rather than add, so after recreation the container holds one new fragment
        // instead of a restored one plus a new one.
        supportFragmentManager.beginTransaction()
                .replace(R.id.preferencesContainer, AppPreferenceFragment())
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Handles up here, ahead of the parent's handling, so the result is set before
            // finishing.
            setReRenderResult()
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("shouldReRender", shouldReRender)
        super.onSaveInstanceState(outState)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        val isJokeKey = key == "jokeNotificationEnabled" ||
                key == "jokeNotificationWeekdays" ||
                key == "jokeNotificationTime"
        when {
            key == "tapToRevealPun" -> {
                analytics.logEvent("tap_to_reveal_toggled")
                shouldReRender = true
            }
            key == "alwaysShareAs" -> {
                analytics.logEvent("share_as_configured")
            }
            // Any change to enable, weekdays or time reschedules; if jokes are off, the joke
            // notification's alarm is cancelled.
            isJokeKey -> {
                analytics.logEvent("joke_notification_configured")
                // Checked on every joke key, so changing the time or weekdays while jokes are
                // disabled only cancels.
                if (JokeNotification.isEnabled(this)) {
                    JokeNotification.create(this).scheduleAlarm(this)
                    warnIfNoWeekdays(key)
                } else {
                    AppNotification.cancel(this, 1)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the screen is visible, so edits made while it is stopped trigger
        // none of the handling above.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }
}
