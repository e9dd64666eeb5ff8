/*
 * The rendered HTML string of a WordPress title field.
 */
package com.soltania.fastnews.model

data class Title(
    val rendered: String
)
