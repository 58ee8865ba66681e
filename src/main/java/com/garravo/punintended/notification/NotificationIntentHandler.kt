/*
 * Handles the joke type of scheduled notification and re-arms it after a reboot or a clock change.
 */
package com.garravo.punintended.notification

import android.content.Context
import android.content.Intent

object NotificationIntentHandler {

    fun handleJokeNotification(context: Context, intent: Intent): Boolean {
        when (intent.getStringExtra("appNotificationType")) {
            "joke" -> {
                val jokeNotification = JokeNotification.fromJson(intent.getStringExtra("appNotificationJson"))
                // The next alarm is armed even on days the notification is not shown. True is
                // returned even if the JSON cannot be read, so AppNotification does no generic
                // handling.
                jokeNotification?.scheduleAlarm(context)
                if (JokeNotification.isEnabledToday(context)) {
                    jokeNotification?.show(context)
                }
                return true
            }
        }

        return false
    }

    fun rescheduleIfEnabled(context: Context) {
        if (JokeNotification.isEnabled(context)) {
            val notification = JokeNotification.create(context)
            notification.scheduleAlarm(context)
        }
    }
}
