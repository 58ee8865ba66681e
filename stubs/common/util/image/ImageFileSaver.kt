// Stand-in for the maker's shared library (not published): saves a bitmap as a PNG in the app's
// cache (folder images/) and returns a content URI for it from the FileProvider of the authority.
package common.util.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

object ImageFileSaver {
    /** Null when the file could not be written. */
    fun save(context: Context, authority: String, bitmap: Bitmap, fileName: String): Uri? {
        return try {
            val folder = File(context.cacheDir, "images").apply { mkdirs() }
            val file = File(folder, fileName)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            FileProvider.getUriForFile(context, authority, file)
        } catch (e: IOException) {
            null
        }
    }
}
