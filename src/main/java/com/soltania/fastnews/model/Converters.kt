/*
 * Room type converters that store Post's non-primitive fields as text: Title and Content keep only
 * their rendered string, integer lists become comma-joined text such as "3,7", and Embedded
 * round-trips through Gson JSON.
 */
package com.soltania.fastnews.model

import androidx.room.TypeConverter
import com.google.gson.Gson

class Converters {
    @TypeConverter
    fun fromTitle(title: Title): String {
        return title.rendered
    }

    @TypeConverter
    fun toTitle(value: String): Title {
        return Title(value)
    }

    @TypeConverter
    fun fromContent(content: Content): String {
        return content.rendered
    }

    @TypeConverter
    fun toContent(value: String): Content {
        return Content(value)
    }

    @TypeConverter
    fun fromCategories(categories: List<Int>): String {
        return categories.joinToString(",")
    }

    @TypeConverter
    fun toCategories(value: String): List<Int> {
        // An empty list is stored as an empty string
        if (value.isEmpty()) return emptyList()
        // Throws NumberFormatException if any comma-separated piece is not an integer, e.g.
        // "3,,5".
        return value.split(",").map { it.toInt() }
    }

    @TypeConverter
    fun fromEmbedded(embedded: Embedded?): String {
        val gson = Gson()
        // A null Embedded becomes the JSON text null, which toEmbedded reads back as null.
        return gson.toJson(embedded)
    }

    @TypeConverter
    fun toEmbedded(value: String): Embedded? {
        val gson = Gson()
        return gson.fromJson(value, Embedded::class.java)
    }
}
