package com.garravo.punintended.billing

import com.android.billingclient.api.BillingResult

/**
 * Minimal callback for billing operations that need the raw billing response.
 */
fun interface BillingResultCallback {
    /**
     * Called with the raw result so callers can check the response code themselves.
     */
    fun onResult(result: BillingResult)
}
