// Stand-in for the maker's shared library (not published): a preference for a time of day,
// stored as "HH:mm" text and shown as its summary; TimePreferenceDialogFragmentCompat edits it.
package com.garravo.common.preference

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference
import org.threeten.bp.LocalTime

class TimePreference(context: Context, attrs: AttributeSet?) : DialogPreference(context, attrs) {
    var time: LocalTime = LocalTime.NOON
        set(value) {
            field = value
            persistString(value.toString())
            summary = value.toString()
        }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? = a.getString(index)

    override fun onSetInitialValue(defaultValue: Any?) {
        time = LocalTime.parse(getPersistedString(defaultValue as? String ?: LocalTime.NOON.toString()))
    }
}
