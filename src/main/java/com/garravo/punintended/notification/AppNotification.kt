/*
 * Base for app notifications that fire daily at a local time of day through AlarmManager.
 * Scheduling packs the notification as JSON into a broadcast PendingIntent keyed by id. When
 * NotificationBroadcastReceiver delivers it, handleAppNotificationIntent reads it back, shows it
 * and schedules the next day's alarm, so each firing re-arms itself. Subclasses supply
 * buildNotification and beforeShow, and show calls them in that order before posting under id.
 */
package com.garravo.punintended.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.garravo.punintended.R
import com.garravo.punintended.activity.PunActivity
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import shared.core.util.JsonUtil
import shared.core.util.alarm.AlarmUtil

abstract class AppNotification(
        id: Int,
        type: String?,
        title: String?,
        text: String?,
        time: LocalTime?,
        exact: Boolean,
        scheduled: Boolean) {

    /**
     * Serves both as the notification id and as the PendingIntent request code, so cancel(context,
     * id) finds both the alarm and the posted notification.
     */
    var id: Int = id
        private set
    var type: String? = type
        private set
    var title: String? = title
    var text: String? = text
        private set
    /**
     * Must be non-null whenever scheduled is true, since scheduleAlarm dereferences it with !!.
     */
    private var time: LocalTime? = time
    private var exact: Boolean = exact
    private var scheduled: Boolean = scheduled

    abstract fun buildNotification(context: Context): Notification

    /**
     * Arms the alarm only when scheduled is set, and returns this so calls can be chained.
     */
    open fun scheduleAlarm(context: Context): AppNotification {
        if (scheduled) {
            scheduleAlarm(context, this, time!!, exact)
        }
        return this
    }

    abstract fun beforeShow(context: Context)

    open fun show(context: Context): AppNotification {
        beforeShow(context)

        val manager = NotificationManagerCompat.from(context)
        val notification = buildNotification(context)

        manager.notify(id, notification)
        return this
    }

    fun toJson(): String {
        return JsonUtil.toJson(this)
    }

    companion object {

        /**
         * True on API level 23 (Marshmallow) and below.
         */
        val isLegacy: Boolean = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M

        /**
         * Shared builder setup for subclasses. The text shows both collapsed and expanded through
         * BigTextStyle, and a tap opens PunActivity in a fresh task and dismisses the
         * notification.
         */
        fun createBuilder(context: Context, channel: String, appNotification: AppNotification): NotificationCompat.Builder {
            val builder = NotificationCompat.Builder(context, channel)
            builder.setSmallIcon(R.drawable.notification_icon)
            builder.setContentTitle(appNotification.title)

            builder.setContentText(appNotification.text)

            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            builder.setContentIntent(createOpenAppIntent(context))
            builder.setAutoCancel(true)

            val style = NotificationCompat.BigTextStyle()
            style.bigText(appNotification.text)

            builder.setStyle(style)
            return builder
        }

        fun cancel(context: Context, id: Int) {
            val intent = Intent(context, NotificationBroadcastReceiver::class.java)
            intent.action = "com.garravo.punintended.ACTION_APP_NOTIFICATION"

            // Matches only if the request code equals the id used when scheduling and the intents
            // are equal, so it carries the same action as the scheduled one.
            val pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            // If the alarm service is unavailable, only the posted notification is dismissed.
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            alarmManager?.cancel(pendingIntent)
            dismissNotification(context, id)
        }

        fun dismissNotification(context: Context, id: Int) {
            val manager = NotificationManagerCompat.from(context)

            manager.cancel(id)
        }

        fun fromJson(json: String?): AppNotification? {
            return JsonUtil.fromJson(json, AppNotification::class.java)
        }

        /**
         * FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same id
         * and action, so rescheduling carries the latest JSON.
         */
        private fun createReceiverPendingIntent(context: Context, notification: AppNotification): PendingIntent {
            val alarmIntent = Intent(context, NotificationBroadcastReceiver::class.java)
            alarmIntent.action = "com.garravo.punintended.ACTION_APP_NOTIFICATION"

            alarmIntent.putExtra("appNotificationType", notification.type)
            alarmIntent.putExtra("appNotificationJson", notification.toJson())

            return PendingIntent.getBroadcast(context, notification.id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        private fun createOpenAppIntent(context: Context): PendingIntent {
            val appIntent = Intent(context, PunActivity::class.java)
            appIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            // With request code 0 and no flags, every notification shares this one pending intent.
            return PendingIntent.getActivity(context, 0, appIntent, 0)
        }

        // Helper function to convert LocalDateTime to epoch milliseconds
        private fun toEpochMillis(dateTime: LocalDateTime): Long {
            val instant = ZonedDateTime.of(dateTime, ZoneId.systemDefault()).toInstant() // Convert to Instant
            return instant.toEpochMilli() // Get epoch milliseconds as Long
        }

        /**
         * Returns today's occurrence of the time, or tomorrow's if that time has already passed.
         * At 09:30, 08:00 yields tomorrow 08:00 and 10:00 yields today 10:00. A time equal to now
         * stays on today.
         */
        private fun nextOccurrenceMillis(specificTime: LocalTime): Long {
            val startDate = if (specificTime < LocalTime.now()) {
                // If the time of day has already passed today
                LocalDate.now().plusDays(1)
            } else {
                LocalDate.now()
            }

            val alarmDateTime = LocalDateTime.of(startDate, specificTime)
            return toEpochMillis(alarmDateTime)
        }

        /**
         * NotificationIntentHandler handles joke notifications. Others are read back from the JSON
         * extra, and nothing happens if that yields null. Returns true in every case.
         */
        fun handleAppNotificationIntent(context: Context, intent: Intent): Boolean {
            if (!NotificationIntentHandler.handleJokeNotification(context, intent)) {
                fromJson(intent.getStringExtra("appNotificationJson"))?.also {
                    // Build and show the notification now
                    it.show(context)

                    // Reschedule the next occurrence of the alarm
                    it.scheduleAlarm(context)
                }
            }

            return true
        }

        /**
         * Re-arms only the joke notification, and only if it is enabled.
         */
        fun rescheduleAll(context: Context) {
            NotificationIntentHandler.rescheduleIfEnabled(context)
        }

        fun scheduleAlarm(context: Context, appNotification: AppNotification, specificTime: LocalTime, exact: Boolean) {
            val alarmIntent = createReceiverPendingIntent(context, appNotification)

            val triggerTime = nextOccurrenceMillis(specificTime)
            // Exact alarms use RTC_WAKEUP and wake the device; inexact ones use RTC and wait until
            // the device is awake.
            val alarmType = if (!exact) AlarmManager.RTC else AlarmManager.RTC_WAKEUP

            // Schedule the alarm
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

            // Without an alarm service, nothing is scheduled and no error is raised.
            if (alarmManager != null) {
                AlarmUtil.setAlarm(alarmManager, alarmType, triggerTime, alarmIntent, exact)
            }
        }
    }
}
