package com.garravo.punintended

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.garravo.punintended.activity.PunActivity
import com.garravo.punintended.billing.AppBillingManager
import com.garravo.punintended.colorpalette.PaletteColors
import com.garravo.punintended.data.database.PunRoomDatabase
import com.garravo.punintended.pun.repository.PunRepository
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * This is a getter, not a stored value. Each test has its own Application, so a value kept from
 * the first test would point at an old one.
 */
val app: Application get() = RuntimeEnvironment.getApplication()

val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

/**
 * Robolectric keeps statics between tests while each test gets a new Application and app folder,
 * so the singletons (the view model factory's cached Application among them) are dropped once the
 * work that a former test left on AppExecutors is done.
 */
fun resetSingletons() {
    repeat(2) {
        val done = java.util.concurrent.CountDownLatch(1)
        AppExecutors.execute { done.countDown() }
        // A wait that times out after 30 seconds is not reported, and the reset goes on anyway.
        done.await(30, java.util.concurrent.TimeUnit.SECONDS)
    }
    resetInstances()
}

/** Drops the singletons, as a new process would; the data stays. */
fun resetInstances() {
    // These are names of private static fields, read by reflection. A renamed field throws
    // NoSuchFieldException here. set(null, null) works only because the fields are static.
    for ((type, name) in listOf(PunRoomDatabase::class.java to "instance", PunRepository::class.java to "INSTANCE",
            PunRepository::class.java to "ALT_INSTANCE", AppBillingManager::class.java to "instance",
            androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance")) {
        type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
    PaletteColors.clearCache()
    (BillingClient::class.java.getDeclaredField("ownedSkus").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
}

/** Room refuses queries on the main thread, which is the test's thread. */
fun <T> offMain(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()

/**
 * Looked up each time, because resetInstances drops the instance.
 */
val repository: PunRepository get() = PunRepository.getOrCreateInstance(app)

/**
 * Empty when the view is missing or has no text, so waits compare strings instead of null.
 */
fun PunActivity.line(id: Int): String = findViewById<TextView>(id)?.text?.toString().orEmpty()

/** Starts PunActivity as the launcher does and waits until a pun is on screen. */
fun startPunActivity(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!) =
    Robolectric.buildActivity(PunActivity::class.java, intent).setup().also { controller ->
        waitFor("a pun on screen") { controller.get().line(R.id.punTextLine1).isNotEmpty() }
    }

/** Scrolls the pun list one page to the right and waits until another pun is on screen. */
fun PunActivity.swipeToNext() {
    val before = line(R.id.punTextLine1)
    val list = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.punListRecyclerView)
    list.scrollBy(list.width, 0)
    // Also waits until currentPun matches the text, so the activity's state has caught up with the
    // list.
    waitFor("the next pun") { line(R.id.punTextLine1) != before && currentPun?.line1 == line(R.id.punTextLine1) }
}

/** Idles the main looper while background executors work, until [done] holds. */
fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Idles first, so results the background work posted to the main thread land before done
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

/** Buys premium the only way the billing stand-in allows, then lets the app notice and store it. */
fun becomePremium() {
    // Granted before the activity starts, so the app's purchase query at start-up finds it.
    BillingClient.grantPurchaseForTest(AppBillingManager.premiumProduct.productId)
    val controller = startPunActivity()
    waitFor("premium to be stored") { prefs.getBoolean("hasPurchasedPremium", false) }
    // Tears the activity down, so the test can start its own.
    controller.pause().stop().destroy()
}
