package listener

/**
 * Callbacks of the editor's effect panel: an effect drawable was picked, its opacity changed, or
 * the effect was removed.
 */
interface EffectListener {
    fun onDrawableSelected(drawableName: String?)

    fun onRemoveEffect()

    fun onEffectAlpha(alpha: Int)
}
