/*
 * Defines the two Room migrations of the pun table, from version 1 to 2 and from 2 to 3. Each one
 * rewrites the two text lines of existing rows, matched by punNumber, from a list that JokeData
 * supplies. Every UPDATE runs inside one transaction, so a failure leaves the table as it was.
 */
package com.garravo.punintended.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garravo.punintended.pun.model.Pun

object PunMigrations {
    private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val sampleJokes = JokeData.getSampleJokes()
            database.beginTransaction()

            try {
                sampleJokes.forEach {
                    database.execSQL(buildUpdateSql(it))
                }

                database.setTransactionSuccessful()
            } finally {
                // endTransaction commits only when setTransactionSuccessful was reached, and rolls
                // back when a statement threw.
                database.endTransaction()
            }
        }
    }

    private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val topJoke = JokeData.getTopJoke()
            database.beginTransaction()

            try {
                topJoke.forEach {
                    database.execSQL(buildUpdateSql(it))
                }

                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * Builds one UPDATE that sets line1 and line2 on the row whose punNumber matches. The line
     * texts go directly into the SQL string between double quotes. A pun number with no matching
     * row changes nothing.
     */
    fun buildUpdateSql(updatedPun: Pun)= """
            UPDATE `pun` SET
              `line1` = "${updatedPun.line1}",
              `line2` = "${updatedPun.line2}"
            WHERE `punNumber` == ${updatedPun.punNumber}
        """

    fun getMigration1To2() = MIGRATION_1_2
    fun getMigration2To3() = MIGRATION_2_3
}
