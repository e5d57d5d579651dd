/*
 * Lets libaums partition detection use DeviceReader: reading a block device passes its driver to
 * DeviceReader.read and returns that table or null.
 */
package device

import java.io.IOException

import com.github.mjdev.libaums.partition.PartitionTableFactory
import com.github.mjdev.libaums.partition.PartitionTable

import com.github.mjdev.libaums.driver.BlockDeviceDriver

class BlockDeviceFactory : PartitionTableFactory.PartitionTableCreator {
    @Throws(IOException::class)
    override fun read(blockDevice: BlockDeviceDriver): PartitionTable? {
        return DeviceReader.read(blockDevice)
    }

}
