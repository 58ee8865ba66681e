/*
 * Shows an upgrade prompt; tapping Upgrade passes the premium product's id to the host activity
 * through ProductIdCallback.
 */
package com.garravo.punintended.billing

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Offers the premium upgrade; buying hands the product id to the hosting activity.
 */
class PremiumUpgradeDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The safe cast means a host that does not implement ProductIdCallback receives nothing,
        // and either button simply dismisses the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle("Upgrade to Premium")
            .setMessage("Remove ads, get a joke every day, share without a watermark, pick the days " +
                    "of your joke notification and use the home-screen widget.")
            .setPositiveButton("Upgrade") { _, _ ->
                (activity as? ProductIdCallback)?.onProductId(AppBillingManager.premiumProduct.productId)
            }
            .setNegativeButton("Not now", null)
            .create()
    }
}
