// Stand-in for the maker's shared library (not published): timestamps for file names.
package shared.util.time

object Timestamps {
    /** Milliseconds since the epoch. */
    fun now(): Long = System.currentTimeMillis()
}
