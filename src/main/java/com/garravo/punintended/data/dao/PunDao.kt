package com.garravo.punintended.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.garravo.punintended.pun.model.Pun
import e.p.DataSource

@Dao
interface PunDao {
    @Query("SELECT COUNT(*) FROM pun")
    fun count(): Int

    /**
     * Without ORDER BY the row at a given offset follows SQLite's scan order; an offset at or past
     * the count finds no row.
     */
    @Query("SELECT * FROM pun LIMIT 1 OFFSET :offset")
    fun getPun(offset: Int): Pun

    /**
     * Paged list order for the full list follows set_count, the column behind punNumber.
     */
    @Query("SELECT * FROM pun ORDER BY set_count ASC")
    fun getAllPunsFactory(): DataSource.Factory<Int, Pun>

    @Query("SELECT * FROM pun WHERE id IN(:ids)")
    fun getPunsByIds(ids: List<Long>): List<Pun>

    /**
     * Rows whose primary key already exists are skipped rather than replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(pun: List<Pun>)

    @Update
    fun updatePun(pun: Pun)

    @Query("SELECT * FROM pun WHERE is_favorite = 1 ORDER BY date_created ASC")
    fun getFavoritePunsFactory(): DataSource.Factory<Int, Pun>

    @Query("SELECT * FROM pun LIMIT 1")
    fun getFirstPun(): Pun

    /**
     * Despite its name this inserts the puns and returns their new row ids, in input order.
     */
    @Insert
    fun getIds(puns: List<Pun>): LongArray
}
