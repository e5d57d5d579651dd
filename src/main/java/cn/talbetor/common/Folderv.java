/*
 * Java side of a native file library. Paths go to native count, search and file-operation calls as
 * UTF-8 byte arrays, and the post methods turn name bytes and attributes into IFileItem objects.
 * Listing entries collect in fileList, which list clears first and getFileList exposes as the same
 * live list. Single-file attributes go into infoMap, keyed by a digest of the name bytes, and are
 * removed when read. The public count, list and search methods are synchronized, so on one
 * instance they run one at a time.
 */
package cn.talbetor.common;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.tellevo.file.aidl.IFileItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 文件搜索
 *
 */

public class Folderv {

    private static final String TAG = "Folderv";
    /**
     * Only cancelSearch sets this; each new count or search sets it back to false. isCancelSearch
     * reports it.
     */
    private boolean cancelSearch = false;
    private long dirCounter=0;
    private long fileCounter=0;
    private long hiddenCounter=0;
    private long totalSize=0;
    private long lastModified = 0;
    private List<IFileItem> fileList = new ArrayList<>();
    //存储文件状态
    private Map<String, IFileItem> infoMap = new ConcurrentHashMap<>();
    static {
        // Runs once at class load, before any native method here can be called.
        LibraryLoader.loadLibraryOrSystem(null, "folderv", false);
    }

    private native float countFile(byte[] path);

    // Implemented by LibFolderv (stubs/), in place of the folderv native library.
    private int list(byte[] path, boolean showHidden) { return LibFolderv.list(this, path, showHidden); }

    private native float search(byte[] path);

    /**
     * Returns a new array. A null str throws NullPointerException, since only the encoding
     * exception is caught, and the default charset is used only when the UTF-8 call fails.
     */
    public static byte[] str2bytes(String str) {
        byte[] b = null;
        try {
            b = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (b == null)
            b = str.getBytes();
        byte[] bytes = new byte[b.length];
        System.arraycopy(b, 0, bytes, 0, b.length);
        return bytes;
    }

    public void cancelSearch() {
        cancelSearch = true;
    }

    /**
     * The counters are zeroed before the empty-path check, so even a call that returns -1 leaves
     * them at zero.
     */
    public synchronized float countFile(String path) {
        //重置统计数据
        dirCounter = 0;
        fileCounter=0;
        hiddenCounter = 0;
        totalSize=0;
        lastModified = 0;
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        cancelSearch = false;
        return countFile(str2bytes(path));
    }

    public synchronized int list(String path, boolean showHidden) {
        long now=System.currentTimeMillis();
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        // Earlier entries are dropped before the new listing starts.
        fileList.clear();
        return list(str2bytes(path), showHidden);
    }

    public synchronized void searchByNameAndIsDir(String rootPath, String name, String ext, boolean isRegex, boolean isDir, int filedepth) {
    }

    public synchronized void searchAdvance(String rootPath, String name, String ext, boolean isRegex, boolean isDir, int type, int filedepth, int size,long startTime, long endTime) {

    }

    /**
     * Unlike countFile, this leaves the counters untouched.
     */
    public synchronized float search(String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            return -1;
        }
        cancelSearch = false;
        return search(str2bytes(rootPath));
    }
    public native String unimplementedStringFromJNI();

    @Keep
    public boolean isCancelSearch() {
        return cancelSearch;
    }

    /**
     * Returns the internal list itself, so a later list call clears what the caller holds.
     */
    public List<IFileItem> getFileList() {
        return fileList;
    }

    //获取文件属性
    public native int getFileProperty(byte[] bytes);
    /**
     * Only name, isDirectory, lastModified and size are kept. The modified time is multiplied by 1000,
     * so 5 becomes 5000. The name is decoded with the platform default charset.
     */
    public void postFileWithStat(byte[] name, boolean isDir, long accessedTime, long modifiedTime, long changeTime,
                                 long size, long uid, long gid, int mode) {
        IFileItem item =new IFileItem();
        item.name= new String(name);
        item.isDirectory = isDir;
        item.lastModified = modifiedTime * 1000;
        item.path = item.name;
        item.size = size;
        fileList.add(item);
    }

    public void postFile(byte[] path,boolean isDirectory){
        // Passes null as the second array, so the item gets no path.
        postFile(path,null,isDirectory);
    }
//    isDirectory检查文件是否是一个目录
    public void postFile(byte[] path, byte[] name, boolean isDirectory) {
        IFileItem item =new IFileItem();
        // The first array fills the name fields and the second fills the path fields; a null or
        // empty first array leaves nameBytes unset and name as "".
        if (path != null && path.length > 0) {
            item.nameLength = path.length;
            item.nameBytes = path;
        }

        if (path != null && path.length > 0) {
            item.name = new String(path);
        } else {
            item.name = "";
        }
        // A name that starts with a dot is hidden: ".git" is hidden, while "git" and "" are not.
        item.isHidden = item.name != null && item.name.length() > 0 && item.name.charAt(0) == '.';

        if (name != null && name.length > 0) {
            item.pathLength  =name.length;
            item.pathBytes = name;
            item.path = new String(name);
        }
        item.isDirectory = isDirectory;
        fileList.add(item);
    }

    public void postFileProperty(byte[] name,boolean isDirectory, long accessedTime, long modifiedTime, long changeTime,
                                 long size, long uid, long gid, int mode){
        IFileItem item =new IFileItem();
        item.name= new String(name);
        item.isDirectory = isDirectory;
        item.lastModified = modifiedTime * 1000;
        item.path = item.name;
        item.size = size;
        item.mode = modeToString(mode);
        // An empty name is not stored, so getFileInfo has nothing to return for it.
        if(name == null || name.length == 0 ){
            return ;
        }
        // The key is the Md5Digest hex of the raw bytes, so a lookup must pass byte-identical
        // names.
        String key = Md5Digest.md5HexOfBytes(name);
        infoMap.put(key,item);
    }

    public IFileItem getFileInfo(byte[] bytes){
        if(bytes==null||bytes.length==0){
            return null;
        }
        String key = Md5Digest.md5HexOfBytes(bytes);
        // Uses remove rather than get, so each stored entry is handed out once and a second call
        // for the same bytes returns null.
        return infoMap.remove(key);

    }

    public native int chmod(byte[] path, int mode);
    public int changeFileMode(byte[] path, int mode) { return chmod(path, mode); }

    public native int deleteFile(byte[] path);

    public native int rename(byte[] oldname, byte[] newname);

    public native String modeToString(int mode);

    public IFileItem info(byte[] path) {
        // getFileProperty runs first; the result is whatever infoMap then holds for the same
        // bytes, or null.
        getFileProperty(path);
        return getFileInfo(path);
    }

    public native String getAppABI();
}
