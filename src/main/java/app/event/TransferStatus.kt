/*
 * Mutable transfer record; both flags start false, position and size start at zero.
 */
package app.event

class TransferStatus {
    var name: String? = null
    var label: String? = null
    var active: Boolean = false
    var paused: Boolean = false
    var position = 0L
    var size = 0L
}
