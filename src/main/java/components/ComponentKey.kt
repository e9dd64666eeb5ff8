/*
 * Identifies a component by its Java class; equal classes give equal keys.
 */
package components

data class ComponentKey<T>(val type: Class<T>) {
    companion object {
        fun <T> of(type: Class<T>) = ComponentKey(type)
    }
}
