package app.util

import kotlin.random.Random

/**
 * Picks one value of an array at random; ObbWalkListener colours the pie slices past its fixed
 * colours with it.
 */
object ArrayPicker {
    @JvmStatic
    fun pick(array: IntArray): Int = array[Random.nextInt(array.size)]
}
