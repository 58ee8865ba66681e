/*
 * Covers the pun list in PunActivity and the database behind it. The tests check swiping and
 * restoring the stored position, favoriting and the favorites tab, and the empty favorites state.
 * They also check that each open adds another set of 500 puns and that a version-1 file is
 * migrated. Reads of the repository and DAO are wrapped in offMain, and the waits repeat their
 * check until the expected state appears.
 */
package com.garravo.punintended

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.TextView
import com.garravo.punintended.data.database.PunRoomDatabase
import com.garravo.punintended.share.PunPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PunListTest {
    @Before
    fun setUp() = resetSingletons()

    @Test
    fun swipeMovesToTheNextPunAndTheNextStartRestoresIt() {
        val activity = startPunActivity().get()
        activity.swipeToNext()
        assertEquals("Why shouldn't you trust stairs?", activity.line(R.id.punTextLine1))
        // Position 1 is the second pun; it is stored, so the new activity below opens on it.
        assertEquals(1, PunPreferences.getAllPunPosition(app))

        val restarted = startPunActivity().get()
        assertEquals("Why shouldn't you trust stairs?", restarted.line(R.id.punTextLine1))
    }

    @Test
    fun favoritingShowsThePunInFavoritesAndUnfavoritingRemovesIt() {
        val activity = startPunActivity().get()
        activity.swipeToNext()
        shadowOf(activity).clickMenuItem(R.id.action_favorite)
        // The favorite is not stored at once, so the test waits for the row at position 1 to
        // change.
        waitFor("the favorite to be stored") { offMain { repository.getPun(1) }.isFavorite }

        // Tab index 1 is the favorites list.
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        waitFor("the favorites list") { activity.line(R.id.punTextLine1) == "Why shouldn't you trust stairs?" }
        // The one favorite fills every position of the loop, each under a stable id of its own.
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.punListRecyclerView)
        val position = list.getChildAdapterPosition(list.getChildAt(0))
        // Adjacent adapter positions must give different ids even though they show the same pun.
        assertNotEquals(list.adapter!!.getItemId(position), list.adapter!!.getItemId(position + 1))

        // Unfavoriting the only favorite empties the list, so the empty message takes its place.
        shadowOf(activity).clickMenuItem(R.id.action_unfavorite)
        val empty = activity.findViewById<TextView>(R.id.punListEmptyView)
        waitFor("the empty favorites message") { empty.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.empty_favorite_list_message), empty.text.toString())
    }

    @Test
    fun theFavoritesTabGetsNoAllPunsAfterASecondPunScreenOpened() {
        val activity = startPunActivity().get()
        // A second PunActivity is started and left running alongside the first.
        startPunActivity()
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val empty = activity.findViewById<TextView>(R.id.punListEmptyView)
        waitFor("the empty favorites message") { empty.visibility == View.VISIBLE }
        // Each change reloads the lists; the all-puns list that the tab showed before must not reach it.
        repeat(5) {
            // Writing pun 3 back unchanged still counts as a change, so the lists reload in every
            // round.
            offMain { repository.updatePun(repository.getPun(3)) }
            val end = System.currentTimeMillis() + 600
            // For 600 ms the main looper is drained every 20 ms and the empty message must stay
            // visible throughout, so even a brief delivery of the all-puns list fails the test.
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle()
                assertEquals(View.VISIBLE, empty.visibility)
                Thread.sleep(20)
            }
        }
    }

    @Test
    fun emptyFavoritesTabShowsItsMessageAndHidesThePunActions() {
        val activity = startPunActivity().get()
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val empty = activity.findViewById<TextView>(R.id.punListEmptyView)
        waitFor("the empty favorites message") { empty.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.empty_favorite_list_message), empty.text.toString())
        val menu = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        // With no pun on screen there is nothing to share, favorite or unfavorite, so all three
        // actions are hidden.
        for (id in listOf(R.id.action_share, R.id.action_favorite, R.id.action_unfavorite)) {
            assertFalse(menu.findItem(id).isVisible)
        }
    }

    @Test
    fun eachOpenAddsTheNextSetWithoutDuplicates() {
        val count = { offMain { PunRoomDatabase.getDatabase(app).getPunDao().count() } }
        // The first open seeds 500 puns.
        waitFor("the first set") { count() == 500 }
        // Closing the database and resetting the instances makes the next getDatabase act as a
        // fresh open, which adds the next 500.
        offMain { PunRoomDatabase.getDatabase(app).close() }
        resetInstances()
        waitFor("the second set") { count() == 1000 }
        val numbers = offMain { (0 until 1000).map { PunRoomDatabase.getDatabase(app).getPunDao().getPun(it).punNumber } }
        // Sorting the numbers and comparing them with 1 to 1000 catches both a duplicated and a
        // missing pun number.
        assertEquals((1L..1000L).toList(), numbers.sorted())
    }

    @Test
    fun versionOneDatabaseIsMigratedAndKeepsItsRows() {
        // Builds a database file in the version-1 layout before the app touches it, so Room has to
        // migrate it when it opens the file.
        val file = app.getDatabasePath("pun_database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `pun` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `punNumber` INTEGER NOT NULL, `line1` TEXT NOT NULL, `line2` TEXT, `isSafeForWork` INTEGER NOT NULL, `dateCreated` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL)")
            // The rows get ids 1 to 500 in insert order, so each id matches its pun number, and
            // only pun 120 is a favorite.
            for (number in 1..500) {
                db.execSQL("INSERT INTO pun (punNumber, line1, line2, isSafeForWork, dateCreated, isFavorite) VALUES (?, ?, ?, 1, '2020-01-01', ?)",
                        arrayOf<Any>(number, "old $number", "old answer $number", if (number == 120) 1 else 0))
            }
            // Setting user_version to 1 marks the file as the old schema.
            db.version = 1
        }
        val dao = PunRoomDatabase.getDatabase(app).getPunDao()
        // The migration keeps the 500 rows, and then the next set is added, which gives 1000.
        waitFor("the next set after the migrated rows") { offMain { dao.count() } == 1000 }
        // The ids passed here match pun numbers because of the insert order above.
        val migrated = offMain { dao.getPunsByIds(listOf(120L, 273L, 1L)) }.associateBy { it.punNumber }
        // Pun 120 gets new line2 text and keeps its favorite flag, pun 273 also gets new text, and
        // pun 1 keeps its old line1.
        assertEquals("A cab-bage!", migrated.getValue(120).line2)
        assertEquals(true, migrated.getValue(120).isFavorite)
        assertEquals("A steamed vegetable.", migrated.getValue(273).line2)
        assertEquals("old 1", migrated.getValue(1).line1)
    }
}
