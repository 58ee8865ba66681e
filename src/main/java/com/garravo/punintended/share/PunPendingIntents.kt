/*
 * Builds PendingIntents that open PunActivity or SettingsActivity, and decodes PunActivity's
 * extras again in handleLaunchIntent. The premium flag, analytics key and position packed by
 * createPunIntent are read there to show the upgrade dialog, log the event and save the position
 * through PunPreferences.
 */
package com.garravo.punintended.share

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.garravo.punintended.activity.PremiumBaseActivity
import com.garravo.punintended.activity.PunActivity
import com.garravo.punintended.activity.SettingsActivity
import com.garravo.punintended.notification.AppNotification

object PunPendingIntents {

    /**
     * These extras keys must match the ones read in handleLaunchIntent. A null analyticsKey or
     * punPosition is stored as null and reads back as absent.
     */
    private fun createPunIntent(context: Context, action: String, analyticsKey: String?, showDialogOnOpen: Boolean, punPosition: Int?): Intent {
        return Intent(context, PunActivity::class.java).apply {
            this.action = action
            putExtra("launchPremiumUpgrade", showDialogOnOpen)
            putExtra("analyticsKey", analyticsKey)
            putExtra("punPosition", punPosition)
        }
    }

    /**
     * Every pun intent uses request code 1, so with FLAG_UPDATE_CURRENT a later call with the same
     * action replaces the extras of an earlier pending intent.
     */
    fun getPunPendingIntent(context: Context, action: String, analyticsKey: String? = null, punPosition: Int? = null): PendingIntent {
        return PendingIntent.getActivity(
            context, 1,
            createPunIntent(context, action, analyticsKey, false, punPosition),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getPremiumUpgradePendingIntent(context: Context, action: String, analyticsKey: String? = null, punPosition: Int? = null): PendingIntent {
        return PendingIntent.getActivity(
            context, 1,
            createPunIntent(context, action, analyticsKey, true, punPosition),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createSettingsIntent(context: Context, action: String) =
        Intent(context, SettingsActivity::class.java).apply {
            this.action = action
        }

    fun getSettingsPendingIntent(context: Context, action: String): PendingIntent {
        val settingsIntent = createSettingsIntent(context, action)
        // TaskStackBuilder adds SettingsActivity's declared parent activities so Back leads into
        // the app; if it yields no PendingIntent, a plain one is built instead.
        return TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(settingsIntent)
            getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT)
        } ?: PendingIntent.getActivity(context, 1,
            settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun handleLaunchIntent(activity: PremiumBaseActivity) {
        if (activity.intent.extras?.getBoolean("launchPremiumUpgrade") == true) {
            activity.showPremiumUpgradeDialog()
        }
        activity.intent.extras?.getString("analyticsKey")?.let {
            activity.analytics.logEvent(it)
        }
        if (activity.intent.action == "com.garravo.punintended.ACTION_JOKE_NOTIFICATION_GET_PREMIUM") {
            AppNotification.dismissNotification(activity, 1)
        }
        // A value of -1 means no position was sent, so the stored position is only overwritten by
        // an explicit value.
        val punPosition: Int? = activity.intent.extras?.getInt("punPosition", -1)
        if (punPosition != null && punPosition != -1) {
            PunPreferences.setAllPunPosition(activity, punPosition)
        }
    }

}
