// Stand-in for the app-rating dialog library the app used (its listener; not served from Maven
// Central under this name). Only the members this app calls.
package ratinglistener

/** Answers of ratingdialog.RatingDialog: one call per dialog, from the button that closed it. */
interface RatingDialogListener {
    /** Positive button: rating 1..5 and the typed comment ("" when the note field is off). */
    fun onSubmit(rating: Int, comment: String)

    /** Negative button. */
    fun onCancel()

    /** Neutral button. */
    fun onLater()
}
