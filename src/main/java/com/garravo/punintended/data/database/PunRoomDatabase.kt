/*
 * Declares the Room database that holds the Pun table at schema version 3 and hands out one shared
 * instance of it. buildDatabase registers both migrations and two open callbacks. On every open,
 * each callback queues work on AppExecutors that fetches the shared instance through getDatabase,
 * then inserts new puns from PunFilter or updates existing ones corrected by PunCorrector.
 * createDatabase builds a separate instance with the same setup, but its callbacks still work on
 * the shared instance.
 */
package com.garravo.punintended.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garravo.punintended.AppExecutors
import com.garravo.punintended.pun.PunCorrector
import com.garravo.punintended.pun.PunFilter
import com.garravo.punintended.data.dao.PunDao
import com.garravo.punintended.pun.model.Pun

@Database(
    entities = [Pun::class],
    version = 3,
    exportSchema = true,
)
abstract class PunRoomDatabase : RoomDatabase() {
    abstract fun getPunDao(): PunDao

    private class RefreshPunsCallback(
        private val context: Context,
    ) : RoomDatabase.Callback() {

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)

            AppExecutors.execute {
                getDatabase(context).refreshPuns()
            }
        }
    }

    private class SeedPunsCallback(
        private val context: Context,
    ) : RoomDatabase.Callback() {

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)

            AppExecutors.execute {
                getDatabase(context).seedDatabase()
            }
        }
    }

    companion object {
        /**
         * Volatile, so the unsynchronized first read in getDatabase sees an instance that another
         * thread has published.
         */
        @Volatile
        private var instance: PunRoomDatabase? = null

        // Stores the bonus jokes, corrected against the puns already in the database.
        private fun PunRoomDatabase.seedDatabase() {
            val jokesList = JokeData.getBonusJokes()
            // Loads only the rows whose punNumber matches a bonus joke and lets PunCorrector
            // compare them with the bonus list. updateAll runs only when PunCorrector returns
            // something.
            val pendingInserts = getPunDao().getPunsByIds(
                jokesList.map { it.punNumber }
            ).let {
                PunCorrector.correctPuns(it, jokesList)
            }

            if (pendingInserts.isNotEmpty()) {
                getPunDao().updateAll(pendingInserts)
            }
        }

        private fun getInstance(): PunRoomDatabase? = instance

        private fun setInstance(database: PunRoomDatabase?) {
            instance = database
        }

        private fun PunRoomDatabase.refreshPuns() {
            // An empty table gives a minimum of 0, so PunFilter.filter receives 0, and whatever it
            // returns is inserted.
            val minimumPunNumber = getPunDao().getLastPun()?.punNumber ?: 0L
            val punNumbers = PunFilter.filter(minimumPunNumber)

            if (punNumbers.isNotEmpty()) {
                getPunDao().insertAll(punNumbers)
            }
        }

        private fun buildDatabase(context: Context): PunRoomDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                PunRoomDatabase::class.java,
                "pun_database"
            )
                .addMigrations(PunMigrations.getMigration1To2())
                .addMigrations(PunMigrations.getMigration2To3())
                .addCallback(RefreshPunsCallback(context))
                .addCallback(SeedPunsCallback(context))
                .build()
        }

        fun getDatabase(context: Context): PunRoomDatabase {
            return getInstance()
                ?: synchronized(this) {
                    getInstance() ?: buildDatabase(context).also {
                        setInstance(it)
                    }
                }
        }

        fun createDatabase(context: Context): PunRoomDatabase {
            return buildDatabase(context)
        }
    }
}
