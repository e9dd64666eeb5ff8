/*
 * Wraps rendered body text, which Converters stores as that bare string.
 */
package com.soltania.fastnews.model

data class Content(
    val rendered: String
)
