/*
 * Names a dependency by the ComponentKey of the class it needs.
 */
package components

data class Dependency(val key: ComponentKey<*>) {
    companion object {
        fun of(type: Class<*>) = Dependency(ComponentKey.of(type))
    }
}
