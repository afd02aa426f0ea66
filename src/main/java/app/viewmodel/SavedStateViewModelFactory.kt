package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import di.InstanceScope
import params.ViewModelRequest

class SavedStateViewModelFactory<T: ViewModel>(
    private val scope: InstanceScope,
    private val parameters: ViewModelRequest<T>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; the instance always comes from scope for parameters.clazz, so a
        // type mismatch only shows as a ClassCastException at the caller.
        return scope.get(parameters.clazz, parameters.qualifier, parameters.parameters) as T
    }
}
