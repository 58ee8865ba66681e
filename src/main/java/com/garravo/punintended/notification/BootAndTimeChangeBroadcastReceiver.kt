/*
 * Re-arms the daily joke alarm after a reboot, which clears AlarmManager alarms. It does the same
 * after a clock or time-zone change, which shifts the trigger computed in the system zone.
 */
package com.garravo.punintended.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootAndTimeChangeBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED ||
                intent.action == Intent.ACTION_TIMEZONE_CHANGED ||
                intent.action == Intent.ACTION_TIME_CHANGED) {
            AppNotification.rescheduleAll(context)
        }
    }
}
