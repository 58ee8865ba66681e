/*
 * Works out which stored puns need new text: each pun is paired with the correction sharing its
 * punNumber and comes back as a copy carrying the corrected lines.
 */
package com.garravo.punintended.pun

import com.garravo.punintended.pun.model.Pun

object PunCorrector {
    /**
     * Returns null both when there is no correction and when both lines already match, so
     * mapNotNull drops that pun.
     */
    private fun applyCorrection(oldPun: Pun, correction: Pun?): Pun? {
        return if (correction != null) {
            if (correction.line1 == oldPun.line1 &&
                correction.line2 == oldPun.line2
            ) {
                null
            } else {
                // The copy keeps id, date and favorite flag, so it can be written back with an
                // update by id.
                with(Pun(oldPun)) {
                    line1 = correction.line1
                    line2 = correction.line2
                    this
                }
            }
        } else null
    }

    fun correctPuns(puns: List<Pun>, corrections: List<Pun>): List<Pun> {
        return puns.mapNotNull { oldPun ->
            val punWithSameNumberInNewPuns = corrections.find {
                it.punNumber == oldPun.punNumber
            }
            applyCorrection(oldPun, punWithSameNumberInNewPuns)
        }
    }
}
