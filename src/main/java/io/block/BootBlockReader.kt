package io.block

import blockdevice.BlockDevice
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.math.max
import partition.PartitionTable
import partition.PartitionTableFactory

class BootBlockReader : PartitionTableFactory.Creator {

    /**
     * @throws IOException
     */
    @Throws(IOException::class)
    override fun read(blockDevice: BlockDevice): PartitionTable? {
        // The buffer is at least 512 bytes, one boot sector, even when the device reports smaller
        // blocks.
        val buffer = ByteBuffer.allocate(max(512, blockDevice.getBlockSize()))
        blockDevice.read(0, buffer)
        return MasterBootRecord.read(buffer)
    }
}
