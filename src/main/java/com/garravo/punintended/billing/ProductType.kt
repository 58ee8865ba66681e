package com.garravo.punintended.billing

/**
 * Kind of Play Billing product: a one-time purchase or a subscription.
 */
data class ProductType(val value: String) {
    companion object {
        /**
         * The string value decides equality, since this is a data class compared by value.
         */
        val oneTime = ProductType("ONE_TIME")
        val subscription = ProductType("SUBSCRIPTION")
    }
}
