/*
 * Draws a row of equal-width color blocks from hex strings, with rounded outer corners at the
 * row's ends. Each call to setHexColors throws away the previous blocks and builds new ones, so
 * the view keeps no color state of its own, and an empty list leaves the row blank.
 */
package com.garravo.punintended.colorpalette

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.garravo.punintended.R
import common.support.util.graphics.DrawableUtils

/**
 * Horizontal list of color blocks used for palette previews.
 */
class ColorBlocksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.dialogPreferenceStyle
) : LinearLayout(context, attrs, defStyle) {
    /** Replace the displayed colors with a new set of hex values. */
    fun setHexColors(hexColors: List<String>) {
        applyColors(hexColors)
    }

    private fun applyColors(hexColors: List<String>) {
        removeAllViews()
        hexColors.forEachIndexed { index, color ->
            val colorBlock = View(context)
            // Zero width with weight 1 gives every block an equal share of the row; with 4 colors,
            // each block takes a quarter.
            val params = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            colorBlock.layoutParams = params

            // A lone block is rounded on all corners; otherwise only the first and last blocks get
            // rounded ends, and a two-color row has no middle blocks.
            if (hexColors.size == 1) {
                colorBlock.background = DrawableUtils.createColoredDrawable(colorBlock.context, R.drawable.shape_rectangle_round_corners, color)
            } else {
                if (index == 0) {
                    colorBlock.background = DrawableUtils.createColoredDrawable(colorBlock.context, R.drawable.shape_rectangle_round_corners_start, color)
                } else if (index == hexColors.lastIndex) {
                    colorBlock.background = DrawableUtils.createColoredDrawable(colorBlock.context, R.drawable.shape_rectangle_round_corners_end, color)
                } else {
                    // Middle blocks get a plain fill, so Color.parseColor must accept the string
                    // here or it throws.
                    colorBlock.setBackgroundColor(Color.parseColor(color))
                }
            }
            addView(colorBlock)
        }
    }
}
