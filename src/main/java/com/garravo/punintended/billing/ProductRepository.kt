package com.garravo.punintended.billing

import com.android.billingclient.api.Purchase

/**
 * Repository for looking up products and mapping Play Billing entitlements back into [Product] objects.
 */
class ProductRepository(val products: List<Product>) {
    /** Find a single product by its Play product id. */
    fun findProduct(productId: String): Product? {
        // When several products share an id, the first one in the list wins.
        return products.firstOrNull { it.productId == productId }
    }

    /** Look up products for a list of product ids, skipping missing entries. */
    fun getProductsById(productIds: List<String>?): List<Product> {
        // Ids without a matching product are dropped, and a null list gives an empty result rather
        // than null.
        return productIds?.mapNotNull { findProduct(it) } ?: emptyList()
    }

    /** Build product matches from the currently owned purchases. */
    fun getProductsFromPurchases(purchases: List<Purchase>?): List<Product> {
        // Purchases whose sku is null are skipped, and a null purchase list ends up as an
        // empty result.
        val productIds = purchases?.mapNotNull { it.sku }
        return getProductsById(productIds)
    }
}
