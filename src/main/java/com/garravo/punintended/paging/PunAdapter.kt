package com.garravo.punintended.paging

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garravo.punintended.PunDiffCallback
import com.garravo.punintended.R
import com.garravo.punintended.adapter.JokeClickListener
import com.garravo.punintended.adapter.JokeViewHolder
import com.garravo.punintended.pun.model.Pun

class PunAdapter(
    private val listener: JokeClickListener? = null,
) : InfinitePagingAdapter<Pun, JokeViewHolder>(PunDiffCallback()) {

    init {
        // Stable ids come from the pun id and the lap of the loop, so the many virtual positions
        // that show the same pun each have their own id.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: JokeViewHolder, position: Int) {
        getItem(position)?.let {
            // The holder gets the real index, not the virtual position, so per-item values like
            // color stay tied to the pun.
            holder.bind(it, toRealPosition(position), isLoading())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JokeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_view_pun,
                parent,
                false,
            )

        return JokeViewHolder(view, listener)
    }

    override fun getItemId(position: Int): Long {
        // This falls back to the default id when the page holding that item is not loaded yet.
        return getItem(position)?.let { (position / getRealCount()).toLong().shl(32) + it.id } ?: super.getItemId(position)
    }
}
