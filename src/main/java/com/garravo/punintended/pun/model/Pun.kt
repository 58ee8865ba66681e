package com.garravo.punintended.pun.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import h.a.a.LocalDate

@Entity(tableName = "pun")
data class Pun(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "set_count")
    var punNumber: Long,

    @ColumnInfo(name = "line_1")
    var line1: String,

    @ColumnInfo(name = "line_2")
    var line2: String? = null,

    @ColumnInfo(defaultValue = "1")
    var isSafeForWork: Boolean,

    @ColumnInfo(name = "date_created")
    var dateCreated: LocalDate,

    @ColumnInfo(name = "is_favorite", defaultValue = "0")
    var isFavorite: Boolean = false
) {
    /**
     * New puns get id 0 so Room assigns one, are marked safe for work, and are dated today.
     */
    constructor(punNumber: Long, line1: String, line2: String?) :
            this(
                0,
                punNumber,
                line1,
                line2,
                true,
                LocalDate.now()
            )

    // Creates an independent copy of the given pun
    constructor(pun: Pun) :
            this(
                pun.id,
                pun.punNumber,
                pun.line1,
                pun.line2,
                pun.isSafeForWork,
                pun.dateCreated,
                pun.isFavorite
            )

    /**
     * With no second line no delimiter is added, e.g. "A" alone gives "A", while "A" and "B" with
     * " / " give "A / B".
     */
    fun joinLines(delimiter: String): String {
        return StringBuilder().run {
            append(line1)

            if (line2 != null) {
                append(delimiter)
                append(line2)
            }

            this.toString()
        }
    }
}
