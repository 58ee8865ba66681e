/*
 * Builds its whole screen in code as one padded TextView that holds the app's label and the
 * installed package's version name.
 */
package com.garravo.punintended.activity

import android.os.Bundle
import android.widget.TextView

/**
 * Shows the app's name and version.
 */
class AppInfoActivity : UpNavigationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        // The density is truncated before the multiply, so on a 2.625 density screen the padding
        // is 2 × 16 = 32 px on each side.
        val padding = resources.displayMetrics.density.toInt() * 16
        setContentView(TextView(this).apply {
            text = "${applicationInfo.loadLabel(packageManager)}\nVersion $version"
            setPadding(padding, padding, padding, padding)
        })
    }
}
