// Stand-in for the maker's shared library (not published): toasts on the application context.
package shared.core.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast =
        Toast.makeText(context.applicationContext, text, duration)
}
