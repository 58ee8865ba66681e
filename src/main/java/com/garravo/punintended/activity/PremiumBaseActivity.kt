/*
 * Base activity that tracks whether the user owns premium or the ad-removal product, and that
 * drives purchases, menu actions and dialog restoration for its subclasses. onCreate sets up
 * analytics and restores a saved dialog key. It then seeds the premium flag from isPremium(this)
 * before observing the billing manager's owned products, so only real changes reach
 * onPremiumChanged. Purchases go through onProductId, which launches the billing flow and turns
 * its status code into a toast. Dialogs shown via showDialog are remembered by key; only the key
 * survives recreation, and subclasses rebuild the dialog in restoreDialog.
 */
package com.garravo.punintended.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.garravo.punintended.R
import com.garravo.punintended.billing.AppBillingManager
import com.garravo.punintended.billing.PremiumUpgradeDialogFragment
import com.garravo.punintended.billing.ProductIdCallback
import com.garravo.punintended.billing.isPremium
import com.garravo.punintended.share.AnalyticsLogger
import com.garravo.punintended.share.EventLogger
import com.garravo.punintended.widget.PunWidgetProvider
import shared.core.util.ToastUtil

abstract class PremiumBaseActivity : AppCompatActivity(), ProductIdCallback {

    /**
     * Saved in onSaveInstanceState and handed back to restoreDialog on recreation; null means
     * there is no dialog to rebuild.
     */
    private var currentDialogKey: String? = null
    private var currentDialog: Dialog? = null

    val sharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(applicationContext)
    }

    /**
     * Cached status that onPremiumChanged compares against, so the thank-you toast and the
     * preference write happen only on a real transition.
     */
    private var hasPremium: Boolean = false

    lateinit var analytics: EventLogger

    lateinit var billingRepo: AppBillingManager
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        val app = application
        analytics = AnalyticsLogger.getOrCreate(app)

        currentDialogKey = savedInstanceState?.getString("currentDialogKey", null)
        // Runs before billingRepo is assigned and before hasPremium is seeded, so a restoreDialog
        // override must not touch billingRepo (the lateinit access throws) and sees isPremium as
        // false.
        restoreDialog(currentDialogKey)

        billingRepo = AppBillingManager.getInstance(app)
        // Seeding here means a first owned-products emission that matches this value is swallowed
        // by the equality check in onPremiumChanged.
        hasPremium = isPremium(this)
        observeOwnedProducts()
    }

    private fun observeOwnedProducts() {
        // Observe for any changes in owned items (i.e. purchases) so we can tell if
        // the user is a premium customer.
        billingRepo.ownedProducts.observe(this, Observer { ownedProducts ->
            val adFreeOwned = ownedProducts.contains(AppBillingManager.adRemovalProduct)
            val premiumOwned = ownedProducts.contains(AppBillingManager.premiumProduct)
            // Owning either product counts as premium; for example, an ad-removal purchase alone
            // yields true.
            onPremiumChanged(adFreeOwned || premiumOwned)
        })
    }

    open fun restoreDialog(dialogKey: String?) = Unit

    fun clearDialog() {
        currentDialog = null
        currentDialogKey = null
    }

    val isPremium: Boolean
        get() = hasPremium

    fun showPremiumUpgradeDialog() {
        val billingDialog = PremiumUpgradeDialogFragment()
        billingDialog.show(supportFragmentManager, "com.garravo.punintended.billing.PremiumUpgradeDialog")
    }

    /**
     * productId is not used. A null resultCode matches neither branch and shows the generic error,
     * as does any code other than 0 and 7.
     */
    protected fun showBillingError(productId: String?, resultCode: Int?) {
        if (resultCode == 0) {
            // Success so we don't show error
            return
        } else if (resultCode == 7) {
            ToastUtil.makeText(this,
                "Oops! You've already purchased this item. Please restart your app or contact support.",
                Toast.LENGTH_LONG)
                    .show()
            return
        }
        ToastUtil.makeText(this,
            "Uh oh! Something went wrong. Please try again or contact support.",
            Toast.LENGTH_LONG)
                .show()
    }

    /**
     * Opens the app info screen.
     */
    protected fun openAppInfo() {
        startActivity(Intent(this, AppInfoActivity::class.java))
    }

    /**
     * Opens the feedback screen, optionally for a given pun number and source.
     */
    protected fun openFeedback(punNumber: Long? = null, feedbackSource: String? = null) {
        val feedbackIntent = Intent(this, FeedbackActivity::class.java)
        punNumber?.let { punNum -> feedbackIntent.putExtra("punNumber", punNum) }
        feedbackSource?.let { source -> feedbackIntent.putExtra("feedbackSource", source) }
        startActivity(feedbackIntent)
    }

    /**
     * Opens in-app settings full screen
     */
    protected fun openSettings() {
        // Request code 1; SettingsActivity answers with result code 101 and a shouldReRender
        // extra.
        startActivityForResult(Intent(this, SettingsActivity::class.java), 1)
    }

    /**
     * Stores the currently displayed dialog so we can re-show it if the
     * orientation changes (otherwise it will disappear).
     */
    fun showDialog(dialog: Dialog, key: String?) {
        // Kept so onDestroy can dismiss it and so the key can be saved for recreation.
        currentDialog = dialog
        currentDialogKey = key
        dialog.show()
    }

    /**
     * Called when the user's premium status changes. Can override to know when
     * the user purchases premium.
     */
    protected open fun onPremiumChanged(premium: Boolean) {
        // For example, if the status was seeded as true and the observer reports true, nothing
        // happens; only a change to false or true proceeds.
        if (hasPremium == premium) return

        hasPremium = premium
        if (premium) {
            ToastUtil.makeText(this,
                "Thanks for supporting the app! You now have access to all premium features.",
                Toast.LENGTH_LONG)
                    .show()
        }
        // commit writes synchronously before returning, unlike apply.
        sharedPreferences.edit().putBoolean("hasPurchasedPremium", hasPremium).commit()

        PunWidgetProvider.broadcastReload(application)
        // Forces the options menu to be recreated under the new status.
        invalidateOptionsMenu()
    }

    override fun onProductId(productId: String?) {
        billingRepo.launchPurchaseFlow(this,
            productId ?: AppBillingManager.premiumProduct.productId).let { statusCode ->
                showBillingError(productId, statusCode)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog is not left attached to the destroyed window; clearDialog
        // then drops the references.
        currentDialog?.dismiss()
        clearDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_premium_upgrade -> {
            analytics.logEvent("premium_upgrade_from_menu")
            showPremiumUpgradeDialog()
            true
        }
        R.id.action_app_info -> {
            openAppInfo()
            true
        }
        R.id.action_settings -> {
            openSettings()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        billingRepo.refreshIfReady()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the key is saved, not the dialog; restoreDialog must rebuild it from this string.
        outState.putString("currentDialogKey", currentDialogKey)
    }
}
