/*
 * Exposes paged pun lists from the shared PunRepository to the UI and saves favorite changes.
 */
package com.garravo.punintended.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.garravo.punintended.pun.model.Pun
import com.garravo.punintended.pun.repository.PunRepository

class PunViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: PunRepository = PunRepository.getOrCreateInstance(application)

    /**
     * These custom getters call the repository on every read instead of caching one LiveData.
     */
    val favoriteJokes: LiveData<PagedList<Pun>>
        get() = repository.getFavoritePuns()

    val randomJokes: LiveData<PagedList<Pun>>
        get() = repository.getAllPuns()

    val jokeHistory: LiveData<PagedList<Pun>>
        get() = repository.createAllPuns()

    /**
     * Writes the given pun through updatePun as it is; no field is changed here.
     */
    fun addFavorite(pun: Pun) {
        repository.updatePun(pun)
    }
}
