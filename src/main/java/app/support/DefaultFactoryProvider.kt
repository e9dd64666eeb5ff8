/*
 * Hands out the activity's default view-model factory each time it is invoked.
 */
package app.support

import androidx.activity.ComponentActivity

class DefaultFactoryProvider(
    private val activity: ComponentActivity
) : Function0<Any> {
    override fun invoke(): Any = activity.defaultViewModelProviderFactory
}
