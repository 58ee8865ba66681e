/*
 * Resolves the joke palette colors from the default shared preferences and applies them to views,
 * widget RemoteViews and progress bars. On first use, loadColors caches the background list, the
 * text color and the list size in the object's fields. The color methods then read from that cache
 * until clearCache drops it, and the next call reloads from preferences. The darkness of the text
 * color decides which of two widget views shows the text and whether text views get a shadow.
 */
package com.garravo.punintended.colorpalette

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.garravo.punintended.R
import lib.core.util.ColorUtils
import lib.core.util.ext.getStringList
import lib.core.util.ext.setProgressColor

object PaletteColors {
    /**
     * Cached hex strings. Null means they are not loaded yet, and the getters then call
     * loadColors.
     */
    private var backgroundColors: List<String>? = null
    private var textColor: String? = null
    /**
     * loadColors sets this to the size of backgroundColors, and getBackgroundColor uses it as the
     * modulus.
     */
    private var colorCount = 0

    private fun getBackgroundColors(context: Context): List<String> {
        if (backgroundColors == null) {
            loadColors(context)
        }
        return backgroundColors!!
    }

    private fun getTextColor(context: Context): Int {
        if (textColor == null) {
            loadColors(context)
        }
        return Color.parseColor(textColor!!)
    }

    // Falls back to the default palette when nothing is stored in the preferences.
    private fun loadColors(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        backgroundColors = prefs.getStringList(
            "jokeBackgroundHexColors",
        ).ifEmpty {
            ColorPalette.defaultPalette.hexBackgroundColors
        }
        textColor = prefs.getString("jokeTextHexColor", "")
            ?.ifEmpty {
                ColorPalette.defaultPalette.hexTextColor
            }
        colorCount = backgroundColors?.count() ?: 0
    }

    fun getBackgroundColor(context: Context, index: Int): Int {
        val colors = getBackgroundColors(context)
        // Wraps the index around the palette: with five colors, index 7 gives 7 % 5 = 2, the third
        // color. The index must be non-negative, because % keeps the sign of its left operand.
        return Color.parseColor(colors[index % colorCount])
    }

    /**
     * colorCount is left as is. The next load recomputes it before any use, because both getters
     * reload when their field is null.
     */
    fun clearCache() {
        backgroundColors = null
        textColor = null
    }

    fun applyBackgroundColor(view: View, index: Int): Int {
        val color = getBackgroundColor(view.context, index)
        view.setBackgroundColor(color)

        return color
    }

    // Shows the text in whichever of the two views suits the text color and hides the other.
    fun setTextWithColor(
        context: Context,
        remoteViews: RemoteViews,
        text: String?,
        viewId: Int,
        alternateViewId: Int,
    ) {
        val textColor = getTextColor(context)

        // Dark text goes into alternateViewId and light text into viewId.
        if (ColorUtils.isDarkColor(textColor)) {
            remoteViews.setTextViewText(alternateViewId, text)
            remoteViews.setTextColor(alternateViewId, textColor)

            remoteViews.setViewVisibility(alternateViewId, View.VISIBLE)
            remoteViews.setViewVisibility(viewId, View.GONE)
        } else {
            remoteViews.setTextViewText(viewId, text)
            remoteViews.setTextColor(viewId, textColor)

            remoteViews.setViewVisibility(viewId, View.VISIBLE)
            remoteViews.setViewVisibility(alternateViewId, View.GONE)
        }
    }

    fun applyTextColor(context: Context, views: List<TextView>) {
        val textColor = getTextColor(context)
        val useDarkText = ColorUtils.isDarkColor(textColor)

        views.forEach { view ->
            view.setTextColor(textColor)

            // For dark text the shadow is cleared, so a shadow set earlier on the same view does
            // not remain. Light text gets a shadow offset by one pixel, colored
            // R.color.textShadow.
            if (useDarkText) {
                view.setShadowLayer(0F, 0F, 0F, 0)
            } else {
                view.setShadowLayer(1F, 1F, 1F, ContextCompat.getColor(context, R.color.textShadow))
            }
        }
    }

    fun applyProgressColor(context: Context, progressBar: ProgressBar) {
        val textColor = getTextColor(context)

        val useDarkText = ColorUtils.isDarkColor(textColor)
        // Picks one fixed color for dark text and another for light text, so the bar follows the
        // brightness of the text color.
        val color = if (useDarkText) {
            Color.parseColor("#73000000")
        } else {
            Color.parseColor("#73FFFFFF")
        }

        setProgressColor(progressBar, color)
    }
}
