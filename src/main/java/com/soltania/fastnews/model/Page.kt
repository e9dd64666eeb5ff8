/*
 * Plain data holder for a page's id, title, content, date and link.
 */
package com.soltania.fastnews.model

data class Page(
    val id: Int,
    val title: Title,
    val content: Content,
    val date: String,
    val link: String
)
