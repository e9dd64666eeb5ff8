package components

/**
 * A component factory that gives back the instance it was made with.
 */
class InstanceFactory(private val instance: Any, private val kind: Int) : (Any) -> Any {
    override fun invoke(container: Any): Any = instance
}
