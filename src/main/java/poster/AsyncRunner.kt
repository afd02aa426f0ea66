package poster

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs a task in the way of an AsyncTask, inside a coroutine scope (so it stops with the scope's
 * owner): onPreExecute on the main thread, then action on a background thread, then onComplete
 * with action's result on the main thread.
 */
object AsyncRunner {

    fun <R> executeAsyncTask(
        scope: CoroutineScope,
        onPreExecute: () -> Unit,
        action: () -> R,
        onComplete: (R) -> Unit
    ): Job = scope.launch(Dispatchers.Main) {
        onPreExecute()
        val result = withContext(Dispatchers.IO) { action() }
        onComplete(result)
    }
}
