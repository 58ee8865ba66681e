/*
 * Keeps one process-wide billing client and turns the user's in-app purchases into a LiveData list
 * of this app's products. The connection starts when the single instance is built. A successful
 * setup and every successful purchase update both lead to refreshIfReady, which queries the
 * purchases and posts the matching products. launchPurchaseFlow starts a purchase, and its outcome
 * arrives later in onPurchasesUpdated.
 */
package com.garravo.punintended.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.garravo.punintended.billing.BillingResponseCodes.getResponseCodeMeaning

/**
 * Connects to the billing client and publishes the products the user owns.
 */
class AppBillingManager private constructor(application: Application) : PurchasesUpdatedListener {

    /**
     * Holds the two products declared in the companion; lookups by id and the mapping of purchases
     * to products both go through it.
     */
    private val productRepository = ProductRepository(listOf(premiumProduct, adRemovalProduct))

    /**
     * This instance is its own PurchasesUpdatedListener, so the outcome of every launchBillingFlow
     * call comes back to onPurchasesUpdated.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    private val mutableOwnedProducts = MutableLiveData<List<Product>>()

    /** Products found among the user's purchases, updated on each query or purchase. */
    val ownedProducts: LiveData<List<Product>> get() = mutableOwnedProducts

    /**
     * Runs during construction, so getInstance returns before setup has finished and ownedProducts
     * may have no value yet.
     */
    init {
        startConnection { result ->
            if (BillingResponseCodes.isSuccess(result)) refreshIfReady()
            else Log.w(TAG, "Billing setup failed: ${result.getResponseCodeMeaning()}")
        }
    }

    private fun startConnection(callback: BillingResultCallback) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) = callback.onResult(billingResult)
            override fun onBillingServiceDisconnected() = Unit
        })
    }

    /** Queries the owned purchases again once the client is connected. */
    fun refreshIfReady() {
        if (!billingClient.isReady) return
        // Only in-app products are queried, and a failed query publishes nothing, so the last
        // published list stays in place.
        val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        if (BillingResponseCodes.isSuccess(result.billingResult)) {
            publish(result.purchasesList)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // The purchases passed in are not used; a successful update queries the full owned list
        // again, so the published list covers everything owned and not just the new purchase.
        if (BillingResponseCodes.isSuccess(billingResult)) refreshIfReady()
    }

    private fun publish(purchases: List<Purchase>?) {
        // postValue may be called from any thread; observers get the list on the main thread, and
        // values posted in quick succession can collapse into the last one.
        mutableOwnedProducts.postValue(productRepository.getProductsFromPurchases(purchases))
    }

    /**
     * Starts the store's purchase screen; returns the client's response code, or null for a product
     * this app does not sell.
     */
    fun launchPurchaseFlow(activity: Activity, productId: String): Int? {
        val product = productRepository.findProduct(productId) ?: return null
        // Both products declared below are oneTime, so for them the flow uses INAPP; only a
        // subscription product would use SUBS.
        val skuType = if (product.productType == ProductType.subscription) BillingClient.SkuType.SUBS
        else BillingClient.SkuType.INAPP
        val params = BillingFlowParams.newBuilder()
            .setSku(product.productId)
            .setType(skuType)
            .build()
        return billingClient.launchBillingFlow(activity, params).responseCode
    }

    companion object {
        private const val TAG = "AppBillingManager"

        val premiumProduct = Product("premium_upgrade", ProductType.oneTime)
        val adRemovalProduct = Product("remove_ads", ProductType.oneTime)

        @Volatile
        private var instance: AppBillingManager? = null

        fun getInstance(application: Application): AppBillingManager {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside synchronized keeps two threads from each building a
            // manager with its own billing connection.
            return instance ?: synchronized(this) {
                instance ?: AppBillingManager(application).also { instance = it }
            }
        }
    }
}
