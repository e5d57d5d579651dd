/*
 * Wraps a native file-scanning library behind a process-wide singleton. Public methods turn String
 * paths into UTF-8 byte arrays, reset the shared cancel flag, and call private native entry
 * points. The native side reports back through the @Keep post* methods. These fill shared state:
 * the per-directory map, the temporary path and entry lists, the file item list, the info cache,
 * and the DirInfo and FileTypeStats counters. Progress reaches the counter listener at most once
 * per 200 ms, except for the final notification from the public traverse. Odyssey events go either
 * to a listener registered under a traversal id or to every general listener, and an id's
 * registration is dropped when its finish callback arrives.
 */
package cn.talbetor.folderv;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.tellevo.file.aidl.IFileItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import androidx.annotation.RequiresApi;

import app.fileutil.ByteArrayWrapper;
import app.fileutil.Callback2;
import app.fileutil.DirInfo;
import app.fileutil.FileTypeStats;
import fileutil.FlagSourceC;
import app.fileutil.LibraryLoader;

/**
 * Every member needs API 21 or higher, and lint checks this at each call site.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class FoldervLollipop {
    /**
     * Tag for the error-level log lines written by postCounter and traverse.
     */
    private static final String TAG = "FoldervLollipop";

    /**
     * 更新间隔，ms
     */
    private static final long UPDATE_INTERVAL = 200;

    // 文件分类
    /** 重复文件 */
    public final static int TYPE_REDUNDANCY = 1;
    /** 安装包 */
    public final static int TYPE_APK = 2;
    /** 文档 */
    public final static int TYPE_DOC = 3;
    /** 图片 */
    public final static int TYPE_IMAGE = 4;
    /** 视频 */
    public final static int TYPE_VIDEO = 5;
    /** 音乐/音频 */
    public final static int TYPE_AUDIO = 6;
    /** 压缩包 */
    public final static int TYPE_ZIP = 7;
    /** 新文件 */
    public final static int TYPE_NEW = 8;
    /** 大文件，>= 10M */
    public final static int TYPE_LARGE = 9;
    /** 空文件夹 */
    public final static int TYPE_EMPTY_FOLDER = 10;

    /**
     * 所有文件夹
     */
    public final static int TYPE_FOLDER_ALL = 11;
    /**
     * 所有文件
     */
    public final static int TYPE_FILE_ALL = 12;


    /**
     * 查找「文件名」包含关键字的文件
     */
    public final static int TYPE_NAME_STR_KEYWORD = 13;
    /**
     * 查找「文件名」匹配前缀的文件
     */
    public final static int TYPE_NAME_STR_PREFIX = 14;
    /**
     * 查找「文件名」匹配后缀的文件
     */
    public final static int TYPE_NAME_STR_SUFFIX = 15;
    /**
     * 查找「文件名」匹配正则表达式的文件
     */
    public final static int TYPE_NAME_STR_REGEX = 16;


    /**
     * 广告文件
     */
    public final static int TYPE_AD = 101;
    /**
     * APP 缓存文件夹
     */
    public final static int TYPE_APP_CACHE = 100;



    /**
     * PDF 文档
     */
    public final static int TYPE_DOC_PDF = 300;
    /**
     * MS WORD
     */
    public final static int TYPE_DOC_MS_WORD = 301;
    /**
     * MS EXCEL
     */
    public final static int TYPE_DOC_MS_EXCEL = 302;
    /**
     * MS PPT
     */
    public final static int TYPE_DOC_MS_PPT = 303;
    /**
     * MS CSV
     */
    public final static int TYPE_DOC_MS_CSV = 304;
    /**
     * Apple Numbers
     */
    public final static int TYPE_DOC_APPLE_NUMBERS = 310;
    /**
     * Apple Pages
     */
    public final static int TYPE_DOC_APPLE_PAGES = 311;
    /**
     * Apple Keynote
     */
    public final static int TYPE_DOC_APPLE_KEYNOTE = 312;


    /**
     * Receives the live DirInfo and FileTypeStats from post2J, postCF and the public traverse;
     * while null, counters still update but nobody is notified.
     */
    private Callback2 counterListener;
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    private static volatile FoldervLollipop instance;

    /**
     * The first unlocked check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from both constructing one.
     */
    public static FoldervLollipop getInstance() {
        if (instance == null) {
            synchronized (FoldervLollipop.class) {
                if (instance == null) {
                    instance = new FoldervLollipop();
                }
            }
        }
        return instance;
    }

    /**
     * One scanned item as reported by native callbacks, with path and name kept as raw bytes.
     * postCF leaves path null and stores milliseconds in modifiedTime, while postToTmp sets path
     * and stores the seconds value as given.
     */
    public static class FileEntry {
        public boolean isDir;
        public byte[] path;
        public byte[] name;
        public long size;
        public long modifiedTime;
    }

    static {
        // Class initialization asks LibraryLoader for the qtfv library, so this runs before any
        // instance exists or any native method is reached.
        LibraryLoader.loadLibrary(null, "qtfv", false);
    }

    /**
     * Set by cancelSearch and reset to false at the start of find, odyssey, odysseyAsync, search,
     * search2 and traverse; read through isCancelSearch.
     */
    private boolean cancelSearch = false;

    /**
     * countFile(String) zeroes these five before each count.
     */
    private long dirCounter = 0;
    private long fileCounter = 0;
    private long hiddenCounter = 0;
    private long totalSize = 0;
    private long lastModified = 0;
    /**
     * upTime is when the listener was last due and now is the latest callback time; their gap
     * against UPDATE_INTERVAL throttles notifications.
     */
    private long upTime = 0;
    private long now = 0;

    /**
     * Running totals for the current scan: postCD and postCF add to it in place, and traverse
     * replaces it with a fresh object.
     */
    private DirInfo cDirInfo = new DirInfo();

    /**
     * Overwritten field by field by postTypeInfo; nothing here resets it.
     */
    private FileTypeStats typeInfo = new FileTypeStats();

    /**
     * Appended to by postFile and postFileWithStat, and cleared by list(String) before each
     * listing.
     */
    private List<IFileItem> fileList = new ArrayList<>();

    /**
     * Keyed by the string form of a ByteArrayWrapper over the path bytes; postFileProperty puts
     * entries and getFileInfo removes them, so each entry can be read once.
     */
    private Map<String, IFileItem> infoMap = new ConcurrentHashMap<>();

    /**
     * 存储路径列表
     */
    private final List<byte[]> tmpList = new ArrayList<>();

    /**
     * 目录下的文件数据：key 为目录，value 为目录下的文件列表
     */
    private final Map<ByteArrayWrapper, List<FileEntry>> myMap = new LinkedHashMap<>(1024 * 2);

    /**
     * Filled by postToTmp during getByType; getFilesByType copies it out and then clears it.
     */
    public final List<FileEntry> tmpCItemList = new ArrayList<>();

    /**
     * 监听 odyssey 遍历进度
     */
    private final List<FlagSourceC> odysseyListener = Collections.synchronizedList(new ArrayList<FlagSourceC>());
    /**
     * 按遍历 id 注册的监听
     */
    private final ConcurrentHashMap<Long, FlagSourceC> odysseyIdListener = new ConcurrentHashMap<>();

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private FoldervLollipop() {}

    /**
     * 添加 Odyssey 监听
     */
    public void addOdysseyListener(FlagSourceC listener) {
        // Null is ignored, so postOdyssey never calls onEvent on a null listener.
        if (listener != null) {
            odysseyListener.add(listener);
        }
    }

    public void cancelSearch() {
        // Only raises the flag, which isCancelSearch exposes; the next search-style call lowers it
        // again.
        this.cancelSearch = true;
    }

    /**
     * 更改文件权限
     */
    public int changeFileMode(byte[] dstPath, int mode) {
        // Passes both arguments unchanged to the native chmod and returns its status.
        return chmod(dstPath, mode);
    }

    public void clearMyMap() {
        // Only empties the map; the directory count that postCD added to cDirInfo keeps its value.
        this.myMap.clear();
    }

    public void clearTmpList() {
        // tmpList is filled by postStr and is emptied only here.
        this.tmpList.clear();
    }

    /**
     * The counters are zeroed before the path check, so even an empty or null path leaves them
     * reset before -1 is returned.
     */
    public synchronized float countFile(String path) {
        dirCounter = 0;
        fileCounter = 0;
        hiddenCounter = 0;
        totalSize = 0;
        lastModified = 0;
        if (TextUtils.isEmpty(path)) {
            return -1f;
        }
        // Picks the private native overload by its byte[] argument type.
        return countFile(str2bytes(path));
    }

    /**
     * 删除文件
     */
    public native int deleteFile(byte[] path);

    /**
     * 查找文件。同步
     *
     * @param baseDirName   查找的文件夹路径
     * @param targetFileName    需要查找的文件名
     */
    public synchronized float find(String baseDirName, String targetFileName, boolean allFind) {
        // An empty or null base directory returns -1 before the cancel flag is touched.
        if (TextUtils.isEmpty(baseDirName)) {
            return -1f;
        }
        // Drops any earlier cancel request so this search starts uncancelled.
        cancelSearch = false;
        // targetFileName must be non-null, because str2bytes calls getBytes on it directly.
        return find(str2bytes(baseDirName), str2bytes(targetFileName), allFind);
    }

    /**
     * 获取 app 安装到的 ABI
     */
    public native String getAppABI();

    /**
     * 获取可用系统内存
     */
    public native long getAvailableSystemMemory();

    public DirInfo getDirInfo() {
        // Returns the live object, which later callbacks keep changing and which traverse can
        // replace.
        return cDirInfo;
    }

    public long getDirNum() {
        // Returns the number of map keys minus 2, for example 5 keys give 3; an empty map gives
        // -2.
        return myMap.size() - 2;
    }

    /**
     * 统计文件列表为空的目录数量
     */
    public long getEmptyDir() {
        // Counts keys whose list is null or empty. postCD creates empty lists, so a directory that
        // never received a postCF entry is counted. For example, A with 2 entries and B with none
        // give 1.
        long rs = 0;
        for (ByteArrayWrapper key : myMap.keySet()) {
            List<FileEntry> val = myMap.get(key);
            if (val == null || val.isEmpty()) {
                rs++;
            }
        }
        return rs;
    }

    /**
     * 获取文件信息
     *
     * 需要先调用 getFileProperty 等函数
     */
    public IFileItem getFileInfo(byte[] itemPath) {
        // A null or empty path returns null without touching the cache.
        if (itemPath == null || itemPath.length == 0) {
            return null;
        }
        // Builds the same key form that postFileProperty uses, so only byte-identical paths match.
        String key = new ByteArrayWrapper(itemPath).toString();
        // remove instead of get: a second call for the same path returns null until its property
        // is posted again.
        return infoMap.remove(key);
    }

    public List<IFileItem> getFileList() {
        // Returns the live list, so a later list(String) call clears what the caller holds.
        return fileList;
    }

    public long getFileNum() {
        // postCF increments this counter by one per file, and post2J overwrites it with the native
        // total.
        return cDirInfo.getFileCounter();
    }

    /**
     * 获取文件属性信息，含 stat
     * @param fullItemPath 文件全路径
     */
    // Implemented by LibQtfv (stubs/), in place of the qtfv native library.
    public int getFileProperty(byte[] fullItemPath) { return LibQtfv.getFileProperty(this, fullItemPath); }

    /**
     * 按类型获取文件，同步。结果由 postToTmp 回调收集
     *
     * @param typeToGet       见 TYPE_* 常量
     * @param leastFileSize   文件最小值
     * @param largestFileSize 文件最大值
     */
    public synchronized List<FileEntry> getFilesByType(int typeToGet, long leastFileSize, long largestFileSize,
                                                       String stringToGet, final boolean caseSensitive,
                                                       final boolean isExcept, final boolean ignoreHidden) {
        // The native call reports each match through postToTmp into tmpCItemList.
        getByType(typeToGet, leastFileSize, largestFileSize, stringToGet, caseSensitive, isExcept, ignoreHidden);
        // Copies before clearing so the returned list survives the next call; synchronized keeps a
        // second call from interleaving between the fill and the clear.
        List<FileEntry> rets = new ArrayList<>(tmpCItemList);
        tmpCItemList.clear();
        return rets;
    }

    public long getLargeNum() {
        // Files of 10 MB or more, counted by postCF or set by post2J.
        return cDirInfo.getLargeFileCounter();
    }

    public Map<ByteArrayWrapper, List<FileEntry>> getMyMap() {
        // The live LinkedHashMap, kept in insertion order of the first time each directory was
        // seen.
        return this.myMap;
    }

    /**
     * 获取系统内存页大小
     */
    // Implemented by LibQtfv (stubs/), in place of the qtfv native library.
    public long getPageSize() { return LibQtfv.getPageSize(); }

    /**
     * 获取物理系统内存
     */
    public native long getPhysicalSystemMemory();

    public List<byte[]> getTmpList() {
        // The live list of raw byte arrays added by postStr.
        return this.tmpList;
    }

    public FileTypeStats getTypeInfo() {
        // Live stats, last written by postTypeInfo.
        return typeInfo;
    }

    /**
     * 获取文件信息
     */
    public IFileItem info(byte[] fullItemPath) {
        // 传递，填充到缓存里
        getFileProperty(fullItemPath);

        // This lookup only finds an entry if the previous call stored one under the same
        // ByteArrayWrapper key.
        return getFileInfo(fullItemPath);
    }

    @Keep
    public boolean isCancelSearch() {
        return this.cancelSearch;
    }

    /**
     * 遍历文件夹
     */
    public synchronized int list(String baseDirName, boolean showHidden) {
        System.currentTimeMillis();
        if (TextUtils.isEmpty(baseDirName)) {
            return -1;
        }
        // Cleared first so one listing never mixes with the previous one's items.
        fileList.clear();

        return list(str2bytes(baseDirName), showHidden);
    }

    // Implemented by LibQtfv (stubs/), in place of the qtfv native library.
    public String modeToString(int mode) { return LibQtfv.modeToString(mode); }

    /**
     * 遍历文件夹
     *
     * @param dirPathToTraverse 遍历的文件夹路径
     * @param odysseyId  由调用方传递，用于区分同个进程并行的遍历
     */
    public synchronized float odyssey(String dirPathToTraverse, long odysseyId) {
        // An empty or null path returns -1 without reaching native code.
        if (TextUtils.isEmpty(dirPathToTraverse)) {
            return -1f;
        }

        cancelSearch = false;
        // odysseyId is passed through as the native cEventSource argument.
        float rs = odyssey(str2bytes(dirPathToTraverse), odysseyId);

        return rs;
    }

    /**
     * Static and atomic, so auto-assigned traversal ids are distinct across threads; the first id
     * handed out is 1.
     */
    private static final AtomicLong idCounter = new AtomicLong(0);

    public float odysseyAsync(String dirName, FlagSourceC listener) {
        // incrementAndGet returns the new value, so successive calls yield 1, 2, 3 and so on.
        long id = idCounter.incrementAndGet();
        return odysseyAsync(dirName, id, listener);
    }

    public float odysseyAsync(String dirName, long id, FlagSourceC listener) {
        if (TextUtils.isEmpty(dirName)) {
            return -1f;
        }

        // Registered before the native call so postOdyssey can find it as soon as events arrive. A
        // null listener registers nothing, and full events for that id then reach no one. Reusing
        // an id replaces its earlier listener.
        if (listener != null) {
            this.odysseyIdListener.put(id, listener);
        }
        cancelSearch = false;
        return odysseyAsync(str2bytes(dirName), id);
    }

    /**
     * 原生层回调，更新目录统计与类型统计
     */
    @Keep
    public void post2J(final long subDirCounter, long fileCounter, long totalSize,
                       long modifiedTimeInSeconds, long same, long largeFileCounter,
                       long apk, long doc, long image, long video, long audio,
                       long zip, long _new, long large, long emptyFolderNum,
                       long appCache, long ad, long docPdf, long docMsWord,
                       long docMsExcel, long docMsPpt, long docMsCsv, long docAppleNumbers) {
        // Converts seconds to milliseconds, e.g. 1500 s becomes 1500000 ms.
        long modifiedTime  = modifiedTimeInSeconds * 1000;
        // Unlike postCF, which adds one item at a time, these setters overwrite the counters with
        // the native totals.
        this.cDirInfo.setDirCounter(subDirCounter);
        this.cDirInfo.setFileCounter( fileCounter);
        this.cDirInfo.setTotalSize(totalSize);
        this.cDirInfo.setLargeFileCounter(largeFileCounter);
        this.cDirInfo.setLastModified(modifiedTime);

        this.now = System.currentTimeMillis();

        // Type counts are refreshed on every post2J call, whereas postCF refreshes them only when
        // a notification is due.
        postTypeInfo(same, largeFileCounter, apk,
                doc, image, video, audio, zip, _new, large, emptyFolderNum,
                appCache, ad, docPdf, docMsWord, docMsExcel, docMsPpt, docMsCsv,docAppleNumbers);

        // Strict comparison: with upTime 1000, now 1200 does not notify but 1201 does. upTime
        // starts at 0, so the first callback notifies.
        if ((now - upTime) > UPDATE_INTERVAL) {
            if (counterListener != null) {
                this.counterListener.onComplete(this.cDirInfo, this.typeInfo);
            }

            // Advances only when a notification was due, even if no listener is set.
            upTime = now;
        }
    }

    /**
     * 回调文件夹，未登记的文件夹计入文件夹数
     *
     * @param fullDirName 文件夹全路径
     * @param subDir 子文件夹，可为 null
     */
    @Keep
    public void postCD(byte[] fullDirName, byte[] subDir) {
        ByteArrayWrapper key = new ByteArrayWrapper(fullDirName);

        // Init myMap[fullDirName]
        if (!myMap.containsKey(key)) {
            // Counts each directory once; repeated calls for a known directory leave the counter
            // alone.
            myMap.put(key, new LinkedList<FileEntry>());
            cDirInfo.setDirCounter(cDirInfo.getDirCounter() + 1);
        }
        // With a null subDir only the parent is registered; if both parent and subDir are new, the
        // counter rises by 2.
        if (subDir != null) {
            ByteArrayWrapper subDirLocation = new ByteArrayWrapper(subDir);
            if (!myMap.containsKey(subDirLocation)) {
                cDirInfo.setDirCounter(cDirInfo.getDirCounter() + 1);
                myMap.put(subDirLocation, new LinkedList<FileEntry>());
            }
        }
    }

    /**
     * 回调某个文件夹内的文件
     *
     * ModifiedTime 是修改时间
     *
     * @param dirName   文件夹全路径
     * @param fileName  遍历到的 文件/文件夹 名字
     * @param size      文件大小，如果是文件夹，大小无意义
     * @param secs      秒
     * @param nsec      纳秒
     */
    @Keep
    public void postCF(byte[] dirName, boolean isDir, byte[] fileName, long size, long secs, long nsec,  long same, long largeFileCounter,
                       long apk, long doc, long image, long video, long audio,
                       long zip, long _new, long large, long emptyFolderNum,
                       long appCache, long ad, long docPdf, long docMsWord,
                       long docMsExcel, long docMsPpt, long docMsCsv, long docAppleNumbers) {
        ByteArrayWrapper dir = new ByteArrayWrapper(dirName);
        FileEntry node = new FileEntry();
        node.isDir = isDir;
        // Merges seconds and nanoseconds into milliseconds, truncating the remainder: secs 12 and
        // nsec 345678901 give 12000 + 345 = 12345.
        long modifiedTime = secs * 1000 + nsec / 1000000;
        // Keeps the newest time seen so far, including directory times.
        this.cDirInfo.setLastModified(Math.max(modifiedTime, this.cDirInfo.getLastModified()));

        // Directories add neither size nor file count.
        if (!isDir) {
            this.cDirInfo.setTotalSize(this.cDirInfo.getTotalSize() + size);
            this.cDirInfo.setFileCounter(this.cDirInfo.getFileCounter() + 1);
            // The threshold is 10485760 bytes, and a file of exactly that size counts as large.
            if (size >= 10 * 1024 * 1024) {
                // 10 MB 及以上计为大文件
                this.cDirInfo.setLargeFileCounter(this.cDirInfo.getLargeFileCounter() + 1);
            }
        }

        node.name = fileName;
        node.size = size;
        node.modifiedTime = modifiedTime;

        // The private postCD creates and counts the directory if it is unseen, so a file under a
        // new directory still raises dirCounter.
        List<FileEntry> xItemList = postCD(dir);
        xItemList.add(node);

        now = System.currentTimeMillis();

        if ((now - upTime) > UPDATE_INTERVAL) {
            // Type counts are copied only here, inside the throttle window, so typeInfo can lag
            // behind the native counts between notifications.
            postTypeInfo(same, largeFileCounter, apk,
                    doc, image, video, audio, zip, _new, large, emptyFolderNum,
                    appCache, ad, docPdf, docMsWord, docMsExcel, docMsPpt, docMsCsv,docAppleNumbers);

            if (counterListener != null) {
                this.counterListener.onComplete(this.cDirInfo, this.typeInfo);
            }
            upTime = now;
        }
    }

    public void postCounter(long dirNum, long fileNum, long totalSize, long lastModified,
                            long same, long largeFileCounter, long apk, long doc, long image,
                            long video, long audio, long zip, long _new, long large, long emptyFolderNum,
                            long appCache, long ad, long docPdf, long docMsWord,
                            long docMsExcel, long docMsPpt, long docMsCsv
    ) {
        Log.e(TAG, "");
    }

    /**
     * c 遍历到文件夹下的文件回调这里
     *
     * @param isFile 是否是文件
     * @param itemPath 遍历到的文件名
     */
    @Keep
    public void postFile(byte[] itemPath, boolean isFile) {
        // Forwards with a null link target, so only the name fields get set.
        postFile(itemPath, null, isFile);
    }

    /**
     * @param inodeName 原文件名
     * @param symlinkName 为软链接则是源文件，null 则不是软链接
     * @param isFile 是否是文件
     */
    public void postFile(byte[] inodeName, byte[] symlinkName, boolean isFile) {
        IFileItem data = new IFileItem();
        // For an empty name, nameLength and nameBytes stay at their defaults.
        if (inodeName != null && inodeName.length > 0) {
            data.nameLength = inodeName.length;
            data.nameBytes = inodeName;
        }
        // Decodes the bytes with the platform default charset.
        String name = new String(inodeName);
        data.name = name;
        // A leading dot marks an item as hidden, so ".nomedia" is hidden and an empty name is not.
        data.isHidden = name.length() > 0 && name.charAt(0) == '.'; // 判定是否隐藏文件

        // The target fields are filled only for a non-empty link target.
        if (symlinkName != null && symlinkName.length > 0) {
            data.targetNameLength = symlinkName.length;
            data.targetNameBytes = symlinkName;

            data.targetName = new String(symlinkName);
        }

        // isDirectory is simply the inverse of isFile.
        data.isDirectory = !isFile;

        fileList.add(data);
    }

    /**
     * @param isFile 是否是文件
     */
    public void postFileProperty(byte[] inodeName, boolean isFile, long mtime, long ctime, long btime, long atime, long uid, long gid, int mode) {
        // Builds a cache entry; ctime, btime, uid and gid are not stored.
        IFileItem pv = new IFileItem();
        String name = new String(inodeName);
        pv.name = name;
        pv.isDirectory = !isFile; // 文件类型

        // mtime arrives in seconds and is stored in milliseconds.
        pv.lastModified = mtime * 1000;

        // targetName is set to the item's own name, not to a link target.
        pv.targetName = name;

        pv.accessTime = atime;

        // Turns the numeric mode into text through LibQtfv.modeToString.
        pv.mode = modeToString(mode);

        // Only a non-empty name is cached, under the key form that getFileInfo rebuilds; a later
        // post for the same path replaces the earlier entry.
        if (inodeName != null && inodeName.length != 0) {
            String key = new ByteArrayWrapper(inodeName).toString();
            infoMap.put(key, pv);
        }
    }

    /**
     * @param isFile 是否是文件
     */
    @Keep
    public void postFileWithStat(byte[] inodeName, boolean isFile, long mtime, long ctime, long btime, long atime, long uid, long gid, int mode) {
        // Fills the same fields as postFileProperty except mode, and appends the result to
        // fileList instead of caching it.
        IFileItem pv = new IFileItem();
        String name = new String(inodeName);
        pv.name = name;
        pv.isDirectory = !isFile; // 文件类型

        pv.lastModified = mtime * 1000;

        pv.targetName = name;
        pv.accessTime = atime;
        fileList.add(pv);
    }

    /**
     * 回调 Odyssey 的遍历进度
     *
     * @param isFull 为 true 时仅回调 id 对应的监听，否则回调全部 odysseyListener
     * @param id 区分回调来自哪个 Odyssey 实例
     */
    @Keep
    public int postOdyssey(boolean isFull, long id, byte[] path, byte[] pathS, long size, long btime, long mtime, long ctime, long dtime,
                           int inode, int mode, long uid, long gid, long nlink, long device,
                           int isDir, long statChangeTime, long statMTime, long statATime,
                           int haveSymlink, long lastDirId, long lastPostId
    ) {
        // Stays 0 when no listener is found, and that 0 is what native code gets back.
        int ok = 0;

        if (isFull) {
            // A full event goes only to the listener registered under its id by odysseyAsync.
            FlagSourceC listener = this.odysseyIdListener.get(id);
            if (listener != null) {
                ok = listener.onEvent(id, path, pathS, size, btime, mtime, ctime, dtime,
                        inode, mode, uid, gid, nlink, device, isDir, statChangeTime, statMTime,
                        statATime, haveSymlink, lastDirId, lastPostId);
            }

        } else {
            // toArray gives a snapshot, so listeners added or removed during dispatch do not
            // disturb the loop.
            for (FlagSourceC listener : this.odysseyListener.toArray(new FlagSourceC[0])) {
                // Each listener overwrites ok, so native code sees only the last listener's
                // result: returns of 1 then 0 give 0.
                ok = listener.onEvent(id, path, pathS, size, btime, mtime, ctime, dtime,
                        inode, mode, uid, gid, nlink, device, isDir, statChangeTime, statMTime,
                        statATime, haveSymlink, lastDirId, lastPostId);
            }
        }

        return ok;
    }

    @Keep
    public int postOdysseyFinish(long id) {
        // Dropping the id's listener means later full events for that id reach no one; the method
        // always returns 0.
        FlagSourceC listener = this.odysseyIdListener.get(id);
        if (listener != null) {
            this.odysseyIdListener.remove(id);
        }
        return 0;
    }

    @Keep
    public void postStr(byte[] itemPath) {
        // Stores the array as given, without copying it.
        this.tmpList.add(itemPath);
    }

    @Keep
    public void postToTmp(boolean isDir,
            byte[] fullDirName, byte[] fileName, long size, long secs) {
        // Unlike postCF, this entry keeps the directory path and stores the seconds value
        // unconverted.
        FileEntry node = new FileEntry();
        node.isDir = isDir;
        node.path = fullDirName;
        node.name = fileName;
        node.size = size;
        node.modifiedTime = secs;
        tmpCItemList.add(node);
    }

    public void postTypeInfo(
            long same, long largeFileCounter, long apk, long doc, long image, long video, long audio,
            long zip, long _new, long large, long emptyFolderNum, long appCache, long ad,
            long docPdf, long docMsWord, long docMsExcel, long docMsPpt, long docMsCsv, long dp) {
        // The native argument large goes to setLargeSize and largeFileCounter goes to setLargeNum;
        // the final argument dp receives the Apple Numbers count.
        typeInfo.setRedundancyNum(same);
        typeInfo.setLargeNum(largeFileCounter);
        typeInfo.setApkNum(apk);
        typeInfo.setDocNum(doc);
        typeInfo.setImageNum(image);
        typeInfo.setVideoNum(video);
        typeInfo.setAudioNum(audio);
        typeInfo.setZipNum(zip);
        typeInfo.setNewNum(_new);
        typeInfo.setLargeSize(large);
        typeInfo.setEmptyDirNum(emptyFolderNum);
        typeInfo.setAppCacheNum(appCache);
        typeInfo.setAdNum(ad);

        typeInfo.setDocPdfNum(docPdf);
        typeInfo.setDocWordNum(docMsWord);
        typeInfo.setDocExcelNum(docMsExcel);
        typeInfo.setDocPptNum(docMsPpt);
        typeInfo.setDocCsvNum(docMsCsv);
        typeInfo.setDocNumbersNum(dp);
    }

    /**
     * @param fullDirName 需要进行模式匹配的文件路径
     */
    public synchronized int reg(byte[] fullDirName, String regexString, int limits, int caseSensitive) {
        // Passes the regex String straight to native code without converting it to bytes.
        return regex(fullDirName, regexString, limits, caseSensitive);
    }

    /**
     * 移除全部 Odyssey 监听
     */
    public void removeAllOdysseyListener() {
        // Clears only the general listeners; id-keyed listeners stay until postOdysseyFinish
        // removes them.
        odysseyListener.clear();
    }

    /**
     * 移除 Odyssey 监听
     */
    public void removeOdysseyListener(FlagSourceC listener) {
        if (listener != null) {
            // List.remove takes out the first equal element only, so a listener added twice needs
            // two removals.
            odysseyListener.remove(listener);
        }
    }

    /**
     * 重命名文件
     */
    public native int rename(byte[] fromPath, byte[] toPath);

    /**
     *  重置
     */
    public void resetNum() {
        // Zeroes only the large-file and file counters; dirCounter, totalSize and lastModified
        // keep their values.
        cDirInfo.setLargeFileCounter(0L);
        cDirInfo.setFileCounter(0L);
    }

    /**
     * 查找文件。同步
     *
     * @param baseDir   查找的文件夹路径
     */
    public synchronized float search(String baseDir) {
        // Same order as find: reject an empty path first, then clear the cancel flag.
        if (TextUtils.isEmpty(baseDir)) {
            return -1f;
        }
        cancelSearch = false;
        return search(str2bytes(baseDir));
    }

    public synchronized float search2(String baseDir, String targetFileName, boolean allFind) {
        // targetFileName must be non-null for str2bytes, as with find.
        if (TextUtils.isEmpty(baseDir)) {
            return -1f;
        }
        cancelSearch = false;
        return search2(str2bytes(baseDir), str2bytes(targetFileName), allFind);
    }

    /**
     * 按名称查找文件，未实现
     */
    public synchronized void searchByNameAndIsDir(String baseDir, String keyword, String _name, boolean _isKeyword, boolean isDir, int SearchType) {
    }

    /**
     * 高级查找文件，未实现
     */
    public synchronized void searchAdvance(String baseDir, String keyword, String _name, boolean haveNoWord,
                                        boolean _isKeyword, int searchType,
                                        int minLevel, int maxLevel, long minSize, long maxSize) {
    }

    public void setCounterListener(Callback2 counterListener) {
        // Replaces any earlier listener; null turns notifications off.
        this.counterListener = counterListener;
    }

    /**
     * 遍历指定文件夹下的所有文件和子文件夹
     *
     * @param baseDirName   查找的文件夹路径
     */
    public synchronized float traverse(String baseDirName, String keyword, boolean isKeyword, long SearchType) {
        if (TextUtils.isEmpty(baseDirName)) {
            return -1f;
        }

        // A fresh object restarts totals at zero; anyone still holding the old DirInfo from
        // getDirInfo keeps stale numbers.
        cDirInfo = new DirInfo();
        cancelSearch = false;
        float ret = traverse(str2bytes(baseDirName), str2bytes(keyword), isKeyword, SearchType);

        // This final notification bypasses the 200 ms throttle, so the listener always receives
        // the end totals.
        if (counterListener != null) {
            this.counterListener.onComplete(this.cDirInfo, this.typeInfo);
        }

        // Logs the native return value at error level.
        Log.e(TAG, "traverse ret=" + ret);

        return ret;
    }

    /**
     * 遍历指定文件夹
     *
     * @param baseDirName   查找的文件夹路径
     * @return -1 if baseDirName is null
     */
    private synchronized float traverse(ByteArrayWrapper baseDirName, String keyword, boolean isKeyword, long SearchType) {
        // A null wrapper returns -1, mirroring the empty-path check in the public overload.
        if (baseDirName == null) {
            return -1;
        }
        // Resets the totals just as the public overload does.
        cDirInfo = new DirInfo();
        return traverse(baseDirName.getBytes(), str2bytes(keyword), isKeyword, SearchType);
    }

    private native float countFile(byte[] inodeName);

    private native float find(byte[] baseDirName, byte[] targetFileName, boolean allFind);

    /**
     * @param typeToGet 见 TYPE_* 常量
     * @param leastFileSize 文件最小值
     * @param largestFileSize 文件最大值
     * @param stringToFilterName 根据文件名过滤，可选
     */
    private native void getByType(int typeToGet, long leastFileSize, long largestFileSize,
                                  String stringToFilterName, final boolean caseSensitive, final boolean isExcept,
                                  final boolean ignoreHidden);

    private native int list(byte[] baseDirName, boolean showHidden);

    /**
     * cEventSource receives the caller's odysseyId.
     */
    private native float odyssey(byte[] dirPathToTraverse, long cEventSource);

    /**
     * 异步遍历指定文件夹
     */
    private native float odysseyAsync(byte[] dirPathToTraverse, long id);

    /**
     * Called only through reg, which holds the instance lock.
     */
    private native int regex(byte[] inodeName, String regex, int limits, int caseSensitive);

    /**
     * 查找文件
     *
     * @param baseDirName   查找的文件夹路径
     */
    private native float search(byte[] baseDirName);

    /**
     * Reached through search2(String, String, boolean) after the cancel flag is cleared.
     */
    private native float search2(byte[] baseDirName, byte[] targetFileName, boolean allFind);

    /**
     * 遍历指定文件夹下的所有文件和子文件夹
     *
     * @param baseDirName   查找的文件夹路径
     */
    private native float traverse(byte[] baseDirName, byte[] keyword, boolean isKeyword, long SearchType);

    /**
     * 更改文件权限
     */
    public native int chmod(byte[] dstPath, int mode);

    public static byte[] str2bytes(String str) {
        byte[] baseArr = null;
        try {
            // Encodes as UTF-8. A null str throws NullPointerException here, because only
            // UnsupportedEncodingException is caught.
            baseArr = str.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If UTF-8 encoding threw, falls back to the platform default charset.
        if (baseArr == null) {
            baseArr = str.getBytes();
        }

        // Returns a separate array of the same length for the caller to own.
        byte[] copy = new byte[baseArr.length];
        System.arraycopy(baseArr, 0, copy, 0, baseArr.length);
        return copy;
    }

    /**
     * 获取目录对应的文件列表，不存在则新建
     */
    private List<FileEntry> postCD(ByteArrayWrapper fullDirName) {
        // Returns the existing list, or creates, stores and counts a new one; for example, two
        // files in one new directory raise dirCounter by 1.
        if (!myMap.containsKey(fullDirName)) {
            List<FileEntry> subList = new LinkedList<>();
            // 更新文件夹数 cDirInfo.dirCounter
            this.cDirInfo.setDirCounter(this.cDirInfo.getDirCounter() + 1);
            myMap.put(fullDirName, subList);
            return subList;
        }
        return myMap.get(fullDirName);
    }
}
