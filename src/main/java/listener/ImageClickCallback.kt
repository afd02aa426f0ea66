package listener

/**
 * Called when an image of a list is tapped, with the list (may be null), the position, the image
 * address, the activity the list is in, and a free-form tag.
 */
interface ImageClickCallback<L, P, U, A, T> {
    fun onItemClick(list: L?, position: P, url: U, activity: A, tag: T)
}
