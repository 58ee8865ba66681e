package com.garravo.punintended.colorpalette

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garravo.punintended.R

/**
 * Adapter for showing a list of available palettes for selection.
 */
class ColorPaletteAdapter(
    private var showIndicator: Boolean,
    private val itemClickListener: View.OnClickListener
) : RecyclerView.Adapter<PaletteViewHolder>() {
    /** Color palette options backing the selection list. */
    private val palettes: List<ColorPalette> = ColorPalette.palettes

    /** Currently selected palette index, or -1 if none. */
    var selectedPosition: Int = -1

    /** Look up a palette at a given position in [palettes]. */
    fun getPalette(position: Int): ColorPalette {
        // Select default palette if non-existent
        return if (position < 0 || position > palettes.lastIndex) {
            // Returning the default here means that an invalid position still gets an item id,
            // namely 1.
            ColorPalette.defaultPalette
        } else {
            palettes[position]
        }
    }

    /** Find the list index for a given color palette id. */
    fun indexOfPaletteId(paletteId: Long): Int {
        // Returns the first match; with unique ids this is the only match.
        palettes.forEachIndexed { index, colorPalette ->
            if (colorPalette.id == paletteId) {
                return index
            }
        }

        // -1 means the id is not in the list; this matches the value of selectedPosition when
        // nothing is selected.
        return -1
    }

    init {
        // Stable ids depend on every palette id being unique; getItemId supplies them.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: PaletteViewHolder, position: Int) {
        // The highlight follows selectedPosition alone, so it only changes when the adapter is
        // notified.
        holder.itemView.isSelected = position == selectedPosition
        val palette = getPalette(position)
        // The indicator is never shown for the default palette, even when showIndicator is true.
        holder.bind(palette, showIndicator && palette.id != ColorPalette.defaultPalette.id)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaletteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_palette, parent, false)
        // A single shared listener serves every row, and the fragment finds the tapped row's
        // position from the view.
        return PaletteViewHolder(view).also { it.itemView.setOnClickListener(itemClickListener) }
    }

    override fun getItemCount(): Int = palettes.size

    override fun getItemId(position: Int): Long {
        return getPalette(position).id
    }
}
