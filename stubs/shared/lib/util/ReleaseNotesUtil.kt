// Stand-in for the maker's shared library (not published): adds a "Release notes" item to a menu
// and shows the installed version's notes in a dialog.
package shared.lib.util

import android.app.Activity
import android.view.Menu
import androidx.appcompat.app.AlertDialog
import com.garravo.punintended.R

class ReleaseNotesUtil(private val activity: Activity) {
    private var dialog: AlertDialog? = null

    fun addMenuItem(menu: Menu) {
        if (menu.findItem(R.id.action_show_release_notes) == null) {
            menu.add(Menu.NONE, R.id.action_show_release_notes, Menu.CATEGORY_SECONDARY, "Release notes")
        }
    }

    fun showReleaseNotes() {
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        dialog = AlertDialog.Builder(activity)
            .setTitle("Release notes")
            .setMessage("Version $version\n\n" + activity.getString(R.string.release_notes))
            .setPositiveButton("OK", null)
            .show()
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
