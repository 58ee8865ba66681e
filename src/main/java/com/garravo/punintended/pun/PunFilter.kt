/*
 * Picks a bundled joke list by the stored set version and returns only the entries numbered above
 * that version.
 */
package com.garravo.punintended.pun

import com.garravo.punintended.data.database.JokeData
import com.garravo.punintended.pun.model.Pun

object PunFilter {
    /*
        0 to 499: allJokes
        500 to 999: jokes2
        1000 to 1099: jokes
        1100 to 1199: puns
        1200 - ...: none
     */
    fun filter(setVersion: Long): List<Pun> {
        // Example: version 600 selects getJokes2 and keeps numbers from 601 up. Negative versions
        // take the first branch, and versions from 1200 up give an empty list.
        val punList = when {
            setVersion < 500 -> JokeData.instance.getAllPuns()
            setVersion in 500..999 -> JokeData.instance.getJokes2()
            setVersion in 1000..1099 -> JokeData.instance.getJokes()
            setVersion in 1100..1199 -> JokeData.instance.getPuns()
            else -> emptyList()
        }
        return punList.filter {
            it.punNumber > setVersion
        }
    }
}
