/*
 * Turns a Pun into a share Intent and launches it through a chooser. The Intent carries either a
 * PNG rendered by ShareableImageRenderer and saved through ImageFileSaver, or plain text. The
 * format comes from the caller, then the alwaysShareAs preference, then ShareTypeHolder.
 * Non-premium users get a watermark on images and a trailing "For more jokes" note on text, and
 * shares are counted through the shared AnalyticsLogger.
 */
package com.garravo.punintended.share

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.garravo.punintended.billing.isPremium
import com.garravo.punintended.pun.model.Pun
import com.garravo.punintended.sharetype.ShareType
import com.garravo.punintended.sharetype.ShareTypeHolder
import common.util.image.ImageFileSaver
import shared.util.time.Timestamps

object ShareHelper {

    private fun showWatermark(context: Context) = !isPremium(context)

    fun createImageShareIntent(context: Context, pun: Pun, colorIndex: Int): Intent? {
        val bitmap = ShareableImageRenderer.render(context, pun, colorIndex, showWatermark(context))
        // The timestamp plus the pun number keeps file names distinct, for example
        // pun-screenshot-<time>-42.png for pun 42.
        val screenShotFile = "pun-screenshot-${Timestamps.now()}-${pun.punNumber}.png"
        val uri = ImageFileSaver.save(
            context, "com.garravo.punintended",
            bitmap, screenShotFile
        )
        // A null uri means saving failed; callers then get null, and shareJoke returns false.
        if (uri != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The receiving app needs read permission on the returned uri to open the image.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "image/png"
            return intent
        }
        return null
    }

    fun createTextShareIntent(context: Context, pun: Pun): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        var punText = pun.joinLines("\n\n")
        if (showWatermark(context)) {
            punText += "\n\nFor more jokes:\nhttps://play.google.com/store/apps/details?id=com.garravo.punintended "
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(Intent.EXTRA_TEXT, punText)
        intent.type = "text/plain"
        return intent
    }

    fun createShareIntent(context: Context, pun: Pun, colorIndex: Int, shareType: ShareType?): Intent? {
        // Example: a null shareType with no stored preference falls back to
        // ShareTypeHolder.contentType, which is TEXT.
        val shareType = shareType ?: getAlwaysShareAs(context) ?: ShareTypeHolder.contentType
        return when (shareType) {
            ShareType.IMAGE -> createImageShareIntent(context, pun, colorIndex)
            else -> createTextShareIntent(context, pun)
        }
    }

    /**
     * A stored "null" string counts as unset; any other value must be an exact ShareType name,
     * because valueOf throws otherwise.
     */
    fun getAlwaysShareAs(context: Context) =
        PreferenceManager.getDefaultSharedPreferences(context).getString("alwaysShareAs", null)
            .takeIf { it != null && it != "null" }?.let { ShareType.valueOf(it) }

    fun getShareLabel(shareIntent: Intent?): String {
        // Picks the chooser title from the MIME type set by the create methods.
        return when (shareIntent?.type) {
            "image/png" -> "Send joke as image"
            else -> "Send joke as text"
        }
    }

    fun shareJoke(context: Context, pun: Pun, colorIndex: Int, shareType: ShareType?): Boolean {
        val shareIntent = createShareIntent(context, pun, colorIndex, shareType)
        if (shareIntent != null) {
            trackShareEvent(shareIntent,"share_image_from_app", "share_text_from_app")
            context.startActivity(Intent.createChooser(shareIntent, getShareLabel(shareIntent)))
            return true
        }
        return false
    }

    fun createShareChooser(context: Context, shareIntent: Intent?): PendingIntent {
        return PendingIntent.getActivity(context, 0,
            Intent.createChooser(shareIntent, getShareLabel(shareIntent)), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * AnalyticsLogger.instance stays null until getOrCreate has run, so events sent before then
     * are dropped; any type containing "image" counts as an image share.
     */
    fun trackShareEvent(shareIntent: Intent?, imageShareEventKey: String, textShareEventKey: String) {
        if (shareIntent == null) return
        val type = shareIntent.type
        if (type != null && type.contains("image")) {
            AnalyticsLogger.instance?.logEvent(imageShareEventKey)
        } else {
            AnalyticsLogger.instance?.logEvent(textShareEventKey)
        }
    }
}
