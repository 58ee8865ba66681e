/*
 * Wraps a Room database and its PunDao to serve single puns, paged LiveData lists and background
 * updates. The shared instance comes from getDatabase. The alternate and temporary instances open
 * their own connections through createDatabase, and those connections are closed through
 * clearInstance or useTemporary. The paged lists of all puns and of favorites are built on first
 * request and then cached. Updates are queued on one background thread.
 */
package com.garravo.punintended.pun.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.garravo.punintended.data.dao.PunDao
import com.garravo.punintended.data.database.PunRoomDatabase
import com.garravo.punintended.pun.model.Pun
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PunRepository(private val db: PunRoomDatabase) {
    private val pagedListConfig: PagedList.Config
    private var favoritePunFactory: DataSource.Factory<Int, Pun>? = null
    private var allPunFactory: DataSource.Factory<Int, Pun>? = null
    private var favoritePuns: LiveData<PagedList<Pun>>? = null
    private var allPuns: LiveData<PagedList<Pun>>? = null
    /**
     * With a single thread, updatePun writes run off the caller's thread and in the order they
     * were submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val dao: PunDao = db.getPunDao()

    init {
        val configBuilder = PagedList.Config.Builder()
        configBuilder.setEnablePlaceholders(true)
        configBuilder.setPageSize(20)
        pagedListConfig = configBuilder.build()
    }

    // Wraps an out-of-range index around to the other end of the pun list
    fun wrapIndex(startIndex: Int): Int {
        // With 10 puns, -1 gives 9, 10 gives 0 and 5 stays 5. It wraps only to the far end, so -3
        // also gives 9. With no puns, a negative index returns -1.
        val numberOfPuns = getCount()
        return if (startIndex < 0) {
            numberOfPuns - 1
        } else if (startIndex >= numberOfPuns) {
            0
        } else startIndex
    }

    /**
     * Closes this instance's connection; the rows stay in the shared database file.
     */
    fun closeDatabase() {
        db.close()
    }

    /**
     * The index is a row offset in the table, not a punNumber.
     */
    fun getPun(index: Int): Pun {
        return dao.getPun(index)
    }

    fun getCount(): Int {
        return dao.count()
    }

    /**
     * Built once and reused.
     */
    fun getFavoritePuns(): LiveData<PagedList<Pun>> {
        if (favoritePuns == null) {
            favoritePunFactory = dao.getFavoritePunsFactory()
            favoritePuns = LivePagedListBuilder(favoritePunFactory!!, pagedListConfig).build()
        }
        return favoritePuns!!
    }

    fun getAllPuns(): LiveData<PagedList<Pun>> {
        if (allPuns == null) {
            createAllPuns()
        }
        return allPuns!!
    }

    /**
     * Builds a new, uncached list on each call, with pages of 10 taken from the favorites query.
     */
    fun getPunPreview(): LiveData<PagedList<Pun>> {
        val configBuilder = PagedList.Config.Builder()
        configBuilder.setEnablePlaceholders(true)
                .setPageSize(10)
        val config = configBuilder.build()
        return LivePagedListBuilder(dao.getFavoritePunsFactory(), config).build()
    }

    /**
     * Replaces the cached factory and list unconditionally; observers of the earlier LiveData keep
     * the old one.
     */
    fun createAllPuns(): LiveData<PagedList<Pun>> {
        allPunFactory = dao.getAllPunsFactory()
        allPuns = LivePagedListBuilder(allPunFactory!!, pagedListConfig).build()
        return allPuns!!
    }

    fun updatePun(pun: Pun) {
        // Returns before the write happens; the row is matched by the pun's id.
        executor.execute { dao.updatePun(pun) }
    }

    companion object {
        @Volatile
        private var INSTANCE: PunRepository? = null

        @Volatile
        private var ALT_INSTANCE: PunRepository? = null

        // Closes and drops the alternative instance, keeping its data
        fun clearInstance() {
            if (ALT_INSTANCE != null) {
                // The first check runs without the lock, so the null-safe call covers another
                // thread clearing it first.
                synchronized(this) {
                    ALT_INSTANCE?.closeDatabase()
                    ALT_INSTANCE = null
                }
            }
        }

        fun getOrCreateInstance(context: Context): PunRepository {
            // The volatile read is the fast path, and the check inside the lock ensures only one
            // shared repository is created.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: PunRepository(
                        PunRoomDatabase.getDatabase(
                                context
                        )
                ).also { INSTANCE = it }
            }
        }

        fun createInstance(context: Context): PunRepository {
            // The result is not stored, so the caller owns it and must close it.
            return PunRepository(PunRoomDatabase.createDatabase(context))
        }

        fun getOrCreateAltInstance(context: Context): PunRepository {
            return ALT_INSTANCE ?: synchronized(this) {
                ALT_INSTANCE ?: PunRepository(
                        PunRoomDatabase.createDatabase(context)
                ).also { ALT_INSTANCE = it }
            }
        }

        /**
         * Reports only the shared instance, not the alternate one.
         */
        fun hasInstance(): Boolean {
            return INSTANCE != null
        }

        inline fun useTemporary(context: Context, action: (PunRepository) -> Unit) {
            val tempInstance = createInstance(context)

            try {
                action(tempInstance)
            } finally {
                // Runs whether action returns or throws, so the temporary connection is always
                // closed. The data itself is kept either way.
                tempInstance.closeDatabase()
            }
        }
    }
}
