package usb;

import usbfs.UsbFileSystem;

/**
 * One partition of an attached USB mass-storage device as Whale lists it: labels, file system and
 * sizes in bytes.
 */
public class UsbVolumeInfo {
    public String partitionLabel;
    public String volumeLabel;
    public UsbFileSystem fileSystem;
    public long capacity;
    public long occupiedSpace;
    public long freeSpace;
    public int chunkSize;
    public int type;
}
