package com.garravo.punintended.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.garravo.punintended.paging.InfinitePagingAdapter

/**
 * We wrap a [InfinitePagingAdapter] to provide some boilerplate for
 * managing an infinitely looping view pager for views where we display one item at a time.
 */
class SingleDisplayLoopingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private lateinit var loopingAdapter: InfinitePagingAdapter<*, *>

    // attach a snap helper so scrolling settles on one item
    init {
        PagerSnapHelper().attachToRecyclerView(this)
        itemAnimator = null
    }

    var currentViewHolder: ViewHolder? = null

    /**
     * Positions of the current item. They are updated from the layout and
     * whenever an item change is dispatched.
     */
    var currentRealPosition: Int = NO_POSITION
    var currentFakePosition: Int = NO_POSITION

    /**
     * Jumps to a position in the virtual range; the holder attached there becomes the current one.
     */
    fun scrollToFakePosition(fakePosition: Int) {
        scrollToPosition(fakePosition)
    }

    fun updatePositionFromLayout() {
        val layoutManager = layoutManager as? LinearLayoutManager
        val position = layoutManager?.findFirstVisibleItemPosition()
        position?.let { fakePosition ->
            if (fakePosition != currentFakePosition) {
                val realPosition = loopingAdapter.toRealPosition(fakePosition)
                val newViewHolder = findViewHolderForAdapterPosition(fakePosition)
                val oldViewHolder = currentViewHolder
                currentFakePosition = fakePosition
                currentRealPosition = realPosition
                currentViewHolder = newViewHolder
                dispatchViewHolderChanged(oldViewHolder, currentViewHolder)
                dispatchSelection(currentViewHolder)
            }
        }
    }

    /**
     * Stays set until a view holder has been selected; data changes are ignored meanwhile.
     */
    private var suppressScrollEvents: Boolean = true


    /**
     * if a best viewHolder is decided we dispatch the current position.
     */
    private fun dispatchSelection(viewHolder: ViewHolder?) {
        val fakePosition = viewHolder?.adapterPosition ?: NO_POSITION
        val realPosition = loopingAdapter.toRealPosition(fakePosition)
        val item = loopingAdapter.getItem(fakePosition)
        dispatchItemChanged(item, fakePosition, realPosition)
    }

    /**
     * Any interested parties can listen to item changes.
     */
    interface OnItemChangedListener {
        fun onItemChanged(currentObject: Any?, fakePosition: Int, realPosition: Int)
    }

    private val positionListeners = mutableListOf<OnItemChangedListener>()


    private fun dispatchItemChanged(
        currentObject: Any?,
        fakePosition: Int,
        realPosition: Int
    ) {
        currentFakePosition = fakePosition
        currentRealPosition = realPosition
        when {
            // Listeners hear of a null item only when the adapter is empty; otherwise a null item
            // is skipped, though the positions above are still stored.
            currentObject != null || loopingAdapter.isEmpty() -> {
                positionListeners.forEach {
                    it.onItemChanged(currentObject, currentFakePosition, currentRealPosition)
                }
            }
            else -> return
        }
    }

    fun addPositionListener(listener: OnItemChangedListener) {
        positionListeners.add(listener)
    }

    /**
     * Other parties can listen to viewHolder changes.
     */
    interface OnViewHolderChangedListener {
        /**
         * will be called with the previous and the new ViewHolder
         */
        fun onViewHolderChanged(old: ViewHolder?, new: ViewHolder?)
    }

    private val viewHolderListeners = mutableListOf<OnViewHolderChangedListener>()

    private fun dispatchViewHolderChanged(old: ViewHolder?, new: ViewHolder?) {
        viewHolderListeners.forEach {
            it.onViewHolderChanged(old, new)
        }
    }

    private fun clearPositionListeners() {
        positionListeners.clear()
    }

    private fun clearViewHolderListeners() {
        viewHolderListeners.clear()
    }

    fun addViewHolderListener(listener: OnViewHolderChangedListener) {
        viewHolderListeners.add(listener)
    }

    /**
     * Also detaches listeners from the adapter, so a reset view stops reacting until listeners are
     * added again.
     */
    fun reset() {
        suppressScrollEvents = true
        currentRealPosition = NO_POSITION
        currentFakePosition = NO_POSITION
        clearPositionListeners()
        clearViewHolderListeners()
        loopingAdapter.clearViewHolderListeners()
        loopingAdapter.clearDataChangeListeners()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Always throws; setLoopingAdapter sets the adapter through super.setAdapter so the
        // looping listeners get registered.
        throw Exception("SingleDisplayLoopingRecyclerView requires an InfinitePagingAdapter. " +
                "Call setLoopingAdapter instead of setAdapter")
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        // Exact class check, so subclasses of LinearLayoutManager are rejected too, as is null.
        if (layout?.javaClass != LinearLayoutManager::class.java) {
            throw IllegalArgumentException("SingleDisplayLoopingRecyclerView can only be used with a LinearLayoutManager.")
        }
        super.setLayoutManager(layout)
    }

    fun setLoopingAdapter(adapterToSet: InfinitePagingAdapter<*, *>) {
        adapterToSet.addViewHolderListener(object : InfinitePagingAdapter.ViewHolderListener {
            /**
             * Most recently attached view holder. Reset when a holder is selected.
             */
            private var lastAttachedHolder: ViewHolder? = null

            /**
             * Most recently detached view holder. Reset when a holder is selected.
             */
            private var lastDetachedHolder: ViewHolder? = null

            override fun onViewAttached(holder: ViewHolder) {
                lastAttachedHolder = holder
                // before anything is selected, select the first usable holder that gets attached
                if (currentRealPosition == NO_POSITION && holder.isUsable()) {
                    select(holder)
                }
            }

            override fun onViewDetached(holder: ViewHolder) {
                lastDetachedHolder = holder
                // detaching the holder that was just attached changes nothing
                if (holder == lastAttachedHolder) {
                    return
                }
                // with no holder attached since the last selection, keep the current one
                // unless the adapter is empty
                select(if (shouldSelectAttached()) currentViewHolder else lastAttachedHolder)
            }

            fun ViewHolder?.isUsable(): Boolean {
                return this?.itemId != NO_ID
            }

            fun shouldSelectAttached(): Boolean {
                val noViewHoldersLeft = loopingAdapter.isEmpty()
                return lastAttachedHolder == null && !noViewHoldersLeft
            }

            fun select(holder: ViewHolder?) {
                // Selection ends the initial suppression, so data changes are handled from here
                // on.
                suppressScrollEvents = false
                // Clearing both markers makes the next detach compare only against attaches after
                // this selection.
                lastAttachedHolder = null
                lastDetachedHolder = null
                val oldViewHolder = currentViewHolder
                currentViewHolder = holder
                dispatchViewHolderChanged(oldViewHolder, currentViewHolder)
                dispatchSelection(holder)
            }
        })
        adapterToSet.addDataChangeListener(object : InfinitePagingAdapter.DataChangeListener {
            override fun onDataChanged() {
                // ignore data changes until a view holder has been selected
                if (suppressScrollEvents) return
                // Maps the remembered real position back to a fake position; if the data change
                // shifted it, scroll there instead of re-dispatching, so listeners hear of it
                // through the layout update.
                val realToFakePos = loopingAdapter.toVirtualPosition(currentRealPosition)
                // An unset fake position never triggers a scroll, since no item has been shown
                // yet.
                val virtualPositionChange = currentFakePosition != realToFakePos
                        && currentFakePosition != NO_POSITION
                if (virtualPositionChange) {
                    currentFakePosition = realToFakePos
                    scrollToPosition(currentFakePosition)
                } else {
                    // Same position but possibly new data, so the item is read again and
                    // re-dispatched to listeners.
                    val currentObject = loopingAdapter.getItem(currentFakePosition)
                    dispatchItemChanged(currentObject, currentFakePosition, currentRealPosition)
                }
            }
        })
        // The adapter is stored after super.setAdapter, so loopingAdapter is uninitialized until
        // this returns and listener callbacks must not run before then.
        super.setAdapter(adapterToSet)
        loopingAdapter = adapterToSet
    }
}
