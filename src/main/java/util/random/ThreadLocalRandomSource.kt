/*
 * Implements AbstractPlatformRandom by delegating every call to the calling thread's
 * ThreadLocalRandom, so no generator state is shared between threads.
 */
package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.AbstractPlatformRandom

class ThreadLocalRandomSource : AbstractPlatformRandom() {
    
    /**
     * The from bound is inclusive and until is exclusive; from must be less than until, otherwise
     * IllegalArgumentException is thrown.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
    
    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }
    
    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
    
    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }
    
    /**
     * Fetches the calling thread's generator on each call rather than caching one.
     */
    override fun getImpl(): Random = ThreadLocalRandom.current()
}
