package com.garravo.punintended.pun.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.LocalDate

@Entity(tableName = "pun")
data class Pun(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    var punNumber: Long,

    var line1: String,

    var line2: String? = null,

    @ColumnInfo(defaultValue = "1")
    var isSafeForWork: Boolean,

    var dateCreated: LocalDate,

    @ColumnInfo(defaultValue = "0")
    var isFavorite: Boolean = false
) {
    /**
     * New puns get id 0 so Room assigns one, are marked safe for work, and are dated today. The
     * joke lists name the pun's number "id", its first line "question" and its second "punchline".
     */
    constructor(id: Long, question: String, punchline: String?) :
            this(
                0,
                id,
                question,
                punchline,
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
