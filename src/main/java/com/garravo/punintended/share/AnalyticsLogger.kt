/*
 * Logs events to Firebase Analytics, passing parameter bundles through BundleSanitizer first.
 * getOrCreate lazily builds one shared instance that other code reads through instance.
 */
package com.garravo.punintended.share

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsLogger (private val analytics: FirebaseAnalytics) : EventLogger {

    override fun logEventWithParams(key: String, bundle: Bundle?) {
        val sanitized = bundle?.let { BundleSanitizer.sanitize(it) }
        analytics.logEvent(key, sanitized)
    }

    override fun logEvent(key: String) {
        logEventWithParams(key, null)
    }

    companion object {
        @Volatile var instance: AnalyticsLogger? = null
            private set

        fun getOrCreate(application: Application): AnalyticsLogger {
            // Double-checked locking: the volatile read skips the lock once the instance is set,
            // and the second check inside the lock stops two threads from creating separate
            // loggers.
            return instance ?: synchronized(this) {
                instance ?: AnalyticsLogger(
                    FirebaseAnalytics.getInstance(application.applicationContext).apply {
                        setAnalyticsCollectionEnabled(true)
                    }
                ).also { instance = it }
            }
        }
    }
}
