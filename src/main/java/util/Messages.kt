/*
 * Formats a template by spreading the vararg arguments into String.format.
 */
package util

object Messages {
    fun format(template: String, vararg args: Any?): String = String.format(template, *args)
}
