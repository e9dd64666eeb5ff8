/*
 * Room table entity also parsed by Gson, with nested fields stored as text through Converters.
 */
package com.soltania.fastnews.model

import android.util.Log
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "Post")
data class Post(
    @PrimaryKey val id: Int,
    val title: Title,
    val content: Content,
    val description: String?,
    @SerializedName("_embedded") val embedded: Embedded?,
    val date: String,
    val link: String,
    val categories: List<Int>,
    val tags: List<Int>
) {
    /**
     * Computed on every access from the first featured-media entry; null if any step is null or
     * the list is empty.
     */
    val featuredImageUrl: String? get() {
        val sourceUrl = embedded?.featuredMedia?.firstOrNull()?.sourceUrl
        Log.d("MyApp24", "getFeaturedImageUrl: sourceUrl=$sourceUrl")
        return sourceUrl
    }
}
