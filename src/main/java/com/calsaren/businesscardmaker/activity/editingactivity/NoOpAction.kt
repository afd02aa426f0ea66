package com.calsaren.businesscardmaker.activity.editingactivity

/**
 * Shared empty callback for places that require an action but need nothing done.
 */
private object NoOpAction2 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
