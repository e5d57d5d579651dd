/*
 * Holds three fixed numbers: MASK as an Int, SEED and MAGIC as Longs.
 */
package cn.talbetor.common

object Constants {
    val MASK = 0xFFD8FF
    val SEED: Long = 0x89504E47L
    val MAGIC: Long = 0xcafebabe
}
