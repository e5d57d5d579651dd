/*
 * Mutable holder of five nullable settings; disabled may be null or empty.
 */
package app.options

data class Options(
    var path: String?, var url: String?, var tmbURL: String?, var separator: String?, var disabled: List<String>?
)
