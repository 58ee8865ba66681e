package com.garravo.punintended.billing

/**
 * Callback that receives a product id.
 */
fun interface ProductIdCallback {
    fun onProductId(productId: String?)
}
