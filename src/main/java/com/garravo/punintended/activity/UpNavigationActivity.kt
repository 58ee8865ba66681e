package com.garravo.punintended.activity

import android.os.Bundle
import android.view.MenuItem

/**
 * Aide for setting up an action bar to show the "up" button when we navigate into a child
 * activity.
 */
abstract class UpNavigationActivity : PremiumBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The action bar may be absent depending on theme, so the up button is set only when one
        // exists.
        supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Up simply finishes, returning to whichever activity started this one.
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
