/*
 * Returns an adjusted copy of an analytics parameter bundle and leaves the caller's bundle
 * untouched.
 */
package com.garravo.punintended.share

import android.os.Bundle

object BundleSanitizer {
    // Splits strings longer than 100 characters into numbered keys and stores longs as strings.
    fun sanitize(bundle: Bundle): Bundle {
        val b = Bundle(bundle)
        // Looping over the original's keys lets the copy change freely.
        for (key in bundle.keySet()) {
            when (val value = b.get(key)) {
                is String -> {
                    if (value.length > 100) {
                        b.remove(key)
                        // A 250-character value under msg becomes msg_01 and msg_02 with 100
                        // characters each, and msg_03 with 50.
                        value.chunked(100).forEachIndexed { i, sub ->
                            b.putString("${key}_${"%02d".format(i + 1)}", sub)
                        }
                    }
                }
                is Long -> {
                    b.remove(key)
                    b.putString(key, value.toString())
                }
            }
        }
        return b
    }
}
