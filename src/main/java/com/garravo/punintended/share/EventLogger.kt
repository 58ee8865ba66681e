/*
 * Contract for logging named events, with or without a parameter Bundle.
 */
package com.garravo.punintended.share

import android.os.Bundle

interface EventLogger {
    fun logEventWithParams(key: String, bundle: Bundle?)
    fun logEvent(key: String)
}
