// Stand-in for the maker's shared library (not published): stores a LocalDate as ISO text.
package lib.core.util.prefs

import android.content.SharedPreferences
import org.threeten.bp.LocalDate

object DatePrefs {
    fun put(editor: SharedPreferences.Editor, key: String, date: LocalDate) {
        editor.putString(key, date.toString())
    }

    fun get(preferences: SharedPreferences, key: String, defaultValue: LocalDate?): LocalDate? =
        preferences.getString(key, null)?.let { LocalDate.parse(it) } ?: defaultValue
}
