// Stand-in for the maker's shared library (not published): the dialog of TimePreference, a
// TimePicker whose time is stored when the dialog is confirmed.
package com.garravo.common.preference

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TimePicker
import androidx.preference.PreferenceDialogFragmentCompat
import org.threeten.bp.LocalTime

class TimePreferenceDialogFragmentCompat : PreferenceDialogFragmentCompat() {
    private var timePicker: TimePicker? = null

    override fun onCreateDialogView(context: Context): View {
        val time = (preference as TimePreference).time
        return TimePicker(context).apply {
            setIs24HourView(DateFormat.is24HourFormat(context))
            hour = time.hour
            minute = time.minute
            timePicker = this
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        val picker = timePicker ?: return
        if (positiveResult) {
            val preference = preference as TimePreference
            val time = LocalTime.of(picker.hour, picker.minute)
            if (preference.callChangeListener(time.toString())) {
                preference.time = time
            }
        }
    }

    companion object {
        fun newInstance(key: String): TimePreferenceDialogFragmentCompat =
            TimePreferenceDialogFragmentCompat().apply {
                arguments = Bundle().apply { putString("key", key) }
            }
    }
}
