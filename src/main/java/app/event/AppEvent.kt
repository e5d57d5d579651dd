/*
 * Immutable, value-compared pair of a nullable package string and class name.
 */
package app.event

data class AppEvent(
    val pkg: String?,
    val className: String?,
)
