/*
 * Draws a Pun into an off-screen bitmap for image sharing. It inflates the shareable_pun layout,
 * fills and colors its text, and hides the watermark when asked. It then measures, lays out and
 * snapshots the detached view through ViewSnapshot.
 */
package com.garravo.punintended.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garravo.punintended.R
import com.garravo.punintended.colorpalette.PaletteColors
import com.garravo.punintended.pun.model.Pun
import common.util.image.ViewSnapshot

object ShareableImageRenderer {

    fun render(
        context: Context,
        pun: Pun,
        colorIndex: Int,
        showWatermark: Boolean
    ): android.graphics.Bitmap {
        val shareablePun = LayoutInflater.from(context)
            .inflate(R.layout.shareable_pun, null, false)

        val shareablePunTextLine1 = shareablePun.findViewById<TextView>(R.id.shareablePunTextLine1)
        val shareablePunTextLine2 = shareablePun.findViewById<TextView>(R.id.shareablePunTextLine2)
        val watermarkText = shareablePun.findViewById<TextView>(R.id.watermarkText)

        shareablePunTextLine1.text = pun.line1
        shareablePunTextLine2.text = pun.line2
        // GONE rather than INVISIBLE, so a one-line pun leaves no empty gap in the image.
        shareablePunTextLine2.visibility = if (pun.line2 != null) View.VISIBLE else View.GONE

        PaletteColors.applyTextColor(context, listOf<TextView>(
            shareablePunTextLine1,
            shareablePunTextLine2,
            watermarkText
        ))
        PaletteColors.applyBackgroundColor(shareablePun, colorIndex)

        if (!showWatermark) {
            watermarkText.visibility = View.GONE
            val watermarkIconsContainer = shareablePun.findViewById<LinearLayout>(R.id.watermarkIconsContainer)
            watermarkIconsContainer.visibility = View.GONE
            val shareablePunContainer = shareablePun.findViewById<LinearLayout>(R.id.shareablePunContainer)
            // Bottom padding is set equal to top padding, which balances the card once the
            // watermark rows are gone.
            shareablePunContainer.setPadding(
                shareablePunContainer.paddingLeft,
                shareablePunContainer.paddingTop,
                shareablePunContainer.paddingRight,
                shareablePunContainer.paddingTop
            )
        }

        // Width is fixed to the screen width and height is unconstrained, so on a 1080-pixel-wide
        // screen the bitmap is 1080 wide and as tall as the text needs.
        shareablePun.measure(
            View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels,
                View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The system never lays out a detached view, so this call gives it its measured size
        // before capture.
        shareablePun.layout(0, 0, shareablePun.measuredWidth, shareablePun.measuredHeight)

        return ViewSnapshot.capture(shareablePun)
    }
}
