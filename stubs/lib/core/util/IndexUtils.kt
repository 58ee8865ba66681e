// Stand-in for the maker's shared library (not published): index helpers.
package lib.core.util

object IndexUtils {
    fun isInBounds(index: Int, size: Int): Boolean = index in 0 until size
}
