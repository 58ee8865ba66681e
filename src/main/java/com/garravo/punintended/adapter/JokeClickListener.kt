/*
 * Callback through which a JokeViewHolder hands a tap-to-reveal click to its owner.
 */
package com.garravo.punintended.adapter

interface JokeClickListener {
    fun onJokeClicked(viewHolder: JokeViewHolder)
}
