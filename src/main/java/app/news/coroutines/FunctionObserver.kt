/*
 * Adapts a plain function into a LiveData Observer and makes equality and hashing follow the
 * wrapped function, so two wrappers around one function compare equal.
 */
package app.news.coroutines

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        var result = false
        if (other is Observer<*> && other is FunctionAdapter) {
            // Any observer that is also a FunctionAdapter is compared by its delegate, not just
            // FunctionObserver instances.
            val functionDelegate = other.getFunctionDelegate()
            result = function == functionDelegate
        }
        return result
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(value: T) {
        function(value)
    }
}
