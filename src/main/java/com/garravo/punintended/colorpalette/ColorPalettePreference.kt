package com.garravo.punintended.colorpalette

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.DialogPreference
import androidx.preference.PreferenceViewHolder
import com.garravo.punintended.R
import common.support.util.extensions.joinToCsv
import common.support.util.extensions.splitCsv

/**
 * DialogPreference that renders a preview row of its hex colors using [ColorBlocksView].
 */
class ColorPalettePreference(context: Context, attrs: AttributeSet) :
    DialogPreference(context, attrs, android.R.attr.dialogPreferenceStyle) {
    /** Current hex colors shown by the preference. */
    private var hexColors: List<String> = emptyList()

    /** Store the hex colors and show them as text. */
    private fun updateHexColors(hexColors: List<String>) {
        this.hexColors = hexColors
        // The summary receives the comma-joined colors, so it mirrors the stored CSV.
        summary = joinToCsv(hexColors)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)

        // Override the title
        holder?.itemView?.let {
            // The title view is filled from the title on every bind.
            it.findViewById<TextView?>(R.id.title)?.text = title
        }

        // Set the colors
        val colorBlocks: ColorBlocksView? = holder?.itemView?.findViewById(R.id.paletteColorsContainer)
        // Rebinding redraws the blocks from the current hexColors field.
        colorBlocks?.setHexColors(hexColors)
    }

    override fun onGetDefaultValue(typedArray: TypedArray?, index: Int): Any? {
        // The default value from XML is split from CSV; a missing attribute string is passed
        // through as null.
        return splitCsv(typedArray?.getString(index))
    }

    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        // Without restoreValue the defaultValue is ignored, and the preference falls back to the
        // default palette's backgrounds.
        val hexColorsCsv = if (restoreValue) getPersistedString(null) else null
        // When parsing gives null, the default palette's backgrounds are used.
        val storedHexColors = splitCsv(hexColorsCsv) ?: ColorPalette.defaultPalette.hexBackgroundColors
        updateHexColors(storedHexColors)
    }
}
