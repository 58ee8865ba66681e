/*
 * Declares the Room queries over the pun table: a row count, one row by position, paged sources
 * for the full list and for favorites, bulk inserts and updates, and the highest-numbered row.
 */
package com.garravo.punintended.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import androidx.paging.DataSource
import com.garravo.punintended.pun.model.Pun

@Dao
interface PunDao {
    @Query("SELECT COUNT(*) FROM pun")
    fun count(): Int

    /**
     * There is no ORDER BY, so which row sits at a given offset follows the database's scan order
     * rather than punNumber.
     */
    @Query("SELECT * FROM pun LIMIT 1 OFFSET :offset")
    fun getPun(offset: Int): Pun

    /**
     * Paged list order for the full list follows punNumber.
     */
    @Query("SELECT * FROM pun ORDER BY punNumber ASC")
    fun getAllPunsFactory(): DataSource.Factory<Int, Pun>

    /**
     * Matches on punNumber, not on the id primary key; numbers with no row are simply absent from
     * the result.
     */
    @Query("SELECT * FROM pun WHERE punNumber IN(:ids)")
    fun getPunsByIds(ids: List<Long>): List<Pun>

    /**
     * Inserts the puns and returns their new row ids, in input order.
     */
    @Insert
    fun insertAll(pun: List<Pun>): LongArray

    /**
     * Room matches rows by the id primary key, so puns still carrying id 0 update nothing.
     */
    @Update
    fun updateAll(puns: List<Pun>)

    @Update
    fun updatePun(pun: Pun)

    @Query("SELECT * FROM pun WHERE isFavorite IS 1 ORDER BY dateCreated ASC")
    fun getFavoritePunsFactory(): DataSource.Factory<Int, Pun>

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM pun ORDER BY punNumber DESC LIMIT 1")
    fun getLastPun(): Pun?
}
