/*
 * Holds one palette row in a list. bind stores the palette and its locked flag, then updateViews
 * writes the title and passes the palette's background hex colors to the color blocks view. The
 * title gets a lock prefix when the palette is locked.
 */
package com.garravo.punintended.colorpalette

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garravo.punintended.R

class PaletteViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val colorBlocks = itemView
        .findViewById<ColorBlocksView>(R.id.paletteColorsContainer)
    private val titleView = itemView.findViewById<TextView>(R.id.paletteTitle)

    private var palette: ColorPalette? = null
    private var locked: Boolean = false

    private fun updateViews() {
        titleView.text = if (locked) {
            "🔒 ${palette?.name}"
        } else {
            palette?.name
        }
        // When no palette is bound, the blocks get an empty list.
        colorBlocks.setHexColors(palette?.hexBackgroundColors.orEmpty())
    }

    fun bind(palette: ColorPalette, locked: Boolean) {
        this.locked = locked
        this.palette = palette

        updateViews()
    }
}
