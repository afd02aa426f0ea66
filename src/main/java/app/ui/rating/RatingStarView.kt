/*
 * Provides a star widget that inflates its layout into itself and shows or hides a full-star image
 * over an empty one. Every setter returns the view, so calls can be chained. Views are looked up
 * by id through a lazily created map.
 */
package app.ui.rating

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.calsaren.businesscardmaker.R

class RatingStarView : FrameLayout {
    private var cache: HashMap<Int, View?>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.rating_star_view,
            this,
            true
        )
    }

    fun findCachedViewById(id: Int): View? {
        if (cache == null) {
            cache = HashMap()
        }
        // A null entry counts as a miss, so an id with no matching view is searched again on every
        // call.
        var view = cache!![id]
        if (view == null) {
            view = findViewById(id)
            cache!![id] = view
        }
        return view
    }

    /**
     * Fades the full star over 200 ms, and the cast throws if the layout lacks the image.
     */
    fun setFullStarVisible(isVisible: Boolean): RatingStarView {
        (findCachedViewById(R.id.fullStarImage) as AppCompatImageView).animate().alpha(
            if (isVisible) 1.0f else 0.0f).setDuration(200L).start()
        return this
    }

    /**
     * Sets the same alpha at once, without animation.
     */
    fun setFullStarAlpha(isVisible: Boolean): RatingStarView {
        (findCachedViewById(R.id.fullStarImage) as AppCompatImageView).alpha = if (isVisible) 1.0f else 0.0f
        return this
    }

    /**
     * Both images get the same tint, so the empty and full stars always match.
     */
    fun setStarColor(color: Int): RatingStarView {
        (findCachedViewById(R.id.emptyStarImage) as AppCompatImageView).setColorFilter(color)
        (findCachedViewById(R.id.fullStarImage) as AppCompatImageView).setColorFilter(color)
        return this
    }
}
