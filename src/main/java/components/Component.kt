package components

/**
 * A component of a dependency container: the keys it provides, the dependencies it needs, how
 * it is made, and the factory that makes it.
 */
class Component<T>(
    val name: String?,
    val providedInterfaces: Set<ComponentKey<*>>,
    val dependencies: Set<Dependency>,
    val instantiation: Int,
    val type: Int,
    val factory: (Any) -> T,
    val optionalDependencies: Set<Dependency>
)
