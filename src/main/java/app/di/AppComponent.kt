package app.di

import android.content.Context
import javax.inject.Provider

/**
 * The app's dependency graph, built once by NewsApplication. Retrofit and the database are made
 * on first use and then shared.
 */
class AppComponent(context: Context) {
    class ContextModule(val context: Context?)

    val contextModule = ContextModule(context)
    private val retrofit by lazy { AppModuleProvider(this, 1).get() }
    private val database by lazy { AppModuleProvider(this, 3).get() }
    val retrofitProvider = Provider<Any> { retrofit }
    val databaseProvider = Provider<Any> { database }
    val apiProvider = AppModuleProvider(this, 0)
    val postDaoProvider = AppModuleProvider(this, 2)
}
