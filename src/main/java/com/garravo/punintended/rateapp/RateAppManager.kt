package com.garravo.punintended.rateapp

import android.content.SharedPreferences
import com.garravo.punintended.activity.PremiumBaseActivity
import lib.core.util.prefs.DatePrefs
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

object RateAppManager {

    fun incrementLaunchCount(activity: PremiumBaseActivity) {
        val pref = activity.sharedPreferences
        // Read then write without locking; the count starts at 0 when unset.
        val launchCount = pref.getLong("appLaunchCount", 0L)
        pref.edit().putLong("appLaunchCount", launchCount + 1).apply()
    }

    fun disableRatePrompt(activity: PremiumBaseActivity?) {
        activity?.sharedPreferences?.let {
            it.edit().putBoolean("shouldPromptUserForRating", false).apply()
        }
    }

    fun setPromptedDate(activity: PremiumBaseActivity?, date: LocalDate) {
        activity?.sharedPreferences?.let {
            val editor = it.edit()
            DatePrefs.put(editor, "datePromptedForRating", date)
            editor.apply()
        }
    }

    fun showIfNeeded(activity: PremiumBaseActivity?, viewedCount: Int): Boolean {
        val isShowing = activity?.let { activity ->
            val shouldShowDialog = shouldPromptForRating(activity.sharedPreferences, viewedCount)
            if (shouldShowDialog) {
                RateAppDialogFragment().also { dialog ->
                    dialog.show(activity.supportFragmentManager, dialog.tag)
                }
            }
            shouldShowDialog
        }
        // A null activity yields null here, which is reported as not showing.
        return isShowing == true
    }

    private fun shouldPromptForRating(preferences: SharedPreferences, viewedCount: Int): Boolean {
        val promptForRating = preferences.getBoolean("shouldPromptUserForRating", true)
        if (!promptForRating) {
            return false
        }
        val launchCount = preferences.getLong("appLaunchCount", 0L)
        // Null when no prompt date has been stored yet.
        val datePrompted = DatePrefs.get(preferences, "datePromptedForRating", null)
        val daysSinceLastPrompt = datePrompted?.let {
            ChronoUnit.DAYS.between(it, LocalDate.now())
        }
        // No stored prompt date counts as due, so the first prompt waits only on launch count and
        // viewedCount.
        val remindInterval = daysSinceLastPrompt == null || daysSinceLastPrompt >= 5
        // Prompts only when the prompt is still enabled, there have been at least 2 launches,
        // viewedCount is above 2, and there was no earlier prompt or it was at least 5 days ago;
        // e.g. 3 launches, viewedCount 3, last prompt 4 days ago gives false.
        return !(launchCount < 2 || viewedCount <= 2 || !remindInterval)
    }

}
