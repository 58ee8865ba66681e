/*
 * Shows one Pun in a list row with a first line and an optional punch line, colors the row from
 * PaletteColors by adapter position and applies the tap-to-reveal setting. bind stores the joke
 * and position, then applyPalette sets the background and calls bindText, which sets the text
 * colors and texts and ends in updateLine2Visibility. A click goes to the JokeClickListener, or,
 * when there is no listener, reveals the punch line through rebind.
 */
package com.garravo.punintended.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.garravo.punintended.R
import com.garravo.punintended.colorpalette.PaletteColors
import com.garravo.punintended.pun.model.Pun
import com.garravo.punintended.share.TapToRevealPrefs
import shared.core.util.ToastUtil

class JokeViewHolder(itemView: View, private val listener: JokeClickListener?) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private var joke: Pun? = null
    /**
     * Stays -1 until the first bind and picks the background color.
     */
    private var position = -1
    private val outerContainer: LinearLayout = itemView.findViewById(R.id.punTextOuterContainer)
    private val line1: TextView = itemView.findViewById(R.id.punTextLine1)
    private val line2: TextView = itemView.findViewById(R.id.punTextLine2)
    /**
     * Color returned by PaletteColors for the current position; null until the first bind.
     */
    var paletteColor: Int? = null
        private set

    private val isLine2Visible: Boolean
        get() = line2.visibility == View.VISIBLE

    init {
        itemView.setOnClickListener(this)
    }

    private fun applyPalette(needsLine2: Boolean?) {
        paletteColor = PaletteColors.applyBackgroundColor(outerContainer, position)

        bindText(needsLine2)
    }

    fun bindText(needsLine2: Boolean? = null) {
        PaletteColors.applyTextColor(itemView.context, listOf(line1, line2))

        line1.text = joke?.line1
        line2.text = joke?.line2 ?: ""

        updateLine2Visibility(needsLine2)
    }

    fun rebind() {
        bindText(false)
    }

    fun bind(value: Pun, position: Int, needsLine2: Boolean) {
        val previousJoke = joke
        val isSameJoke = previousJoke != null && previousJoke.punNumber == value.punNumber

        joke = value
        this.position = position

        // True hides the punch line under tap-to-reveal, and false is passed only when the same
        // punNumber is bound again with needsLine2 false while line2 is visible, so a revealed
        // line stays revealed.
        applyPalette(needsLine2 || !isSameJoke || !isLine2Visible)
    }

    /**
     * With tap-to-reveal on, a true or null argument hides the punch line as INVISIBLE, which
     * keeps its space. A false argument, or tap-to-reveal off, shows it. A joke without line2
     * always gets GONE.
     */
    fun updateLine2Visibility(showAll: Boolean? = null) {
        val isTapToReveal = TapToRevealPrefs.isTapToRevealEnabled(itemView.context)
        val hidden = (isTapToReveal && showAll == true) || (isTapToReveal && showAll == null)

        if (joke?.line2 == null) {
            line2.visibility = View.GONE
        } else if (hidden) {
            line2.visibility = View.INVISIBLE
        } else {
            line2.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        val isTapToReveal = TapToRevealPrefs.isTapToRevealEnabled(itemView.context)

        if (isTapToReveal && joke?.line2 == null) {
            ToastUtil.makeText(itemView.context, "This joke is a one-liner and the punch line is already revealed!", Toast.LENGTH_SHORT).show()
            return
        }

        // With tap-to-reveal off, a click does nothing.
        if (isTapToReveal && listener != null) {
            listener.onJokeClicked(this)
        } else if (isTapToReveal) {
            rebind()
        }
    }
}
