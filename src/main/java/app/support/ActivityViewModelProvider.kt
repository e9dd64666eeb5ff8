/*
 * Returns, on each call, the activity's view-model store for kind 0 or 2, and its default
 * view-model creation extras for kind 1 or any other value.
 */
package app.support

import androidx.activity.ComponentActivity

class ActivityViewModelProvider(
    private val activity: ComponentActivity,
    private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.viewModelStore
            1 -> activity.defaultViewModelCreationExtras
            2 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
