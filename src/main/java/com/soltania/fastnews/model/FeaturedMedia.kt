/*
 * Gson model for one featured-media entry, keeping only its "source_url".
 */
package com.soltania.fastnews.model

import com.google.gson.annotations.SerializedName

data class FeaturedMedia(
    @SerializedName("source_url")
    val sourceUrl: String?
)
