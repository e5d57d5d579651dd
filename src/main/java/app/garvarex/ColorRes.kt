/*
 * Color reference given as a string id, resource id or color value, each optional.
 */
package app.garvarex

data class ColorRes(val id: String?, val resId: Int?, val color: Int? = null) {

}
