// Stand-in for the maker's shared library (not published): converts between dp and pixels with
// the display's density.
package shared.lib.util.ui

import android.content.res.Resources
import kotlin.math.roundToInt

object DimensionUtil {
    private val density: Float get() = Resources.getSystem().displayMetrics.density

    fun dpToPx(dp: Int): Int = (dp * density).roundToInt()

    fun pxToDp(px: Int): Int = (px / density).roundToInt()
}
