/*
 * Keeps two integer list positions, one for all puns and one for favorites, in the default shared
 * preferences; each getter returns 0 until its setter has run.
 */
package com.garravo.punintended.share

import android.content.Context
import androidx.preference.PreferenceManager

object PunPreferences {
    fun getAllPunPosition(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            .getInt("allPunPosition", 0)
    }

    fun setAllPunPosition(context: Context, allPunPosition: Int) {
        // apply() commits in memory at once and writes to disk in the background, so a following
        // get already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext).edit()
            .putInt("allPunPosition", allPunPosition).apply()
    }

    fun getFavoritePunPosition(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            .getInt("favoritePunPosition", 0)
    }

    fun setFavoritePunPosition(context: Context, favoritePunPosition: Int) {
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext).edit()
            .putInt("favoritePunPosition", favoritePunPosition).apply()
    }
}
