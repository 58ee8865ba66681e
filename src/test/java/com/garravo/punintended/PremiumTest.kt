/*
 * Exercises the paid side of PunActivity: the upgrade dialog when no store is present and a
 * granted product turning the user premium. It also covers interstitials on the fifteenth newly
 * reached pun for free users, the rating prompt, the menu links to release notes, app info and
 * feedback, and BundleSanitizer. Helpers read dialogs from the fragment manager and read the
 * interstitial count by reflection.
 */
package com.garravo.punintended

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.garravo.punintended.activity.FeedbackActivity
import com.garravo.punintended.activity.PunActivity
import com.garravo.punintended.billing.AppBillingManager
import com.garravo.punintended.billing.PremiumUpgradeDialogFragment
import com.garravo.punintended.rateapp.RateAppDialogFragment
import com.garravo.punintended.share.BundleSanitizer
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    @Before
    fun setUp() = resetSingletons()

    /**
     * show() commits the fragment asynchronously, so pending transactions run first; single()
     * fails the test unless exactly one such fragment exists.
     */
    private inline fun <reified T : DialogFragment> PunActivity.dialog(): AlertDialog {
        supportFragmentManager.executePendingTransactions()
        return supportFragmentManager.fragments.filterIsInstance<T>().single().dialog as AlertDialog
    }

    /**
     * Reads the private interstitialAd field by reflection; a null field counts as zero shown.
     */
    private fun PunActivity.shownInterstitials(): Int {
        val field = PunActivity::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }
        return (field.get(this) as InterstitialAd?)?.shownCount ?: 0
    }

    private fun PunActivity.menuItem(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)

    @Test
    fun buyingWithoutAStoreShowsTheErrorAndTheUserStaysFree() {
        val activity = startPunActivity().get()
        shadowOf(activity).clickMenuItem(R.id.action_premium_upgrade)
        activity.dialog<PremiumUpgradeDialogFragment>().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs queued main-thread work so the purchase result reaches the activity before the
        // toast is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Uh oh! Something went wrong. Please try again or contact support.", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isPremium)
        assertTrue(activity.menuItem(R.id.action_premium_upgrade).isVisible)
    }

    @Test
    fun aGrantedProductMakesTheUserPremiumHidesUpgradeAndRemovesTheBanner() {
        val controller = startPunActivity()
        val activity = controller.get()
        val banner = activity.findViewById<View>(R.id.mainBannerAdContainer)
        assertTrue(banner.parent != null)
        BillingClient.grantPurchaseForTest(AppBillingManager.adRemovalProduct.productId)
        // The granted purchase is only expected to show after this pause and resume; the wait
        // below then repeats its check until isPremium turns true.
        controller.pause().resume()
        waitFor("premium") { activity.isPremium }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(prefs.getBoolean("hasPurchasedPremium", false))
        assertFalse(activity.menuItem(R.id.action_premium_upgrade).isVisible)
        // A null parent means the banner container was taken out of the layout, not just hidden.
        assertEquals(null, banner.parent)
    }

    @Test
    fun theFifteenthNewlyReachedPunShowsAnInterstitialToFreeUsersOnly() {
        val free = startPunActivity().get()
        // The first pun on screen counts as reached, so 13 swipes reach 14 puns and show no ad,
        // and the 14th swipe reaches the fifteenth.
        repeat(13) { free.swipeToNext() }
        assertEquals(0, free.shownInterstitials())
        free.swipeToNext()
        waitFor("the interstitial") { free.shownInterstitials() == 1 }

        // Starts the premium half from fresh state; there the same 14 swipes must show no
        // interstitial.
        resetSingletons()
        becomePremium()
        val premium = startPunActivity().get()
        repeat(14) { premium.swipeToNext() }
        assertEquals(0, premium.shownInterstitials())
    }

    @Test
    fun favoritingAfterEnoughLaunchesAndViewsAsksForARatingAndLaterStoresTheDate() {
        // Presets the launch count; with this start, two swipes and a favorite, the rate dialog is
        // expected to appear.
        prefs.edit().putLong("appLaunchCount", 1).commit()
        val activity = startPunActivity().get()
        repeat(2) { activity.swipeToNext() }
        shadowOf(activity).clickMenuItem(R.id.action_favorite)
        // The neutral button stores today's date, and the second favorite below must then not show
        // the dialog again.
        activity.dialog<RateAppDialogFragment>().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(LocalDate.now().toString(), prefs.getString("datePromptedForRating", null))

        shadowOf(activity).clickMenuItem(R.id.action_favorite)
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.fragments.none { it is RateAppDialogFragment })
    }

    @Test
    fun releaseNotesAndAppInfoComeFromTheMenu() {
        val activity = startPunActivity().get()
        shadowOf(activity).clickMenuItem(R.id.action_show_release_notes)
        val notes = org.robolectric.shadows.ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(notes.isShowing)
        // ShadowDialog returns the most recently shown dialog, which here is the release notes.
        assertTrue(notes.findViewById<android.widget.TextView>(android.R.id.message)!!.text.startsWith("Version 1.0"))

        shadowOf(activity).clickMenuItem(R.id.action_app_info)
        val info = Robolectric.buildActivity(com.garravo.punintended.activity.AppInfoActivity::class.java,
                shadowOf(activity).nextStartedActivity).setup().get()
        // AppInfoActivity sets a bare TextView as its content, so that TextView is the first child
        // of android.R.id.content.
        val text = (info.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.widget.TextView).text
        assertEquals("Pun Intended\nVersion 1.0", text.toString())
    }

    @Test
    fun bundleSanitizerSplitsLongTextAndTurnsLongsIntoText() {
        val sanitized = BundleSanitizer.sanitize(Bundle().apply {
            putString("msg", "a".repeat(250))
            putLong("count", 7L)
        })
        // The 250 characters become three keys, msg_01 to msg_03, and the last holds the remaining
        // 50; the long is stored as the string "7" under its own key.
        assertEquals(setOf("msg_01", "msg_02", "msg_03", "count"), sanitized.keySet())
        assertEquals(50, sanitized.getString("msg_03")!!.length)
        assertEquals("7", sanitized.getString("count"))
    }

    @Test
    fun feedbackFromTheMenuDraftsAnEmailAboutThePunOnScreen() {
        val activity = startPunActivity().get()
        // One swipe moves to position 1, whose pun number is expected to be 2, which gives the
        // subject "Feedback on pun #2".
        activity.swipeToNext()
        shadowOf(activity).clickMenuItem(R.id.action_feedback)
        val feedbackIntent = shadowOf(activity).nextStartedActivity
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, feedbackIntent).setup().get()
        // FeedbackActivity starts a chooser, so the e-mail intent is read from the chooser's
        // EXTRA_INTENT.
        val email = shadowOf(feedback).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto", email.data!!.scheme)
        assertEquals("Feedback on pun #2", email.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
