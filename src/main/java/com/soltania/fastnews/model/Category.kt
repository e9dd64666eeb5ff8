package com.soltania.fastnews.model

/**
 * description is the category's HTML description; it may hold an <img> tag.
 */
data class Category(
    val id: Int,
    val name: String,
    val description: String
)
