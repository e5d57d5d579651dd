/*
 * Reads the device's first block and hands it to MasterBootRecord to build libaums' partition
 * table.
 */
package io.block

import com.github.mjdev.libaums.driver.BlockDeviceDriver
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.math.max
import com.github.mjdev.libaums.partition.PartitionTable
import com.github.mjdev.libaums.partition.PartitionTableFactory

class BootBlockReader : PartitionTableFactory.PartitionTableCreator {

    /**
     * @throws IOException
     */
    @Throws(IOException::class)
    override fun read(blockDevice: BlockDeviceDriver): PartitionTable? {
        // The buffer is never smaller than 512 bytes: a block size of 4096 gives 4096, and one of
        // 256 gives 512.
        val buffer = ByteBuffer.allocate(max(512, blockDevice.getBlockSize()))
        blockDevice.read(0, buffer)
        return MasterBootRecord.read(buffer)
    }
}
