// Stand-in for the maker's shared library (not published): Room type converter that stores a
// LocalDate as its ISO text (2024-05-31).
package shared.core.util

import org.threeten.bp.LocalDate

class LocalDateConverter {
    fun fromLocalDate(date: LocalDate?): String? = date?.toString()

    fun toLocalDate(value: String?): LocalDate? = value?.let { LocalDate.parse(it) }
}
