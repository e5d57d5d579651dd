/*
 * Mutable holder of one nullable string, which starts as null.
 */
package app.event

class TextHolder {
    var text: String ?= null
}
