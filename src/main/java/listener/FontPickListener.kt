package listener

/**
 * Callbacks of the editor's effect panel: an effect drawable was picked, its opacity changed, or
 * the effect was removed.
 */
interface FontPickListener {
    fun onDrawableSelected(drawableName: String?)

    fun onRemoveEffect()

    fun onEffectAlpha(i: Int)
}
