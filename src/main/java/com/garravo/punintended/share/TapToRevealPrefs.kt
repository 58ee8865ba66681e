/*
 * Reads the tapToRevealPun flag from default shared preferences, false when it was never set.
 */
package com.garravo.punintended.share

import android.content.Context
import androidx.preference.PreferenceManager

object TapToRevealPrefs {
    fun isTapToRevealEnabled(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tapToRevealPun", false)
    }
}
