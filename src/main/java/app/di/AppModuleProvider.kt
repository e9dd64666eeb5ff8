/*
 * Supplies four dependencies chosen by providerId: a WordpressAPI client, the Retrofit instance it
 * is built from, the post DAO, and the Room database that holds it. Cases 0 and 2 fetch the
 * Retrofit and database objects back through the AppComponent's providers, so those providers must
 * resolve to exactly these types or the casts throw.
 */
package app.di

import androidx.room.Room
import app.migration.PostTagsMigration
import com.soltania.fastnews.db.AppDatabase
import com.soltania.fastnews.interfaces.WordpressAPI
import javax.inject.Provider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppModuleProvider(private val module: AppComponent, private val providerId: Int) :
    Provider<Any> {

    override fun get(): Any {
        when (providerId) {
            0 -> {
                val retrofit = module.retrofitProvider.get() as Retrofit
                return retrofit.create(WordpressAPI::class.java)
            }
            // The base URL comes from the news.siteUrl system property and falls back to the
            // default when that property is unset.
            1 -> return Retrofit.Builder().baseUrl(System.getProperty("news.siteUrl", "https://news.example/"))
                .addConverterFactory(GsonConverterFactory.create()).build()
            2 -> {
                val appDatabase = module.databaseProvider.get() as AppDatabase
                return appDatabase.postDao()
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
            3 -> {
                // The context must already be set on contextModule; if it is null this case throws
                // before any database is built.
                val context = module.contextModule.context
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                // The database file is named app_database, and PostTagsMigration is registered
                // with the arguments 1, 2, 1.
                return Room.databaseBuilder(context, AppDatabase::class.java, "app_database")
                    .addMigrations(PostTagsMigration(1, 2, 1)).build()
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
            else -> throw AssertionError(providerId)
        }
    }
}
