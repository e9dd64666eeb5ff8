package app.ads

object AdNetworkChecker {
    /**
     * True when the configured network is the named one; the names match exactly.
     */
    fun isProvider(network: String, name: String) = network == name
}
