package picker

import android.graphics.drawable.GradientDrawable

/**
 * Receives the gradient built in [GradientFragment]: its direction (linear), its two colours,
 * its type ("LINEAR" or "RADIAL"), its radius in percent of the shorter side (radial) and the
 * design ratio the fragment was opened with.
 */
interface GradientSelectListener {
    fun onGradientCreated(
        triggeredBy: String,
        id: String,
        name: String,
        orientation: GradientDrawable.Orientation,
        colors: IntArray,
        type: String,
        radius: Int,
        ratio: String
    )
}
