/*
 * Dispatches the app's notification broadcasts by action. Scheduled alarms go to AppNotification,
 * add-to-favorites actions go to JokeNotification, and a failed share shows a long toast. Any
 * other action is ignored.
 */
package com.garravo.punintended.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.garravo.punintended.ACTION_APP_NOTIFICATION" -> {
                AppNotification.handleAppNotificationIntent(context, intent)
            }
            "com.garravo.punintended.ACTION_JOKE_NOTIFICATION_ADD_TO_FAVORITES" -> {
                // The handler runs in a new scope on the main thread, so onReceive returns before
                // it finishes.
                CoroutineScope(Dispatchers.Main).launch {
                    JokeNotification.handleAddToFavoritesIntent(context, intent)
                }
            }
            "com.garravo.punintended.ACTION_JOKE_NOTIFICATION_SHARE_FAILED" -> {
                Toast.makeText(context.applicationContext, "Unable to share joke. Please restart your app or contact support.", Toast.LENGTH_LONG).show()
            }
        }
    }
}
