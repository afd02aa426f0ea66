/*
 * Drives repeated presses with one main-thread Handler. ACTION_DOWN records the view, fires once
 * and schedules repeater. Repeater reschedules itself while the view is enabled. UP, CANCEL or a
 * disabled view calls stop, which clears touchedView so a late run returns.
 */
package touch

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

/**
 * Runs onRepeat once when the view is pressed, again after initialInterval ms, and then every
 * normalInterval ms for as long as the finger stays down.
 */
class RepeatTouchListener(
    private val initialInterval: Int,
    private val normalInterval: Int,
    private val onRepeat: (View) -> Unit,
) : View.OnTouchListener {

    private val handler = Handler(Looper.getMainLooper())
    private var touchedView: View? = null

    private val repeater = object : Runnable {
        override fun run() {
            // A null touchedView means stop already ran, so the chain ends here without posting
            // again.
            val view = touchedView ?: return
            if (view.isEnabled) {
                handler.postDelayed(this, normalInterval.toLong())
                onRepeat(view)
            } else {
                stop()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // This removal keeps a second ACTION_DOWN from starting a second chain of
                // callbacks.
                handler.removeCallbacks(repeater)
                touchedView = view
                view.isPressed = true
                handler.postDelayed(repeater, initialInterval.toLong())
                onRepeat(view)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                stop()
                return true
            }
        }
        // Other actions, such as moves, are not consumed.
        return false
    }

    private fun stop() {
        handler.removeCallbacks(repeater)
        touchedView?.isPressed = false
        touchedView = null
    }
}
