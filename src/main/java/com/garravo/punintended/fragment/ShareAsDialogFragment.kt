/*
 * Shows a bottom sheet where the user picks image or text sharing, then chooses to share just once
 * or always. The selected format starts from ShareTypeHolder.contentType and is restored from
 * saved state. It is highlighted by giving the chosen row a light grey background and the other a
 * transparent one. Either button reports the format and a save flag to the host activity, but only
 * if it implements OnShareChoiceListener.
 */
package com.garravo.punintended.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat

import com.garravo.common.dialog.AlwaysExpandedBottomSheetDialogFragment
import com.garravo.punintended.R
import com.garravo.punintended.sharetype.ShareType
import com.garravo.punintended.sharetype.ShareTypeHolder

class ShareAsDialogFragment : AlwaysExpandedBottomSheetDialogFragment() {

    private lateinit var shareAsImage: LinearLayout
    private lateinit var shareAsText: LinearLayout
    /**
     * The default is read once, when the fragment instance is created.
     */
    private var selectedFormat: ShareType = ShareTypeHolder.contentType

    interface OnShareChoiceListener {
        fun onShareSelected(dialog: ShareAsDialogFragment, shareType: ShareType, saveChoice: Boolean)
    }

    private fun selectFormat(format: ShareType) {
        selectedFormat = format
        updateBackgroundColors()
    }

    /**
     * Exactly one row is highlighted. Any format other than IMAGE highlights the text row.
     */
    private fun updateBackgroundColors() {
        if (selectedFormat == ShareType.IMAGE) {
            shareAsImage.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.colorVeryLightGrey, context?.theme))
            shareAsText.setBackgroundColor(ResourcesCompat.getColor(resources, android.R.color.transparent, context?.theme))
        } else {
            shareAsImage.setBackgroundColor(ResourcesCompat.getColor(resources, android.R.color.transparent, context?.theme))
            shareAsText.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.colorVeryLightGrey, context?.theme))
        }
    }

    private fun bindViews(view: View) {
        shareAsImage = view.findViewById(R.id.shareAsImageLayout)
        shareAsText = view.findViewById(R.id.shareAsTextLayout)

        shareAsImage.setOnClickListener { selectFormat(ShareType.IMAGE) }
        shareAsText.setOnClickListener { selectFormat(ShareType.TEXT) }

        val shareJustOnceButton: Button = view.findViewById(R.id.justOnceShareButton)
        val shareAlwaysButton: Button = view.findViewById(R.id.alwaysShareButton)

        shareJustOnceButton.setOnClickListener { notifyShareChosen(saveChoice = false) }
        shareAlwaysButton.setOnClickListener { notifyShareChosen(saveChoice = true) }
    }

    /**
     * The sheet is not dismissed here. It passes itself so the listener can act on it, and if the
     * host does not implement the interface, nothing happens.
     */
    private fun notifyShareChosen(saveChoice: Boolean) {
        (activity as? OnShareChoiceListener)
            ?.onShareSelected(this, selectedFormat, saveChoice)
    }

    /**
     * Reads back the string written in onSaveInstanceState. ShareType.valueOf needs it to match a
     * constant name, and with no saved state the current default is kept.
     */
    private fun restoreFormat(savedInstanceState: Bundle?) {
        savedInstanceState?.getString("selectedShareFormat")?.let { saved ->
            selectedFormat = ShareType.valueOf(saved)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("selectedShareFormat", selectedFormat.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.share_as_bottom_sheet_dialog, container, false)
        // Restoring comes before binding and highlighting, so the restored format is the one
        // painted.
        restoreFormat(savedInstanceState)
        bindViews(view)
        updateBackgroundColors()
        return view
    }
}
