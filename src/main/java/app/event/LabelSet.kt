/*
 * Plain mutable holder of three nullable strings; flag starts as false.
 */
package app.event

class LabelSet {
        var first : String? = null
        var second: String? = null
        var third: String? = null
        var flag: Boolean = false
}
