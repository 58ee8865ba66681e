// Stand-in for the maker's shared library (not published): colour helpers.
package lib.core.util

object ColorUtils {
    /** True for a colour darker than mid-grey, which wants no light shadow behind it. */
    fun isDarkColor(color: Int): Boolean = androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.5
}
