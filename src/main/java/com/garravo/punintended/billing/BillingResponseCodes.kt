package com.garravo.punintended.billing

import com.android.billingclient.api.BillingResult

/**
 * Billing response code helpers.
 */
object BillingResponseCodes {
    /**
     * Convert the result's numeric response code into a readable constant name.
     */
    fun BillingResult.getResponseCodeMeaning(): String {
        // The numbers match the Play Billing response code constants; any code not listed,
        // including new ones, reads as "UNKNOWN".
        return when (responseCode) {
            0 -> "OK"
            1 -> "USER_CANCELED"
            2 -> "SERVICE_UNAVAILABLE"
            3 -> "BILLING_UNAVAILABLE"
            4 -> "ITEM_UNAVAILABLE"
            5 -> "DEVELOPER_ERROR"
            6 -> "ERROR"
            7 -> "ITEM_ALREADY_OWNED"
            8 -> "ITEM_NOT_OWNED"
            -1 -> "SERVICE_DISCONNECTED"
            -2 -> "FEATURE_NOT_SUPPORTED"
            -3 -> "SERVICE_TIMEOUT"
            else -> "UNKNOWN"
        }
    }

    /** True when the response represents a successful billing call. */
    fun isSuccess(response: BillingResult?): Boolean {
        // A null response compares null with 0 and so counts as a failure.
        return response?.responseCode == 0
    }
}
