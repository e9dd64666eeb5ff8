package common

/**
 * A library's name and version.
 */
data class VersionInfo(val name: String, val version: String)
