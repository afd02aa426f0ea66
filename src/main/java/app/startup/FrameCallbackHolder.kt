/*
 * Builds a Handler for a Looper that is asynchronous when asked and the platform allows it. On
 * first use the object tries to wrap a main-looper async handler in a DefaultHandlerExecutor, and
 * runCatching turns any failure into null.
 */
package app.startup

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

object FrameCallbackHolder {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val mainExecutor: HandlerExecutor? = runCatching {
            DefaultHandlerExecutor(createHandler(Looper.getMainLooper(), true))
        }.getOrNull()
    }

    // Prefers an asynchronous handler, via createAsync or the hidden constructor, when requested.
    @JvmStatic
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // An async request below JELLY_BEAN falls through to a plain synchronous handler.
        if (async && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From P onward the static createAsync factory is called through reflection.
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            }

            @Suppress("DiscouragedPrivateApi")
            val constructor: Constructor<Handler> = try {
                // Between JELLY_BEAN and P the hidden constructor taking a looper, a callback and
                // an async flag is looked up.
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
            } catch (e: NoSuchMethodException) {
                // If that constructor is absent, a synchronous handler is returned instead of
                // failing.
                return Handler(looper)
            }
            // The callback is null and the flag is true, which makes the handler asynchronous.
            return constructor.newInstance(looper, null, true)
        }
        return Handler(looper)
    }
}
