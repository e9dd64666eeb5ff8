/*
 * Declares a one-method fun interface that turns a value of type T into a String, so a lambda can
 * implement it.
 */
package util

fun interface VersionExtractor<T> {
    fun extract(value: T): String
}
