/*
 * Mutable name paired with an enabled value that is true, false or unset null.
 */
package app.event

class NamedToggle {
    var name: String? = null
    var enabled: Boolean? = null
}
