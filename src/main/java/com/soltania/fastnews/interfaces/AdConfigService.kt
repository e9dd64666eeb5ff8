/*
 * Fetches the remote ad settings file, resolved relative to the Retrofit base URL.
 */
package com.soltania.fastnews.interfaces

import com.soltania.fastnews.model.AdConfig
import retrofit2.Call
import retrofit2.http.GET

interface AdConfigService {
    @GET("ad-config.json")
    fun getAdConfig(): Call<AdConfig>
}
