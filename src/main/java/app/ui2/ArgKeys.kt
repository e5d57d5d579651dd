/*
 * Holds two constant string keys for passing parameters in bundled arguments.
 */
package app.ui2

object ArgKeys {
    const val ARG_PARAM1 = "param1"
    const val ARG_PARAM2 = "param2"
}
