// Stand-in for the maker's shared library (not published): reads a time of day stored by
// com.garravo.common.preference.TimePreference ("HH:mm").
package lib.common.util.preferences

import android.content.SharedPreferences
import org.threeten.bp.LocalTime

fun SharedPreferences.getLocalTime(key: String): LocalTime? = getString(key, null)?.let { LocalTime.parse(it) }
