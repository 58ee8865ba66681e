// Stand-in for the maker's shared library (not published): extensions for preferences and views.
package lib.core.util.ext

import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.widget.ProgressBar
import common.support.util.extensions.splitCsv

/** Reads a list stored by putStringList; empty when the key is missing. */
fun SharedPreferences.getStringList(key: String): List<String> = splitCsv(getString(key, null)) ?: emptyList()

fun setProgressColor(progressBar: ProgressBar, color: Int) {
    progressBar.indeterminateTintList = ColorStateList.valueOf(color)
    progressBar.progressTintList = ColorStateList.valueOf(color)
}
