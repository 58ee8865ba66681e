/*
 * Empty dialog click listener, for buttons that only need to dismiss.
 */
package com.garravo.punintended.activity

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) = Unit
}
