// Stand-in for the maker's shared library (not published): JSON through Gson.
package shared.core.util

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    fun toJson(value: Any): String = gson.toJson(value)

    /** Null for null or empty JSON. */
    fun <T> fromJson(json: String?, type: Class<T>): T? = json?.let { gson.fromJson(it, type) }
}
