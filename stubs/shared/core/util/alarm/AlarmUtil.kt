// Stand-in for the maker's shared library (not published): sets an alarm, exact or inexact.
package shared.core.util.alarm

import android.app.AlarmManager
import android.app.PendingIntent

object AlarmUtil {
    fun setAlarm(alarmManager: AlarmManager, type: Int, triggerAtMillis: Long, operation: PendingIntent, exact: Boolean) {
        if (exact) {
            alarmManager.setExact(type, triggerAtMillis, operation)
        } else {
            alarmManager.set(type, triggerAtMillis, operation)
        }
    }
}
