// Stand-in for the maker's shared library (not published): gives the app's dialogs one look.
package com.garravo.common.dialog

import androidx.appcompat.app.AlertDialog

object DialogStyler {
    /** Buttons keep their label's own case instead of all capitals. */
    fun styleDialog(dialog: AlertDialog) {
        dialog.setOnShowListener {
            listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
                .forEach { dialog.getButton(it)?.isAllCaps = false }
        }
    }
}
