/*
 * Runs a suspending block straight on the calling thread, without going through a dispatcher, and
 * turns its immediate outcome into a value, the suspension marker or a thrown exception.
 * runCoroutineUndispatched completes a ScopeCoroutine through makeCompletingOnce and reads the
 * resulting state. startCoroutineUndispatched passes the outcome to a completion continuation and
 * installs that continuation's thread context only around the start call. The file-level
 * suppression lets it call library-internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import core.COMPLETING_WAITING_CHILDREN
import core.ExceptionalResult
import core.stackTraceRecoveryEnabled
import core.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

object CoroutineUtils {

    @JvmStatic
    fun <T, R> runCoroutineUndispatched(
        coroutine: ScopeCoroutine<R>,
        receiver: T,
        block: suspend T.() -> R): Any? {
        // A synchronous throw is wrapped rather than rethrown, so it takes the same completion
        // path as a normal return value.
        val undispatchedResult = try {
            block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: Throwable) {
            ExceptionalResult(e)
        }
        if (undispatchedResult === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        // The coroutine is completed with the block's result, and the returned state, not the raw
        // result, decides what the caller gets.
        val state = coroutine.makeCompletingOnce(undispatchedResult)
        // COMPLETING_WAITING_CHILDREN means completion waits for child coroutines, so the caller is
        // told the coroutine suspended.
        return if (state === COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED else when {
            state is ExceptionalResult -> {
                var exception = state.cause
                val uCont = coroutine.uCont
                // Recovery runs only when it is enabled and the continuation exposes stack frames;
                // otherwise the original cause is thrown unchanged.
                if (stackTraceRecoveryEnabled && uCont is CoroutineStackFrame) {
                    exception = recoverFromStackFrame(exception, uCont)
                }
                throw exception
            }
            else -> return state.unboxState()
        }
    }

    @JvmStatic
    fun <T, R> startCoroutineUndispatched(
        block: suspend T.() -> R,
        receiver: T,
        completion: Continuation<R>) {
        // The continuation returned by the probe is the one both started and resumed, so a debug
        // probe sees the whole run.
        val startedCompletion = probeCoroutineCreated(completion)
        runCatching {
            val completionContext = completion.context
            val updatedCompletionContext = updateThreadContext(completionContext, null)
            // The finally block restores the previous thread context even when the block throws,
            // before any result is delivered.
            try {
                block.startCoroutineUninterceptedOrReturn(receiver, startedCompletion)
            } finally {
                restoreThreadContext(completionContext, updatedCompletionContext)
            }
        }.onSuccess { result ->
            if (result !== COROUTINE_SUSPENDED) {
                @Suppress("UNCHECKED_CAST")
                startedCompletion.resumeWith(Result.success(result as R))
            }
        }.onFailure { exception ->
            startedCompletion.resumeWith(Result.failure(exception))
        }
    }
}
