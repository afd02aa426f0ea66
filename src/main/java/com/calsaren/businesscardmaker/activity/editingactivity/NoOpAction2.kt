package com.calsaren.businesscardmaker.activity.editingactivity

/**
 * Empty callback for places that require an action but need nothing done.
 */
private object NoOpAction3 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
