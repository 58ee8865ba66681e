// Stand-in for the maker's shared library (not published): drawable helpers.
package common.support.util.graphics

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object DrawableUtils {
    /** A copy of the drawable tinted with the hex colour, leaving the shared resource untouched. */
    fun createColoredDrawable(context: Context, drawableRes: Int, hexColor: String): Drawable {
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!.mutate()
        drawable.setTint(Color.parseColor(hexColor))
        return drawable
    }
}
