// Stand-in for the maker's shared library (not published): view tree helpers.
package shared.lib.util.ui

import android.view.View
import android.view.ViewGroup

object ViewUtil {
    fun removeChild(parent: ViewGroup, child: View) {
        parent.removeView(child)
    }
}
