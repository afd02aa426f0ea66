// Stand-in for the app-rating dialog library the app used (not served from Maven Central under
// this name). Only the members this app calls. The stars are the app's app.ui.rating.RatingStarView.
package ratingdialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.rating.RatingStarView
import ratinglistener.RatingDialogListener

/**
 * A dialog with a title, a description, five stars to tap (the label of the chosen count shows
 * under them), an optional comment field and three buttons: positive calls onSubmit(rating,
 * comment), negative onCancel(), neutral onLater(); each closes the dialog.
 */
class RatingDialog private constructor(private val context: Context, private val builder: Builder) {

    private val stars = ArrayList<RatingStarView>()
    private lateinit var labelView: TextView
    private lateinit var noteView: EditText

    /** Stars currently filled, 1..5. */
    private var rating: Int = builder.defaultRating.coerceIn(1, STAR_COUNT)

    private fun color(colorRes: Int?): Int? = colorRes?.let { ContextCompat.getColor(context, it) }

    private fun buildContent(): View {
        val padding = (context.resources.displayMetrics.density * 20).toInt()
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(padding, padding, padding, 0)

        val titleView = TextView(context)
        titleView.text = builder.title
        titleView.textSize = 20f
        val descriptionView = TextView(context)
        descriptionView.text = builder.description
        color(builder.textColorRes)?.let {
            titleView.setTextColor(it)
            descriptionView.setTextColor(it)
        }
        content.addView(titleView)
        content.addView(descriptionView)

        val starRow = LinearLayout(context)
        starRow.orientation = LinearLayout.HORIZONTAL
        starRow.gravity = Gravity.CENTER
        for (i in 0 until STAR_COUNT) {
            val star = RatingStarView(context)
            color(builder.starColorRes)?.let { star.setStarColor(it) }
            star.setOnClickListener { setRating(i + 1, animate = true) }
            stars.add(star)
            starRow.addView(star)
        }
        content.addView(starRow)

        labelView = TextView(context)
        labelView.gravity = Gravity.CENTER
        color(builder.textColorRes)?.let { labelView.setTextColor(it) }
        content.addView(labelView)

        noteView = EditText(context)
        noteView.hint = builder.noteHint
        color(builder.noteHintColorRes)?.let { noteView.setHintTextColor(it) }
        noteView.visibility = if (builder.noteEnabled) View.VISIBLE else View.GONE
        content.addView(noteView)

        setRating(rating, animate = false)
        return content
    }

    private fun setRating(count: Int, animate: Boolean) {
        rating = count
        for (i in stars.indices) {
            if (animate) stars[i].setFullStarVisible(i < count) else stars[i].setFullStarAlpha(i < count)
        }
        labelView.text = builder.ratingLabels.getOrNull(count - 1) ?: ""
    }

    private fun comment(): String = if (builder.noteEnabled) noteView.text.toString() else ""

    fun show(): AlertDialog {
        val listener = builder.listener
        val dialog = AlertDialog.Builder(context)
            .setView(buildContent())
            .setCancelable(builder.cancelable)
            .setPositiveButton(builder.positiveText) { _, _ -> listener?.onSubmit(rating, comment()) }
            .setNegativeButton(builder.negativeText) { _, _ -> listener?.onCancel() }
            .setNeutralButton(builder.neutralText) { _, _ -> listener?.onLater() }
            .create()
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside)
        builder.animationStyle?.let { dialog.window?.setWindowAnimations(it) }
        dialog.show()
        color(builder.buttonTextColorRes)?.let {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(it)
        }
        color(builder.cancelTextColorRes)?.let {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(it)
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setTextColor(it)
        }
        return dialog
    }

    /**
     * Colour setters take colour resource ids (R.color.x). show() takes its Context from the
     * listener, which must be the host activity.
     */
    class Builder {
        internal var positiveText = "Submit"
        internal var negativeText = "Cancel"
        internal var neutralText = "Later"
        internal var ratingLabels: List<String> = emptyList()
        internal var defaultRating = 3
        internal var title = ""
        internal var description = ""
        internal var cancelable = true
        internal var canceledOnTouchOutside = true
        internal var starColorRes: Int? = null
        internal var textColorRes: Int? = null
        internal var buttonTextColorRes: Int? = null
        internal var cancelTextColorRes: Int? = null
        internal var noteHint = ""
        internal var noteHintColorRes: Int? = null
        internal var noteEnabled = true
        internal var animationStyle: Int? = null
        internal var listener: RatingDialogListener? = null

        fun setPositiveButton(text: String) = apply { positiveText = text }
        fun setNegativeButton(text: String) = apply { negativeText = text }
        fun setNeutralButton(text: String) = apply { neutralText = text }
        fun setRatingLabels(labels: List<String>) = apply { ratingLabels = labels }
        fun setDefaultRating(rating: Int) = apply { defaultRating = rating }
        fun setTitle(title: String) = apply { this.title = title }
        fun setDescription(description: String) = apply { this.description = description }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }
        fun setStarColor(colorRes: Int) = apply { starColorRes = colorRes }
        fun setTextColor(colorRes: Int) = apply { textColorRes = colorRes }
        fun setButtonTextColor(colorRes: Int) = apply { buttonTextColorRes = colorRes }
        fun setCancelTextColor(colorRes: Int) = apply { cancelTextColorRes = colorRes }
        fun setNoteHint(hint: String) = apply { noteHint = hint }
        fun setNoteHintColor(colorRes: Int) = apply { noteHintColorRes = colorRes }
        fun setNoteEnabled(enabled: Boolean) = apply { noteEnabled = enabled }
        fun setAnimationStyle(styleRes: Int) = apply { animationStyle = styleRes }
        fun setListener(listener: RatingDialogListener) = apply { this.listener = listener }

        fun show(): RatingDialog {
            val context = listener as? Context
                ?: throw IllegalStateException("RatingDialog needs its listener to be the host activity")
            val dialog = RatingDialog(context, this)
            dialog.show()
            return dialog
        }
    }

    companion object {
        private const val STAR_COUNT = 5
    }
}
