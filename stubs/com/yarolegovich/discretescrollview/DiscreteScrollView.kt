// Stand-in for the DiscreteScrollView library (com.yarolegovich.discretescrollview), which is not
// served from Maven Central. Only the members this app calls.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
import kotlin.math.abs
import kotlin.math.sign

/**
 * A horizontal RecyclerView that always comes to rest with one item in its centre (the current
 * item). Side padding lets the first and last items reach the centre too.
 */
class DiscreteScrollView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs, 0) {

    /** Told the adapter position of each new current item. */
    interface OnItemChangedListener<T : ViewHolder> {
        fun onCurrentItemChanged(viewHolder: T?, adapterPosition: Int)
    }

    /**
     * Told when a scroll starts (current holder, its position), ends (holder now centred, its
     * position) and while it runs (scrollPosition -1..1, currentPosition, newPosition, holders).
     */
    interface ScrollStateChangeListener<T : ViewHolder> {
        fun onScrollStart(currentItemHolder: T, adapterPosition: Int)
        fun onScrollEnd(currentItemHolder: T, adapterPosition: Int)
        fun onScroll(
            scrollPosition: Float,
            currentPosition: Int,
            newPosition: Int,
            currentHolder: T?,
            newCurrent: T?
        )
    }

    private val linearLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    private val itemChangedListeners = ArrayList<OnItemChangedListener<ViewHolder>>()
    private val scrollStateListeners = ArrayList<ScrollStateChangeListener<ViewHolder>>()
    private var itemTransformer: DiscreteScrollItemTransformer? = null
    private var slideOnFling = false
    private var transitionTimeMillis = 150
    private var pendingPosition = NO_POSITION
    private var scrolling = false

    /** Adapter position of the centred item, or NO_POSITION before the first layout. */
    var currentItem = NO_POSITION
        private set

    init {
        layoutManager = linearLayoutManager
        clipToPadding = false
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewHolder> addOnItemChangedListener(listener: OnItemChangedListener<T>) {
        itemChangedListeners.add(listener as OnItemChangedListener<ViewHolder>)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewHolder> addScrollStateChangeListener(listener: ScrollStateChangeListener<T>) {
        scrollStateListeners.add(listener as ScrollStateChangeListener<ViewHolder>)
    }

    /** With true a fling may pass several items; with false it moves to the next item only. */
    fun setSlideOnFling(slideOnFling: Boolean) {
        this.slideOnFling = slideOnFling
    }

    /** Duration of the settle animation that brings an item to the centre. */
    fun setItemTransitionTimeMillis(millis: Int) {
        transitionTimeMillis = millis
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        itemTransformer = transformer
        applyItemTransform()
    }

    fun getViewHolder(position: Int): ViewHolder? =
        linearLayoutManager.findViewByPosition(position)?.let { getChildViewHolder(it) }

    /** Centres the item at position (after the first layout if there is none yet). */
    override fun scrollToPosition(position: Int) {
        pendingPosition = position
        linearLayoutManager.scrollToPositionWithOffset(position, 0)
        requestLayout()
    }

    override fun smoothScrollToPosition(position: Int) {
        val view = linearLayoutManager.findViewByPosition(position)
        if (view == null) {
            scrollToPosition(position)
        } else {
            smoothScrollBy(distanceToCentre(view), 0, DecelerateInterpolator(), transitionTimeMillis)
        }
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        if (slideOnFling) {
            return super.fling(velocityX, velocityY)
        }
        val count = adapter?.itemCount ?: 0
        if (currentItem == NO_POSITION || count == 0 || abs(velocityX) < minFlingVelocity) {
            return false
        }
        val target = (currentItem + velocityX.sign).coerceIn(0, count - 1)
        smoothScrollToPosition(target)
        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val first = getChildAt(0) ?: return
        val sidePadding = ((width - first.width) / 2).coerceAtLeast(0)
        if (paddingLeft != sidePadding || paddingRight != sidePadding) {
            post {
                setPadding(sidePadding, paddingTop, sidePadding, paddingBottom)
                if (pendingPosition == NO_POSITION) pendingPosition = currentItem
            }
            return
        }
        if (pendingPosition == NO_POSITION && currentItem == NO_POSITION) {
            pendingPosition = 0
        }
        if (pendingPosition != NO_POSITION) {
            val target = pendingPosition
            post { centreOn(target) }
        }
        applyItemTransform()
    }

    private fun centreOn(position: Int) {
        if (position != pendingPosition) return
        val view = linearLayoutManager.findViewByPosition(position)
        if (view == null) {
            // Not laid out yet: bring it in; the next layout comes back here.
            if (position < (adapter?.itemCount ?: 0)) {
                linearLayoutManager.scrollToPositionWithOffset(position, 0)
            }
            return
        }
        pendingPosition = NO_POSITION
        val dx = distanceToCentre(view)
        if (dx != 0) scrollBy(dx, 0)
        applyItemTransform()
        if (position != currentItem) {
            currentItem = position
            notifyCurrentItemChanged()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) {
            if (!scrolling) {
                scrolling = true
                val holder = getViewHolder(currentItem)
                if (holder != null) {
                    for (listener in scrollStateListeners) listener.onScrollStart(holder, currentItem)
                }
            }
            return
        }
        val centred = findCentreView() ?: return
        val dx = distanceToCentre(centred)
        if (dx != 0) {
            // Settles the nearest item into the centre; IDLE comes again when it is there.
            smoothScrollBy(dx, 0, DecelerateInterpolator(), transitionTimeMillis)
            return
        }
        scrolling = false
        val position = getChildAdapterPosition(centred)
        if (position == NO_POSITION) return
        val holder = getChildViewHolder(centred)
        if (position != currentItem) {
            currentItem = position
            notifyCurrentItemChanged()
        }
        for (listener in scrollStateListeners) listener.onScrollEnd(holder, position)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        applyItemTransform()
        if (!scrolling || currentItem == NO_POSITION) return
        val currentView = linearLayoutManager.findViewByPosition(currentItem) ?: return
        if (currentView.width == 0) return
        // Positive when the current item has moved left of the centre, i.e. towards the next one.
        val scrollPosition = (-distanceToCentre(currentView) / currentView.width.toFloat())
            .coerceIn(-1f, 1f)
        val count = adapter?.itemCount ?: 0
        val newPosition = (currentItem + scrollPosition.sign.toInt()).coerceIn(0, (count - 1).coerceAtLeast(0))
        val currentHolder = getChildViewHolder(currentView)
        val newHolder = getViewHolder(newPosition)
        for (listener in scrollStateListeners) {
            listener.onScroll(scrollPosition, currentItem, newPosition, currentHolder, newHolder)
        }
    }

    private fun notifyCurrentItemChanged() {
        val holder = getViewHolder(currentItem)
        for (listener in itemChangedListeners) listener.onCurrentItemChanged(holder, currentItem)
    }

    /** Pixels to scroll right so that view's centre meets this view's centre. */
    private fun distanceToCentre(view: View): Int {
        val viewCentre = (view.left + view.right) / 2
        return viewCentre - width / 2
    }

    private fun findCentreView(): View? {
        var best: View? = null
        var bestDistance = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val distance = abs(distanceToCentre(child))
            if (distance < bestDistance) {
                bestDistance = distance
                best = child
            }
        }
        return best
    }

    private fun applyItemTransform() {
        val transformer = itemTransformer ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.width == 0) continue
            val position = (distanceToCentre(child) / child.width.toFloat()).coerceIn(-1f, 1f)
            transformer.transformItem(child, position)
        }
    }
}
