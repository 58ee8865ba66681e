/*
 * Builds, shows and schedules the joke notification, and handles its share and favorite actions.
 * show picks the pun one past the stored position on a background executor and stores it in the
 * pun and punPosition fields, which buildNotification reads. It then sets the title and calls the
 * base show, and only after that saves the new position and tells the widget to scroll. The
 * companion reads the time, weekday and enabled preferences, builds action PendingIntents that
 * depend on isPremium, and handles the add-to-favorites broadcast.
 */
package com.garravo.punintended.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import com.garravo.punintended.AppExecutors
import com.garravo.punintended.R
import com.garravo.punintended.billing.isPremium
import com.garravo.punintended.pun.model.Pun
import com.garravo.punintended.pun.repository.PunRepository
import com.garravo.punintended.share.PunPendingIntents
import com.garravo.punintended.share.PunPreferences
import com.garravo.punintended.share.ShareHelper
import com.garravo.punintended.widget.PunWidgetProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lib.common.util.preferences.getLocalTime
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import shared.core.util.JsonUtil

/**
 * Every instance passes id 1 and type "joke" to the base class; create supplies the saved time
 * with exact and scheduled set to true.
 */
class JokeNotification(title: String? = null,
                       text: String? = null,
                       time: LocalTime? = null,
                       exact: Boolean = false,
                       scheduled: Boolean = false)
    : AppNotification(id = 1, type = "joke", title = title, text = text, time = time, exact = exact, scheduled = scheduled) {

    /**
     * Both stay null until show's background task assigns them, so a notification built earlier
     * gets a null title and body, and its share action falls back.
     */
    private var pun: Pun? = null
    private var punPosition: Int? = null

    override fun buildNotification(context: Context): Notification {
        // Non-premium users see a lock prefix on the Share and Favorites labels; those actions
        // then open the premium upgrade screen instead.
        val lock = if (isPremium(context)) "" else "🔒 "
        val builder = createBuilder(context, "notification_channel_jokes", this)
        builder.setContentTitle(pun?.line1)
        val style = NotificationCompat.BigTextStyle()
        style.bigText(pun?.joinLines("\n\n"))
        builder.setStyle(style)
        builder.setColor(ResourcesCompat.getColor(context.resources, R.color.notificationColor, context.theme))
        builder.setContentIntent(PunPendingIntents.getPunPendingIntent(context, "com.garravo.punintended.ACTION_JOKE_NOTIFICATION_OPEN_APP", null, punPosition))
        builder.addAction(R.drawable.ic_action_share, lock + "Share", createSharePendingIntent(context, pun, punPosition))
        builder.addAction(R.drawable.ic_action_heart, lock + "Add to Favorites", createAddToFavoritesIntent(context, punPosition))
        builder.addAction(R.drawable.ic_action_settings, "Settings", PunPendingIntents.getSettingsPendingIntent(context, "com.garravo.punintended.ACTION_JOKE_NOTIFICATION_OPEN_SETTINGS"))
        return builder.build()
    }

    /**
     * On Android O and later the channel must exist before posting; its id has to match the one
     * passed to createBuilder in buildNotification.
     */
    override fun beforeShow(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("notification_channel_jokes", context.getString(R.string.notification_channel_jokes_name), NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(false)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.createNotificationChannel(channel)
        }
    }

    override fun show(context: Context): AppNotification {
        AppExecutors.execute {
            PunRepository.useTemporary(context) { punRepo ->
                val newPosition = punRepo.wrapIndex(PunPreferences.getAllPunPosition(context) + 1)
                pun = punRepo.getPun(newPosition)
                punPosition = newPosition
                // Enabled with premium gives "Joke of the Day", enabled without premium gives
                // "Joke of the Week", and disabled leaves the title null.
                title = if (isEnabled(context) && isPremium(context)) "Joke of the Day"
                else (if (isEnabled(context)) "Joke of the Week" else null)
                // pun, punPosition and title are assigned before this call, so the base show sees
                // the new joke rather than the previous one.
                super.show(context)
                // The position is saved only after showing; if anything above throws, the stored
                // position does not advance.
                PunPreferences.setAllPunPosition(context, newPosition)
                PunWidgetProvider.broadcastScrollToPosition(context.applicationContext)
            }
        }
        // Returns at once, before the background work runs, so callers cannot rely on pun being
        // set yet.
        return this
    }

    companion object {
        fun create(context: Context): JokeNotification {
            return JokeNotification(time = getNotificationTime(context),
                    exact = true,
                    scheduled = true)
        }

        fun fromJson(json: String?): JokeNotification? {
            return JsonUtil.fromJson(json, JokeNotification::class.java)
        }

        fun getNotificationTime(context: Context): LocalTime {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            // Falls back to 12:00 when no time has been saved.
            return preferences.getLocalTime("jokeNotificationTime") ?: LocalTime.NOON
        }

        fun getWeekdays(context: Context): Set<String> {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            // Without a saved set, the defaults come from the weekdays resource array.
            return preferences.getStringSet("jokeNotificationWeekdays", null)
                    ?: context.resources.getStringArray(R.array.joke_notification_weekdays_default_values).toSet()
        }

        fun isEnabled(context: Context): Boolean {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            // The notification counts as enabled until the user turns it off.
            return preferences.getBoolean("jokeNotificationEnabled", true)
        }

        fun isEnabledToday(context: Context): Boolean {
            return isEnabled(context) && isTodayIncluded(context)
        }

        fun isTodayIncluded(context: Context): Boolean {
            // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so a Wednesday gives "3";
            // the stored weekday set must hold these digit strings.
            val now = LocalDate.now().dayOfWeek.value.toString()
            val weekdays = getWeekdays(context)
            return weekdays.contains(now)
        }

        fun createSharePendingIntent(context: Context, pun: Pun?, punPosition: Int?): PendingIntent? {
            val premium = isPremium(context)
            // Premium with a known pun shares it; premium without one gets a failure broadcast;
            // non-premium gets the upgrade intent.
            return if (premium && pun != null && punPosition != null) {
                ShareHelper.run {
                    // A null result from createShareIntent falls back to a text-only share.
                    val tempShareIntent = createShareIntent(context, pun, punPosition, null)
                            ?: createTextShareIntent(context, pun)
                    createShareChooser(context, tempShareIntent)
                }
            } else {
                if (premium) createShareFailedIntent(context)
                else PunPendingIntents.getPremiumUpgradePendingIntent(context, "com.garravo.punintended.ACTION_JOKE_NOTIFICATION_GET_PREMIUM",
                        "premium_upgrade_from_notification", punPosition)
            }
        }

        fun createShareFailedIntent(context: Context): PendingIntent {
            val failedBroadcast = Intent(context, NotificationBroadcastReceiver::class.java)
            failedBroadcast.action = "com.garravo.punintended.ACTION_JOKE_NOTIFICATION_SHARE_FAILED"
            // Uses request code 0 with FLAG_UPDATE_CURRENT, so repeated calls update a single
            // matching PendingIntent.
            return PendingIntent.getBroadcast(context, 0, failedBroadcast, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        fun createAddToFavoritesIntent(context: Context, punPosition: Int?): PendingIntent {
            return if (isPremium(context)) {
                val addBroadcast = Intent(context, NotificationBroadcastReceiver::class.java)
                addBroadcast.putExtra("punPosition", punPosition)
                addBroadcast.action = "com.garravo.punintended.ACTION_JOKE_NOTIFICATION_ADD_TO_FAVORITES"
                // With request code 0 and FLAG_UPDATE_CURRENT, the matching PendingIntent has its
                // extras replaced, so the most recent punPosition is the one delivered.
                PendingIntent.getBroadcast(context, 0, addBroadcast, PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                PunPendingIntents.getPremiumUpgradePendingIntent(context, "com.garravo.punintended.ACTION_JOKE_NOTIFICATION_GET_PREMIUM",
                        "premium_upgrade_from_notification", punPosition)
            }
        }

        suspend fun handleAddToFavoritesIntent(context: Context, intent: Intent) {
            // Reuses the existing repository if there is one; otherwise creates it from the
            // application context, because a broadcast can arrive while no other repository user
            // is alive.
            val repo = if (PunRepository.hasInstance()) PunRepository.getOrCreateInstance(context)
            else PunRepository.createInstance(context.applicationContext)
            // -1 marks a missing position, and leads to the error toast below.
            val punPosition = intent.getIntExtra("punPosition", -1)
            withContext(Dispatchers.Default) {
                val pun = if (punPosition != -1) repo.getPun(punPosition) else null
                if (pun == null) {
                    // Toasts must be shown on the main thread, so each one switches out of the
                    // Default dispatcher.
                    withContext(Dispatchers.Main) { Toast.makeText(context.applicationContext, "Error: unable to add to favorites.", Toast.LENGTH_LONG).show() }
                } else {
                    // The success toast appears before updatePun runs, so it does not confirm that
                    // the save finished.
                    withContext(Dispatchers.Main) { Toast.makeText(context.applicationContext, "Added to favorites", Toast.LENGTH_SHORT).show() }
                    pun.isFavorite = true
                    repo.updatePun(pun)
                    // Tells the widget to reload so it reflects the pun's new favorite state.
                    PunWidgetProvider.broadcastReload(context)
                }
            }
        }
    }
}
