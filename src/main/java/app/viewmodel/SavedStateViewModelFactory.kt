/*
 * Supplies view models by ignoring the requested class and resolving one from a Koin scope with
 * the stored class, qualifier and parameters.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.scope.Scope
import org.koin.androidx.viewmodel.ViewModelParameter

class SavedStateViewModelFactory<T: ViewModel>(
    private val scope: Scope,
    private val parameters: ViewModelParameter<T>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so a type mismatch only shows where the result is used.
        return scope.get(parameters.clazz, parameters.qualifier, parameters.parameters) as T
    }
}
