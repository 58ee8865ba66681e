package com.garravo.punintended.billing

/**
 * Internal product definition for Play Billing purchases.
 */
data class Product(
    val productId: String,
    val productType: ProductType
)
