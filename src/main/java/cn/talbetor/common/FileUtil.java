/*
 * Static helpers for file work on Android: copying and moving files and folders, classifying files
 * by extension or by their first bytes, mapping names to MIME types, resolving storage roots and
 * path containment, building APK icons with a version badge, and reading media-store, asset and
 * bitmap data. Most methods catch their own exceptions and report failure as false, -1, null or an
 * empty string instead of throwing. The copy helpers build on each other: the directory walkers
 * and copyFileToDirectory end in copyFile, which tries a ByteStreams copy and then a channel or
 * IOUtils copy. When plain java.io creation or deletion fails, they fall back to Storage Access
 * Framework document files through DocumentFileHelper. The only mutable shared state is
 * lastRenameResult, written by the rename dialog's button handlers.
 */
package cn.talbetor.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import com.tellevo.file.file.StringSlicer;
import androidx.fragment.app.Fragment;

import com.tellevo.file.CrashHandler;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.vFISHv;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParserException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import okio.Source;

import androidx.appcompat.app.AlertDialog;

import com.google.common.io.ByteStreams;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import androidx.core.content.res.ResourcesCompat;

import androidx.documentfile.provider.DocumentFile;

import apk.ApkArchive;

import callback.RenameCallback;

import copy.FileCopier;
import dragdrop.DragAndDropHelper;


import app.format.FormatKtKt;

import app.copy.FileUtil2;

import app.logging.DebugLog;
import app.logging.Logger2;
import text.MessageFormatter;


import signal.CancelSignal;

import stats.StatAppender;

import text.PathJoiner;

import util.CopyTask;
import util.DocumentFileHelper;
import util.FeatureUtil;
import util.NameGenerator;

import text.PathBuilder;

/**
 * Extends FileUtil2, so the inherited extension, close, listing, volume and temp-file helpers are
 * called both with the FileUtil2 prefix and unqualified. Apart from the few instance methods at
 * the end, everything here is static.
 */
public class FileUtil extends FileUtil2 {
    public static final String TAG = "FileUtil";
    /**
     * Outcome of the last rename dialog action. Only a successful renameTo sets it true. Cancel, a
     * name clash, an unchanged name and a backslash in the path set it false. An empty or invalid
     * name leaves it as it was.
     */
    public static boolean lastRenameResult;
    public static final boolean ENABLED = true;// 本地开关

    /**
     * Serves as String.indexOf's not-found result in the name checks, as the copied-size value
     * passed to onCopySucceeded, and as copyStreamAsInt's overflow result.
     */
    public static final int INVALID_VALUE = -1;
    /**
     * Buffer length in bytes that copyStreamDefault passes to copyStreamBuffered.
     */
    public static final int COPY_BUFFER_SIZE = 4096;
    /**
     * Substrings hasNoPathSeparators rejects. Only the backslash is listed, so a forward slash
     * passes that check.
     */
    public static final String[] INVALID_PATH_SEPARATORS = {"\\"};
    /**
     * Characters isValidFileName rejects anywhere in a name. Each is tested separately with
     * indexOf.
     */
    public static final char[] INVALID_NAME_CHARS = {'/', '?', '*', '\\', '<', '>', '|', '"', ':'};
    public static final int BUFFER_SIZE = 4096;
    /**
     * isPng compares a stream's first bytes with this value, and its size() sets how many bytes
     * are read.
     */
    public static final ByteString PNG_SIGNATURE = ByteString.decodeHex("89504e470d0a1a0a");

    // URI for Cover Art and other album art.
    public static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    // Default options for decoding bitmaps.
    public static final BitmapFactory.Options DECODE_OPTIONS = new BitmapFactory.Options();

    /**
     * 加载APK文件的图标，如果APK版本>已安装的版本，则显示New标记
     */
    public static Drawable loadApkIcon(Context context, String apkPath, boolean showNew) {
        // Returns null when there is no package manager, when the archive can't be parsed, or when
        // it has no application info. Any Throwable from parsing is printed and handled like an
        // unparseable archive.
        PackageManager packageManager = context.getPackageManager();
        if(packageManager == null) return null;
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            // From Android P the long version code is read. Before that, the int versionCode is
            // widened to long.
            long nverCode = VersionUtils.isAtLeastP() ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            String packageName = packageInfo.packageName;
            // -1 means not installed, which is also what getVersionCodeOfPackage returns when the
            // lookup fails. This value decides which badge branch runs below.
            long iverCode = -1;
            if (!TextUtils.isEmpty(packageName)) {
                iverCode = getVersionCodeOfPackage(context, packageName);
            }
            final ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (appInfo == null) return null;
            // Both source paths are pointed at the APK file, so loadIcon reads the icon resource
            // from this archive instead of from an installed copy.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                Drawable icon = appInfo.loadIcon(packageManager);
                // Badge rules, traced by cases. Installed version 3 with archive version 5 gets
                // new_tag2 at alpha 0xea. Not installed (-1) with any archive version of 0 or more
                // fails the first test and gets new_tag at alpha 0xa8. An installed version equal
                // to or newer than the archive gets no badge. An installed version of 0 also falls
                // to new_tag when the archive is newer.
                if (icon != null && showNew){
                    try {
                        // icon上加NEW
                        if(iverCode>0 && nverCode>iverCode){
                            Drawable tag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.new_tag2, null);
                            if (tag != null) {
                                tag.setAlpha(0xea);
                                // The badge takes the icon's current bounds. The icon is layer 0,
                                // so the badge layer is drawn over it.
                                tag.setBounds(icon.getBounds());
                            }
                            icon = new LayerDrawable(new Drawable[] { icon, tag });
                        } else if(nverCode>iverCode){
                            Drawable tag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.new_tag, null);
                            if (tag != null) {
                                tag.setAlpha(0xa8);
                                tag.setBounds(icon.getBounds());
                            }
                            icon = new LayerDrawable(new Drawable[] { icon, tag });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return icon;
            } catch (Throwable e) {
                Log.e(TAG, "ApkIconLoader", e);
                return null;
            }
        }
        Logger2.log("PackageInfo is null ", apkPath, TAG);
        return null;
    }

    /**
     * Same as loadApkIcon with the badge always requested.
     */
    public static Drawable getApkIconWithNewTag(Context context, String apkPath) {
        return loadApkIcon(context, apkPath, true);
    }

    /**
     * Pass-through to loadApkIcon; showNew decides whether a badge may be added.
     */
    public static Drawable getApkIcon(Context context, String apkPath, boolean showNew) {
        return loadApkIcon(context, apkPath, showNew);
    }

    public static boolean isVideoType(FileType suffix) {
        // Null is not a video. Only the eight listed types count, so OGG, which isWebVideoType
        // accepts, returns false here.
        if (suffix == null) return false;
        switch (suffix) {
            case MP4:
            case MKV:
            case FLV:
            case MOV:
            case RMVB:
            case WEBM:
            case THREE_GP:
            case AVI:
                return true;
            default:
                return false;
        }
    }

    /**
     * Expects upper-case hex of the file's leading bytes, as detectFileType builds it. Tests run
     * in order and the first matching prefix wins. Some prefixes are shorter than eight digits and
     * so match on fewer bytes. An unmatched string, including the empty one detectFileType passes
     * after a read failure, gives FileType.NONE. A null argument throws NullPointerException.
     */
    public static FileType getFileTypeFromHeader(String b) {
        if (b.startsWith("FFD8FF")) {// .jpg
            return FileType.JPG;
        } else if (b.startsWith("89504E47")) {// .png
            return FileType.PNG;
        } else if (b.startsWith("47494638")) {// .gif
            return FileType.GIF;
        } else if (b.startsWith("49492A00") || b.startsWith("4D4D002A")) {// .tif
            return FileType.TIFF;
        } else if (b.startsWith("424D")) {// .bmp
            return FileType.BMP;
        } else if (b.startsWith("52494646")) { // webp, RIFF
            return FileType.WEBP;
        } else if (b.startsWith("0000001C")) {
            return FileType.HEIF;
        } else if (b.startsWith("38425053")) {// photoshop
            return FileType.PSD;
        } else if (b.startsWith("52617221")) {// rar
            return FileType.RAR;
        } else if (b.startsWith("504B0304")) {// zip
            return FileType.ZIP;
        } else if (b.startsWith("377ABCAF")) {// 7z
            return FileType.SEVEN_Z;
        } else if (b.startsWith("515445")) {// qte
            return FileType.QTE;
        } else {
            return FileType.NONE;
        }
    }

    /**
     * True when the tree uri stored under "URI" in the default preferences (saved once the user
     * granted a storage root) still holds a persisted write grant and that tree's volume holds path.
     */
    public static boolean hasSafPermission(Context context, String path) {
        // Null context and empty path fail early. So does an empty preference: without a stored
        // tree uri there is no grant to check.
        if (context == null || TextUtils.isEmpty(path)) return false;
        String stored = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("URI", null);
        if (stored == null) return false;
        Uri treeUri = Uri.parse(stored);
        // The part of the tree document id before the first ':' is taken as the volume. For
        // example, 'primary:DCIM' gives 'primary'. An id without ':' is used whole.
        String treeId = android.provider.DocumentsContract.getTreeDocumentId(treeUri);
        String volume = treeId.indexOf(':') >= 0 ? treeId.substring(0, treeId.indexOf(':')) : treeId;
        // A 'primary' tree covers only paths under the external storage directory. Any other
        // volume id covers a path that contains '/' + id anywhere. For example, id 'SD1' covers
        // '/storage/SD1/x'.
        boolean covers = "primary".equals(volume)
                ? path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())
                : path.contains("/" + volume);
        if (!covers) return false;
        // Coverage alone is not enough. The exact stored uri must still be among the persisted
        // grants with write access, so a read-only grant or a revoked grant returns false.
        for (android.content.UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(treeUri) && permission.isWritePermission()) return true;
        }
        return false;
    }

    public static boolean isInAppCacheDir(String absPath, Context context) {
        // Null context or empty path returns false. Each cache dir is cut at the first occurrence
        // of the package name. For example, '/storage/emulated/0/Android/data/pkg/cache' becomes
        // '/storage/emulated/0/Android/data/'. As a result, a path under any app's folder there
        // matches, not only this app's.
        if (context != null && !TextUtils.isEmpty(absPath)) {
            String packageName = context.getPackageName();
            File dir = context.getExternalCacheDir();// storage/0/Android/data/pkg/cache
            if (dir != null) {
                String str = dir.getAbsolutePath();// storage/emulated/0/Android/data/pkg/cache
                // If the package name is not in the cache path, the whole cache path is used as
                // the prefix.
                if (str.contains(packageName)) {
                    str = str.substring(0, str.indexOf(packageName));
                }

                if (absPath.startsWith(str)) {
                    return true;
                }
            }

            // The internal cache dir is cut the same way, e.g. '/data/user/0/pkg/cache' becomes
            // '/data/user/0/'.
            dir = context.getCacheDir();
            if (dir != null) {
                String str = dir.getAbsolutePath();
                if (str.contains(packageName)) {
                    str = str.substring(0, str.indexOf(packageName));
                }

                if (absPath.startsWith(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Output is directories first, sorted by name ignoring case, then one block per extension
     * group, each sorted the same way. Blocks come in HashMap iteration order, which is
     * unspecified, so the order of the extension groups is neither alphabetical nor guaranteed.
     */
    public static ArrayList<File> sortFilesByExtension(List<File> paths) {
        ArrayList<File> arrayList = new ArrayList<>();
        HashMap<String, List<File>> maps = new HashMap<>();
        List<File> directorys = new ArrayList<File>();
        for (File file : paths) {// 解析拓展名
            String name = file.getName();
            if (file.isDirectory()) {
                directorys.add(file);
                continue;
            }
            // Files whose name has no dot all share the '.' key, so they form one group.
            if (!name.contains(".")) {
                if (maps.get(".") == null) {
                    maps.put(".", new ArrayList<File>());
                }
                maps.get(".").add(file);
                continue;
            }
            String ext = FileUtil2.getFileExtension(file);
            if (maps.get(ext) == null) {
                maps.put(ext, new ArrayList<File>());
            }
            maps.get(ext).add(file);
        }

        // Directories skip extension grouping entirely and are emitted before any file.
        if (directorys.size() > 0) {
            Collections.sort(directorys, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
            arrayList.addAll(directorys);
        }

        for (List<File> list : maps.values()) {
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
            arrayList.addAll(list);
        }
        maps.clear();

        return arrayList;
    }

    /**
     * 列出手机SD卡及其他外置存储器的路径
     */
    public static String dumpStoragePaths(Context context) {
        // Builds newline-separated text: the external storage directory if it exists, then a
        // '=======' line, then each entry of FileUtil2.getVolumePaths. The volume list is appended
        // as is, so it may repeat the first section's path. A null volume list leaves only the
        // separator after the first section.
        HashSet<String> storageVolumnDirs = new HashSet<>();

        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard != null && sdcard.exists()) {
            storageVolumnDirs.add(sdcard.getAbsolutePath());
        }

        storageVolumnDirs.addAll(new HashSet<String>());
        StringBuffer sb = new StringBuffer();
        for (String st : storageVolumnDirs) {
            sb.append(st).append('\n');
        }
        sb.append("=======\n");
        String[] volumnDirs = FileUtil2.getVolumePaths(context);
        if (volumnDirs != null) {
            for (String st : volumnDirs) {
                sb.append(st).append('\n');
                storageVolumnDirs.add(st);
            }
        }
        return sb.toString();
    }

    /**
     * Per-item callbacks used by copyFileAndNotify, copyDirectoryContents and
     * copyDirectoryWithExecutor. Every onCopySucceeded call shown here passes INVALID_VALUE as
     * copiedSize. onCopyFailed is called only by copyDirectoryContents, with an empty errorMsg
     * unless the source is unreadable.
     */
    public interface FileCopyListener {
        void onCopySucceeded(String fromPath, String toPath, long totalSize, long copiedSize);

        void onCopyFailed(String fromPath, String toPath, long totalSize, String errorMsg);

        void onDirectoryCreated(String fromPath, String toPath, boolean success);
    }

    /**
     * progress is the running byte count. copyStreamWithBuffer always passes -1 as size because it
     * does not know the stream length.
     */
    public interface CopyProgressListener {
        void onProgress(long progress, long size);
    }

    public static void copyFileAndNotify(Context context, String fromPath, String toPath, FileCopyListener listener, String destPath, long size) {
        // toPath is the destination directory; destPath is only the path reported to the listener.
        // On failure a warning is logged and onCopyFailed is not called.
        if (copyFileToDirectory(context, fromPath, toPath)) {
            if (listener != null) listener.onCopySucceeded(fromPath, destPath, size, INVALID_VALUE);
        } else {
            Log.w(TAG, "copy failed: " + fromPath + "  to  " + toPath);
        }
    }

    /**
     * Alias of copyFileAndNotify with the same arguments.
     */
    public static void copyFileWithListener(Context context, String fromPath, String toPath, FileCopyListener listener, String destPath, long size) {
        copyFileAndNotify(context, fromPath, toPath, listener, destPath, size);
    }

    /**
     * This method copies the file to directory.
     *
     * @param context
     * @param fromPath
     * @param toPath
     * @return
     */
    public static boolean copyFileToDirectory(Context context, String fromPath, String toPath) {
        // Keeps the source's last path segment as the name inside toPath. For example, '/a/b.txt'
        // into '/c' writes '/c/b.txt' through the File-based copyFile. toPath itself is not
        // created here.
        String name = getFileName(fromPath);
        return copyFile(context, fromPath, new File(toPath, name));
    }

    public static String getFileName(String path) {
        // Null or empty input is returned as is, and a path without '/' is already a name. For
        // '/a/b.txt' the text after the last '/' is 'b.txt'. A trailing slash, as in '/a/dir/',
        // gives the empty string.
        if (TextUtils.isEmpty(path)) return path;
        if (path.contains("/")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            return removeTrailingSlash(name);
        }
        return path;
    }

    // 删除尾部的 "/" (只删除1个)
    public static String removeTrailingSlash(String str) {
        // Removes one slash at most, so 'a//' becomes 'a/'. trimTrailingSlashes removes all of
        // them.
        if (!TextUtils.isEmpty(str) && str.endsWith("/")) {
            return StringSlicer.slice(str, 1, 0);
        }
        return str;
    }

    /**
     * This method copies source file to new file.
     *
     * @param context
     * @param fromPath
     * @param dest
     * @return
     */
    public static boolean copyFile(Context context, String fromPath, File dest) {
        // Copies fromPath into dest, overwriting existing content. A ByteStreams.copy stream copy is tried
        // first. If that fails, a channel copy is used for FileOutputStream targets and
        // IOUtils.copy for document-file streams. When both paths resolve to the same absolute
        // path, this returns true without copying.
        final File source = new File(fromPath);
        // The same absolute path counts as success without copying. Opening a FileOutputStream on
        // the source would truncate it before it could be read.
        if (source.getAbsolutePath().equals(dest.getAbsolutePath())) {
            Log.e(TAG, "same_path: " + source.getAbsolutePath() + " >> " + dest.getAbsolutePath());
            return true;
        }
        // createNewFile also returns false when dest already exists. That case too reports an
        // exception to the crash handler and enters the document-file branch below.
        boolean destFileCreated = createNewFileSafe(dest);

        InputStream inputStream = null;
        // A missing source leaves inputStream null. The ByteStreams attempt is then skipped, and
        // the final copy throws into its catch, so the method returns false.
        if (source.exists()) {
            try {
                inputStream = new FileInputStream(fromPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        OutputStream outputStream = null;
        // Opening a FileOutputStream here truncates any existing content. It is only attempted
        // when dest exists, either just created or already present.
        if (dest.exists()) {
            try {
                outputStream = new FileOutputStream(dest);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DocumentFile docFile = null;
        if (!destFileCreated && context != null) {
            final String path = dest.getAbsolutePath();
            Log.e(TAG, "try to doc: " + path);
            CrashHandler.reportToCrashlytics(new Exception(MessageFormatter.format("createNewFile  failed:", path)));
            // DocumentFileHelper decides whether dest's location is reachable as a document. If
            // so, a file with dest's name and MIME type is created under the parent's
            // DocumentFile.
            if (DocumentFileHelper.canCreateDocument(dest, context)) {
                final DocumentFile targetFile = DocumentFileHelper.getDocumentFile(dest.getParentFile(), true, context);
                try {
                    docFile = targetFile.createFile(getMimeType(dest.getAbsolutePath(), true), dest.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 使用 doc_file 输出流时跳过 guava 复制
        boolean tryGuavaCopy = true;
        // The document stream is used only when no plain FileOutputStream opened. Mode 'rwt' opens
        // it for writing with truncation. Success turns off the ByteStreams attempt, so document
        // targets go straight to IOUtils.copy below.
        if (docFile != null && outputStream == null) {// 需要doc_file
            try {
                outputStream = context.getContentResolver().openOutputStream(docFile.getUri(), "rwt");
                tryGuavaCopy = false;
            } catch (FileNotFoundException e) {
                tryGuavaCopy = true;
                e.printStackTrace();
            } catch (Exception e) {
                tryGuavaCopy = true;
                e.printStackTrace();
            }
        }

        boolean success = true;
        // The length is read before copying. The ByteStreams attempt counts as successful only if
        // it moved exactly this many bytes, so a 10,000-byte source must report a count of 10,000.
        final long size = source.length();

        if (inputStream != null && tryGuavaCopy && outputStream != null) {
            boolean guavaSuccessed = true;
            try {
                long count = ByteStreams.copy(inputStream, outputStream);
                guavaSuccessed = (size == count);
            } catch (Exception e) {
                e.printStackTrace();
                guavaSuccessed = false;
            }

            // On success both streams are closed and the method returns early, skipping the second
            // copy.
            if (guavaSuccessed) {
                FileUtil2.closeQuietly(inputStream);
                FileUtil2.closeQuietly(outputStream);
                return true;
            } else {
                Log.w(TAG, "copy failed guava: " + dest.getAbsolutePath());
                CrashHandler.reportToCrashlytics(new Exception("copy guava failed:" + dest.getAbsolutePath()));
                FileUtil2.closeQuietly(inputStream);
                FileUtil2.closeQuietly(outputStream);

                // Fresh streams are needed because the old ones were closed. Reopening the
                // FileOutputStream truncates the partial output from the failed attempt. This
                // block runs only when the first attempt ran, so the target is a plain file here.
                try {
                    inputStream = new FileInputStream(fromPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    outputStream = new FileOutputStream(dest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A FileOutputStream target gets a channel transfer, and the cast assumes inputStream is
        // the FileInputStream opened above. A document stream gets IOUtils.copy. Here success only
        // means that no exception was thrown, because the byte count is not compared with size.
        try {
            if (outputStream instanceof FileOutputStream) {
                copyChannel((FileInputStream) inputStream, (FileOutputStream) outputStream);
            } else {
                IOUtils.copy(inputStream, outputStream);
            }
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } finally {
            FileUtil2.closeQuietly(inputStream);
            FileUtil2.closeQuietly(outputStream);
        }

        return success;
    }

    public static void scanMediaFile(Context context, File file) {
        // Asks the media scanner to index one file, passing no MIME types. The callback only logs,
        // and the scan runs asynchronously, so it can finish after this method returns.
        try {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.e(TAG, "scanFile:" + path + ",uri=" + uri);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getExternalCacheRoot(Context context) {
        if (context == null) return "/storage/emulated/0/Android/data/";
        // Cuts the external cache dir at the last occurrence of the package name, keeping the
        // slash. For example, '/storage/emulated/0/Android/data/pkg/cache' gives
        // '/storage/emulated/0/Android/data/'. With no context, no external cache dir, or no
        // package name in the path, the fixed default with the same trailing slash is returned.
        final File dir = context.getExternalCacheDir();// .../Android/data/pkgName/cache
        if (dir == null) return "/storage/emulated/0/Android/data/";
        final String pkgName = context.getPackageName();
        String path = dir.getAbsolutePath();
        if (path != null && path.contains(pkgName)) {
            return path.substring(0, path.lastIndexOf(pkgName));
        } else return "/storage/emulated/0/Android/data/";
    }

    public static String getAndroidDataDir(Context context) {
        try {
            // Both branches build the same sdcard/Android/data path, so the permission and
            // availability checks do not change the result. Only an exception selects the fixed
            // default. Unlike getExternalCacheRoot, the result has no trailing slash.
            if (FileUtil2.hasWriteStoragePermission(context) && StringUtils2.isExternalStorageAvailable()) {
                final File sdcard = Environment.getExternalStorageDirectory();
                return new File(sdcard, "/Android/data").getAbsolutePath();
            }
            final File sdcard = Environment.getExternalStorageDirectory();
            return new File(sdcard, "/Android/data").getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "/storage/emulated/0/Android/data";
    }

    public static String getSecondaryStoragePath(Context context) {
        // <removable volume>/Android/data, or null when no removable volume is recorded.
        String sd = vFISHv.getInstance().getExternalSD();
        return sd == null ? null : new File(sd, "/Android/data").getAbsolutePath();
    }

    /**
     * Same cut as getExternalCacheRoot but on getObbDir, whose last segment is the package name.
     * For example, '/storage/emulated/0/Android/obb/pkg' gives '/storage/emulated/0/Android/obb/'.
     */
    public static String getObbRoot(Context context) {
        if (context == null) return "/storage/emulated/0/Android/obb/";
        final File dir = context.getObbDir();// .../Android/obb/pkgName
        if (dir == null) return "/storage/emulated/0/Android/obb/";
        final String pkgName = context.getPackageName();
        String path = dir.getAbsolutePath();
        if (path != null && path.contains(pkgName)) {
            return path.substring(0, path.lastIndexOf(pkgName));
        } else return "/storage/emulated/0/Android/obb/";
    }

    public static long getVersionCodeOfPackage(Context context, String packagename) {
        // Returns -1 when the package is not installed or the lookup throws anything; every
        // Throwable is caught. loadApkIcon relies on -1 to mean not installed. The long code is
        // read from Android P on.
        final PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(packagename, 0);
            if (packageInfo != null) {
                return VersionUtils.isAtLeastP() ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            }
        } catch (Throwable e) {
            return -1;
        }
        return -1;
    }

    public static String getMimeTypeOfFile(File file, boolean forOpen) {
        // Only the name is used, so the file need not exist.
        return getMimeTypeFromName(file.getName(), forOpen);
    }

    public static long copyUriContent(Uri sourceUri, String destPath) {
        // Treats the uri's path component as a local file path, which fits file: uris. A uri whose
        // path is not a readable file fails both attempts and gives -1. Otherwise returns the
        // number of bytes copied.
        long count = -1;
        FileInputStream in = null;
        FileOutputStream out = null;
        boolean usingGuava = true;
        try {
            in = new FileInputStream(sourceUri.getPath());
            out = new FileOutputStream(destPath);
            count = ByteStreams.copy(in, out);
        } catch (Exception e) {
            usingGuava = false;
            e.printStackTrace();
        } finally {
            FileUtil2.closeQuietly(in);
            FileUtil2.closeQuietly(out);
        }

        // A successful ByteStreams copy returns its count at once. Any exception, such as a
        // missing source or unwritable target, leads to a second attempt with fresh streams.
        // Reopening the target truncates the first attempt's partial output.
        if (usingGuava) return count;

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(sourceUri.getPath());
            outputStream = new FileOutputStream(destPath);
            FileChannel fromChannel = inputStream.getChannel();
            FileChannel toChannel = outputStream.getChannel();
            long fileSize = fromChannel.size();
            long position = 0;
            // transferTo may move fewer bytes than requested, so the loop advances position and
            // shrinks the remaining count until nothing is left. A zero transfer ends the loop.
            // For example, 10 MB moved as 8 MB and then 2 MB ends with position at 10 MB, the
            // returned count.
            while (0 < fileSize) {
                long transferred = fromChannel.transferTo(position, fileSize, toChannel);
                if (transferred > 0) {
                    position += transferred;
                    fileSize -= transferred;
                } else {
                    break;
                }
            }
            return position;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil2.closeQuietly(inputStream);
            FileUtil2.closeQuietly(outputStream);
        }

        return -1;
    }

    @Deprecated
    public static boolean showRenameDialog(File sourceFile, final Context context, final RenameCallback callback) {
        // Deprecated dialog that prefills the current name and renames with File.renameTo on OK.
        // It reports through Toasts, lastRenameResult, and callback.onRenamed on success.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_fragment_rename, null);
        final EditText editText = view.findViewById(R.id.newName);
        final String name = sourceFile.getName();
        editText.setText(name);
        // Preselects the base name, so for 'photo.jpg' typing replaces 'photo' and keeps '.jpg'. A
        // name without a dot is selected whole. The show listener below later re-sets the text
        // with the cursor at the end, which replaces this selection.
        if (!TextUtils.isEmpty(name)) {
            if (name.contains(".")) {
                editText.setSelection(0, name.lastIndexOf("."));
            } else {
                editText.setSelection(0, name.length());
            }
        }

        // The new path is the source's parent path plus '/', joined with the typed text, so the
        // rename stays in the same folder.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String st = editText.getText().toString();
                String dest = PathJoiner.join(sourceFile.getParentFile().getPath() + "/", st);
                File destFile = new File(dest);
                // Checks run in this order: empty name, then forbidden characters, then an
                // existing target. The first two show a Toast and leave lastRenameResult
                // untouched.
                if (TextUtils.isEmpty(st)) {
                    Toast.makeText(context, R.string.please_input_file_name, Toast.LENGTH_LONG).show();
                } else {
                    if (!isValidFileName(st)) {
                        Toast.makeText(context, context.getString(R.string.file_name_could_not_contains) + " \\/?*<>|\":", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An existing target with a different name is a clash; the same name means
                    // nothing changed. Both leave the file alone and set lastRenameResult false.
                    if (destFile.exists()) {//if 重名
                        if (!st.equals(sourceFile.getName())) {
                            Toast.makeText(context, "指定文件'" + st + "'与现有文件重名,请指定另一名称!", Toast.LENGTH_SHORT).show();
                            lastRenameResult = false;
                        } else {
                            Toast.makeText(context, "名称未修改!", Toast.LENGTH_SHORT).show();
                            lastRenameResult = false;
                        }
                    } else {
                        // The directory and file branches do the same thing. hasNoPathSeparators
                        // checks the whole destination path for a backslash, then renameTo moves
                        // the entry within its parent.
                        if (sourceFile.isDirectory()) {//如果src 是文件夹
                            if (hasNoPathSeparators(dest)) {
                                lastRenameResult = sourceFile.renameTo(destFile);
                                if (lastRenameResult) {
                                    if (callback != null) {
                                        callback.onRenamed();
                                    }
                                    Toast.makeText(context, "已修改!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "出错!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                lastRenameResult = false;
                                Toast.makeText(context, "请输入正确的格式(不包含//)!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (hasNoPathSeparators(dest)) {
                                lastRenameResult = sourceFile.renameTo(destFile);
                                if (lastRenameResult) {
                                    if (callback != null) {
                                        callback.onRenamed();
                                    }
                                    Toast.makeText(context, "已修改!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "出错!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                lastRenameResult = false;
                                Toast.makeText(context, "请输入正确的格式(不包含//)!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        };

        Dialog dialog = new AlertDialog.Builder(context, 0).setTitle(R.string.menu_rename).setMessage(name).setView(view).setPositiveButton(R.string.ok, onClickListener).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                lastRenameResult = false;
            }
        }).create();

        // Runs when the dialog appears: it writes the same text back, moves the cursor to the end,
        // and opens the soft keyboard on the field.
        dialog.setOnShowListener(new Dialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String name = editText.getText().toString();
                if (name != null) {
                    editText.setText(name);
                    editText.setSelection(name.length());
                }
                StringUtils2.showSoftInput(context, editText);
            }
        });
        dialog.show();
        return lastRenameResult;
    }

    // 不包含非法路径分隔符 \ 时返回 true
    public static boolean hasNoPathSeparators(String st) {
        // Null or empty fails. Only the entries of INVALID_PATH_SEPARATORS are searched for, so
        // 'a/b' returns true and 'a\b' returns false.
        if (TextUtils.isEmpty(st)) return false;
        for (String separator : INVALID_PATH_SEPARATORS) {
            if (st.indexOf(separator) != INVALID_VALUE) {
                return false;
            }
        }
        return true;
    }

    /**
     * 文件名称是否合法
     *
     * @param name
     * @return
     */
    public static boolean isValidFileName(String name) {
        // Null or empty fails. Any one of INVALID_NAME_CHARS anywhere rejects the name, so
        // 'a:b.txt' is invalid and 'a b.txt' is valid. Names such as '.' and '..' contain none of
        // those characters and pass.
        if (TextUtils.isEmpty(name)) return false;
        for (char c : INVALID_NAME_CHARS) {
            if (name.indexOf(String.valueOf(c)) != INVALID_VALUE) {
                return false;
            }
        }
        return true;
    }

    /** A path to create: not empty and without an empty segment ("//"). */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && !path.contains("//");
    }

    public static void logStatFsInfo() {
        // Does nothing when external storage is unavailable. Otherwise logs block and byte counts
        // for the external storage volume.
        if (StringUtils2.isExternalStorageAvailable()) {
            File sdcard = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcard.getPath());
            long blockCount = statFs.getBlockCountLong();
            long blockSize = statFs.getBlockSizeLong();
            long availableBlocks = statFs.getAvailableBlocksLong();
            long freeBlocks = statFs.getFreeBlocksLong();
            long availableBytes = statFs.getAvailableBytes();
            long freeBytes = statFs.getFreeBytes();
            long totalBytes = statFs.getTotalBytes();
            final StringBuilder sb = PathBuilder.of("blockCount:", blockCount, "\tblockSize:");
            sb.append(blockSize);
            StatAppender.append(sb, "\tavailableBlocks:", availableBlocks, "\tfreeBlocks:");
            sb.append(freeBlocks);
            StatAppender.append(sb, "\tavailableBytes:", availableBytes, "\tfreeBytes:");
            Log.i(TAG, "getStatFs: " + sb.append(freeBytes).append("\ttotalBytes:").append(totalBytes));
            // Totals are in MB by integer division by 1024 twice, so 64,000,000,000 bytes logs as
            // 61035 MB. The remaining figure uses available bytes, the ones usable by apps.
            Log.i(TAG, "SDCard 总容量:" + totalBytes / 1024L / 1024L + " MB" + " 剩余:" + availableBytes / 1024L / 1024L + " MB");
        }
    }

    public static File findExistingParentDir(String path) {
        // Null or empty input and any path without '/' fall back to the root directory.
        if (TextUtils.isEmpty(path)) return new File("/");
        if (!path.contains("/")) return new File("/");
        File parent = getExistingParentFile(path);
        if (parent != null && parent.exists() && parent.isDirectory()) {
            return parent;
        }
        // Walks up one segment per call. getExistingParentFile returns a parent only when the path
        // itself exists, so with only '/a/b' existing, '/a/b/c' yields null, '/a/b' yields '/a',
        // and '/a' is returned. Cutting '/a' leaves '', which returns '/'.
        return findExistingParentDir(path.substring(0, path.lastIndexOf("/")));
    }

    public static File getExistingParentFile(String path) {
        // Returns path's parent when path exists, and null when it doesn't; an existing '/' also
        // gives a null parent. A null path throws inside new File and ends in the catch, which
        // returns null.
        File result = null;
        try {
            result = new File(path);
            if (result.exists()) return result.getParentFile();
            else return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The type named by the path's extension (case-insensitive), or FileType.NONE when no type has
     * it. The file itself is not read; see detectFileType for that.
     */
    public static FileType getFileType(String path) {
        FileType type = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(path));
        return type != null ? type : FileType.NONE;
    }

    public static FileType detectFileType(String filePath) {
        // Reads the first four bytes and passes their upper-case hex to getFileTypeFromHeader. A
        // missing or unreadable file leaves status empty, which maps to FileType.NONE.
        RandomAccessFile in = null;
        String status = "";
        try {
            byte[] filetTypeCode = new byte[4];
            in = new RandomAccessFile(filePath, "r");
            in.seek(0);
            // The read count is not checked. A file shorter than four bytes leaves the unread
            // array entries at zero.
            in.read(filetTypeCode);
            status = FileUtil2.bytesToHex(filetTypeCode).toUpperCase();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            FileUtil2.closeQuietly(in);
        }
        return getFileTypeFromHeader(status);
    }

    public static boolean isStoragePath(Context context, String path) {
        // True only when path equals the absolute path of an existing, readable storage volume
        // root. So '/storage/emulated/0' can match but '/storage/emulated/0/DCIM' cannot.
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        // Only an existing directory is normalized through File. That drops a trailing slash or
        // makes a relative path absolute before the comparison.
        if (file.exists() && file.isDirectory()) {
            path = file.getAbsolutePath();
        }
        HashSet<String> dirs = FileUtil2.getStorageVolumeDirs(context);
        if (dirs != null) {
            for (String storage : dirs) {
                File dir = new File(storage);
                if (dir.exists() && dir.isDirectory() && dir.canRead()) {
                    final String rootPath = dir.getAbsolutePath();
                    if (path != null && path.equals(rootPath)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean clearDirectoryContents(Context context, File directory) {
        // Deletes the contents of directory and keeps the directory itself. Returns true once
        // FileUtil2.isDirectoryPath accepts the path and the listing runs, whatever the individual
        // deletions did. Returns false when that check rejects the path or something throws.
        try {
            if (FileUtil2.isDirectoryPath(directory.getAbsolutePath())) {
                File[] files = FileUtil2.listFilesSafe(context, directory.getAbsolutePath(), true);
                if (files != null) {
                    for (File file : files) {
                        if (directory.isFile()) file.delete();
                        else
                            deleteDirectory(context, file);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean deleteDirectory(final Context context, final File dir) {
        // Deletes depth-first: plain files directly, subdirectories recursively. A subdirectory
        // call that returns false stops the walk and leaves the remaining entries. Null, missing
        // and throwing cases return false, and true does not mean every file delete succeeded.
        if (dir != null) {
            try {
                if (dir.exists()) {
                    File[] files = FileUtil2.listFilesSafe(context, dir.getAbsolutePath(), true);
                    if (files != null) {
                        for (File file : files) {
                            if (file.isDirectory()) {
                                if (!deleteDirectory(context, file)) return false;
                            } else file.delete();
                        }
                    }
                    // After the children are handled, the folder is cleared and deleted through
                    // DocumentFileHelper and then with File.delete, so both deletion routes are
                    // tried.
                    DocumentFileHelper.clearDocumentFile(dir, context);
                    DocumentFileHelper.deleteDocumentFile(dir, context);
                    dir.delete();
                    return true;
                }
            } catch (Exception e) {
                // 删除失败时返回 false
            }
        }
        return false;
    }

    public static boolean moveFile(Context context, String fromPath, String toPath) {
        // First tries Files.move to toPath/<name>, treating toPath as a directory and adding a
        // separator if missing. Without options, Files.move throws when the target exists.
        // java.nio.file exists only from API 26, and the Throwable catch lets any such failure
        // fall through to the copy route.
        try {
            boolean success = false;
            final File source = new File(fromPath);
            try {
                final String dest = toPath.endsWith(File.separator) ? toPath + source.getName() : toPath + File.separator + source.getName();
                // Files.move returns the target path, so success follows whenever it does not
                // throw.
                if (Files.move(source.toPath(), Paths.get(dest)) != null) success = true;
                else success = false;
                if (success) return true;
                else Log.e(TAG, "Failed to move the file");
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // copyFile(String, String) creates toPath and toPath/<name> and copies over channels.
            // On success the source is deleted both as a plain file and as a document. If that
            // throws, copyFileToDirectory tries the document-aware copy, and this route deletes
            // the source only through DocumentFileHelper. Otherwise returns false.
            if (copyFile(context, fromPath, toPath)) {
                FileUtil2.deleteFile(source);
                DocumentFileHelper.deleteDocumentFile(source, context);
                return true;
            } else {
                if (context != null) {
                    if (copyFileToDirectory(context, source.getAbsolutePath(), toPath)) {
                        DocumentFileHelper.deleteDocumentFile(source, context);
                        return true;
                    }
                }
                return success;
            }
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean copyDirectoryContents(final File sourcePath, final File targetPath, CancelSignal signal, FileCopyListener listener) {
        // Iterative copy driven by the Files that FileLister's iterator yields for sourcePath.
        // Each entry's path relative to sourcePath's parent is rebuilt under targetPath, so the
        // source folder's own name is recreated. For example, copying '/sd/A' into '/t' puts
        // '/sd/A/x.txt' at '/t/A/x.txt'.
        boolean success = false;
        long fileCopyCounter = 0;
        long totalSize = 0;
        long copiedSize = 0;
        // The parent, not sourcePath itself, is the base of relative paths; this is what keeps the
        // source folder's name in the target.
        final String rootPath = sourcePath.getParent();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(sourcePath.getAbsolutePath());
        Iterator<File> it = FileLister.create(paths, false).iterator();
        while (it.hasNext()) {
            File srcFile = it.next();
            if (srcFile == null) {
                Log.e(TAG, "null file !!!");
                continue;
            }
            if (signal != null && signal.isCanceled()) {
                Log.e(TAG, "copyDirNonRecursive isCanceled.");
                break;
            }
            String absPath = srcFile.getAbsolutePath();
            // Entries whose absolute path does not start with the root are logged and skipped.
            if (!absPath.startsWith(rootPath)) {
                Log.e(TAG, MessageFormatter.format("is ", absPath, " in ", rootPath, " ?!"));
                continue;
            }
            // rootPath '/sd' and absPath '/sd/A/b/x.txt' give 'A/b/x.txt' once leading and
            // trailing slashes are trimmed. An empty result, meaning the root itself, is skipped.
            String relPath = absPath.substring(rootPath.length());
            relPath = FileUtil2.trimLeadingSlashes(relPath);
            relPath = trimRepeatedSlashes(relPath);
            if (relPath == null || relPath.length() < 1) {
                Log.e(TAG, MessageFormatter.format("error releativePath:", relPath, " ", absPath, " ?!"));
                continue;
            }
            File targetFile = new File(targetPath, relPath);
            if (!srcFile.isDirectory()) {
                String name = srcFile.getName();
                final long srcFileLength = srcFile.length();
                // totalSize includes every file reached, even one then skipped by the name check
                // or whose copy fails. Any such file with bytes makes the final comparison fail.
                totalSize += srcFileLength;
                if (!relPath.contains(name)) {
                    Log.e(TAG, PathBuilder.of("error name releativePath:", relPath, " name=", name, " ").append(absPath).append(" ?!").toString());
                    continue;
                }

                // Removes the name from the relative path to get the destination folder:
                // 'A/b/x.txt' minus 'x.txt' gives 'A/b/'. FileCopier.copy is given that folder
                // rather than the target file.
                String relParentPath = relPath.substring(0, relPath.length() - name.length());
                File targetFileDir = new File(targetPath, relParentPath);
                boolean isSuccess = FileCopier.copy(srcFile, targetFileDir, true, true);
                if (isSuccess) {
                    ++fileCopyCounter;
                    copiedSize += srcFileLength;
                    if (listener != null) {
                        listener.onCopySucceeded(absPath, targetFileDir.getAbsolutePath(), srcFileLength, INVALID_VALUE);
                    }
                } else {
                    if (listener != null) {
                        String reason = srcFile.canRead() ? "" : "can not be read";
                        listener.onCopyFailed(absPath, targetFileDir.getAbsolutePath(), srcFileLength, reason);
                    }
                }
            } else {
                // An existing directory is left as it is and gets no callback. A missing one is
                // created with mkdirs, and the mkdirs result is reported.
                if (targetFile.exists()) {
                    targetFile.isDirectory();
                } else {
                    boolean created = targetFile.mkdirs();
                    if (listener != null) {
                        listener.onDirectoryCreated(absPath, targetFile.getAbsolutePath(), created);
                    }
                }
            }
        }

        // Success is judged by bytes, not by file count. For files of 100, 200 and 0 bytes where
        // only the empty one fails, copied and total are both 300, so the result is true. After a
        // cancel, only files reached before the break are counted.
        if (copiedSize == totalSize) success = true;
        if (!success) {
            Log.e(TAG, PathBuilder.of("copyDirNonRecursive: fileCopyCounter=", fileCopyCounter, " ").append(copiedSize).append(" / ").append(totalSize).toString());
        }
        return success;
    }

    /**
     * 安全创建文件 RETURN true if and only if than succeed
     *
     * @param dest
     * @return
     */
    public static boolean createNewFileSafe(File dest) {
        // Also false when dest already exists, since createNewFile does not create it then. Any
        // Throwable, such as a missing parent folder or denied access, becomes false. IOExceptions
        // are not printed.
        boolean success = false;
        try {
            success = dest.createNewFile();// may throw
        } catch (IOException e) {
            success = false;
            boolean ignore = "open failed: EACCES (Permission denied)".equals(e.getMessage());
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } catch (Throwable t) {
            success = false;
            t.printStackTrace();
        }
        return success;
    }

    /**
     * This method copies source file into the given directory.
     *
     * @param context
     * @param fromPath
     * @return
     */
    public static boolean copyFile(Context context, String fromPath, String toPath) {
        // Creates toPath and an empty toPath/<name>, each through createFileOrDirectory with its
        // document fallback, then copies the source over it by channel. Creation results are
        // ignored, and only an exception gives false. So a missing source returns true after the
        // empty target has been created.
        try {
            final File source = new File(fromPath);
            final String dest = toPath.endsWith(File.separator) ? toPath + source.getName() : toPath + File.separator + source.getName();
            createFileOrDirectory(context, false, toPath);
            createFileOrDirectory(context, true, dest);
            if (source.exists())// 只复制源文件存在的情况
                copyFileByChannel(source, new File(dest));
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean createFileOrDirectory(Context context, final boolean file, final String absolutePath) {
        // Tries plain java.io first: createNewFile for a file, mkdirs for a folder. With a
        // context, a failure retries the same path through DocumentFileHelper. mkdirs returns
        // false for a folder that already exists, so that case also reaches the document route and
        // returns its result.
        boolean success = false;
        if (file) {
            success = createNewFileSafe(new File(absolutePath));
        } else {
            success = new File(absolutePath).mkdirs();
        }
        if (success) {
            return true;
        }
        if (context != null) {
            if (file) {
                try {
                    success = DocumentFileHelper.createDocumentFile(new File(absolutePath), context);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                success = DocumentFileHelper.createDocumentDir(new File(absolutePath), context);
            }
        }
        return success;
    }

    public static long copyFileByChannel(File srcFile, File destFile) throws IOException {
        // Returns the byte count reported by one transferFrom over the source's full size. The
        // FileOutputStream truncates destFile first. IOExceptions reach the caller, and all four
        // handles are closed either way.
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(destFile);
            fromChannel = inputStream.getChannel();
            toChannel = outputStream.getChannel();
            return toChannel.transferFrom(fromChannel, 0, fromChannel.size());

        } finally {
            FileUtil2.closeQuietly(fromChannel);
            FileUtil2.closeQuietly(toChannel);
            FileUtil2.closeQuietly(inputStream);
            FileUtil2.closeQuietly(outputStream);
        }
    }

    public static long copyChannel(FileInputStream inputStream, FileOutputStream outputStream) throws IOException {
        // Closes the two channels but not the streams; those stay with the caller, as in copyFile.
        // A null inputStream throws NullPointerException here, which copyFile catches.
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            fromChannel = inputStream.getChannel();
            toChannel = outputStream.getChannel();
            return toChannel.transferFrom(fromChannel, 0, fromChannel.size());

        } finally {
            FileUtil2.closeQuietly(fromChannel);
            FileUtil2.closeQuietly(toChannel);
        }
    }

    public static long copyFileByChannelSimple(File srcFile, File destFile) throws IOException {
        // Same work as copyFileByChannel; only the order of opening and closing the handles
        // differs.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            fis = new FileInputStream(srcFile);
            inputChannel = fis.getChannel();
            fos = new FileOutputStream(destFile);
            outputChannel = fos.getChannel();
            return outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } finally {
            FileUtil2.closeQuietly(fis);
            FileUtil2.closeQuietly(inputChannel);
            FileUtil2.closeQuietly(fos);
            FileUtil2.closeQuietly(outputChannel);
        }
    }

    /**
     * Returns the nearest path isWritablePath accepts, starting with path itself. For example,
     * "/sd/a/b" tries "/sd/a/b", then "/sd/a", then "/sd". Null input, single-character input and
     * input without '/' fall back to getStorageRoot().
     */
    public static String getExistingParentPath(String path) {
        if (FileUtil2.isWritablePath(path)) {
            return path;
        } else if (path == null || path.length() <= 1 || !path.contains("/")) {
            return getStorageRoot();
        } else {
            // Cutting at the last '/' turns '/sd' into ''. The next call sees a length of at most
            // 1 and returns getStorageRoot().
            path = path.substring(0, path.lastIndexOf("/"));
            if (FileUtil2.isWritablePath(path)) {
                return path;
            }
            return getExistingParentPath(path);
        }
    }

    public static File getUniqueFile(File file) {
        // Returns file itself if that name is free. Otherwise it tries name(1), name(2) and so on
        // in the same parent.
        String name = file.getName();
        File target = file;
        File parent = file.getParentFile();
        long counter = 1;
        // For example, with 'a.txt' and 'a(1).txt' taken, the loop returns 'a(2).txt'. Nothing is
        // created, so the name is only free at the moment of the check.
        while (target.exists()) {
            target = new File(parent, buildNumberedName(name, counter++));
        }
        return target;
    }

    public static String buildNumberedName(String fName, long index) {
        // Inserts '(index)' before the last dot: 'x.tar.gz' with 3 gives 'x.tar(3).gz', '.nomedia'
        // gives '(3).nomedia', and 'README' gives 'README(3)'. An empty name is built from
        // 'NewFile(', the index and ')'.
        if (TextUtils.isEmpty(fName)) {
            return MessageFormatter.concat("NewFile(", index, ")");
        } else if (fName.contains(".")) {
            return fName.substring(0, fName.lastIndexOf(".")) + "(" + index + ")" + fName.substring(fName.lastIndexOf("."));
        }
        return fName + "(" + index + ")";
    }

    /**
     * 快速复制 RETURN whether to succeed
     */
    public static boolean copyFileQuietly(String fromPath, String dest) {
        // Copies in a 4 KB read/write loop and truncates or creates dest. A missing source also
        // returns true, because only an exception gives false.
        try {
            final File srcFile = new File(fromPath);
            if (srcFile.exists()) {
                int length = 0;
                //open the streams
                try (InputStream in = new FileInputStream(fromPath);
                     OutputStream out = new FileOutputStream(dest)) {

                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024 * 4];
                    while ((length = in.read(buf)) != -1) {
                        out.write(buf, 0, length);
                    }
                    out.close();
                    in.close();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 获取外部存储设备的路径
     */
    public static String getStorageRoot() {
        // Returns the external storage root when it is mounted and exists, otherwise '/'.
        // getExistingParentPath ends here when nothing higher qualifies.
        if (StringUtils2.isExternalStorageAvailable()) {
            File sdcard = Environment.getExternalStorageDirectory();
            if (sdcard != null && sdcard.exists()) {
                return sdcard.getAbsolutePath();
            }
        }
        return "/";
    }

    /**
     * Folder offered first when saving (cropped images, text): the public Download folder.
     */
    public static String getDefaultSaveDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * 按拓展名分组排序
     *
     * @param names
     * @return
     */
    public static ArrayList<String> sortPathsByExtension(ArrayList<String> names) {
        // Same grouping as sortFileListByExtension, applied to plain strings. Names without a dot
        // share the '.' group, and the rest are keyed by FileUtil2.getExtensionOf.
        ArrayList<String> arrayList = new ArrayList<String>();
        HashMap<String, ArrayList<String>> maps = new HashMap<String, ArrayList<String>>();

        Iterator<String> iterator = names.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            if (!name.contains(".")) {
                if (maps.get(".") == null) {
                    maps.put(".", new ArrayList<String>());
                }
                maps.get(".").add(name);
                continue;
            }
            String ext = FileUtil2.getExtensionOf(name);
            if (maps.get(ext) == null) {
                maps.put(ext, new ArrayList<String>());
            }
            maps.get(ext).add(name);
        }

        // Each group is sorted ignoring case, and groups are appended in unspecified HashMap
        // order, so group order may differ between calls.
        Iterator<ArrayList<String>> iter = maps.values().iterator();
        while (iter.hasNext()) {
            ArrayList<String> list = iter.next();
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareToIgnoreCase(rhs);
                }
            });
            arrayList.addAll(list);
        }

        return arrayList;
    }

    /**
     * 按拓展名分组排序
     * @param files
     * @return
     */
    public static ArrayList<File> sortFileListByExtension(List<File> files) {
        // Like sortFilesByExtension, but without the directories-first pass: a folder is grouped
        // by its name's extension like any file.
        ArrayList<File> arraylist = new ArrayList<File>();
        HashMap<String, ArrayList<File>> maps = new HashMap<String, ArrayList<File>>();
        Iterator<File> iterator = files.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            String fileName = file.getName();
            if (!fileName.contains(".")) {
                if (maps.get(".") == null) {
                    maps.put(".", new ArrayList<File>());
                }
                maps.get(".").add(file);
                continue;
            }
            String ext = FileUtil2.getFileExtension(file);
            if (maps.get(ext) == null) {
                maps.put(ext, new ArrayList<File>());
            }
            maps.get(ext).add(file);
        }
        ArrayList<File> list = null;
        Iterator<ArrayList<File>> iter = maps.values().iterator();
        while (iter.hasNext()) {
            list = iter.next();
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
            arraylist.addAll(list);
        }
        maps.clear();

        return arraylist;
    }

    /**
     * This method copies source stream to buffer we supplied.
     *
     * @param in       source input stream
     * @param out      source output stream
     * @param buffer   the buffer
     * @param listener callback for progress during copying.
     * @return
     * @throws IOException
     */
    public static long copyStreamWithBuffer(InputStream in, OutputStream out, byte[] buffer, CopyProgressListener listener) throws IOException {
        // Copies until read returns -1 and returns the total written. Neither stream is flushed or
        // closed.
        long updateTime = System.currentTimeMillis();
        long counter = 0;
        int count = 0;
        while (-1 != (count = in.read(buffer))) {
            out.write(buffer, 0, count);
            counter += count;
            // Reports at most once per 500 ms of wall-clock time, with -1 as size. Bytes copied
            // after the last report are never reported, so a copy under 500 ms reports nothing.
            if (listener != null && System.currentTimeMillis() - updateTime > 500) {
                listener.onProgress(counter, -1L);
                updateTime = System.currentTimeMillis();
            }
        }
        return counter;
    }

    public static long copyStreamBuffered(InputStream input, OutputStream output, int bufferSize, CopyProgressListener listener) throws IOException {
        // A new buffer of bufferSize bytes is allocated on every call.
        byte[] buffer = new byte[bufferSize];
        return copyStreamWithBuffer(input, output, buffer, listener);
    }

    /**
     * Writes the text to the file in the named charset (UTF-8 when the name is unsupported).
     * Returns false when the file cannot be written.
     */
    public static boolean writeText(String text, File file, String charset) {
        // Charset.isSupported throws for a null or illegal name rather than returning false, so
        // only a legal but unsupported name falls back to UTF-8. The text is encoded whole and
        // written in one call.
        java.nio.charset.Charset cs = java.nio.charset.Charset.isSupported(charset)
                ? java.nio.charset.Charset.forName(charset) : java.nio.charset.StandardCharsets.UTF_8;
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            out.write(text.getBytes(cs));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeStreamToFile(InputStream inputStream, String filePath) {
        // 写入到文件
        FileOutputStream outFileStream = null;
        try {
            // Copies the stream to filePath in 4 KB chunks. Returns true only after the whole
            // input is read and both streams are closed. On failure only the output is closed
            // here, so the caller still owns inputStream.
            outFileStream = new FileOutputStream(filePath);
            byte[] buf = new byte[1024 * 4];
            int length = 0;
            while ((length = inputStream.read(buf)) != -1) {
                outFileStream.write(buf, 0, length);
            }
            outFileStream.close();
            inputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil2.closeQuietly(outFileStream);
        }
        return false;
    }

    public static boolean isSupportedFile(String name) {
        // The argument is opened as a path and classified by its first bytes; the extension plays
        // no part. Of the header types, JPG, PNG, GIF, TIFF, BMP and WEBP pass, and HEIF passes
        // when VersionUtils.isModernSdk() holds. PSD and the archive types do not.
        FileType ext = detectFileType(name);
        return isSupportedType(ext);
    }

    /**
     * 是否是支持的文件类型
     *
     * @param fType
     * @return
     */
    public static boolean isSupportedType(FileType fType) {
        // Null is unsupported. Several listed types, such as JPEG and TIF, never come from
        // getFileTypeFromHeader and arrive only through getFileType's extension lookup.
        if (fType == null) return false;
        // 按枚举序号判断
        switch (fType) {
            case GIF:
            case JPG:
            case JPEG:
            case JFIF:
            case PNG:
            case BMP:
            case WEBP:
            case TIF:
            case TIFF:
            case ICO:
            case AVIF:
            case AVIFS:
                return true;
            // DNG, CUR and WBMP pass only from Android N. HEIC and HEIF pass only when
            // VersionUtils.isModernSdk() holds. Every type not listed is unsupported.
            case DNG:
            case CUR:
            case WBMP:
                return VersionUtils.isAtLeastN();
            case HEIC:
            case HEIF:
                return VersionUtils.isModernSdk();
            default:
                return false;
        }
    }

    /** Plain-text types (their MIME type is text/*): shown with the text preview icon. */
    public static boolean isTextType(FileType fType) {
        return fType != null && fType.mimeType != null && fType.mimeType.startsWith("text/");
    }

    public static boolean isImageType(FileType fType) {
        // Null is not an image. Otherwise the check is delegated by enum ordinal to isImageSuffix.
        if (fType == null) return false;
        return isImageSuffix(fType.ordinal());
    }

    public static boolean isImageSuffix(int ordinal) {
        // Expects a FileType ordinal. The set differs from isSupportedType: SVG and TGA count
        // here, but GIF, JFIF, CUR and WBMP do not. HEIC and HEIF need Android P here instead of
        // isModernSdk, and DNG needs Android N in both.
        final boolean isDNG = ordinal == FileType.DNG.ordinal();
        return ordinal == FileType.JPG.ordinal() || ordinal == FileType.JPEG.ordinal() || ordinal == FileType.SVG.ordinal() || ordinal == FileType.PNG.ordinal() || ordinal == FileType.BMP.ordinal() ||
                ordinal == FileType.TGA.ordinal() || ordinal == FileType.TIF.ordinal() || ordinal == FileType.TIFF.ordinal() || ordinal == FileType.ICO.ordinal() || ordinal == FileType.AVIF.ordinal() ||
                ordinal == FileType.AVIFS.ordinal() || (VersionUtils.isAtLeastP() && (ordinal == FileType.HEIC.ordinal() || ordinal == FileType.HEIF.ordinal())) || (VersionUtils.isAtLeastN() && isDNG) || (ordinal == FileType.WEBP.ordinal());
    }

    /**
     * This method copies source stream to default stream.
     * @param sourceStream
     * @param outputStream
     * @param listener      callback for progress during copying.
     * @return
     * @throws IOException
     */
    public static long copyStreamDefault(final InputStream sourceStream, final OutputStream outputStream, CopyProgressListener listener) throws IOException {
        // Uses COPY_BUFFER_SIZE, 4096 bytes, as the buffer.
        return copyStreamBuffered(sourceStream, outputStream, COPY_BUFFER_SIZE, listener);
    }

    public static int copyStreamAsInt(final InputStream input, final OutputStream output, CopyProgressListener listener) throws IOException {
        long count = copyStreamDefault(input, output, listener);
        // More than Integer.MAX_VALUE bytes, about 2 GiB, returns INVALID_VALUE, that is -1, even
        // though every byte has already been copied.
        if (count > Integer.MAX_VALUE) {
            return INVALID_VALUE;
        }
        return (int) count;
    }


    /**
     * This method returns the parent path.
     *
     * @param path
     * @return
     */
    public static String getParentPath(String path) {
        // Null or empty input returns as given and '/' returns '/'. Otherwise one trailing slash
        // is dropped and the text before the last '/' is returned, without its own trailing slash.
        if (TextUtils.isEmpty(path)) return path;
        final String temp = removeTrailingSlash(path);// 删除尾部的 "/"
        // Traces: '/a/b/' gives '/a', '/a' gives '' rather than '/', and a name without any '/'
        // gives null.
        if ("/".equals(path)) {
            return "/";
        } else {
            if (temp.contains("/")) {
                String parent = temp.substring(0, temp.lastIndexOf('/'));
                parent = removeTrailingSlash(parent);// 删除尾部的 "/" (只删除1个)
                return parent;
            }
        }

        return null;
    }

    public static boolean isPathUnderFolder(String path, String folderPath) {
        if (TextUtils.isEmpty(path)) return false;
        if (TextUtils.isEmpty(folderPath)) return false;
        // Root '/' contains everything. Otherwise both sides get exactly one trailing slash before
        // the prefix test, so '/sd/ab' does not count as under '/sd/a', while a path equal to the
        // folder does.
        if ("/".equals(folderPath)) return true;

        path = appendSlash(path);
        folderPath = appendSlash(folderPath);
        if (path.startsWith(folderPath)) {
            return true;
        }

        File file = null;
        String fileRealPath = null;
        String folderRealPath = null;
        file = new File(path);
        try {
            fileRealPath = file.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When the plain text test fails, the file's canonical path is tried, so a symlinked or
        // relative form can still match the folder as given.
        if (fileRealPath != null && appendSlash(fileRealPath).startsWith(folderPath)) {
            return true;
        }

        // Next the folder's absolute form is compared, and last both canonical forms. A canonical
        // path that cannot be resolved stays null and cannot match.
        file = new File(folderPath);
        if (fileRealPath != null && appendSlash(fileRealPath).startsWith(appendSlash(file.getAbsolutePath()))) {
            return true;
        }

        try {
            folderRealPath = file.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return fileRealPath != null && folderRealPath != null && appendSlash(fileRealPath).startsWith(appendSlash(folderRealPath));
    }


    // 确保末尾有"/"
    public static String appendSlash(String path) {
        // Reduces any number of trailing slashes to exactly one: '/a//' becomes '/a/'. '/' alone
        // is first trimmed to '' and comes back as '/'.
        return trimTrailingSlashes(path) + "/";
    }

    /**
     * Removes every trailing slash, so a string of only slashes becomes empty.
     */
    public static String trimTrailingSlashes(final String source) {
        String result = source;
        if (!TextUtils.isEmpty(source)) {
            while (result.endsWith("/")) {
                result = StringSlicer.slice(result, 1, 0);
            }
        }

        return result;
    }

    /**
     * toPath is the destination folder; copyTextFile creates it and copies the file inside.
     */
    public static boolean copyTextFileToDir(String fromPath, String toPath) {
        return copyTextFile(fromPath, toPath);
    }

    /**
     * This method copies source stream to default stream.
     *
     * @param input
     * @param output
     * @return
     * @throws IOException
     */
    public static long copyStreamPlain(@NonNull InputStream input, @NonNull OutputStream output) throws IOException {
        // Copies with the default buffer and no progress callback, leaving both streams open.
        return copyStreamDefault(input, output, null);
    }

    public static String joinPath(String fatherPath, String childnName) {
        // Joins parent and child with a single slash whether or not the parent already ends with
        // one, so ('/a', 'b') and ('/a/', 'b') both give '/a/b'.
        if (!fatherPath.endsWith("/")){// 文件夹以/结尾
            return PathJoiner.join(fatherPath, "/", childnName);
        }
        return PathJoiner.join(fatherPath, childnName);
    }

    public static String formatFileSize(final long sizeInBytes) {
        // Always formats with isDecimal false, whatever the size-unit preference says;
        // formatFileSizeWithSetting honours it.
        return formatFileSizeRaw(sizeInBytes, 1);
    }

    /**
     * Uses the user's size-unit preference through formatFileSizeBySetting.
     */
    public static String formatFileSizeWithSetting(final long sizeInBytes) {
        return formatFileSizeBySetting(sizeInBytes, 1);
    }

    public static String formatFileSizeRaw(final long sizeInBytes, final int scale) {
        return FormatKtKt.formatByteSize(sizeInBytes, scale, false);
    }

    public static String formatFileSizeBySetting(final long sizeInBytes, final int scale) {
        // The 'key_size_setting' preference is read only while FeatureUtil.isEnabled() holds.
        // Value 1 selects decimal units. Any other value, or the feature being off, keeps the
        // non-decimal form.
        boolean isDecimal = false;
        if(FeatureUtil.isEnabled()){
            final int sizeSetting = PrefsUtil.getInt(vFISHv.getInstance(), "key_size_setting", 0);
            isDecimal = sizeSetting == 1;
        }
        return FormatKtKt.formatByteSize(sizeInBytes, scale, isDecimal);
    }

    /**
     * Combines the setting-dependent size with FileUtil2's formatting of the same number and the
     * localized word for bytes, in parentheses.
     */
    public static String formatSizeWithBytes(@NonNull Context context, long size) {
        return formatFileSizeBySetting(size, 1) + "  (" + FileUtil2.formatFileSize(size) + " " + context.getString(R.string.bytes) + ")";
    }

    /**
     * Fragment form of formatSizeWithBytes. The fragment must be attached, or getString throws.
     */
    public static String formatSizeWithBytesFromFragment(@NonNull Fragment fragment, long size) {
        return formatFileSizeBySetting(size, 1) + "  (" + FileUtil2.formatFileSize(size) + " " + fragment.getString(R.string.bytes) + ")";
    }

    public static Bitmap decodeSampledBitmap(File sourceFile) {
        // Picks the sample size from file length, not pixel dimensions. Under 20 KB decodes full
        // size, under 50 KB at 1/2, under 300 KB at 1/4, then 6, 8 and 10. BitmapFactory rounds a
        // non-power-of-two sample size down, so a 500 KB file set to 6 decodes at 1/4, and 10 acts
        // as 8.
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sourceFile.length() < 20 * 1024) {
            options.inSampleSize = 1;
        } else if (sourceFile.length() < 50 * 1024) {
            options.inSampleSize = 2;
        } else if (sourceFile.length() < 300 * 1024) {
            options.inSampleSize = 4;
        } else if (sourceFile.length() < 800 * 1024) {
            options.inSampleSize = 6;
        } else if (sourceFile.length() < 1024 * 1024) {
            options.inSampleSize = 8;
        } else {
            options.inSampleSize = 10;
        }
        return BitmapFactory.decodeFile(sourceFile.getPath(), options);
    }

    public static String sanitizeFileName(final String src) {
        // Null, empty and the names '.', '..', '/' and '\' become '_'. After that only one kind of
        // replacement is made.
        final String defVal = "_";
        if (src == null
                || "".equals(src)
                || ".".equals(src)
                || "..".equals(src)
                || "/".equals(src)
                || "\\".equals(src)) {
            return defVal;
        }

        // If a '/' exists, every '/' becomes '_' and colons stay, so 'a/b:c' gives 'a_b:c'. Only a
        // name without '/' has its colons replaced, so 'a:b' gives 'a-b'.
        if (src.contains("/")) {
            return src.replaceAll("/", "_");
        }

        if (src.contains(":")) {
            return src.replaceAll(":", "-");
        }
        return src;
    }

    public static Bitmap loadAlbumArt(Context context, final long songId, final long albumId) {
        // Without an album id, the song's own album-art uri is tried when songId is 0 or more;
        // otherwise the result is null.
        if (albumId < 0) {
            if (songId >= 0) {
                Bitmap bm = queryAlbumArtBitmap(context, songId, -1);
                if (bm != null) {
                    return bm;
                }
            }
            return null;
        }
        // Opens the album-art uri as a stream and decodes it with the shared DECODE_OPTIONS. A
        // SecurityException gives null, and other exceptions propagate.
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        if (uri != null) {
            InputStream inputStream = null;
            try {
                inputStream = contentResolver.openInputStream(uri);
                return BitmapFactory.decodeStream(inputStream, null, DECODE_OPTIONS);
            } catch (FileNotFoundException e) {
                // When the provider has no file for the album uri, queryAlbumArtBitmap retries
                // through a file descriptor. A bitmap without a config is copied to RGB_565.
                Bitmap bm = queryAlbumArtBitmap(context, songId, albumId);
                if (bm != null && bm.getConfig() == null) {
                    bm = bm.copy(Bitmap.Config.RGB_565, false);
                }
                return bm;
            } catch (SecurityException e) {
                e.printStackTrace();
                return null;
            } finally {
                FileUtil2.closeQuietly(inputStream);
            }
        }
        return null;
    }

    public static Bitmap queryAlbumArtBitmap(Context context, long songId, long albumId) {
        // Requires at least one id of 0 or more. With neither, it throws IllegalArgumentException.
        if (albumId < 0 && songId < 0) {
            throw new IllegalArgumentException("Must specify an album or a song id");
        }
        try {

            // A negative albumId selects the per-song album-art uri built from songId, otherwise
            // the album uri. The descriptor is closed after decoding, and a missing entry returns
            // null.
            Uri uri = albumId < 0 ? Uri.parse("content://media/external/audio/media/" +
                    songId + "/albumart") :
                    ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
            ParcelFileDescriptor pfd = context.getContentResolver()
                    .openFileDescriptor(uri, "r");
            if (pfd != null) {
                try {
                    Bitmap bm = BitmapFactory.decodeFileDescriptor(
                            pfd.getFileDescriptor());
                    return bm;
                } finally {
                    FileUtil2.closeQuietly(pfd);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object createAssetManager() {
        // Creates an AssetManager reflectively through its no-argument constructor. Returns null
        // when the class cannot be found or instantiated.
        try {
            Class<?> clazz = Class.forName("android.content.res.AssetManager");
            //实例化AssetManager
            return clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int addApkToAssetManager(final File apkFile, final Object assetManager) {
        // Calls the hidden addAssetPath(String) by reflection and returns its int cookie, or -1
        // when the method cannot be found, accessed or invoked.
        try {
            //获取addAssetPath方法
            Method method = assetManager.getClass().getMethod("addAssetPath", String.class);
            Object result = method.invoke(assetManager, apkFile.getAbsolutePath());
            return (Integer) result;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static XmlResourceParser getManifestXmlParser(final File apkFile) throws IOException {
        // Adds the APK to a fresh AssetManager and opens its binary AndroidManifest.xml with the
        // returned cookie. The caller must close the returned parser.
        final Object assetManager = createAssetManager();

        //调用addAssetPath的方法，将apk文件的绝对路径添加到assetManager。
        int cookie = addApkToAssetManager(apkFile, assetManager);

        final AssetManager resources = (AssetManager) assetManager;
        //使用openXmlResourceParser打开AndroidManifest.xml取得xml的解析对象。
        return resources.openXmlResourceParser(cookie, "AndroidManifest.xml");
    }

    @Deprecated
    public static int getMinSdkVersion(final File apkFile) throws IOException, XmlPullParserException {
        // Scans start tags for the first 'uses-sdk' element and returns its minSdkVersion
        // attribute. Returns -1 when the element or attribute is absent or not an int. The parser
        // is closed on every path.
        final XmlResourceParser manifestXmlParser = getManifestXmlParser(apkFile);
        try {
            // Events other than start tags, and start tags with other names, are skipped until
            // END_DOCUMENT.
            while (manifestXmlParser.next() != manifestXmlParser.END_DOCUMENT) { //解析
                if (manifestXmlParser.getEventType() != manifestXmlParser.START_TAG) {
                    continue;
                }
                if (!manifestXmlParser.getName().equals("uses-sdk")) {//判断是不是获取AndroidManifest.xml里面uses-sdk 标签对应的属性
                    continue;
                }
                for (int i = 0; i < manifestXmlParser.getAttributeCount(); i++) {
                    if (manifestXmlParser.getAttributeName(i).equals("minSdkVersion")) {
                        return manifestXmlParser.getAttributeIntValue(i, -1);//之后得到我们想要的属性
                    }
                }
            }
            return -1;
        } finally {
            manifestXmlParser.close();
        }
    }

    public static String getMimeTypeFromName(String fileName, boolean forOpen) {
        if (TextUtils.isEmpty(fileName)) return forOpen ? "*/*" : "";
        // The extension is the lower-cased text after the last dot. A name without a dot is used
        // whole, so 'README' is looked up as 'readme'.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        // FileUtil2.getCodeMimeType is asked first, and any non-empty answer wins over both tables
        // below.
        final String mime = FileUtil2.getCodeMimeType(ext);
        if (!TextUtils.isEmpty(mime)) return mime;

        String type = "*/*";
        if (forOpen) {
            if ("apk".equals(ext)) {
                return "application/vnd.android.package-archive";
            } else if ("zip".equals(ext)) {
                return "application/zip";
            } else if ("7z".equals(ext)) {
                return "application/x-7z-compressed";
            } else if ("rar".equals(ext)) {
                return "application/x-rar-compressed";
            } else if ("jar".equals(ext)) {
                return "application/java-archive";
            } else if ("ttf".equals(ext) || "otf".equals(ext)) {
                return "application/font-sfnt";
            } else if ("tar".equals(ext)) {
                return "application/x-tar";
            } else if ("gz".equals(ext)) {
                return "application/x-gzip";
            } else if ("dmg".equals(ext)) {
                return "application/octet-stream";
            } else if ("tgz".equals(ext)) {
                return "application/x-compressed";
            } else if ("bz2".equals(ext) || "tbz2".equals(ext)) {
                return "application/x-bzip2";
            } else if ("pdf".equals(ext)) {
                return "application/pdf";
            } else if ("rmvb".equals(ext)) {
                return "application/vnd.rn-realmedia-vbr";
            } else if ("mkv".equals(ext)) {
                return "video/x-matroska";
            } else if ("mov".equals(ext)) {
                return "video/quicktime";
            } else if ("mp4".equals(ext)) {
                return "video/mp4";
            } else if ("doc".equals(ext)) {
                return "application/msword";
            } else if ("webm".equals(ext)) {
                return "video/webm";
            } else if ("flv".equals(ext)) {
                return "video/x-flv";
            } else if ("ape".equals(ext)) {
                return "audio/x-monkeys-audio";
            } else if ("qte".equals(ext)) {
                return "application/qte";
            } else if ("docx".equals(ext)) {
                return "application/msword";
            } else if ("htm".equals(ext) || "html".equals(ext)) {
                return "text/html";
            } else if ("svg".equals(ext)) {
                return "image/svg+xml";
            } else if ("ico".equals(ext)) {
                return "image/vnd.microsoft.icon";
            } else if ("ppt".equals(ext) || "pot".equals(ext) || "pps".equals(ext) || "pptx".equals(ext)) {
                return "application/vnd.ms-powerpoint";
            } else if ("xls".equals(ext) || "xlm".equals(ext) || "xlt".equals(ext) || "xlw".equals(ext) || "xlsx".equals(ext)) {
                return "application/vnd.ms-excel";
            } else if ("txt".equals(ext) || "log".equals(ext)) {
                type = "text/plain";
            } else if ("md".equals(ext)) {
                return "text/markdown";
            } else if (ext.equals("m4a") || ext.equals("mp3") || ext.equals("mid") ||
                    ext.equals("xmf") || ext.equals("ogg") || ext.equals("wav")) {
                type = "audio/*";
            } else if (ext.equals("3gp") || ext.equals("mp4")) {
                type = "video/*";
            } else if ("jpg".equals(ext) || "jpeg".equals(ext)) {
                return "image/jpeg";
            } else if ("png".equals(ext)) {
                type = "image/png";
            } else if ("gif".equals(ext)) {
                type = "image/gif";
            } else if ("bmp".equals(ext)) {
                type = "image/bmp";
            } else if ("tga".equals(ext)) {
                type = "image/x-targa";
            } else if ("tiff".equals(ext) || "tif".equals(ext)) {
                type = "image/tiff";
            } else if ("webp".equals(ext)) {
                type = "image/webp";
            } else if ("ico".equals(ext)) {
                type = "image/vnd.microsoft.icon";
            } else if ("heic".equals(ext)) {
                type = "image/heif";
            } else if ("avif".equals(ext)) {
                type = "image/avif";
            } else if ("avifs".equals(ext)) {
                type = "image/avif-sequence";
            } else if ("dng".equals(ext)) {
                type = "image/x-adobe-dng";
            }
        } else {
            // Here 'ape' counts as audio, while the forOpen branch gives it its own type. HEIC
            // needs Android P and DNG Android N to count as images. SVG, ICO and AVIF always
            // count; AVIFS does not.
            if (ext.equals("m4a") || ext.equals("mp3") || ext.equals("mid") ||
                    ext.equals("xmf") || ext.equals("ogg") || ext.equals("wav") || ext.equals("ape")) {
                type = "audio";
            } else if (ext.equals("3gp") || ext.equals("mp4")) {
                type = "video";
            } else if (ext.equals("jpg") || ext.equals("gif") || ext.equals("png") ||
                    ext.equals("jpeg") || ext.equals("bmp") || ext.equals("tga") ||
                    ext.equals("tiff") || ext.equals("tif") || ext.equals("webp") ||
                    ext.equals("svg") || ext.equals("ico") || (VersionUtils.isAtLeastP() && ext.equals("heic")) || ext.equals("avif") || (VersionUtils.isAtLeastN() && ext.equals("dng"))) {
                type = "image";
            } else if (ext.equals("apk")) {
                type = "apk";
            } else {
                type = "";
            }
        }
        return type;

    }

    // 去掉开头和结尾所有的 "/"
    public static String trimRepeatedSlashes(String path) {
        // Strips all leading and all trailing slashes, so '//a/b//' becomes 'a/b'. Inner runs
        // stay, so 'a//b' is unchanged. isSamePath compares paths through this.
        if (!TextUtils.isEmpty(path)) {
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
        }
        if (!TextUtils.isEmpty(path)) {
            while (path.endsWith("/")) {
                path = StringSlicer.slice(path, 1, 0);
            }
        }
        return path;
    }

    public static void requestTreeAccessFromFragment(Fragment fragment, String path, int requestCode) {
        // Starts the system folder picker only when the fragment is attached, the path is on the
        // removable card according to isExternalSdPath, and DocumentFileHelper reports no tree
        // access yet. The result arrives in the fragment's onActivityResult with requestCode. If
        // starting fails, whether any app handles the intent is logged.
        if (fragment != null && fragment.getActivity() != null && isExternalSdPath(fragment.getActivity(), path)) {
            Log.i(TAG, "ExternalSDPath: " + path);
            if (!DocumentFileHelper.hasDocumentTreeAccess(new File(path))) {
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                try {
                    fragment.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    if (!StringUtils2.isIntentAvailable(fragment.getActivity(), intent)) {
                        Log.e(TAG, "intent is NOT available");
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    public static void requestTreeAccessFromActivity(Activity activity, String path, int requestCode) {
        // Same flow as the fragment version; the picker result goes to the activity's
        // onActivityResult.
        if (isExternalSdPath(activity, path)) {
            Log.i(TAG, "ExternalSDPath: " + path);
            if (!DocumentFileHelper.hasDocumentTreeAccess(new File(path)) && activity != null) {
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    if (!StringUtils2.isIntentAvailable(activity, intent)) {
                        Log.e(TAG, "intent is NOT available");
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readStreamAsString(InputStream in) {
        // Joins the lines without their line breaks, so 'a\nb' reads as 'ab'. Decodes with the
        // platform default charset. Returns null on a read error. The stream is not closed here.
        try {
            InputStreamReader inputReader = new InputStreamReader(in);
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getThumbnailPath(Context context, String path) {
        // Runs two MediaStore queries. The first looks up the image row whose _data equals path
        // and reads its _id and mini_thumb_magic. The second looks up a thumbnail whose image_id
        // equals that id or whose own _id equals the magic value.
        long startTime = System.currentTimeMillis();
        if (path == null) return null;
        if (context == null) return null;
        ContentResolver contentResolver = context.getContentResolver();
        int imageId = Integer.MIN_VALUE;
        int thumbMagic = Integer.MIN_VALUE;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "_data", "mini_thumb_magic"}, "_data= ?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                thumbMagic = cursor.getInt(cursor.getColumnIndex("mini_thumb_magic"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil2.closeCursor(cursor);
        }

        String thumbPath = null;
        // Integer.MIN_VALUE marks a column not read. The second query runs when either value was
        // found. Returns that thumbnail's _data path or null, and logs the elapsed time.
        if (imageId != Integer.MIN_VALUE || thumbMagic != Integer.MIN_VALUE) {
            try {
                String[] args = {String.valueOf(imageId), String.valueOf(thumbMagic)};
                cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        new String[]{"_data"}, "image_id = ? or _id = ?", args, null);
                if (cursor != null && cursor.moveToFirst()) {
                    thumbPath = cursor.getString(cursor.getColumnIndex("_data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                thumbPath = null;
            } finally {
                FileUtil2.closeCursor(cursor);
            }
        }
        Log.e(TAG, "getThumbnailPath time:" + (System.currentTimeMillis() - startTime) + ", " + path + ">>" + thumbPath);
        return thumbPath;
    }

    // 已用空间比例
    public static float getUsedRatio(String path) {
        StatFs statFs = new StatFs(path);
        statFs.getBlockCountLong();
        statFs.getBlockSizeLong();
        statFs.getAvailableBlocksLong();
        statFs.getFreeBlocksLong();
        long availableBytes = statFs.getAvailableBytes();
        statFs.getFreeBytes();
        long totalBytes = statFs.getTotalBytes();
        // Used fraction as (total - available) / total, with available counting only blocks apps
        // may use. 64 GB total with 16 GB available gives 0.75. A volume reporting 0 total bytes
        // gives NaN.
        return (totalBytes - availableBytes) * 1.0F / totalBytes;
    }

    public static String getMimeTypeOfFileType(FileType suffix) {
        if (suffix == null) return "*/*";
        switch (suffix) {
            case JPG:
                return "image/jpeg";
            case PNG:
                return "image/png";
            case GIF:
                return "image/gif";
            case TGA:
            case TIF:
            case BMP:
                return "image/*";
            case HEIF:
                return "image/heif";
            case AVIF:
                return "image/avif";
            case AVIFS:
                return "image/avif-sequence";
            case DNG:
                return "image/x-adobe-dng";
            default:
                return "*/*";
        }
    }

    @RequiresApi(api = 30)
    public static boolean isAndroidDataDir(Context context, String dir) {
        // True only when dir is the external storage's Android/data folder, compared with
        // isSamePath so leading and trailing slashes don't matter. Without write permission or
        // mounted storage the result is false.
        if (dir == null) return false;
        if (FileUtil2.hasWriteStoragePermission(context) && StringUtils2.isExternalStorageAvailable()) {
            final File sdcard = Environment.getExternalStorageDirectory();
            if (isSamePath(new File(sdcard, "/Android/data").getAbsolutePath(), dir)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExternalSdPath(Context context, String path) {
        // Empty or null fails. A path equal to the card path recorded in vFISHv matches.
        if (TextUtils.isEmpty(path)) return false;
        if (path.equals(vFISHv.getInstance().getExternalSD())) {
            return true;
        }
        // Otherwise the card path plus one slash is the prefix, so card '/storage/SD1' matches
        // '/storage/SD1/x' but not '/storage/SD10'. An empty card path leaves the loop empty and
        // returns false.
        String externalSd = vFISHv.getInstance().getExternalSD();
        for (String storage : TextUtils.isEmpty(externalSd) ? new HashSet<String>() : Collections.singleton(appendSlash(externalSd))) {
            if (path.startsWith(storage)) {
                return true;
            }
            File dir = new File(storage);
            String canonicalPath;
            try {
                canonicalPath = dir.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
                canonicalPath = null;
            }
            File file = new File(path);
            try {
                file.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(canonicalPath) && canonicalPath.startsWith(storage)) {
                return true;
            }
        }
        return false;
    }

    public static String saveUriToCacheFile(Context context, Uri uri) {
        // Copies the uri's content into a new temp file from FileUtil2.createTempFile and returns
        // its path. Null context or uri gives null.
        if (context == null || uri == null) return null;
        String cachePath = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                // The temp file keeps the extension of the uri's path, so a path ending 'doc.pdf'
                // gives a '.pdf' file. A path without an extension gives no suffix.
                String path = uri.getPath();
                String ext = "";
                if (!TextUtils.isEmpty(path)) {
                    ext = FileUtil2.getExtensionOf(path);
                    if (!TextUtils.isEmpty(ext)) {
                        ext = "." + ext;
                    }
                }
                File cacheFile = FileUtil2.createTempFile(context, ext);
                outputStream = new FileOutputStream(cacheFile);
                IOUtils.copy(inputStream, outputStream);
                cachePath = cacheFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil2.closeQuietly(inputStream);
            FileUtil2.closeQuietly(outputStream);
        }
        // The path is set only after a full copy. If none was made, a file: uri whose path exists
        // is returned as is; otherwise the result is null.
        if (cachePath == null && "file".equals(uri.getScheme())) {
            String path = uri.getPath();
            if (FileUtil2.fileExists(path)) {
                return path;
            }
            DebugLog.log("saveUriToCacheFile NOT exits: ", path, TAG);
        }
        return cachePath;
    }

    public static void copyUriToFile(Context context, Uri uri, String outputPath) {
        // Null context does nothing. Streams the uri's content into outputPath with Okio, creating
        // or truncating the file. Errors are only printed, so a failure can leave a partial file.
        if (context == null) return;
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(outputPath)));
             Source source = Okio.source(context.getContentResolver().openInputStream(uri))) {
            sink.writeAll(source);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean moveDirectory(Context context, String oldPath, String newPath) {
        // Copies first and deletes the source tree only after copyDirectory returns true. The
        // result is true only when both steps are. copyDirectory places the source folder inside
        // newPath, so '/a/x' moved to '/b' ends at '/b/x'.
        boolean success = false;
        try {
            if (copyDirectory(context, oldPath, newPath) && deleteDirectory(context, new File(oldPath))) {
                success = true;
            }
        } catch (Exception e) {
            // 失败时返回 false
        }
        return success;
    }

    // 去掉开头和结尾各一个 "/"
    public static String trimSlashesOnce(String path) {
        // Drops at most one slash at each end: '//a//' becomes '/a/'. trimRepeatedSlashes removes
        // them all.
        if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
            path = path.substring(1);
        }
        return !TextUtils.isEmpty(path) && path.endsWith("/") ? StringSlicer.slice(path, 1, 0) : path;
    }

    public static String toUnixSeparators(String fileName) {
        // Turns every backslash into '/', so 'a\b\c' becomes 'a/b/c'. Null and empty input are
        // returned unchanged.
        if (TextUtils.isEmpty(fileName)) return fileName;
        return fileName.replace("\\", "/");
    }

    /**
     * True for equal text, or equal text after all leading and trailing slashes are stripped, so
     * '/sd/a/' and 'sd/a' match. Case, '..' and symlinks are not resolved. Any null gives false.
     */
    public static boolean isSamePath(String first, String second) {
        if (first != null && second != null) {
            if (first.equals(second)) return true;
            if (trimRepeatedSlashes(first).equals(trimRepeatedSlashes(second))) return true;
        }
        return false;
    }

    @RequiresApi(api = 30)
    public static boolean containsStorageRootDirs(Context context, List<String> dirs) {
        // True when any listed dir is the storage root, its Android folder or Android/data,
        // compared with isSamePath. A null or empty list, missing write permission or unmounted
        // storage give false.
        if (dirs != null && !dirs.isEmpty() && FileUtil2.hasWriteStoragePermission(context) && StringUtils2.isExternalStorageAvailable()) {
            final File sdcard = Environment.getExternalStorageDirectory();
            File androidDir = new File(sdcard, "/Android");
            File dataDir = new File(sdcard, "/Android/data");
            for (String dir : dirs) {
                if (isSamePath(sdcard.getAbsolutePath(), dir)) return true;
                if (isSamePath(androidDir.getAbsolutePath(), dir)) return true;
                if (isSamePath(dataDir.getAbsolutePath(), dir)) return true;
            }
        }
        return false;
    }

    public static boolean areAllInExternalStorage(Context context, String... paths) {
        // The root comes from getInternalStoragePath and is null without all-files access, which
        // returns false. Each path must start with that root as given, or else in canonical form.
        // Any empty path fails the whole call.
        String root = getInternalStoragePath(context);
        if (!TextUtils.isEmpty(root) && paths != null) {
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) return false;
                File file = new File(path);
                if (!file.getAbsolutePath().startsWith(root)) {
                    String canonicalPath;
                    try {
                        canonicalPath = file.getCanonicalPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                        canonicalPath = null;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        canonicalPath = null;
                    }
                    if (canonicalPath != null && !canonicalPath.startsWith(root)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the installed package's base APK path, or null when the package is not installed.
     */
    public static String getApkSourceDir(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (appInfo != null) {
                    return appInfo.sourceDir;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @RequiresApi(api = 30)
    public static boolean isStorageRootOrAndroidDir(Context context, String dir) {
        // Same checks as isStorageRootOrAndroidDataDir, without the Android/data case.
        if (dir == null) return false;
        if (FileUtil2.hasWriteStoragePermission(context) && StringUtils2.isExternalStorageAvailable()) {
            final File sdcard = Environment.getExternalStorageDirectory();
            if (isSamePath(sdcard.getAbsolutePath(), dir)) return true;
            if (isSamePath(new File(sdcard, "/Android").getAbsolutePath(), dir)) return true;
        }
        return false;
    }

    // 按字符复制文本文件到目标文件夹
    public static boolean copyTextFile(String source, String target) {
        // Treats target as a folder: it is created, then target/<name> is created and overwritten.
        Reader reader = null;
        BufferedWriter writer = null;
        try {
            File file = new File(source);
            // Copies one character at a time through a reader and a writer in the platform default
            // charset, so it fits text files only. Any exception gives false after both are
            // closed.
            String dest = target.endsWith(File.separator) ? target + file.getName() : target + File.separator + file.getName();
            new File(target).mkdirs();
            new File(dest).createNewFile();
            reader = new BufferedReader(new FileReader(source));
            writer = new BufferedWriter(new FileWriter(dest));
            int read;
            while ((read = reader.read()) != -1) {
                writer.write(read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtil2.closeQuietly(reader);
            FileUtil2.closeQuietly(writer);
        }
        return true;
    }

    @RequiresApi(api = 30)
    public static boolean isStorageRootOrAndroidDataDir(Context context, String dir) {
        // True for the storage root, its Android folder or Android/data, each compared with
        // isSamePath. Requires write permission and mounted storage.
        if (dir == null) return false;
        if (FileUtil2.hasWriteStoragePermission(context) && StringUtils2.isExternalStorageAvailable()) {
            final File sdcard = Environment.getExternalStorageDirectory();
            if (isSamePath(sdcard.getAbsolutePath(), dir)) return true;
            if (isSamePath(new File(sdcard, "/Android").getAbsolutePath(), dir)) return true;
            if (isSamePath(new File(sdcard, "/Android/data").getAbsolutePath(), dir)) return true;
        }
        return false;
    }

    // 路径已存在时检查可写，否则写入一个临时文件测试
    @Deprecated
    public static boolean isPathWritable(Context context, String path) {
        // Null or empty fails. An existing path is judged by File.canWrite alone.
        if (TextUtils.isEmpty(path)) return false;
        if (FileUtil2.fileExists(path)) {
            File file;
            try {
                file = new File(path);
            } catch (Throwable e) {
                e.printStackTrace();
                file = null;
            }
            return file != null && file.canWrite();
        }
        // For a missing path, a randomly named probe file is created inside it through the
        // document-aware route. It is tested with FileUtil2.isWritablePath, then deleted through
        // both java.io and DocumentFileHelper.
        String name = NameGenerator.randomName();
        File testFile = new File(path, name);
        String absolutePath = testFile.getAbsolutePath();
        createFileOrDirectory(context, true, absolutePath);
        boolean writable = FileUtil2.isWritablePath(absolutePath);
        FileUtil2.deleteFile(testFile);
        if (context != null) {
            DocumentFileHelper.deleteDocumentFile(testFile, context);
        }
        return writable;
    }

    public static void copyAssetToFile(Context context, String fileName, String outPath) {
        // Null context does nothing. Streams an asset to outPath in 4 KB chunks and flushes at the
        // end.
        if (context == null) return;
        InputStream in = null;
        OutputStream out = null;
        try {
            // outPath is opened, and so truncated, before the asset. A missing asset therefore
            // leaves an empty file there, with the error only printed.
            out = new FileOutputStream(outPath);
            in = context.getAssets().open(fileName);
            byte[] buf = new byte[4096];
            for (int read = in.read(buf); read > 0; read = in.read(buf)) {
                out.write(buf, 0, read);
            }
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            FileUtil2.closeQuietly(in);
            FileUtil2.closeQuietly(out);
        }
    }

    @Deprecated
    public static boolean copyDirectory(final Context context, String oldPath, final String newPath) {
        // Sequential form: no executor, no cancel signal, no listener.
        return copyDirectoryWithExecutor(context, oldPath, newPath, null, null, null);
    }

    @Deprecated
    public static boolean copyDirectoryWithExecutor(final Context context, String oldPath, final String newPath,
            ExecutorService executorService, CancelSignal signal, FileCopyListener listener) {
        // A cancel before starting returns false. After a cancel, every recursive call returns at
        // once, so the folder loop below also stops copying.
        if (signal != null && signal.isCanceled()) return false;
        try {
            File source = new File(oldPath);
            // The source folder is recreated as newPath/<name> first, and its creation result is
            // reported through onDirectoryCreated.
            String destDir = newPath + File.separator + source.getName();
            boolean created = createFileOrDirectory(context, false, destDir);
            if (listener != null) {
                listener.onDirectoryCreated(oldPath, destDir, created);
            }
            File[] files = FileUtil2.listFilesSafe(context, source.getAbsolutePath(), true);
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (signal != null && signal.isCanceled()) break;
                    String name = file.getName();
                    String fromPath = oldPath + File.separator + name;
                    if (file.isFile()) {
                        // Files go first, then subfolders. A file under 1 MiB (1,048,576 bytes)
                        // becomes a CopyTask on the executor when one is given, so the method can
                        // return before those copies finish. Larger files, or all files without an
                        // executor, are copied on the calling thread.
                        long length = file.length();
                        String destPath = destDir + File.separator + name;
                        // 小于1MB的文件交给线程池复制
                        if (executorService != null && length < 1048576L) {
                            executorService.submit(new CopyTask(context, fromPath, destDir, listener, destPath, length));
                        } else if (copyFileToDirectory(context, fromPath, destDir)) {
                            if (listener != null) {
                                listener.onCopySucceeded(fromPath, destPath, length, INVALID_VALUE);
                            }
                        } else {
                            Log.w(TAG, "copy failed: " + fromPath + "  to  " + destDir);
                        }
                    }
                }
                // Subfolders recurse with the same executor, signal and listener. Failed file
                // copies only log, so the result is false only for an early cancel or an
                // exception.
                for (File file : files) {
                    String fromPath = oldPath + File.separator + file.getName();
                    if (!file.isFile()) {
                        copyDirectoryWithExecutor(context, fromPath, destDir, executorService, signal, listener);
                    }
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the size text for an existing file, or '' when it is missing or anything throws.
     */
    public static String getFormattedFileSize(@NonNull Context context, String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                return formatSizeWithBytes(context, file.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the APK as an ApkArchive and records its size and modification time. Any Throwable
     * during construction returns null.
     */
    public static ApkArchive loadApkArchive(String apkPath) {
        ApkArchive archive = null;
        try {
            File file = new File(apkPath);
            archive = new ApkArchive(file);
            archive.fileSize = file.length();
            archive.lastModified = file.lastModified();
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return archive;
    }

    public static String getWebMimeType(File file) {
        // Recognises only htm and html, css, js and svg, and returns null for anything else. A
        // name without a dot is compared whole, lower-cased.
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        if ("htm".equals(ext) || "html".equals(ext)) {
            return "text/html";
        } else if ("css".equals(ext)) {
            return "text/css";
        } else if ("js".equals(ext)) {
            return "application/javascript";
        } else if ("svg".equals(ext)) {
            return "image/svg+xml";
        }
        return null;
    }

    public static String getInternalStoragePath(Context context) {
        // Returns the external storage root only with all-files access and mounted, existing
        // storage; otherwise null.
        if (AppUtil.hasAllFilesAccess(context) && StringUtils2.isExternalStorageAvailable()) {
            File sdcard = Environment.getExternalStorageDirectory();
            if (sdcard != null && sdcard.exists()) {
                return sdcard.getAbsolutePath();
            }
        }
        return null;
    }

    public static String getPathOrCacheCopy(Context context, Uri uri) {
        // A real file path is preferred; only URIs without one are copied into the cache, in a
        // folder of their own under the name the provider shows (a shared file keeps its name).
        String path = FileUtil2.getPathFromUri(context, uri);
        // A readable path from FileUtil2.getPathFromUri wins. If copying to the cache fails, the
        // display name is not looked up and null comes back.
        if (!TextUtils.isEmpty(path)) return path;
        String copy = saveUriToCacheFile(context, uri);
        String name = copy == null ? null : DragAndDropHelper.INSTANCE.getDisplayName(uri, context.getContentResolver());
        if (TextUtils.isEmpty(name)) return copy;
        // The unique File from createTempFile is used as a folder: its path is deleted and
        // recreated with mkdirs. The copy is then renamed into it under the display name, e.g.
        // '.../tmp/report.pdf'. new File(name).getName() strips any folder parts from that name.
        // If mkdirs or the rename fails, the plain cache copy's path is returned.
        File named = new File(FileUtil2.createTempFile(context, ""), new File(name).getName());
        named.getParentFile().delete();
        return named.getParentFile().mkdirs() && new File(copy).renameTo(named) ? named.getAbsolutePath() : copy;
    }

    /**
     * Unlike isVideoType, the list includes OGG and excludes MKV, MOV, RMVB, THREE_GP and AVI.
     */
    public static boolean isWebVideoType(FileType suffix) {
        if (suffix == null) return false;
        switch (suffix) {
            case MP4:
            case WEBM:
            case OGG:
            case FLV:
                return true;
            default:
                return false;
        }
    }

    /**
     * Looks up the lower-cased text after the last dot in the platform MimeTypeMap. Null for empty
     * names, names without a dot and unknown extensions; a trailing dot looks up ''.
     */
    public static String guessMimeType(String filename) {
        if (TextUtils.isEmpty(filename)) return null;
        int dotIndex = filename.lastIndexOf('.');
        if (dotIndex == -1) return null;
        String mime = null;
        try {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            mime = map.getMimeTypeFromExtension(filename.substring(dotIndex + 1).toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mime;
    }

    /**
     * Joins the asset's lines without line breaks. Returns '' on any error, including a missing
     * asset, where readStreamAsString returns null.
     */
    public static String readAssetAsString(Context context, String fileName) {
        try (InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decodes bounds only, so no pixel memory is allocated. BitmapFactory sets outWidth and
     * outHeight to -1 when decoding fails, so a missing or unreadable file gives (-1, -1) rather
     * than null.
     */
    public static Point getImageSize(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            return new Point(options.outWidth, options.outHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final boolean isPng(InputStream in) throws IOException {
        // Reads exactly PNG_SIGNATURE.size() bytes and compares them with the signature; a shorter
        // stream throws EOFException. The Okio buffer may read ahead from in, so in's position
        // afterwards can be past those bytes.
        BufferedSource source = Okio.buffer(Okio.source(in));
        ByteString signature = PNG_SIGNATURE;
        return source.readByteString(signature.size()).equals(signature);
    }

    @Deprecated
    public final Bitmap decodeTiffBitmap(String path) {
        // TiffDecoder is driven through static calls in a fixed order: open, width and height,
        // pixel array, bitmap creation, close. A failed bitmap creation returns null and still
        // closes.
        TiffDecoder.nativeTiffOpen(path);
        int width = TiffDecoder.nativeTiffGetWidth();
        int height = TiffDecoder.nativeTiffGetHeight();
        Log.e(TAG, "width = " + width + " height = " + height);
        long startTime = System.currentTimeMillis();
        int[] pixels = TiffDecoder.nativeTiffGetBytes();
        Log.e(TAG, "the cost time is " + (System.currentTimeMillis() - startTime));
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        TiffDecoder.nativeTiffClose();
        return bitmap;
    }

    /**
     * Parses the archive with activity info; returns null when it cannot be parsed.
     */
    public PackageInfo getApkPackageInfo(Context context, String archiveFilePath) {
        return context.getPackageManager().getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
    }

    /**
     * Logs each entry name in the zip stream. Closing the ZipInputStream at the end also closes
     * in.
     */
    public void logZipEntries(InputStream in) {
        ZipInputStream zipStream = new ZipInputStream(in);
        try {
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                Log.e(TAG, "name:" + entry.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        IOUtils.closeQuietly(zipStream);
    }

}
