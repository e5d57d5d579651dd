package device

import java.io.IOException

import app.AppHolder
import app.ContextHolder

import storage.BucketItem

class BlockDeviceFactory : AppHolder.DevOpenHelper {
    @Throws(IOException::class)
    override fun create(blockDevice: BucketItem): ContextHolder? {
        // May return null; an IOException from the read reaches the caller.
        return DeviceReader.read(blockDevice)
    }

}
