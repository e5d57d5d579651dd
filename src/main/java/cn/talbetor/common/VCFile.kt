/*
 * Mutable data class whose five properties all default, allowing construction without arguments.
 */
package cn.talbetor.common

data class VCFile(
    var name: String? = null,
    var dir: Boolean = false,
    var myType: Int = 0,
    var length: Long = 0,
    var dirSize: Long = 0,
) {
    companion object {
        /**
         * Matches the default value of myType.
         */
        const val DEFAULT_TYPE = 0
    }
}
