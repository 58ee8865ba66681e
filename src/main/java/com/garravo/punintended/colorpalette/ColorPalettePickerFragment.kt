package com.garravo.punintended.colorpalette

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garravo.punintended.R
import com.garravo.punintended.activity.PremiumBaseActivity
import com.garravo.punintended.share.AnalyticsLogger
import com.garravo.punintended.widget.PunWidgetProvider
import common.support.util.extensions.putStringList

/**
 * Picker UI for choosing a pun color palette.
 *
 * Displays the palettes list and updates shared preferences + broadcasts widget changes.
 */
class ColorPalettePickerFragment : Fragment() {

    private fun onPaletteItemClick(view: View?) {
        // The host must be a PremiumBaseActivity to store the selection in its shared preferences.
        val baseActivity = requireActivity() as? PremiumBaseActivity

        if (view != null && baseActivity != null) {
            // A view that is not in the list yields -1, and getPalette(-1) falls back to the
            // default palette.
            val index = recyclerView?.getChildViewHolder(view)?.adapterPosition ?: -1

            // Tapping the palette that is already selected does nothing, so the screen stays open.
            if (index != (adapter?.selectedPosition ?: -1)) {
                // Get the palette at that index
                val selectedPalette = adapter?.getPalette(index)

                // If there's no palette, there's been an error
                if (selectedPalette == null) {
                    // This is unreachable in practice, because getPalette never returns null while
                    // the adapter exists.
                    Toast.makeText(
                        requireContext(),
                        R.string.change_color_palette_error,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

                // Select the view
                view.isSelected = true

                // Deselect the previous view
                adapter?.selectedPosition = index
                // A full refresh rebinds every row, which clears the highlight on the previously
                // selected one.
                adapter?.notifyDataSetChanged()

                // Store to preferences
                baseActivity.sharedPreferences.edit()
                    .putStringList("jokeBackgroundHexColors", selectedPalette.hexBackgroundColors)
                    .putString("jokeTextHexColor", selectedPalette.hexTextColor)
                    .putLong("selectedColorPaletteId", selectedPalette.id)
                    .apply()

                // Clear cached colors
                PaletteColors.clearCache()

                // Log the event
                AnalyticsLogger.instance?.logEvent("joke_color_palette_changed")

                // Tell the widget to reload items
                PunWidgetProvider.broadcastReload(requireContext().applicationContext)

                // Report the palette change to the calling activity
                requireActivity().setResult(102, requireActivity().intent)
                // Result code 102 tells the caller that the palette changed; the activity closes
                // right after saving.
                requireActivity().finish()
            }
        } else {
            // Reached when the tapped view is null or the host is not a PremiumBaseActivity.
            Toast.makeText(
                requireContext(),
                R.string.change_color_palette_error,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: ColorPaletteAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Grab the joke color preferences for display
        val baseActivity = requireActivity() as? PremiumBaseActivity
        val view = inflater.inflate(R.layout.fragment_color_palette_picker, container, false)
        // Falls back to the default palette id when no palette is stored or the host has no
        // preferences.
        val selectedPaletteId = baseActivity?.sharedPreferences?.getLong("selectedColorPaletteId", ColorPalette.defaultPalette.id)
            ?: ColorPalette.defaultPalette.id

        // Configure the recycler view
        val paletteListener = View.OnClickListener { v -> onPaletteItemClick(v) }
        recyclerView = view.findViewById(R.id.paletteRecyclerView)
        adapter = ColorPaletteAdapter(showIndicator = false, itemClickListener = paletteListener).apply {
            // An id that is no longer in the list gives -1, so no row is highlighted.
            selectedPosition = indexOfPaletteId(selectedPaletteId)
        }
        recyclerView?.adapter = adapter

        return view
    }
}
