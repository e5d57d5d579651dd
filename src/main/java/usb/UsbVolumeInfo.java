package usb;

import com.github.mjdev.libaums.fs.FileSystem;

/**
 * One partition of an attached USB mass-storage device as Whale lists it: labels, file system and
 * sizes in bytes.
 */
public class UsbVolumeInfo {
    public String partitionLabel;
    public String volumeLabel;
    public FileSystem fileSystem;
    public long capacity;
    public long occupiedSpace;
    public long freeSpace;
    public int chunkSize;
    public int type;
}
