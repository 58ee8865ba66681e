/*
 * Shows a rate-the-app prompt with three answers and stores each answer through RateAppManager in
 * the host activity's shared preferences. "Later" and cancelling store today's date, and
 * RateAppManager then waits at least 5 days before asking again. "No" and "OK" turn the prompt off
 * for good, and "OK" also starts a review request. Each button also logs an analytics event.
 */
package com.garravo.punintended.rateapp

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garravo.common.dialog.DialogStyler
import com.garravo.punintended.R
import com.garravo.punintended.activity.PremiumBaseActivity
import com.garravo.punintended.share.AnalyticsLogger
import lib.core.util.ReviewHelper
import org.threeten.bp.LocalDate

class RateAppDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.rta_dialog_title)
        builder.setMessage(R.string.rta_dialog_message)
        builder.setNeutralButton(R.string.rta_dialog_cancel) { _, _ ->
            val activity = activity as? PremiumBaseActivity
            RateAppManager.setPromptedDate(activity, LocalDate.now())
            AnalyticsLogger.instance?.logEvent("dialog_rate_app_later")
        }
        builder.setNegativeButton(R.string.rta_dialog_no) { _, _ ->
            RateAppManager.disableRatePrompt(activity as? PremiumBaseActivity)
            AnalyticsLogger.instance?.logEvent("dialog_rate_app_no")
        }
        builder.setPositiveButton(R.string.rta_dialog_ok) { _, _ ->
            RateAppManager.disableRatePrompt(activity as? PremiumBaseActivity)
            AnalyticsLogger.instance?.logEvent("dialog_rate_app_yes")
            ReviewHelper.requestReview(requireActivity())
        }
        val dialog = builder.create()
        // Back presses and outside touches don't close the dialog, so the user must choose a
        // button.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        DialogStyler.styleDialog(dialog)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val activity = activity as? PremiumBaseActivity
        RateAppManager.setPromptedDate(activity, LocalDate.now())
    }

}
