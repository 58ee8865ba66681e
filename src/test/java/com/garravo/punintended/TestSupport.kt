package com.garravo.punintended

import android.app.Application
import android.os.Looper
import androidx.preference.PreferenceManager
import com.garravo.punintended.billing.AppBillingManager
import com.garravo.punintended.colorpalette.PaletteColors
import com.garravo.punintended.data.database.PunRoomDatabase
import com.garravo.punintended.pun.repository.PunRepository
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app: Application get() = RuntimeEnvironment.getApplication()

val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

/** Robolectric keeps statics between tests while each test gets a new app folder. */
fun resetSingletons() {
    for ((type, name) in listOf(PunRoomDatabase::class.java to "instance", PunRepository::class.java to "INSTANCE",
            PunRepository::class.java to "ALT_INSTANCE", AppBillingManager::class.java to "instance")) {
        type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
    PaletteColors.clearCache()
}

/** Idles the main looper while background executors work, until [done] holds. */
fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}
