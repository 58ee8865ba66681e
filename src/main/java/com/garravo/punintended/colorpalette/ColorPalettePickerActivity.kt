package com.garravo.punintended.colorpalette

import android.os.Bundle
import com.garravo.punintended.R
import com.garravo.punintended.activity.UpNavigationActivity

/**
 * Activity that hosts the ColorPalettePickerFragment.
 */
class ColorPalettePickerActivity : UpNavigationActivity() {
    private fun restartActivity() {
        // The new instance opens with the launching intent and its extras.
        finish()
        startActivity(intent)
    }

    override fun onPremiumChanged(premium: Boolean) {
        // The difference is read before super runs, since super may update the value that
        // isPremium() returns.
        val reloadColorPalettes = isPremium != premium
        super.onPremiumChanged(premium)

        if (reloadColorPalettes) {
            restartActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_color_palette_picker)
    }
}
