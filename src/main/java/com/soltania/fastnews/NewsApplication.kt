package com.soltania.fastnews

import android.app.Application
import app.di.AppComponent
import com.squareup.picasso.Picasso

class NewsApplication : Application() {
    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        appComponent = AppComponent(this)
        // No library provider starts Picasso here, so the app sets its instance; it can be set
        // only once per process.
        try {
            Picasso.setSingletonInstance(Picasso.Builder(this).build())
        } catch (e: IllegalStateException) {
        }
    }
}
