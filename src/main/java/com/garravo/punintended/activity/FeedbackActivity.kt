package com.garravo.punintended.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Opens an e-mail draft to the developer about the pun (extra punNumber) and where the feedback
 * came from (extra feedbackSource), then closes.
 */
class FeedbackActivity : UpNavigationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hasExtra tells an absent pun apart from pun 0, which getLongExtra would return as its
        // default.
        val punNumber = if (intent.hasExtra("punNumber")) intent.getLongExtra("punNumber", 0) else null
        val source = intent.getStringExtra("feedbackSource")
        val subject = if (punNumber != null) "Feedback on pun #$punNumber" else "Feedback"
        // Missing values drop their line; with neither, the body is only the two newlines of the
        // postfix.
        val body = listOfNotNull(punNumber?.let { "Pun number: $it" }, source?.let { "Source: $it" })
            .joinToString("\n", postfix = "\n\n")
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        startActivity(Intent.createChooser(email, "Send feedback"))
        // This activity sets no content of its own, so it closes once the chooser is started.
        finish()
    }
}
