/*
 * Gson model for the "wp:featuredmedia" list nested under a post's "_embedded" JSON.
 */
package com.soltania.fastnews.model

import com.google.gson.annotations.SerializedName

data class Embedded(
    @SerializedName("wp:featuredmedia")
    val featuredMedia: List<FeaturedMedia>?
)
