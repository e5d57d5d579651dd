package cn.talbetor.folderv.aidl;

/**
 * One directory entry as the native lister reports it: its name (and raw bytes), the link
 * target for a symbolic link, file or folder, hidden, times and the mode text.
 */
public class IFileItem {
    public String name;
    public byte[] nameBytes;
    public int nameLength;
    public String targetName;
    public byte[] targetNameBytes;
    public int targetNameLength;
    public boolean isFile;
    public boolean hidden;
    public long modifiedTime;
    public long accessTime;
    /** The mode as "drwxr-xr-x" style text. */
    public String modeString;
}
