package com.garravo.punintended

import androidx.recyclerview.widget.DiffUtil
import com.garravo.punintended.pun.model.Pun

/**
 * The same row is the same pun; its contents changed when any field, such as the favorite flag,
 * differs.
 */
class PunDiffCallback : DiffUtil.ItemCallback<Pun>() {
    /**
     * Rows are matched by id, so a pun whose fields change is updated in place instead of removed
     * and reinserted.
     */
    override fun areItemsTheSame(oldItem: Pun, newItem: Pun): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Pun, newItem: Pun): Boolean = oldItem == newItem
}
