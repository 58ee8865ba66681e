// Stand-in for the maker's shared library (not published): toasts, under each name the app
// calls them by.
package shared.core.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast =
        Toast.makeText(context.applicationContext, text, duration)
}
