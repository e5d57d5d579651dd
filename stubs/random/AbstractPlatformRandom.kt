// Replaces kotlin.random.AbstractPlatformRandom, which is internal to the Kotlin standard library:
// a kotlin.random.Random whose values come from a java.util.Random (getImpl).
package random

abstract class AbstractPlatformRandom : kotlin.random.Random() {
    abstract fun getImpl(): java.util.Random

    override fun nextBits(bitCount: Int): Int =
        getImpl().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = getImpl().nextInt()

    override fun nextInt(until: Int): Int = getImpl().nextInt(until)

    override fun nextLong(): Long = getImpl().nextLong()

    override fun nextBoolean(): Boolean = getImpl().nextBoolean()

    override fun nextDouble(): Double = getImpl().nextDouble()
}
