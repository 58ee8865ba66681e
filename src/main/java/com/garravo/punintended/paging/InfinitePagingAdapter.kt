/*
 * Wraps a PagedListAdapter so the list appears endless, translating between virtual adapter
 * positions and real ones. getItemCount and the position helpers branch on the real count and
 * return zero when the list is empty. Registered listeners hear about list changes and about views
 * attaching and detaching, in the order they were added. A loading flag is kept for subclasses and
 * reset on each submitList.
 */
package com.garravo.punintended.paging

import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import lib.core.util.IndexUtils

// Repeats the paged list endlessly: it reports Int.MAX_VALUE items and maps
// every adapter position back onto the real list.
abstract class InfinitePagingAdapter<T: Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>,
) : PagedListAdapter<T, VH>(
    diffCallback
) {
    private val viewHolderListeners = mutableListOf<ViewHolderListener>()
    private val dataChangeListeners = mutableListOf<DataChangeListener>()

    private var loading: Boolean = false

    private fun getVirtualOffset(): Int {
        // A multiple of the real count, so adding it to a position does not change which item that
        // position maps to. With 5 items it is 5000.
        return getRealCount() * 1000
    }

    public override fun getItem(position: Int): T? {
        val realPosition = toRealPosition(position)
        // Checks bounds against the real count, so a position outside the list yields null rather
        // than an exception.
        return if (IndexUtils.isInBounds(realPosition, super.getItemCount())) {
            super.getItem(realPosition)
        } else null
    }

    fun addDataChangeListener(listener: DataChangeListener) {
        dataChangeListeners.add(listener)
    }

    fun addViewHolderListener(listener: ViewHolderListener) {
        viewHolderListeners.add(listener)
    }

    fun toVirtualPosition(position: Int): Int {
        return if (getRealCount() == 0) {
            0
        } else {
            // Moves a real position into the middle of the virtual range, leaving room before it:
            // position 2 with 5 items becomes 5002.
            position + getVirtualOffset()
        }
    }

    override fun onCurrentListChanged(
        previousList: PagedList<T>?,
        currentList: PagedList<T>?,
    ) {
        super.onCurrentListChanged(previousList, currentList)
        dataChangeListeners.forEach {
            it.onDataChanged()
        }
    }

    override fun submitList(currentList: PagedList<T>?) {
        setLoading(false)
        super.submitList(currentList)
        // Forces a full rebind after the new list has been handed to the paging adapter.
        notifyDataSetChanged()
    }

    fun getRealCount(): Int {
        return super.getItemCount()
    }

    fun toRealPosition(position: Int): Int {
        return if (getRealCount() == 0) {
            0
        } else {
            // With 5 items, 5003 rem 5000 is 3, and 3 rem 5 is 3, the fourth item.
            position.rem(getVirtualOffset()).rem(getRealCount())
        }
    }

    fun isLoading(): Boolean = loading

    fun isEmpty(): Boolean = itemCount == 0

    fun clearDataChangeListeners() {
        dataChangeListeners.clear()
    }

    fun clearViewHolderListeners() {
        viewHolderListeners.clear()
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    override fun getItemCount(): Int {
        return if (getRealCount() == 0) {
            0
        } else {
            Int.MAX_VALUE
        }
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        viewHolderListeners.forEach {
            it.onViewAttached(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        viewHolderListeners.forEach {
            it.onViewDetached(holder)
        }
    }

    interface ViewHolderListener {
        fun onViewAttached(viewHolder: RecyclerView.ViewHolder)
        fun onViewDetached(viewHolder: RecyclerView.ViewHolder)
    }
    interface DataChangeListener {
        fun onDataChanged()
    }
}
