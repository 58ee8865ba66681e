// Stand-in for the maker's shared library (not published): draws a laid-out view into a bitmap.
package common.util.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ViewSnapshot {
    fun capture(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
