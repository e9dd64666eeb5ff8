/*
 * Builds a Handler bound to a given Looper, choosing the construction path by platform version.
 * When the object first initialises, it also wraps such a Handler for the main Looper.
 */
package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

// Creates asynchronous Handlers for a Looper, via reflection where the API allows it.
internal object HandlerFactory {
    fun createHandler(looper: Looper): Handler {
        // On API 28 and above, the static createAsync is invoked reflectively, so the receiver
        // passed to invoke is null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            method.invoke(null, looper) as Handler
        } else {
            try {
                // Below API 28, the hidden constructor taking a Looper, a Callback and a primitive
                // boolean is used, with true as the boolean.
                val ctor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                ctor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // Only a missing constructor falls back to a plain Handler; other reflection
                // errors propagate to the caller.
                Handler(looper)
            }
        }
    }

    /**
     * runCatching turns any failure in building the main-Looper handler into a null field, not an
     * initialisation error.
     */
    private val handlerWrapper: HandlerWrapper? =
        runCatching { HandlerWrapper(createHandler(Looper.getMainLooper())) }.getOrNull()
    @Volatile private var choreographer: Choreographer? = null
}
