// Stand-in for Google Play Billing (not served by any registry here): the members the app calls.
// It connects at once and answers every purchase as unpaid (BILLING_UNAVAILABLE); the only way to
// own a product is a test's own call to grantPurchaseForTest.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class Purchase(val sku: String)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

class BillingFlowParams private constructor(val sku: String?, val skuType: String?) {
    class Builder {
        private var sku: String? = null
        private var skuType: String? = null
        fun setSku(sku: String) = apply { this.sku = sku }
        fun setType(skuType: String) = apply { this.skuType = skuType }
        fun build() = BillingFlowParams(sku, skuType)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)

    var isReady: Boolean = false
        private set

    /**
     * Connects at once and calls onBillingSetupFinished before returning, unlike Play Billing,
     * which connects to the store asynchronously.
     */
    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        stateListener.onBillingSetupFinished(BillingResult(OK))
    }

    fun queryPurchases(skuType: String): PurchasesResult {
        if (!isReady) return PurchasesResult(BillingResult(SERVICE_DISCONNECTED), null)
        return PurchasesResult(BillingResult(OK), synchronized(ownedSkus) { ownedSkus.map { Purchase(it) } })
    }

    /**
     * Never opens a purchase screen: the listener hears BILLING_UNAVAILABLE at once and nothing is
     * bought, while Play Billing starts the store's purchase flow.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val result = BillingResult(BILLING_UNAVAILABLE, "No store on this device")
        listener?.onPurchasesUpdated(result, null)
        return result
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    companion object {
        private const val OK = 0
        private const val BILLING_UNAVAILABLE = 3
        private const val SERVICE_DISCONNECTED = -1
        private val ownedSkus = mutableSetOf<String>()

        fun newBuilder(context: Context) = Builder(context)

        /** Tests only: makes the user own the product, as a completed purchase would. */
        @VisibleForTesting
        fun grantPurchaseForTest(sku: String) {
            synchronized(ownedSkus) { ownedSkus.add(sku) }
        }
    }
}
