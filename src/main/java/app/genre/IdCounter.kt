package app.genre

import java.util.concurrent.atomic.AtomicInteger

/**
 * Id counter.
 *
 * Supplies default identifiers for the data classes.
 */
object IdCounter {
    /**
     * @property counter The next identifier, starting at 1.
     */
    val counter: AtomicInteger = AtomicInteger(1)
}
