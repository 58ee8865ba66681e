/*
 * Robolectric tests of the share action on PunActivity. Each test resets singletons, starts the
 * activity until a pun shows, then clicks action_share. When the "alwaysShareAs" preference holds
 * "TEXT", the click goes straight to a chooser. Without the preference, it first opens a
 * ShareAsDialogFragment sheet, which chooseInSheet answers. sharedIntent then takes the chooser
 * Robolectric recorded and returns the send intent wrapped inside it, which the asserts check.
 */
package com.garravo.punintended

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Button
import com.garravo.punintended.fragment.ShareAsDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {
    @Before
    fun setUp() = resetSingletons()

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * reads the next started activity. It fails unless that activity is a chooser.
     */
    private fun sharedIntent(activity: com.garravo.punintended.activity.PunActivity): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    private fun chooseInSheet(activity: com.garravo.punintended.activity.PunActivity, rowId: Int, buttonId: Int) {
        // single() fails the test if no sheet, or more than one, is attached.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ShareAsDialogFragment>().single()
        // The row picks text or image; the button then confirms once or for always, so the order
        // matters.
        sheet.requireView().findViewById<android.view.View>(rowId).performClick()
        sheet.requireView().findViewById<Button>(buttonId).performClick()
    }

    @Test
    fun textShareSendsThePunsLinesAndTheStoreLinkToAFreeUser() {
        // The preference is stored before start, so this share skips the sheet; no premium was
        // bought, so the user is free.
        prefs.edit().putString("alwaysShareAs", "TEXT").commit()
        val activity = startPunActivity().get()
        shadowOf(activity).clickMenuItem(R.id.action_share)
        val send = sharedIntent(activity)
        assertEquals("text/plain", send.type)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.startsWith("How do you make ice coffee?\n\nWith cool beans."))
        // The free user's text ends with the app's store link after the pun's two lines.
        assertTrue(text.contains("details?id=com.garravo.punintended"))
    }

    @Test
    fun imageShareSendsAReadablePngThroughAContentUri() {
        val activity = startPunActivity().get()
        shadowOf(activity).clickMenuItem(R.id.action_share)
        // Idling runs the pending fragment transaction, so the sheet is attached before
        // chooseInSheet looks it up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        chooseInSheet(activity, R.id.shareAsImageLayout, R.id.justOnceShareButton)
        val send = sharedIntent(activity)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // Without the grant flag, the receiving app could not open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The image is read back through the app's own resolver, so the provider must serve bytes
        // that decode.
        val bitmap = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertTrue(bitmap.width > 0 && bitmap.height > 0)
        // A "just once" choice stores nothing.
        assertNull(prefs.getString("alwaysShareAs", null))
    }

    @Test
    fun alwaysStoresTheChoiceAndTheNextShareSkipsTheSheet() {
        val activity = startPunActivity().get()
        shadowOf(activity).clickMenuItem(R.id.action_share)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        chooseInSheet(activity, R.id.shareAsTextLayout, R.id.alwaysShareButton)
        assertEquals("TEXT", prefs.getString("alwaysShareAs", null))
        // This takes the first chooser out of the queue, so the check below sees only the second
        // share's intent.
        sharedIntent(activity)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        shadowOf(activity).clickMenuItem(R.id.action_share)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("text/plain", sharedIntent(activity).type)
        // No sheet is attached after the second share, so the stored choice was used.
        assertTrue(activity.supportFragmentManager.fragments.none { it is ShareAsDialogFragment })
    }

    @Test
    fun shareWithNoPunOnScreenStartsNothing() {
        prefs.edit().putString("alwaysShareAs", "TEXT").commit()
        val activity = startPunActivity().get()
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        // The tab at index 1 shows the favorites list, which is empty here, so there is no current
        // pun.
        waitFor("the empty favorites list") { activity.currentPun == null && activity.findViewById<android.view.View>(R.id.punListEmptyView).isShown }
        shadowOf(activity).clickMenuItem(R.id.action_share)
        // Null means no activity was started.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Unable to share joke. Please restart your app or contact support.",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
