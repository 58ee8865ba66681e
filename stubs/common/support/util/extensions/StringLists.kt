// Stand-in for the maker's shared library (not published): a list of strings stored in
// preferences as one comma-separated value.
package common.support.util.extensions

import android.content.SharedPreferences

fun joinToCsv(values: List<String>): String = values.joinToString(",")

/** Null for a null value; the values of an empty text are an empty list. */
fun splitCsv(csv: String?): List<String>? = csv?.split(",")?.filter { it.isNotEmpty() }

fun SharedPreferences.Editor.putStringList(key: String, values: List<String>): SharedPreferences.Editor =
    putString(key, joinToCsv(values))
