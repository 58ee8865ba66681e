package com.garravo.punintended.billing

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Whether the user has purchased premium, as stored in the default shared preferences.
 */
fun isPremium(context: Context): Boolean {
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    // A missing key reads as not premium, so a fresh install starts without premium.
    return prefs.getBoolean("hasPurchasedPremium", false)
}
