/*
 * Static helpers for an Android file browser: permission checks, stream copying, asset extraction,
 * storage-volume discovery, MIME guessing, path rewriting, temp folders, date formatting and
 * directory listing. Listing runs in layers: listFilesSafe and listFileItems first bind
 * FoldervService and ask it over AIDL, retry once with the jni flag flipped, and then list inside
 * this process through Folderv or java.nio directory streams. The IPC methods share the static
 * foldervService field, which their ServiceConnection callbacks set and clear, so every bind
 * writes the same slot. Virtual pages for /, /data, /storage and /storage/emulated are built from
 * the fixed path tables below, merged with volume paths gathered from StorageManager, Environment,
 * environment variables and the Context's own folders.
 */
package app.copy;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.Folderv;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.VersionUtils;

import com.tellevo.file.FoldervService;
import com.tellevo.file.aidl.FoldervService2;
import com.tellevo.file.aidl.IFileItem;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.AccessDeniedException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.app.ActivityCompat;
import com.tellevo.file.file.StringSlicer;


import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import app.logging.DebugLog;

import format.TextFormatter;

import app.io.IoUtil;

import app.logging.Logger2;

import text.PathBuilder;

import text.PathJoiner;

import stats.StatAppender;

import org.threeten.bp.format.FormatStyle;
import org.threeten.bp.format.DateTimeFormatter;

import vfs.NetworkFile;

/**
 * 文件操作公共工具类。
 * 提供文件读写、路径处理、MIME 类型判断、存储卷管理等功能。
 */
public class FileUtil2 extends IoUtil {

    /**
     * Every Log call in this class uses this tag, which differs from the class name, so logcat
     * filters must use this string.
     */
    public static final String TAG = "BaseFileUtil";

    /**
     * 进度监听器接口
     */
    public interface ProgressListener {
        /**
         * The only caller here is copyStreamWithProgress, which passes the running byte count and
         * always -1 as the total, because a stream's length is not known in advance.
         */
        void onProgress(long copiedBytes, long totalBytes);
    }

    // ===================================================================
    // 常量定义
    // ===================================================================

    // --- 字节单位常量 ---
    /** 1 KB = 1024 字节 */
    public static final long KB = 1024L;
    /** 1 MB = 1024 KB */
    public static final long MB = KB * KB;
    /** 1 GB = 1024 MB */
    public static final long GB = KB * MB;
    /** 1 TB = 1024 GB */
    public static final long TB = KB * GB;
    /** 1 PB = 1024 TB */
    public static final long PB = KB * TB;
    /** 1 EB = 1024 PB */
    public static final long EB = KB * PB;

    // --- 时间单位常量（毫秒） ---
    /** 1 分钟 = 60 * 1000 ms */
    public static final long MINUTE_MILLIS = 60 * 1000;
    /** 1 小时 = 60 * 60 * 1000 ms */
    public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /** 1 天 = 24 * 60 * 60 * 1000 ms */
    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;
    /** 1 周 = 7 * 24 * 60 * 60 * 1000 ms */
    public static final long WEEK_MILLIS = 7 * DAY_MILLIS;
    /** 1 月 ≈ 30 * 24 * 60 * 60 * 1000 ms */
    public static final long MONTH_MILLIS = 30 * DAY_MILLIS;
    /** 1 年 ≈ 365 * 24 * 60 * 60 * 1000 ms */
    public static final long YEAR_MILLIS = 365 * DAY_MILLIS;

    // --- 文件类型标识 ---
    public static final String NOMEDIA_FILE_NAME = ".nomedia";
    /**
     * These strings are what getMimeType and getCodeMimeType return. Several names share one
     * value, for example the octet-stream string appears under four constants, so comparing
     * results by value cannot tell which constant produced them.
     */
    public static final String MIME_TEXT_PLAIN = "text/plain";
    public static final String MIME_TEXT_XML = "text/xml";
    public static final String MIME_TEXT_YAML = "text/yaml";
    public static final String MIME_TEXT_HTML = "text/html";
    public static final String MIME_TEXT_MARKDOWN = "text/markdown";
    public static final String MIME_TEXT_CSS = "text/css";
    public static final String MIME_TEXT_SOURCE_CODE = "text/source-code";
    public static final String MIME_OCTET_STREAM = "application/octet-stream";

    // --- Application & 文档 ---
    public static final String MIME_OCTET_STREAM_ALT = "application/octet-stream";
    public static final String MIME_QTE = "application/qte";
    /**
     * getMimeType returns this for the apk extension only when its flag is true; with the flag
     * false the same extension yields the bare category string apk.
     */
    public static final String MIME_APK = "application/vnd.android.package-archive";

    public static final String MIME_ANDROID_VENDOR = "application/vnd.android";
    public static final String MIME_APK_ARCHIVE = "application/apk";
    public static final String MIME_AAB = "application/aab";
    public static final String MIME_ZIP = "application/zip";
    public static final String MIME_ZSTD = "application/zstd";
    public static final String MIME_XHTML = "application/xhtml+xml";
    public static final String MIME_7Z = "application/x-7z-compressed";
    public static final String MIME_JAR = "application/java-archive";
    public static final String MIME_DOC = "application/msword";
    public static final String MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String MIME_PPT = "application/vnd.ms-powerpoint";
    public static final String MIME_PPT_LEGACY = "application/mspowerpoint";
    public static final String MIME_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    public static final String MIME_XLS = "application/vnd.ms-excel";
    public static final String MIME_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public static final String MIME_PDF = "application/pdf";
    public static final String MIME_RAR = "application/x-rar-compressed";
    public static final String MIME_TAR = "application/x-tar";
    public static final String MIME_GZIP_X = "application/x-gzip";
    public static final String MIME_GZIP = "application/gzip";
    /**
     * Returned for the dmg extension; it is the same string as MIME_OCTET_STREAM, so callers
     * cannot tell a dmg from other binary data by its type.
     */
    public static final String MIME_OCTET_STREAM_BIN = "application/octet-stream";
    public static final String MIME_ISO = "application/x-iso9660-image";
    public static final String MIME_COMPRESSED_X = "application/x-compressed";
    public static final String MIME_BZIP2 = "application/x-bzip2";
    public static final String MIME_KEYNOTE = "application/vnd.apple.keynote";
    public static final String MIME_NUMBERS = "application/vnd.apple.numbers";
    public static final String MIME_PAGES = "application/vnd.apple.pages";
    public static final String MIME_JAVASCRIPT = "application/javascript";
    public static final String MIME_JSON = "application/json";
    public static final String MIME_PEM_FILE = "application/x-pem-file";

    // --- Audio ---
    public static final String MIME_MKV_AUDIO = "audio/x-matroska";
    /**
     * Returned for ape only when getMimeType's flag is true; with the flag false ape is grouped
     * into the plain audio category instead.
     */
    public static final String MIME_APE = "audio/x-monkeys-audio";
    public static final String MIME_MPEG_AUDIO = "audio/mpeg";
    public static final String MIME_MIDI = "audio/mid";
    public static final String MIME_WAVE = "audio/vnd.wave";
    public static final String MIME_WAVPACK = "audio/x-wavpack";
    public static final String MIME_WAVPACK_CORRECTION = "audio/x-wavpack-correction";
    public static final String MIME_WEBM_AUDIO = "audio/webm";
    public static final String MIME_AIFF = "audio/x-aiff";
    public static final String MIME_OPUS = "audio/opus";
    public static final String MIME_AMR = "audio/amr";
    public static final String MIME_AAC = "audio/aac";
    public static final String MIME_OGG_AUDIO = "audio/ogg";
    public static final String MIME_OGG = "application/ogg";
    public static final String MIME_FLAC = "audio/flac";
    public static final String MIME_3GPP_AUDIO = "audio/3gpp";
    public static final String MIME_SILK = "audio/SILK";

    // --- Video ---
    public static final String MIME_RMVB = "application/vnd.rn-realmedia-vbr";
    /**
     * mkv maps to this video type in getMimeType, even though MIME_MKV_AUDIO uses the same
     * container name under audio.
     */
    public static final String MIME_MKV_VIDEO = "video/x-matroska";
    public static final String MIME_QUICKTIME = "video/quicktime";
    public static final String MIME_MP4 = "video/mp4";
    public static final String MIME_WEBM_VIDEO = "video/webm";
    public static final String MIME_FLV = "video/x-flv";
    public static final String MIME_MPEG_VIDEO = "video/mpeg";
    public static final String MIME_AVI = "video/x-msvideo";
    public static final String MIME_WMV = "video/x-ms-wmv";
    public static final String MIME_OGV = "video/ogv";
    public static final String MIME_3GPP_VIDEO = "video/3gpp";
    public static final String MIME_3GPP2 = "video/3gpp2";
    public static final String MIME_OGM = "video/x-ogm";
    public static final String MIME_MKV_3D = "video/x-matroska-3d";
    public static final String MIME_MP2T = "video/mp2t";
    public static final String MIME_SGI_MOVIE = "video/x-sgi-movie";

    // --- Image ---
    public static final String MIME_JPEG = "image/jpeg";
    public static final String MIME_PNG = "image/png";
    public static final String MIME_APNG = "image/apng";
    public static final String MIME_GIF = "image/gif";
    public static final String MIME_WEBP = "image/webp";
    public static final String MIME_WBMP = "image/wbmp";
    public static final String MIME_SVG = "image/svg+xml";
    public static final String MIME_BMP = "image/bmp";
    public static final String MIME_JP2 = "image/jp2";
    public static final String MIME_TIFF = "image/tiff";
    public static final String MIME_HEIF = "image/heif";
    public static final String MIME_AVIF = "image/avif";
    public static final String MIME_AVIF_SEQUENCE = "image/avif-sequence";
    public static final String MIME_JXL = "image/jxl";
    public static final String MIME_RADIANCE = "image/vnd.radiance";
    public static final String MIME_TARGA = "image/x-targa";
    public static final String MIME_EXR = "image/x-exr";
    public static final String MIME_DNG = "image/x-adobe-dng";
    /**
     * getMimeType maps the ico extension to this constant, not to MIME_ICON.
     */
    public static final String MIME_ICON_MS = "image/vnd.microsoft.icon";
    public static final String MIME_ICON = "image/x-icon";
    public static final String MIME_ICNS = "image/x-icns";
    public static final String MIME_TORRENT = "application/x-bittorrent";

    // --- Wildcard MIME ---
    public static final String MIME_ANY_TEXT = "text/*";
    public static final String MIME_ANY_IMAGE = "image/*";
    public static final String MIME_ANY_VIDEO = "video/*";
    public static final String MIME_ANY_AUDIO = "audio/*";
    public static final String MIME_ARCHIVE = "application/archive";
    /**
     * getMimeType returns this wildcard for an empty path or an unknown extension when its flag is
     * true; with the flag false those cases return an empty string.
     */
    public static final String MIME_ANY = "*/*";

    // --- Font ---
    public static final String FONT_OPENTYPE = "font/opentype";
    public static final String FONT_OTF = "font/otf";
    public static final String FONT_WOFF = "font/woff";
    public static final String FONT_WOFF2 = "font/woff2";
    /**
     * Both ttf and otf map to this single type in getMimeType; the other font constants are not
     * returned by it.
     */
    public static final String FONT_SFNT = "application/font-sfnt";

    // --- Code & Misc ---
    public static final String MIME_JAVA_SOURCE = "text/x-java";
    /**
     * The source-code types below are returned by getCodeMimeType, which getMimeType consults
     * before any other mapping, so these win whatever the flag.
     */
    public static final String MIME_C_SOURCE = "text/x-c";
    public static final String MIME_C_HEADER = "text/x-chdr";
    public static final String MIME_CPP_SOURCE = "text/x-c++";
    public static final String MIME_CPP_HEADER = "text/x-c++hdr";
    public static final String MIME_PYTHON = "text/x-python";
    public static final String MIME_SQL = "text/x-sql";
    public static final String MIME_PHP = "text/x-php";
    public static final String MIME_VCARD = "text/vcard";
    public static final String MIME_BLENDER = "application/x-blender";
    public static final String MIME_STL = "model/stl";
    public static final String MIME_OCTET_STREAM_RAW = "application/octet-stream";
    public static final String MIME_GLTF_JSON = "model/gltf+json";
    public static final String MIME_GLTF_BINARY = "model/gltf-binary";
    public static final String MIME_OBJ = "model/obj";

    // --- Android 存储路径常量 ---
    public static final String ANDROID_DATA_PATH = "/Android/data";
    /**
     * Matched as a substring by addZeroWidthSpace and isAndroidObbChild, so it applies on any
     * volume whose path contains it, not only the emulated one.
     */
    public static final String ANDROID_OBB_PATH = "/Android/obb";
    /**
     * A char built from code point 8206, as its trailing note says. addZeroWidthSpace splices it
     * into paths so the result no longer equals or contains the plain prefix strings character for
     * character.
     */
    public static final char ZERO_WIDTH_SPACE = 8206; // U+200E 方向标记
    /**
     * The marker sits between d and ata, so /storage/emulated/0/Android/data/x becomes /Android/d,
     * marker, ata/x, and a contains test against ANDROID_DATA_PATH then fails on the rewritten
     * path.
     */
    public static final String ANDROID_DATA_PATH_ZW = "/Android/d" + ZERO_WIDTH_SPACE + "ata";
    public static final String ANDROID_OBB_PATH_ZW = "/Android/o" + ZERO_WIDTH_SPACE + "bb";

    // --- 临时目录名 ---
    public static final String TEMP_DIR_NAME = "temp";

    // --- IPC 服务实例 ---
    public static FoldervService2 foldervService;

    // --- 常用魔术值 ---
    public static final int NOT_FOUND = -1;
    public static final int BUFFER_SIZE = 4096;

    // --- 正则缓存 ---
    public static final Pattern SLASH_PATTERN = Pattern.compile("/");


    /**
     * isPseudoFsRoot tests these by exact equality, so /proc matches but /proc/self does not.
     */
    public static final String[] PSEUDO_FS_DIRS = {
            "/bin", "/etc", "/mnt", "/proc", "/sys"
    };

    /** Linux 根目录下的标准目录 */
    public static final String[] ROOT_DIRS = {
            "/acct", "/apex", "/bin", "/cache", "/config", "/d",
            "/data", "/debug_ramdisk", "/dev", "/dsp", "/etc",
            "/init.environ.rc", "/lost+found", "/odm", "/odm_dlkm",
            "/oem", "/proc", "/product", "/res", "/root", "/sbin",
            "/second_stage_resources", "/sys", "/system",
            "/system_ext", "/vendor", "/vendor_dlkm"
    };

    /** 外部 SDCard 常见根路径 */
    public static final String[] SDCARD_ROOTS = {
            "/sdcard", "/storage/emulated/0", "/storage/self/primary",
            "/mnt/sdcard"
    };

    /** 外部 SDCard 在各设备/固件上的实际路径 */
    public static final String[] EXTERNAL_SDCARD_PATHS = {
            "/storage/sdcard0", "/storage/sdcard1", "/storage/extsdcard",
            "/storage/sdcard0/external_sdcard", "/mnt/extsdcard",
            "/mnt/sdcard/external_sd", "/mnt/external_sd",
            "/mnt/media_rw/sdcard1", "/removable/microsd", "/mnt/emmc",
            "/storage/external_SD", "/storage/ext_sd",
            "/storage/removable/sdcard1", "/data/sdext",
            "/data/sdext2", "/data/sdext3", "/data/sdext4",
            "/sdcard1", "/sdcard2", "/storage/microsd"
    };

    /** Android 系统应用所在目录 */
    public static final String[] SYSTEM_APP_DIRS = {
            "/system/app", "/system/priv-app",
            "/product/app", "/product/priv-app",
            "/system_ext/app", "/system_ext/priv-app"
    };

    /** 模拟存储根目录 */
    public static String EMULATED_STORAGE_ROOT = "/storage/emulated/0";
    /**
     * addZeroWidthSpace checks for this prefix before rewriting, so a path already carrying the
     * marker after the root is left as it is.
     */
    public static String EMULATED_STORAGE_ROOT_ZW = "/storage/emulated/0" + ZERO_WIDTH_SPACE;
    /**
     * Built once at class load from EMULATED_STORAGE_ROOT; these fields are not final, so
     * reassigning the root later leaves this and EMULATED_OBB_PATH holding the old prefix.
     * toDisplayPath reads both.
     */
    public static String EMULATED_DATA_PATH = EMULATED_STORAGE_ROOT + ANDROID_DATA_PATH;
    public static String EMULATED_OBB_PATH = EMULATED_STORAGE_ROOT + ANDROID_OBB_PATH;

    // ===================================================================
    // FoldervService
    // ===================================================================

    public static void logException(Throwable e, String action) {
        // Passes the throwable first and the action text second to Logger2.error; nothing else is
        // recorded.
        Logger2.error(e, action);
    }

    /** 设置 FoldervService IPC 代理 */
    public static void setFoldervService(FoldervService2 service) {
        // Writes the shared proxy read by both listing-in-other-process methods; their
        // ServiceConnection callbacks call this with the bound interface on connect and with null
        // on disconnect.
        FileUtil2.foldervService = service;
    }

    // ===================================================================
    // 公共工具方法
    // ===================================================================

    /**
     * 字节数组转十六进制字符串。
     * @param bytes 输入字节数组（必须非空）
     * @return 十六进制字符串（小写，每字节 2 位）
     */
    public static String bytesToHex(byte[] bytes) {
        // Null and empty input both return null, not an empty string, so callers must check before
        // concatenating.
        if (bytes == null || bytes.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff widens the signed byte to 0..255, so byte -1 gives ff rather than
            // ffffffff; a single digit such as a (from 0x0a) is padded to 0a by the next line.
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() < 2) sb.append('0');
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 检查当前进程是否有指定权限。
     * Android 11+ 优先检查 MANAGE_EXTERNAL_STORAGE。
     */
    public static boolean hasPermission(Context context, @NonNull String permission) {
        // Falls back to the application. The permission check below
        // still runs when all three are null.
        if (context == null) {
            context = CoreApplication.getApplication();
        }
        if (context == null) {
            context = CoreApplication.getApplication();
        }
        if (context == null) {
            Logger2.warn("context null!");
        }

        // Android 11+ (R) 处理
        if (VersionUtils.isAtLeastR() && context != null && AppUtil.isStorageManagerReady(context)) {
            // On R and later with the storage manager ready, the answer is all-files access from
            // Environment.isExternalStorageManager, and the permission argument is not consulted
            // on this branch.
            return Environment.isExternalStorageManager();
        } else {
            // Taken below R, when the context is still null, or when AppUtil reports the storage
            // manager not ready; here only the named permission is checked through ActivityCompat.
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 是否可读可写的目录
     */
    public static boolean isReadWriteDirectory(File file) {
        if (file == null) return false;
        try {
            // File checks can throw SecurityException; any exception is treated as not a readable
            // and writable directory rather than being passed up.
            return file.canRead() && file.canWrite() && file.isDirectory();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isReadableDirectory(File file) {
        if (file == null) return false;
        try {
            // Same as isReadWriteDirectory without the write check; getStorageVolumeInfos uses it
            // to drop volume paths it cannot open.
            return file.canRead() && file.isDirectory();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否有子文件
     */
    public static boolean hasChildren(File file) {
        // countChildren returns 0 for an unreadable directory, so a directory that holds entries
        // but cannot be read reports no children.
        return countChildren(file) > 0;
    }

    /**
     * 检查相机权限。
     */
    public static boolean hasCameraPermission(Context context) {
        if (context == null) {
            Logger2.warn("context null!");
            return false;
        }
        // Unlike hasPermission, a null context is not replaced by the application here; it is
        // logged and answered with false.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查读取存储权限。
     */
    public static boolean hasReadStoragePermission(Context context) {
        // Goes through hasPermission, so on R and later this reflects all-files access rather than
        // the read permission itself.
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 检查电话状态权限。
     */
    public static boolean hasPhoneStatePermission(Context context) {
        if (context == null) {
            Logger2.warn("context null!");
            return false;
        }
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查路径是否可写。
     */
    public static boolean isWritablePath(String path) {
        File file = null;
        try {
            // new File(null) throws NullPointerException, which is caught here, so a null path
            // yields false instead of an exception.
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file != null && file.exists() && file.canWrite();
    }

    /**
     * 检查写入存储权限。
     */
    public static boolean hasWriteStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 获取启动完成权限。
     */
    public static boolean hasBootCompletedPermission(Context context) {
        if (context == null) {
            return false;
        }
        // checkCallingOrSelfPermission also grants when the caller of an incoming IPC holds the
        // permission, not only this process.
        return context.checkCallingOrSelfPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 修改文件权限。
     */
    public static int chmodFile(byte[] bytes, int mode) {
        // Returns NOT_FOUND, which is -1, for null or empty input without touching Folderv.
        if (bytes == null || bytes.length == 0) {
            return NOT_FOUND;
        }
        // A new Folderv is made per call and its chmod result comes back unchanged; the meaning of
        // the mode value and of the byte array is left to Folderv.
        return new Folderv().chmod(bytes, mode);
    }

    /**
     * 清理临时目录。
     */
    public static void clearTempDir(Context context) {
        // Only direct children of cache/temp are deleted, through deleteFile, which uses
        // File.delete; a child directory that still holds entries stays, and the temp folder
        // itself is kept.
        File tempDir = new File(context.getCacheDir(), TEMP_DIR_NAME);
        if (!tempDir.exists()) {
            return;
        }
        // The listing goes through listFilesSafe, which binds FoldervService and blocks the
        // calling thread until a connection callback fires.
        File[] children = listFilesSafe(context, tempDir.getAbsolutePath(), false);
        for (File child : children) {
            deleteFile(child);
        }
    }

    /**
     * 计算路径的规范化哈希值。
     * @return 负数 hash（标准化到负范围）
     */
    public static int hashPath(String path) {
        // Passes 0 as the default, so a null path hashes to 0 while any other path hashes into the
        // negative range of normalizeHash.
        return hashPathOrDefault(path, 0);
    }

    /**
     * 计算路径哈希，空值返回默认哈希。
     */
    public static int hashPathOrDefault(String path, int defaultHash) {
        if (path != null) {
            // String.hashCode is folded by normalizeHash into -16777216..-1; two paths whose hash
            // codes differ only in the top 8 bits get the same result.
            return normalizeHash(path.hashCode());
        } else {
            return defaultHash;
        }
    }

    /**
     * 拷贝流（返回 int 值，过大时返回 -1）。
     */
    public static int copyStream(InputStream in, OutputStream out, ProgressListener listener) throws IOException {
        // A count above Integer.MAX_VALUE, 2147483647, comes back as -1 even though every byte was
        // written; use copyStreamLong when streams can be that large.
        long copied = copyStreamLong(in, out, listener);
        if (copied > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) copied;
    }

    /**
     * 按缓冲大小拷贝流。
     */
    public static long copyStreamWithBuffer(InputStream in, OutputStream out, int bufferSize, ProgressListener listener) throws IOException {
        // bufferSize sets how many bytes each read may take; a negative value throws
        // NegativeArraySizeException before anything is copied.
        byte[] buf = new byte[bufferSize];
        return copyStreamWithProgress(in, out, buf, listener);
    }

    /**
     * 从 Assets 目录复制文件到指定路径。
     */
    public static void copyAssetDir(Context context, String srcDir, String destDir) {
        // A null context or empty destDir stops the copy with only a warning, so callers get no
        // signal that nothing was written.
        if (context == null) {
            Logger2.warn("context null!");
            return;
        }
        if (TextUtils.isEmpty(destDir)) {
            Logger2.warn("toFolderPath isEmpty!");
            return;
        }
        if (srcDir == null) {
            Logger2.warn("path null!");
            // A null source becomes the empty string, which AssetManager treats as the asset root,
            // and file names are then opened without a folder prefix.
            srcDir = "";
        }
        AssetManager am = context.getAssets();
        String[] fileNames = null;
        try {
            // Both catch blocks only log; fileNames stays null in that case and the method returns
            // after the warning below.
            fileNames = am.list(srcDir);
        } catch (IOException e) {
            Log.e(TAG, "Failed to get asset file list.", e);
        } catch (Throwable e) {
            Log.e(TAG, "Failed to get asset file list.", e);
        }

        if (fileNames == null) {
            Logger2.warn("files is null");
            return;
        }

        for (String filename : fileNames) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = am.open(srcDir.isEmpty() ? filename : srcDir + "/" + filename);
                // destDir must already exist, since FileOutputStream does not create parent
                // folders; that failure, or an entry that cannot be opened as a file, is logged
                // and the loop moves on.
                File outFile = new File(destDir, filename);
                os = new FileOutputStream(outFile);
                copyStreamSimple(is, os);
            } catch (IOException e) {
                Log.e(TAG, "Failed to copy asset file: " + filename, e);
            } catch (Throwable e) {
                Log.e(TAG, "Failed to copy asset file: " + filename, e);
            } finally {
                // Both streams close in finally, so one failing asset leaks no handles and the
                // next name is still tried.
                IoUtil.closeQuietly(is);
                IoUtil.closeQuietly(os);
            }
        }
    }

    /**
     * 简单拷贝（1KB 缓冲区）。
     */
    public static void copyStreamSimple(InputStream in, OutputStream out) throws IOException {
        // Neither stream is closed here and no count is returned; callers own both streams.
        byte[] buf = new byte[1024];
        int byteCount;
        while ((byteCount = in.read(buf)) != -1) {
            out.write(buf, 0, byteCount);
        }
    }

    /**
     * 拷贝流（long 返回值）。
     */
    public static long copyStreamLong(InputStream in, OutputStream out, ProgressListener listener) throws IOException {
        // A fixed 4096-byte buffer; copyStreamWithBuffer is the variant that lets the caller
        // choose the size.
        byte[] buf = new byte[4096];
        return copyStreamWithProgress(in, out, buf, listener);
    }

    public static long copyStreamWithProgress(InputStream in, OutputStream out, byte[] buf, ProgressListener listener) throws IOException {
        long count = 0;
        int n = 0;
        // time marks the last progress report; it starts at the first read so the first report
        // needs 500 ms of copying.
        long time = System.currentTimeMillis();
        while (-1 != (n = in.read(buf))) {
            out.write(buf, 0, n);
            count += n;
            // A report fires only when more than 500 ms passed since the last one, so a copy that
            // finishes within 500 ms never calls the listener and the final count exists only in
            // the return value.
            if (listener != null && System.currentTimeMillis() - time > 500) {
                listener.onProgress(count, -1);
                time = System.currentTimeMillis();
            }
        }
        // Streams are not closed; the total is the sum of the byte counts each read returned.
        return count;
    }

    /**
     * 删除文件。
     */
    public static boolean deleteFile(File file) {
        if (file == null) return false;
        try {
            // File.delete removes files and empty directories only; a directory with entries
            // returns false, as does any exception.
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除路径对应的文件。
     */
    public static boolean deletePath(String path) {
        try {
            // A null path makes new File throw; that is caught and reported as false, like any
            // other failure.
            return deleteFile(new File(path));
        } catch (Exception e) {
            // Do nothing
        }
        return false;
    }

    /**
     * 检查是否缺少写入存储权限。
     */
    public static boolean isWritePermissionDenied(Context context) {
        // Returns false as soon as hasPermission passes, which on R and later means all-files
        // access; otherwise it reports whether WRITE_EXTERNAL_STORAGE itself is in the denied
        // state.
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 判断文件是否存在。
     */
    public static boolean fileExists(String path) {
        if (path == null) return false;
        File file = null;
        try {
            // Catches Throwable, not only Exception, so even an Error from the constructor is
            // reported as the file not existing.
            file = new File(path);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return file != null && file.exists();
    }

    /**
     * 判断子文件是否存在。
     */
    public static boolean fileExistsInDir(String parent, String child) {
        if (parent != null && child != null) {
            File file = null;
            try {
                file = new File(parent, child);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file != null && file.exists();
        }
        return false;
    }

    /**
     * 判断路径是否存在（先尝试 Files 再尝试 File）。
     */
    public static boolean pathExists(String path) {
        boolean exists = false;
        try {
            // Paths.get throws InvalidPathException for a malformed string and
            // NullPointerException for null; both are caught, and fileExists then decides, which
            // itself returns false for null.
            Path p = Paths.get(path);
            exists = Files.exists(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Either check suffices: a path Files.exists rejects can still pass the java.io check.
        return exists || fileExists(path);
    }

    /**
     * 判断路径是否为目录。
     */
    public static boolean isDirectoryPath(String path) {
        boolean isDir = false;
        try {
            Path p = Paths.get(path);
            // Files.isDirectory follows symbolic links by default, so a link to a directory
            // counts; failures fall back to isExistingDirectory.
            isDir = Files.isDirectory(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDir || isExistingDirectory(path);
    }

    /**
     * 判断子文件是否存在在指定父目录下。
     */
    public static boolean childFileExists(String parentPath, String childName) {
        File file = null;
        try {
            // Unlike fileExistsInDir there is no null check: a null parentPath resolves childName
            // on its own against the working directory, and a null childName throws and yields
            // false.
            file = new File(parentPath, childName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file != null && file.exists();
    }

    /**
     * 判断远程文件是否存在。
     */
    public static boolean remoteFileExists(String path) {
        // A NetworkFile that cannot be built is logged and treated as absent; whatever exists()
        // does on the remote side decides the rest.
        if (path == null) return false;
        NetworkFile nf = null;
        try {
            nf = new NetworkFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nf != null && nf.exists();
    }

    /**
     * 获取路径中的顶层子路径。
     * 例如：path=/system/app/test.apk，parent=/system → /system/app
     */
    public static String getTopLevelChildPath(@NonNull String path, @NonNull String parent) {
        // Returns the first path segment of path below parent. Trace for path /system/app/test.apk
        // and parent /system: remain is /app/test.apk, its last slash is not at 0, so it is
        // trimmed to app/test.apk, cut to app, and joined onto /system.
        if (TextUtils.isEmpty(parent) || TextUtils.isEmpty(path)) {
            return null;
        }
        String dest = parent;
        String trimmedParent = trimTrailingSlashes(parent);
        if (!parent.equals(trimmedParent)) {
            dest = trimmedParent;
        }
        path = trimTrailingSlashes(path);
        // Returns null when path equals parent or does not start with parent plus a slash; the
        // slash keeps /systemx/a from counting as under /system.
        if (TextUtils.isEmpty(dest) || dest.equals(path) || !path.startsWith(dest + "/")) {
            return null;
        }
        // remain keeps its leading slash, e.g. /app for path /system/app.
        String remain = path.substring(dest.length());
        // A last slash at index 0 means remain is a single segment, so path itself is already the
        // answer, e.g. /system plus /app gives /system/app.
        if (remain.lastIndexOf("/") == 0) {
            return dest + remain;
        }
        // Deeper paths lose the leading slashes here and are cut at the next slash, leaving only
        // the first segment below parent.
        remain = trimLeadingSlashes(remain);
        String nextLevel = remain;
        if (remain.contains("/")) {
            nextLevel = remain.substring(0, remain.indexOf("/"));
        }
        return PathJoiner.join(dest, "/", nextLevel);
    }

    /**
     * 合并存储路径列表。
     */
    public static File[] mergeStoragePaths(Context context, String srcDir, File[] stSps) {
        // Storage-derived children of srcDir come first, then each entry of stSps not already
        // present, compared with File.equals on the path string.
        String[] storagePaths = getStoragePaths(context, srcDir);
        List<File> storageFiles = new ArrayList<>();
        if (storagePaths != null) {
            for (String sp : storagePaths) {
                storageFiles.add(new File(sp));
            }
        }
        // When no storage directory lies below srcDir, stSps comes back as the same array object,
        // possibly null.
        if (storageFiles.isEmpty()) {
            return stSps;
        }
        if (stSps != null && stSps.length > 0) {
            Set<File> fileSet = new HashSet<>(stSps.length);
            fileSet.addAll(storageFiles);
            for (File stStsFile : stSps) {
                // Duplicates are skipped by path, so a storage child that the caller already
                // listed appears once, in its storage-derived position.
                if (!fileSet.contains(stStsFile)) {
                    storageFiles.add(stStsFile);
                }
            }
            fileSet.clear();
        }
        File[] mergedSds = new File[storageFiles.size()];
        for (int i = 0; i < storageFiles.size(); i++) {
            mergedSds[i] = storageFiles.get(i);
        }
        return mergedSds;
    }

    /**
     * 从字符串集合中合并子路径为文件数组。
     */
    public static File[] mergeFilesFromSet(@NonNull Set<String> storagePaths, @NonNull String srcDir, File[] stSps) {
        // Results come out of a HashSet, so their order is not the order of stSps, and entries
        // shared by stSps and the derived children collapse into one.
        HashSet<File> fileSet = new HashSet<>();
        if (stSps != null) {
            for (File sp : stSps) {
                fileSet.add(sp);
            }
        }
        Set<String> childPaths = getChildPaths(storagePaths, srcDir);
        if (!childPaths.isEmpty()) {
            for (String path : childPaths) {
                try {
                    fileSet.add(new File(path));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        File[] mergedSds = new File[fileSet.size()];
        // toArray fills the exactly sized array; an empty set gives a zero-length array rather
        // than null.
        fileSet.toArray(mergedSds);
        return mergedSds;
    }

    /**
     * 获取存储路径列表。
     */
    public static String[] getStoragePaths(Context context, String basePath) {
        // Null context, an empty basePath or a relative one all return null before any storage
        // lookup.
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(basePath)) {
            return null;
        }
        if (!basePath.startsWith("/")) {
            return null;
        }
        List<File> storageDirs = null;
        try {
            // getStorageDirs can throw, for example from a Context call; the throwable is logged
            // and the method returns null as if no storage were found.
            storageDirs = getStorageDirs(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == storageDirs || storageDirs.isEmpty()) {
            return null;
        }

        Set<String> storagePaths = new HashSet<String>(storageDirs.size());
        for (final File sd : storageDirs) {
            if (null == sd) {
                continue;
            }
            String sp = sd.getAbsolutePath();
            if (!TextUtils.isEmpty(sp)) {
                storagePaths.add(sp);
            }
        }
        storageDirs.clear();
        // Each storage dir is reduced to its first segment below basePath. With basePath /storage
        // and dirs /storage/emulated/0/Android/data/pkg/cache and /storage/1234-5678, the result
        // holds /storage/emulated and /storage/1234-5678.
        Set<String> mergedSps = getChildPaths(storagePaths, basePath);
        storagePaths.clear();
        if (!mergedSps.isEmpty()) {
            String[] mergedSdPaths = new String[mergedSps.size()];
            mergedSps.toArray(mergedSdPaths);
            return mergedSdPaths;
        }
        return null;
    }

    /**
     * 合并存储路径 FileItem 到列表。
     */
    public static List<IFileItem> listStorageItems(Context context, String srcDir, List<IFileItem> stSps) {
        // Entries come from getStoragePaths, so they are children of srcDir derived from the app's
        // storage folders; an empty result returns stSps unchanged.
        String[] storagePaths = getStoragePaths(context, srcDir);
        if (storagePaths != null && storagePaths.length > 0) {
            List<IFileItem> storages = new ArrayList<>();
            for (String sp : storagePaths) {
                // toFileItem leaves the path unset for a path that does not exist, and such items
                // are still added to the list.
                storages.add(toFileItem(new File(sp)));
            }
            if (storages.isEmpty()) {
                return stSps;
            }
            if (stSps != null && stSps.size() > 0) {
                Set<String> fileSet = new HashSet<>(stSps.size());
                for (IFileItem file : storages) {
                    // Items are matched by IFileItem.path; caller items whose path equals a
                    // storage item's path are dropped.
                    fileSet.add(file.path);
                }
                for (IFileItem stStsFile : stSps) {
                    if (!fileSet.contains(stStsFile.path)) {
                        storages.add(stStsFile);
                    }
                }
                fileSet.clear();
            }
            return storages;
        }
        return stSps;
    }

    /**
     * 获取字符串集合中给定父路径的所有子路径。
     */
    public static Set<String> getChildPaths(@NonNull Set<String> storagePaths, @NonNull String parent) {
        // Collects, for each entry under parent, the child of parent on the way to it; duplicates
        // merge because the result is a HashSet, and empty entries are skipped.
        HashSet<String> fileSet = new HashSet<>();
        String dest = parent;
        String trimmedParent = trimTrailingSlashes(parent);
        if (!parent.equals(trimmedParent)) {
            dest = trimmedParent;
        }
        for (String sp : storagePaths) {
            if (TextUtils.isEmpty(sp)) {
                continue;
            }
            sp = trimTrailingSlashes(sp);
            // Entries equal to parent, or not beginning with parent plus a slash, are skipped; the
            // slash stops /storage2 from being read as a child of /storage.
            if ((dest != null && dest.equals(sp)) || !sp.startsWith(dest + "/")) {
                continue;
            }
            String nextPart = sp.substring(dest.length());
            // A last slash at index 0 means the rest is one segment, so parent plus that segment
            // is added as it stands.
            if (nextPart.lastIndexOf("/") == 0) {
                nextPart = dest + nextPart;
                fileSet.add(nextPart);
            } else {
                // Deeper entries keep only their first segment: /storage/emulated/0/DCIM under
                // /storage becomes /storage/emulated.
                nextPart = trimLeadingSlashes(nextPart);
                String sub = nextPart;
                if (nextPart.contains("/")) {
                    sub = nextPart.substring(0, nextPart.indexOf("/"));
                }
                nextPart = dest + "/" + sub;
                fileSet.add(nextPart);
            }
        }
        return fileSet;
    }

    /**
     * 列出根目录下的所有项目（合并内置与自定义列表）。
     */
    public static List<IFileItem> listRootItems(Context context, String srcDir, List<IFileItem> extras, boolean addBasicPaths) {
        // Builds the fixed pages for four folders and otherwise returns extras untouched; caller
        // items are appended after the built ones when their path is new.
        List<IFileItem> items = new ArrayList<>();
        // The / page is built only when / itself cannot be read; a readable root adds nothing
        // here, so the caller's extras come back as given.
        if ("/".equals(srcDir) && !new File("/").canRead()) {
            if (addBasicPaths) {
                for (String dir : ROOT_DIRS) {
                    items.add(toFileItem(new File(dir)));
                }
                items.add(toFileItem(new File("/persist")));
                items.add(toFileItem(new File("/vfishv")));
            }
            items.add(toFileItem(new File("/sdcard")));
            items.add(toFileItem(new File("/storage")));
            items.add(toFileItem(new File("/mnt")));
            // Walks backwards so removing index i does not shift entries still to be checked.
            // Missing entries already have an unset path from toFileItem, which fileExists
            // rejects.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (!fileExists(items.get(i).path)) {
                    items.remove(i);
                }
            }
        } else if ("/data".equals(srcDir) || "/data/".equals(srcDir)) {
            // These four entries get no existence check; any that File.exists rejects still enter
            // the list with an unset path.
            items.add(toFileItem(new File("/data/app")));
            items.add(toFileItem(new File("/data/data")));
            items.add(toFileItem(new File("/data/local")));
            items.add(toFileItem(new File("/data/cache")));
        } else if ("/storage".equals(srcDir) || "/storage/".equals(srcDir)) {
            items.add(toFileItem(new File("/storage/emulated")));
            items.add(toFileItem(new File("/storage/self")));
            if (context == null) context = CoreApplication.getApplication();
            // Keeps volume roots whose parent is exactly /storage: /storage/1234-5678 passes,
            // while /storage/emulated/0 gives /storage/emulated as its parent and is dropped.
            Set<String> storages = getStorageRootPaths(context != null ? context : CoreApplication.getApplication());
            for (String sp : storages) {
                if (sp != null && sp.startsWith("/storage/")) {
                    // lastIndexOf always finds the slash in /storage/, so the substring is the
                    // part before the last segment.
                    String p = sp.substring(0, sp.lastIndexOf("/"));
                    if ("/storage".equals(p)) {
                        items.add(toFileItem(new File(sp)));
                    }
                }
            }
        } else if ("/storage/emulated".equals(srcDir) || "/storage/emulated/".equals(srcDir)) {
            if (context == null) context = CoreApplication.getApplication();
            Set<String> storages = getStorageRootPaths(context != null ? context : CoreApplication.getApplication());
            for (String sp : storages) {
                File stResDir = new File(sp);
                // Keeps existing roots whose parent is /storage/emulated, such as
                // /storage/emulated/0; both parent spellings are tested, though File.getParent
                // normally has no trailing slash.
                if (stResDir.exists() && ("/storage/emulated/".equals(stResDir.getParent())
                        || "/storage/emulated".equals(stResDir.getParent()))) {
                    items.add(toFileItem(stResDir));
                }
            }
        }
        // Built items come first and win over extras with the same path.
        if (!items.isEmpty()) {
            // 合并给定的 file 列表
            if (extras != null && extras.size() > 0) {
                Set<String> fileSet = new HashSet<>(extras.size());
                for (IFileItem file : items) {
                    fileSet.add(file.path);
                }
                for (IFileItem stStsFile : extras) {
                    if (!fileSet.contains(stStsFile.path)) {
                        items.add(stStsFile);
                    }
                }
                fileSet.clear();
            }
            return items;
        } else {
            // When nothing was built, extras comes back as the same object and may be null.
            return extras;
        }
    }

    /**
     * 列出根目录下的所有文件（File 版本）。
     */
    public static File[] listRootFiles(Context context, String srcDir, File[] extras, boolean addBasicPaths) {
        // File counterpart of listRootItems; it also handles /data/local, checks existence
        // directly on File, offers /storage/emulated/0 when no context is available, and compares
        // paths through getAbsolutePath.
        List<File> tempSds = new ArrayList<>();
        if ("/".equals(srcDir) && !new File("/").canRead()) {
            // 获取根目录节点
            if (addBasicPaths) {
                for (String dir : ROOT_DIRS) {
                    tempSds.add(new File(dir));
                }
                tempSds.add(new File("/persist"));
                tempSds.add(new File("/vfishv"));
            }
            // These three are offered even when addBasicPaths is false; the loop below drops any
            // that do not exist.
            tempSds.add(new File("/sdcard"));
            tempSds.add(new File("/storage"));
            tempSds.add(new File("/mnt"));
            int i = tempSds.size() - 1;
            for (; i >= 0; i--) {
                if (!tempSds.get(i).exists()) {
                    tempSds.remove(i);
                }
            }
        } else if ("/data".equals(srcDir) || "/data/".equals(srcDir)) {
            // 获取 /data 路径节点
            tempSds.add(new File("/data/app"));
            tempSds.add(new File("/data/data"));
            tempSds.add(new File("/data/local"));
            tempSds.add(new File("/data/cache"));
        } else if ("/data/local".equals(srcDir) || "/data/local/".equals(srcDir)) {
            // 获取 /data/local 路径
            tempSds.add(new File("/data/local/tmp"));
        } else if ("/storage".equals(srcDir) || "/storage/".equals(srcDir)) {
            // 获取 /storage 路径节点
            tempSds.add(new File("/storage/emulated"));
            tempSds.add(new File("/storage/self"));
            // Unlike listRootItems, the storage lookup is skipped entirely when no context can be
            // found, leaving only the two fixed entries.
            if (context == null) context = CoreApplication.getApplication();
            if (context == null) context = CoreApplication.getApplication();
            if (context != null) {
                Set<String> storages = getStorageRootPaths(context);
                for (String sp : storages) {
                    if (sp != null && sp.startsWith("/storage/")) {
                        String p = sp.substring(0, sp.lastIndexOf("/"));
                        if ("/storage".equals(p)) {
                            tempSds.add(new File(sp));
                        }
                    }
                }
            }
        } else if ("/storage/emulated".equals(srcDir) || "/storage/emulated/".equals(srcDir)) {
            // 获取 /storage/emulated/0 路径
            if (context == null) context = CoreApplication.getApplication();
            if (context == null) context = CoreApplication.getApplication();
            if (context != null) {
                Set<String> storages = getStorageRootPaths(context);
                for (String sp : storages) {
                    File stResDir = new File(sp);
                    if (stResDir.exists() && ("/storage/emulated/".equals(stResDir.getParent())
                            || "/storage/emulated".equals(stResDir.getParent()))) {
                        tempSds.add(stResDir);
                    }
                }
            } else {
                // With no context and no application, /storage/emulated/0 is offered without an
                // existence check.
                tempSds.add(new File("/storage/emulated/0"));
            }
        } else {
            if ("/data".equals(srcDir) && !new File("/data").canRead()) {
                // 获取 /data 节点
                tempSds.add(new File("/data/data"));
            }
        }
        if (!tempSds.isEmpty()) {
            // 合并给定的 file 列表
            if (extras != null && extras.length > 0) {
                // Paths are compared as absolute path strings, so relative Files in extras are
                // resolved against the working directory before matching.
                Set<String> fileSet = new HashSet<>(extras.length);
                for (File sp : tempSds) {
                    fileSet.add(sp.getAbsolutePath());
                }
                for (File stStsFile : extras) {
                    if (!fileSet.contains(stStsFile.getAbsolutePath())) {
                        tempSds.add(stStsFile);
                    }
                }
                fileSet.clear();
            }
            File[] mergedSds = new File[tempSds.size()];
            tempSds.toArray(mergedSds);
            return mergedSds;
        } else {
            return extras;
        }
    }

    /**
     * File 转 FileItem。
     */
    public static IFileItem toFileItem(File file) {
        // A null or missing file yields an item whose fields are left unset, not null; callers
        // detect this through the path field.
        IFileItem item = new IFileItem();
        if (file != null && file.exists()) {
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            item.isDirectory = file.isDirectory();
            item.isHidden = file.isHidden();
        }
        return item;
    }

    /**
     * 获取文件长度（通过字符串路径）。
     */
    public static long getFileLength(String path) {
        // File.length returns 0 for a missing file, and the same 0 is used for a null path or a
        // failed constructor, so 0 does not prove the file is empty.
        if (path == null) return 0;
        File f = null;
        try {
            f = new File(path);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return f != null ? f.length() : 0;
    }

    /**
     * 单精度浮点数格式化为一位小数。
     */
    public static String formatOneDecimal(float f) {
        // String.format uses the default locale, so 1.25f prints as 1.3 or 1,3 depending on the
        // device's decimal separator.
        String ret = String.format("%.1f", f);
        if (ret.startsWith(".")) {
            ret = "0" + ret;
        }
        return ret;
    }

    /**
     * 单精度浮点数格式化为两位小数。
     */
    public static String formatTwoDecimals(float f) {
        // Same as formatOneDecimal with two places: 3.14159f gives 3.14, again with the locale's
        // separator.
        String ret = String.format("%.2f", f);
        if (ret.startsWith(".")) {
            ret = "0" + ret;
        }
        return ret;
    }

    /**
     * 获取所有存储目录列表。
     */
    public static List<File> getStorageDirs(Context context) {
        // Gathers many candidate folders in a fixed order; only the first two groups are guarded,
        // so a null context fails at the first Context call below.
        List<File> dirs = new ArrayList<>();
        try {
            // The shared external storage folder is listed only when hasPermission passes; a
            // failure in the check is logged and skipped.
            if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                dirs.add(Environment.getExternalStorageDirectory());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (VersionUtils.isAtLeastQ()) {
                dirs.add(Environment.getStorageDirectory());
            }
            // System, data and download-cache roots from Environment; any throwable in this block
            // drops the remaining entries of the block only.
            dirs.add(Environment.getRootDirectory());
            dirs.add(Environment.getDataDirectory());
            dirs.add(Environment.getDownloadCacheDirectory());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // getExternalCacheDir returns null when shared storage is unavailable, hence the guard.
        File extCacheDir = context.getExternalCacheDir();
        if (extCacheDir != null) {
            dirs.add(extCacheDir);
        }
        // getExternalCacheDirs can contain null entries for volumes that are not mounted;
        // getStoragePaths skips nulls when it reads this list.
        dirs.addAll(Arrays.asList(context.getExternalCacheDirs()));
        dirs.add(context.getCodeCacheDir());
        dirs.add(context.getNoBackupFilesDir());
        dirs.add(context.getCacheDir());
        dirs.add(context.getDataDir());
        dirs.add(context.getFilesDir());
        File obbDir = context.getObbDir();
        if (obbDir != null) {
            dirs.add(obbDir);
        }
        dirs.addAll(Arrays.asList(context.getObbDirs()));
        if (!VersionUtils.isAtLeastQ()) {
            // External media folders are added only before Q, per VersionUtils.isAtLeastQ.
            dirs.addAll(Arrays.asList(context.getExternalMediaDirs()));
        }
        return dirs;
    }

    /**
     * 获取电池电量（API 21+）。
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int getBatteryLevel(Context context) {
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage; a null context
        // throws.
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * 创建新的 String 集合。
     */
    public static HashSet<String> newStringSet() {
        return new HashSet<>();
    }

    /**
     * 通过 Uri 转换为 File。
     */
    public static File uriToFile(Uri uri) {
        File file = null;
        if (uri == null) return file;

        // A file URI whose path exists returns at once; otherwise the URI is converted through
        // java.net.URI.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path) && fileExists(path)) {
                return new File(path);
            }
        }
        try {
            // new File(URI) accepts only absolute, hierarchical file URIs; content and other
            // schemes throw IllegalArgumentException, which is logged, and null is returned.
            file = new File(new URI(uri.toString()));
            file.exists();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 通过 Uri 获取文件路径。
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file URI returns its path even when no such file exists; null uri returns null.
        String filePath = null;
        if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
            if (!TextUtils.isEmpty(filePath)) {
                return filePath;
            }
        }
        if (uri == null) return null;

        Cursor cursor = null;
        if (context != null && "content".equalsIgnoreCase(uri.getScheme())) {
            try {
                // Asks the provider for its _data column and takes the first row; providers that
                // do not expose it, or a failing query, leave filePath null.
                cursor = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                    filePath = cursor.getString(0);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            IoUtil.closeCursor(cursor);
        } else {
            // Any scheme other than content, or a null context, falls back to the raw URI path,
            // which for http URIs is the server path.
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * 给路径添加零宽字符。
     */
    public static String addZeroWidthSpace(String stWay) {
        // Rewrites only the first matching form, checked in this order: already marked,
        // Android/data, Android/obb, the emulated root, then the Environment external storage
        // root.
        if (stWay == null) {
            return stWay;
        }
        // 已添加过零宽字符时直接返回
        if (stWay.contains(ANDROID_DATA_PATH_ZW) || stWay.contains(ANDROID_OBB_PATH_ZW)) {
            // Paths already carrying the marker after d or o are returned unchanged, so calling
            // this twice is harmless for data and obb paths.
            return stWay;
        } else if (stWay.contains(ANDROID_DATA_PATH)) {
            // replaceFirst treats the first argument as a regular expression; these constants hold
            // only letters and slashes, so the match is literal. /x/Android/data/p becomes
            // /x/Android/d, marker, ata/p.
            stWay = stWay.replaceFirst(ANDROID_DATA_PATH, ANDROID_DATA_PATH_ZW);
        } else if (stWay.contains(ANDROID_OBB_PATH)) {
            stWay = stWay.replaceFirst(ANDROID_OBB_PATH, ANDROID_OBB_PATH_ZW);
        } else if (stWay.startsWith(EMULATED_STORAGE_ROOT) && !stWay.startsWith(EMULATED_STORAGE_ROOT_ZW)) {
            // For other paths on the emulated root, the marker goes right after the root:
            // /storage/emulated/0/DCIM becomes /storage/emulated/0, marker, /DCIM.
            stWay = stWay.replaceFirst(EMULATED_STORAGE_ROOT, EMULATED_STORAGE_ROOT_ZW);
        } else {
            try {
                // Covers devices whose external storage root differs from EMULATED_STORAGE_ROOT;
                // any failure is logged and the path returns unchanged.
                String sStDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                String stSDirZW = sStDir + ZERO_WIDTH_SPACE;
                if (stWay.startsWith(sStDir) && !stWay.startsWith(stSDirZW)) {
                    stWay = stWay.replaceFirst(sStDir, stSDirZW);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stWay;
    }

    /**
     * 获取 MIME 类型。
     */
    public static String getMimeType(String path, boolean flag) {
        if (TextUtils.isEmpty(path)) {
            if (flag) {
                return "*/*";
            }
            return "";
        }
        // With no dot, lastIndexOf returns -1 and substring(0) makes the whole path the extension;
        // a dot in a folder name such as /a.b/file gives b/file, which matches nothing.
        int dotIndex = path.lastIndexOf(".");
        String type = path.substring(dotIndex + 1).toLowerCase();
        // Source-code extensions are answered before the flag is looked at, so c yields text/x-c
        // even when flag is false.
        String codeMimeType = getCodeMimeType(type);
        if (!TextUtils.isEmpty(codeMimeType)) {
            return codeMimeType;
        }
        if (flag) {
            // App and Doc
            if ("apk".equals(type)) {
                return MIME_APK;
            }
            if ("zip".equals(type)) {
                return MIME_ZIP;
            }
            if ("7z".equals(type)) {
                return MIME_7Z;
            }
            if ("rar".equals(type)) {
                return MIME_RAR;
            }
            if ("jar".equals(type)) {
                return MIME_JAR;
            }
            if ("ttf".equals(type) || "otf".equals(type)) {
                return FONT_SFNT;
            }
            if ("tar".equals(type)) {
                return MIME_TAR;
            }
            if ("gz".equals(type)) {
                return MIME_GZIP_X;
            }
            if ("dmg".equals(type)) {
                return MIME_OCTET_STREAM_BIN;
            }
            if ("tgz".equals(type)) {
                return MIME_COMPRESSED_X;
            }
            if ("bz2".equals(type) || "tbz2".equals(type)) {
                return MIME_BZIP2;
            }
            if ("pdf".equals(type)) {
                return MIME_PDF;
            }
            if ("rmvb".equals(type)) {
                return MIME_RMVB;
            }
            if ("mkv".equals(type)) {
                return MIME_MKV_VIDEO;
            }
            if ("mov".equals(type)) {
                return MIME_QUICKTIME;
            }
            if ("mp4".equals(type)) {
                return MIME_MP4;
            }
            if ("doc".equals(type)) {
                return MIME_DOC;
            }
            if ("webm".equals(type)) {
                return MIME_WEBM_VIDEO;
            }
            if ("flv".equals(type)) {
                return MIME_FLV;
            }
            if ("ape".equals(type)) {
                return MIME_APE;
            }
            if ("qte".equals(type)) {
                return MIME_QTE;
            }
            // docx maps to the same string as doc, just as pptx and xlsx map to the older
            // PowerPoint and Excel strings below.
            if ("docx".equals(type)) {
                return MIME_DOC;
            }

            // Text
            if ("htm".equals(type) || "html".equals(type)) {
                return MIME_TEXT_HTML;
            }
            if ("svg".equals(type)) {
                return MIME_SVG;
            }

            // Office
            if ("ppt".equals(type) || "pot".equals(type) || "pps".equals(type) || "pptx".equals(type)) {
                return MIME_PPT;
            }
            if ("xls".equals(type) || "xlm".equals(type) || "xlt".equals(type) || "xlw".equals(type)
                    || "xlsx".equals(type)) {
                return MIME_XLS;
            }

            // Text gen
            if ("txt".equals(type) || "log".equals(type)) {
                return MIME_TEXT_PLAIN;
            }
            if ("md".equals(type)) {
                return MIME_TEXT_MARKDOWN;
            }

            // audio
            if (type.equals("m4a") || type.equals("mp3") || type.equals("mid") || type.equals("xmf")
                || type.equals("ogg") || type.equals("wav")) {
                return "audio/*";
            }

            // video
            if (type.equals("3gp") || type.equals("mp4")) {
                return "video/*";
            }

            // pictures
            if ("jpg".equals(type) || "jpeg".equals(type)) {
                return MIME_JPEG;
            }
            if ("png".equals(type)) {
                return MIME_PNG;
            }
            if ("gif".equals(type)) {
                return MIME_GIF;
            }
            if ("bmp".equals(type)) {
                return MIME_BMP;
            }
            if ("tga".equals(type)) {
                return MIME_TARGA;
            }
            if ("tiff".equals(type) || "tif".equals(type)) {
                return MIME_TIFF;
            }
            if ("webp".equals(type)) {
                return MIME_WEBP;
            }
            if ("ico".equals(type)) {
                return MIME_ICON_MS;
            }
            if ("heic".equals(type)) {
                return MIME_HEIF;
            }
            if ("avif".equals(type)) {
                return MIME_AVIF;
            }
            if ("avifs".equals(type)) {
                return MIME_AVIF_SEQUENCE;
            }
            if ("dng".equals(type)) {
                return MIME_DNG;
            }
            if ("jp2".equals(type)) {
                return MIME_JP2;
            }
            if ("j2k".equals(type)) {
                return MIME_JP2;
            }
            // Any other extension, including one made from a path with no dot, falls to the
            // wildcard.
            return "*/*";
        } else {
            // Category mode: returns audio, video, image, apk or an empty string, with no MIME
            // subtype.
            if (type.equals("m4a") || type.equals("mp3") || type.equals("mid") || type.equals("xmf")
                || type.equals("ogg") || type.equals("wav") || type.equals("ape")) {
                return "audio";
            }
            if (type.equals("3gp") || type.equals("mp4")) {
                return "video";
            }
            // Some image types depend on the platform: heic counts only from P, dng only from N,
            // and jp2 or j2k only when AppUtil.isJp2Enabled is true.
            if ("jpg".equals(type) || "gif".equals(type) || "png".equals(type) || "jpeg".equals(type)
                    || "bmp".equals(type) || "tga".equals(type) || "tiff".equals(type) || "tif".equals(type)
                    || "webp".equals(type) || "svg".equals(type) || "ico".equals(type)
                    || (VersionUtils.isAtLeastP() && "heic".equals(type))
                    || (AppUtil.isJp2Enabled() && ("jp2".equals(type) || "j2k".equals(type)))
                    || "avif".equals(type) || "avifs".equals(type)
                    || (VersionUtils.isAtLeastN() && "dng".equals(type))) {
                return "image";
            }
            // apk is the only application type this mode names; every other archive or document
            // returns an empty string.
            if (type.equals("apk")) {
                return "apk";
            }
            return "";
        }
    }

    /**
     * 获取代码文件 MIME 类型。
     */
    public static String getCodeMimeType(String type) {
        // Matches exact lowercase extensions only; getMimeType lowercases before calling, but a
        // direct caller passing C gets null.
        if (type != null) {
            switch (type) {
                case "c":
                    return MIME_C_SOURCE;
                case "h":
                    return MIME_C_HEADER;
                case "js":
                    return MIME_JAVASCRIPT;
                case "py":
                    return MIME_PYTHON;
                case "cpp":
                    return MIME_CPP_SOURCE;
                case "hpp":
                    return MIME_CPP_HEADER;
                case "php":
                    return MIME_PHP;
                case "sql":
                    return MIME_SQL;
                case "xml":
                    return MIME_TEXT_XML;
                case "java":
                    return MIME_JAVA_SOURCE;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * 从路径中提取文件名。
     */
    public static String getFileNameFromPath(String path) {
        // The text after the last slash is returned, so a path ending in a slash such as /a/b/
        // yields an empty string; a path without slashes comes back whole.
        if (path == null) return "";
        if (path.contains("/")) {
            path = path.substring(path.lastIndexOf("/") + 1);
        }
        return path;
    }

    /**
     * 获取当前进程名。
     */
    public static String getCurrentProcessName() {
        if (VersionUtils.isAtLeastP()) {
            // Application.getProcessName exists from P; older releases go through the
            // ActivityThread reflection below.
            return Application.getProcessName();
        }
        try {
            // Calls the static currentProcessName with no arguments, so invoke gets null as its
            // target; any failure logs and returns null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentProcessName", new Class<?>[0]);
            return (String) method.invoke(null, new Object[0]);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过 PID 获取进程名。
     */
    public static String getProcessNameByPid(Context context) {
        // Compares this process's pid against the running-process list; null comes back when
        // context is null, the list is empty, or no entry matches.
        int pid = android.os.Process.myPid();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null && !processes.isEmpty()) {
                for (final ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取所有存储根路径。
     */
    public static HashSet<String> getStorageRootPaths(Context context) {
        // Union of three sources in a HashSet, so the order is undefined and duplicate paths
        // merge.
        HashSet<String> storages = new HashSet<>();
        File file = Environment.getExternalStorageDirectory();
        if (file != null && file.exists()) {
            storages.add(file.getAbsolutePath());
        }
        Set<String> vols = newStringSet();
        String[] volPaths = getVolumePaths(context);
        if (volPaths != null) {
            for (String vp : volPaths) {
                vols.add(vp);
            }
        }
        storages.addAll(vols);
        // getStorageVolumeDirs adds nothing below Q, leaving the Environment root and the
        // reflected volume paths.
        storages.addAll(getStorageVolumeDirs(context));
        return storages;
    }

    /**
     * 通过反射获取所有存储卷路径。
     */
    @Nullable
    public static String[] getVolumePaths(Context context) {
        String[] volumePaths = null;
        if (context != null) {
            // Context.getSystemService(Class) is used to fetch the manager; a null manager leaves
            // the result null.
            StorageManager sm = context.getSystemService(StorageManager.class);
            if (sm != null) {
                try {
                    // getVolumePaths is looked up by reflection because it is not part of the
                    // public StorageManager API; any failure to find or call it returns null.
                    Method method = sm.getClass().getMethod("getVolumePaths");
                    volumePaths = (String[]) method.invoke(sm);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return volumePaths;
    }

    /**
     * 获取 StatFs 信息（总容量、已用、可用）。
     * @return [totalBytes, availableBytes, usedBytes]
     */
    public static long[] getStatFsInfo(String path) {
        // The StatFs constructor throws IllegalArgumentException for a path that is not on a
        // mounted file system; callers here catch that.
        long[] ret = new long[] { 0, 0, 0 };
        final StatFs statFs = new StatFs(path);
        long blockCount = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        long freeBlocks = statFs.getFreeBlocksLong();
        long totalBytes = statFs.getTotalBytes();
        long availableBytes = statFs.getAvailableBytes();
        long freeBytes = statFs.getFreeBytes();
        ret[0] = totalBytes;
        ret[1] = availableBytes;
        // Used space is total minus available, so blocks held back for privileged users count as
        // used: 64 GB total with 20 GB available gives 44 GB used.
        ret[2] = totalBytes - availableBytes;

        StringBuilder sb = new StringBuilder();
        sb.append(path);
        sb.append('\t').append("blockCount:").append(blockCount);
        sb.append('\t').append("blockSize:").append(blockSize);
        StatAppender.append(sb, '\t' + "availableBlocks:", availableBlocks, '\t' + "freeBlocks:");
        sb.append(freeBlocks);
        StatAppender.append(sb, '\t' + "availableBytes:", availableBytes, '\t' + "freeBytes:");
        sb.append(freeBytes);
        sb.append('\t').append("totalBytes:").append(totalBytes);
        // The MB figures are whole mebibytes by integer division, so 1,572,864 bytes logs as 1 MB.
        sb.append('\t').append("总容量:").append(totalBytes / 1024 / 1024).append(" MB");
        sb.append(" 剩余:").append(availableBytes / 1024 / 1024).append(" MB");
        Log.i(TAG, "getStatFs: " + sb.toString());
        return ret;
    }

    /**
     * 获取外部存储根路径列表。
     */
    public static String[] getExternalStorageRoots(Context context) {
        // Builds candidate storage roots from environment variables and the app's external files
        // folders; the HashSet drops repeats and the order is undefined.
        final Set<String> roots = new HashSet<>();
        System.getenv("EXTERNAL_STORAGE");
        String stsStDirs = System.getenv("SECONDARY_STORAGE");
        String stStDirH = System.getenv("EMULATED_STORAGE_TARGET");
        // Without EMULATED_STORAGE_TARGET, roots come from getExternalFilesDirs by cutting each
        // path at Android/data.
        if (TextUtils.isEmpty(stStDirH)) {
            // obtain application external files dir of each storage
            File[] files = null;
            try {
                // A throw from getExternalFilesDirs is logged and leaves files null, so only
                // SECONDARY_STORAGE can contribute.
                files = context.getExternalFilesDirs(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (files != null) {
                for (File tempStSD : files) {
                    if (tempStSD != null) {
                        String absSDPath = tempStSD.getAbsolutePath();
                        String marker = "Android/data";
                        // extract external storage root path from it
                        if (absSDPath.contains(marker)) {
                            int index = absSDPath.indexOf(marker);
                            // The marker has no leading slash, so
                            // /storage/emulated/0/Android/data/pkg/files becomes
                            // /storage/emulated/0/ with its trailing slash kept.
                            roots.add(absSDPath.substring(0, index));
                        } else if (!TextUtils.isEmpty(absSDPath)) {
                            roots.add(absSDPath);
                        }
                    }
                }
            }
        } else {
            // With the target set, the last segment of the external storage path decides the root:
            // /storage/emulated/0 has last part 0.
            String stSpFn = Environment.getExternalStorageDirectory().getAbsolutePath();
            String[] parts = SLASH_PATTERN.split(stSpFn);
            String stSpFnLastPart = parts[parts.length - 1];
            try {
                // Used only as a numeric test; a non-numeric last part such as sdcard is cleared,
                // so the target alone becomes the root.
                Integer.valueOf(stSpFnLastPart);
            } catch (NumberFormatException e) {
                stSpFnLastPart = "";
            }

            if (TextUtils.isEmpty(stSpFnLastPart)) {
                roots.add(stStDirH);
            } else {
                // A numeric part is appended to the target, giving target/0 for user 0.
                StringBuilder sb = PathBuilder.start(stStDirH).append(File.separator).append(stSpFnLastPart);
                roots.add(sb.toString());
            }
        }
        // SECONDARY_STORAGE may list several folders separated by File.pathSeparator, which is a
        // colon on Android.
        if (!TextUtils.isEmpty(stsStDirs)) {
            // Split and add all items, separated by pathSeparator symbol.
            Collections.addAll(roots, stsStDirs.split(File.pathSeparator));
        }
        // The set becomes an array in its iteration order, which the HashSet does not fix.
        return roots.toArray(new String[roots.size()]);
    }

    /**
     * 获取存储卷描述。
     */
    public static String getVolumeDescription(Context context, String vpath) {
        // A null context throws here; getStorageVolumes comes from StorageManager and may be null
        // only when the manager is.
        StorageManager sm = context.getSystemService(StorageManager.class);
        List<StorageVolume> volumes = null;
        if (sm != null) {
            volumes = sm.getStorageVolumes();
        }
        if (volumes != null) {
            for (StorageVolume volume : volumes) {
                String description = volume.getDescription(context);
                if (VersionUtils.isAtLeastQ()) {
                    File dir = volume.getDirectory();
                    if (dir != null) {
                        String path = dir.getAbsolutePath();
                        // Descriptions are matched only when VersionUtils.isAtLeastQ is true and
                        // the volume has a directory, by exact path; otherwise null comes back.
                        if (vpath != null && vpath.equals(path)) {
                            return description;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取存储卷目录集合（API Q+）。
     */
    public static HashSet<String> getStorageVolumeDirs(Context context) {
        // Below Q, or when the manager is missing, the set stays empty; volumes without a
        // directory, such as unmounted ones, are skipped.
        HashSet<String> storagePaths = new HashSet<>();
        if (VersionUtils.isAtLeastQ()) {
            StorageManager sm = context.getSystemService(StorageManager.class);
            List<StorageVolume> volumes = null;
            if (sm != null) {
                volumes = sm.getStorageVolumes();
            }
            if (volumes != null) {
                for (StorageVolume volume : volumes) {
                    boolean hasPath = volume.getDirectory() != null;
                    String path = null;
                    if (hasPath) {
                        path = volume.getDirectory().getAbsolutePath();
                    }
                    if (hasPath) {
                        storagePaths.add(path);
                    }
                }
            }
        }
        return storagePaths;
    }

    /**
     * 获取文件扩展名（小写）。
     */
    public static String getFileExtension(File file) {
        // A null file throws. Only the text after the last dot counts: archive.tar.gz gives gz,
        // and a name like .bashrc gives bashrc.
        String fileName = file.getName();
        if (fileName.contains(".")) {
            return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        } else {
            return "";
        }
    }

    /**
     * 获取路径扩展名（小写）。
     */
    public static String getExtensionOf(String path) {
        // Works on the whole path, so a dot in a folder name counts: /a.b/c gives b/c, while /a/c
        // gives an empty string.
        if (TextUtils.isEmpty(path)) return "";
        if (path.contains(".")) {
            return path.substring(path.lastIndexOf(".") + 1).toLowerCase();
        }
        return "";
    }

    /**
     * 获取规范路径（处理符号链接）。
     */
    public static String getCanonicalPathOf(File file) {
        // Canonicalises the parent first, rebuilds the file on it, and then canonicalises again,
        // so a symlinked last element resolves to its target's path; null on failure.
        if (file == null) return null;
        String path = null;
        try {
            if (file.getParent() != null) {
                File parent = file.getParentFile().getCanonicalFile();
                file = new File(parent, file.getName());
            }
            // getCanonicalPath on an already canonical File gives the same string, so the second
            // call does not change the result.
            path = file.getCanonicalFile().getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 获取远程文件规范路径。
     */
    public static String getCanonicalPathRemote(NetworkFile file) {
        // Same steps as getCanonicalPathOf on NetworkFile, rebuilding from the parent's absolute
        // path; any throwable gives null.
        String path = null;
        if (file == null) return path;
        try {
            if (file.getParent() != null) {
                NetworkFile parent = file.getParentFile().getCanonicalFile();
                String fileName = file.getName();
                String parentPath = parent.getAbsolutePath();
                file = new NetworkFile(parentPath, fileName);
            }
            path = file.getCanonicalFile().getCanonicalPath();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 获取临时缓存目录。
     */
    public static File getTempCacheDir(Context context) {
        // The folder is not created here, unlike getTempFile and createTempDir.
        return new File(context.getCacheDir(), TEMP_DIR_NAME);
    }

    /**
     * 创建临时文件。
     */
    public static File createTempFile(Context context, String dest) {
        // The temp folder is created, but not the file. The name is temp_, System.nanoTime and
        // dest, so dest .jpg gives something like temp_123456789.jpg.
        File destDir = new File(context.getCacheDir(), TEMP_DIR_NAME);
        destDir.mkdirs();
        StringBuilder sb = new StringBuilder("temp").append('_');
        // A null dest leaves the name without a suffix.
        sb.append(System.nanoTime()).append(dest == null ? "" : dest);
        return new File(destDir, sb.toString());
    }

    /**
     * 获取指定临时文件。
     */
    public static File getTempFile(Context context, String dest) {
        // The name is used as given, so the same dest always maps to the same File and repeated
        // callers share it.
        File destDir = new File(context.getCacheDir(), TEMP_DIR_NAME);
        destDir.mkdirs();
        return new File(destDir, dest);
    }

    /**
     * 创建临时目录。
     */
    public static File createTempDir(Context context, String path) {
        // Creates cache/temp and then one more level named from path; mkdir does not create
        // missing parents, and neither result is checked before returning.
        File destDir = new File(context.getCacheDir(), TEMP_DIR_NAME);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File tempFile = new File(destDir, TextFormatter.format("", path));
        if (!tempFile.exists()) {
            // mkdir creates only the last element, so a name that contains slashes needs its
            // parents to exist already.
            tempFile.mkdir();
        }
        return tempFile;
    }

    /**
     * 创建随机临时目录。
     */
    public static File createRandomTempDir(Context context) {
        // A random UUID string names the folder, so each call normally gets a fresh directory
        // under cache/temp.
        return createTempDir(context, UUID.randomUUID().toString());
    }

    /**
     * 获取外部临时目录。
     */
    public static File getExternalTempDir(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, and new File with a
        // null parent yields a relative temp path instead of failing; the two methods below share
        // this.
        return new File(context.getExternalCacheDir(), TEMP_DIR_NAME);
    }

    /**
     * 获取外部临时文件。
     */
    public static File getExternalTempFile(Context context, String dest) {
        File destDir = new File(context.getExternalCacheDir(), TEMP_DIR_NAME);
        destDir.mkdirs();
        return new File(destDir, dest);
    }

    /**
     * 创建外部临时目录。
     */
    public static File createExternalTempDir(Context context, String dest) {
        File destDir = new File(context.getExternalCacheDir(), TEMP_DIR_NAME);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File tempFile = new File(destDir, TextFormatter.format("", dest));
        if (!tempFile.exists()) {
            tempFile.mkdir();
        }
        return tempFile;
    }

    /**
     * 获取存储卷信息列表。
     */
    public static ArrayList<VolumeInfo> getStorageVolumeInfos(Context context) {
        // Builds one entry per volume in three passes: StorageManager volumes with descriptions,
        // then other readable roots from the path helpers, then sizes from StatFs.
        ArrayList<VolumeInfo> volInfos = new ArrayList<>();
        Set<String> stVolPaths = new LinkedHashSet<>();
        StorageManager sm = context.getSystemService(StorageManager.class);
        List<StorageVolume> volumes = null;
        if (sm != null) {
            volumes = sm.getStorageVolumes();
        }
        if (volumes != null) {
            for (StorageVolume volume : volumes) {
                String description = volume.getDescription(context);
                if (VersionUtils.isAtLeastQ() && volume.getDirectory() != null) {
                    String path = volume.getDirectory().getAbsolutePath();
                    stVolPaths.add(path);
                    // Sizes start at 0 and are filled in by the last loop; the StorageVolume is
                    // kept only for these entries.
                    volInfos.add(new VolumeInfo(path, description, 0, 0, volume));
                }
            }
        }
        Set<String> vols = getStorageRootPaths(context);
        String[] stsPaths = getExternalStorageRoots(context);
        if (stsPaths != null && stsPaths.length > 0) {
            for (String sp : stsPaths) {
                if (!TextUtils.isEmpty(sp)) {
                    File stDir = new File(sp);
                    // File drops a trailing slash, so /storage/emulated/0/ from
                    // getExternalStorageRoots becomes /storage/emulated/0 and matches the path
                    // StorageManager gave.
                    vols.add(stDir.getAbsolutePath());
                }
            }
        }
        for (String sp : vols) {
            File stDir = null;
            try {
                stDir = new File(sp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Paths that are not readable directories are skipped, so an unmounted or denied root
            // never becomes an entry.
            if (stDir == null || !isReadableDirectory(stDir)) {
                continue;
            }
            String path = stDir.getAbsolutePath();
            if (!stVolPaths.contains(path)) {
                // Paths already listed from StorageManager are skipped; the extra entries have no
                // description and no volume.
                volInfos.add(new VolumeInfo(path, null, 0, 0, null));
            }
        }
        for (VolumeInfo info : volInfos) {
            long[] statFsInfo = new long[0];
            try {
                statFsInfo = getStatFsInfo(info.path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // StatFs failures leave the empty array and zero sizes; only a positive total
            // overwrites the fields, with used taken from index 2.
            if (statFsInfo.length > 0 && statFsInfo[0] > 0) {
                info.totalBytes = statFsInfo[0];
                info.usedBytes = statFsInfo[2];
            }
        }
        return volInfos;
    }

    /**
     * 检查路径是否在外部缓存目录结构中。
     */
    public static boolean isExternalCacheChild(String path, Context context) {
        // Cuts the app's external cache path just after /Android: from
        // /storage/emulated/0/Android/data/pkg/cache the folder is /storage/emulated/0/Android.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean isChild = false;
        File extCacheDir = context.getExternalCacheDir();
        if (extCacheDir == null) {
            return isChild;
        }
        String extCacheDirStr = extCacheDir.getAbsolutePath();
        String androidDirPath = null;
        if (extCacheDirStr != null && extCacheDirStr.length() > 8 && extCacheDirStr.contains("/Android")) {
            // 8 is the length of /Android, so the substring ends right after that segment.
            int index = extCacheDirStr.indexOf("/Android") + 8;
            androidDirPath = extCacheDirStr.substring(0, index);
        } else {
            return isChild;
        }
        // True when path equals that folder or is a string prefix of it: /storage/emulated/0
        // yields true, while /storage/emulated/0/Android/data yields false.
        isChild = path.equals(androidDirPath) || androidDirPath.startsWith(path);
        return isChild;
    }

    /**
     * 判断路径（添加零宽字符后）是否为含 3 个以上子项的目录。
     */
    public static boolean isDataDirectory(String path) {
        // The path is first rewritten by addZeroWidthSpace, and only directories with more than 3
        // readable entries count; countChildren gives 0 when listing fails.
        if (path == null || TextUtils.isEmpty(path)) {
            return false;
        }
        // Existence and listing are checked on the rewritten path, not on the path the caller
        // passed.
        File file = new File(addZeroWidthSpace(path));
        if (file.exists() && file.isDirectory() && countChildren(file) > 3) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为可访问根目录。
     */
    public static boolean isAccessibleRoot(String path) {
        // / is accepted outright; anything under a ROOT_DIRS entry is accepted next; the fixed
        // storage paths are rejected; only /storage and /mnt remain true.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if ("/".equals(path)) return true;

        // 判断系统根目录下节点
        for (String rootPath : ROOT_DIRS) {
            if (path.equals(rootPath)) {
                return true;
            }
            // The prefix test has no slash boundary, so any path beginning with /d, such as
            // /dev/null or /dxyz, returns true through the /d entry.
            if (path.startsWith(rootPath)) {
                return true;
            }
        }

        List<String> sdcardPaths = new ArrayList<>();
        sdcardPaths.addAll(Arrays.asList(SDCARD_ROOTS));
        sdcardPaths.addAll(Arrays.asList(EXTERNAL_SDCARD_PATHS));
        for (String sdcard : sdcardPaths) {
            if (path.equals(sdcard)) {
                return false;
            }
        }
        // /storage and /mnt pass, but /storage/1234-5678 and /mnt/x reach here and return false.
        return path.equals("/storage") || path.equals("/mnt");
    }

    /**
     * 判断是否在外部存储下。
     */
    public static boolean isUnderExternalStorage(String path) {
        // Tests prefixes against both fixed storage tables; / is excluded explicitly.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if ("/".equals(path)) return false;

        List<String> sdcardPaths = new ArrayList<>();
        sdcardPaths.addAll(Arrays.asList(SDCARD_ROOTS));
        sdcardPaths.addAll(Arrays.asList(EXTERNAL_SDCARD_PATHS));
        for (String sdcard : sdcardPaths) {
            // No slash boundary is applied, so /sdcard1 and /sdcardx both match the /sdcard entry.
            if (path.startsWith(sdcard)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从字节数组解析文件信息。
     */
    public static IFileItem getFileItemFromBytes(byte[] bytes) {
        // Returns null for null or empty input; otherwise a new Folderv parses the bytes and its
        // info result is returned as is.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return new Folderv().info(bytes);
    }

    /**
     * 将 InputStream 读取为字符串。
     */
    public static String readStreamAsString(InputStream in) {
        // Reads UTF-8 text line by line; on an exception the content read so far is returned.
        StringBuffer fileContent = new StringBuffer();
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(in, "utf-8");
            br = new BufferedReader(isr);
            String lineTxt = null;
            while ((lineTxt = br.readLine()) != null) {
                // Every line gets a newline, so the result ends with one even if the input did
                // not, and CRLF endings become plain newlines.
                fileContent.append(lineTxt).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(isr);
            IoUtil.closeQuietly(br);
            // The caller's stream is closed here too, so it cannot be reused after this call.
            IoUtil.closeQuietly(in);
        }
        return fileContent.toString();
    }

    /**
     * 确保 hash 值为负数。
     */
    public static int normalizeHash(int hash) {
        // Keeps the low 24 bits and subtracts 2^24, giving a value in -16777216..-1: hash 5
        // becomes -16777211, hash 0 becomes -16777216, and hash -1 stays -1.
        return (hash & 0x00ffffff) - 0x01000000;
    }

    /**
     * 判断是否为 /Android 根目录下的文件。
     */
    public static boolean isAndroidRootChild(String path, Context context) {
        // True when path is the /Android folder on the app's external cache volume or lies below
        // it; other volumes do not match.
        if (TextUtils.isEmpty(path) || !path.contains("/Android")) {
            return false;
        }
        boolean isChild = false;
        File extCacheDir = context.getExternalCacheDir();
        if (extCacheDir == null) {
            return isChild;
        }
        String extCacheDirStr = extCacheDir.getAbsolutePath();
        String androidDirPath = null;
        if (extCacheDirStr != null && extCacheDirStr.length() > 8 && extCacheDirStr.contains("/Android")) {
            // 8 is the length of /Android, e.g. /storage/emulated/0/Android/data/pkg/cache gives
            // /storage/emulated/0/Android.
            int index = extCacheDirStr.indexOf("/Android") + 8;
            androidDirPath = extCacheDirStr.substring(0, index);
        } else {
            return isChild;
        }
        // The added slash keeps /storage/emulated/0/AndroidX from counting as a child.
        isChild = path.equals(androidDirPath) || path.startsWith(androidDirPath + "/");
        return isChild;
    }

    /**
     * 判断是否为 /Android/data 目录下的文件。
     */
    public static boolean isAndroidDataChild(String path, Context context) {
        // Same test one level deeper: the folder is the cache path cut after /Android/data.
        if (TextUtils.isEmpty(path) || !path.contains("/Android/data")) {
            return false;
        }
        boolean isChild = false;
        File extCacheDir = context.getExternalCacheDir();
        if (extCacheDir == null) {
            return isChild;
        }
        String extCacheDirStr = extCacheDir.getAbsolutePath();
        String androidDirPath = null;
        if (extCacheDirStr != null && extCacheDirStr.length() > 13 && extCacheDirStr.contains("/Android/data")) {
            // 13 is the length of /Android/data, so the cut ends right after data.
            int index = extCacheDirStr.indexOf("/Android/data") + 13;
            androidDirPath = extCacheDirStr.substring(0, index);
        } else {
            return isChild;
        }
        isChild = path.equals(androidDirPath) || path.startsWith(androidDirPath + "/");
        return isChild;
    }

    /**
     * 判断是否为 /Android/obb 目录下的文件。
     */
    public static boolean isAndroidObbChild(String path, Context context) {
        // Uses getObbDir rather than the cache folder to find the volume; a null obb folder gives
        // false.
        if (TextUtils.isEmpty(path) || !path.contains("/Android/obb")) {
            return false;
        }
        boolean isChild = false;
        File obbDir = context.getObbDir();
        if (obbDir == null) {
            return isChild;
        }
        String obbDirStr = obbDir.getAbsolutePath();
        String obbPath = null;
        if (obbDirStr != null && obbDirStr.contains("/Android/obb")) {
            // 12 is the length of /Android/obb, so the cut ends right after obb.
            int index = obbDirStr.indexOf("/Android/obb") + 12;
            obbPath = obbDirStr.substring(0, index);
        } else {
            return isChild;
        }
        isChild = path.equals(obbPath) || path.startsWith(obbPath + "/");
        return isChild;
    }

    /**
     * 判断是否为系统应用路径。
     */
    public static boolean isSystemAppPath(String path) {
        // Exact matches only: /system/app is true but /system/app/Foo.apk is false.
        for (String dir : SYSTEM_APP_DIRS) {
            if (dir.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断路径是否为可读路径。
     */
    public static boolean isReadablePath(String path) {
        // A null path throws in the constructor and yields false; existence and readability are
        // both required.
        File file = null;
        try {
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file != null && file.exists() && file.canRead();
    }

    /**
     * 判断应用是否为调试模式构建。
     */
    public static boolean isDebuggable(Context context) {
        // Reads FLAG_DEBUGGABLE from this app's ApplicationInfo; a null context throws.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 判断路径是否为存在的目录。
     */
    public static boolean isExistingDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = null;
        try {
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file != null && file.exists() && file.isDirectory();
    }

    /**
     * @deprecated 使用 {@link #fileExists(String)} 代替
     */
    @Deprecated
    public static boolean fileExistsLegacy(String path) {
        return fileExists(path);
    }

    /**
     * 判断是否为隐藏文件。
     */
    public static boolean isHiddenFile(String path) {
        // On Unix-like file systems File.isHidden means the name starts with a dot; the file must
        // also exist.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = null;
        try {
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file != null && file.exists() && file.isHidden();
    }

    /**
     * 判断是否有应用可以处理此 Intent。
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        // Null context or intent returns false before any query.
        if (context == null || intent == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, which is
        // what startActivity resolves against.
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities != null && activities.size() > 0;
    }

    /**
     * 判断是否为纯文件系统根目录。
     */
    public static boolean isPseudoFsRoot(String path) {
        // Exact match against PSEUDO_FS_DIRS; subpaths are not roots here.
        for (String pseudoRoot : PSEUDO_FS_DIRS) {
            if (pseudoRoot.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为权限字符串（9 或 10 位权限串）。
     */
    public static boolean isPermissionString(String s) {
        // Accepts 9 characters from r, w, x and dash, or 10 when a file-type character leads;
        // rwxr-xr-x and drwxr-xr-x pass.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        Set<Character> legalSet = new HashSet<Character>();
        final Character h = '-';
        legalSet.add('r');
        legalSet.add('w');
        legalSet.add('x');
        legalSet.add(h);
        // Positions are not checked, so xxxxxxxxx passes, while rwsr-xr-x fails because s is not
        // in the legal set.
        if (s.length() == 9) {
            for (int i = 0; i < s.length(); i++) {
                if (!legalSet.contains(s.charAt(i))) {
                    return false;
                }
            }
            return true;
        } else if (s.length() == 10) {
            Set<Character> typeSet = new HashSet<Character>();
            typeSet.add(h);// 普通文件
            typeSet.add('c');// 字符设备(Character device file)
            typeSet.add('b');// 区块设备(Block device file)
            typeSet.add('d');// 目录(Directory)
            typeSet.add('p');// 管道(FIFO pipe file)
            typeSet.add('l');// 连接档(Symbolic link file)
            typeSet.add('s');// 资料接口(Socket file)
            typeSet.add('?');// 无法辨识的档案类型
            // Any leading character outside the type set, such as r, fails the whole string.
            if (!typeSet.contains(s.charAt(0))) {
                return false;
            }
            for (int i = 1; i < s.length(); i++) {
                if (!legalSet.contains(s.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 判断是否为主进程。
     */
    public static boolean isMainProcess(Context context) {
        // Compares this process's name with the package name, so a process named pkg:remote is not
        // the main one.
        if (context != null) {
            String processName = getProcessNameByPid(context);
            String packageName = context.getPackageName();
            if (packageName != null && packageName.equals(processName)) {
                return true;
            }
            return false;
        }
        // A null context is answered with true.
        return true;
    }

    /**
     * 判断路径是否为 SDCard 根目录。
     */
    public static boolean isSdcardRoot(String path) {
        // Exact match against both storage tables; /storage/emulated/0 is true but
        // /storage/emulated/0/DCIM is false.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if ("/".equals(path)) return false;

        List<String> sdcardPaths = new ArrayList<>();
        sdcardPaths.addAll(Arrays.asList(SDCARD_ROOTS));
        sdcardPaths.addAll(Arrays.asList(EXTERNAL_SDCARD_PATHS));
        for (String sdcard : sdcardPaths) {
            if (path.equals(sdcard)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为符号链接。
     */
    public static boolean isSymlink(File file) {
        // Canonicalises the parent first, so only a link at the last element makes the two files
        // differ.
        if (file == null)
            return false;

        Boolean result = null;
        try {
            // /sdcard/Download is rebuilt on the canonical parent /storage/emulated/0 and, if
            // Download is a plain folder, both forms match and false comes back.
            if (file.getParent() != null)
                file = new File(file.getParentFile().getCanonicalFile(), file.getName());

            // For /sdcard, where /sdcard is itself a link, the canonical target differs from the
            // absolute path and the result is true; I/O errors give false.
            result = !file.getCanonicalFile().equals(file.getAbsoluteFile());
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 列出文件名列表（仅名称）。
     */
    public static String[] listFileNames(String path) {
        // A new Folderv lists path and the names are copied in Folderv's order; a null file list
        // would throw here.
        Folderv folderv = new Folderv();

        folderv.list(path, false);
        List<IFileItem> fileList = folderv.getFileList();

        String[] childrenNames = new String[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            IFileItem file = fileList.get(i);
            childrenNames[i] = file.name;
        }

        // The Folderv list is cleared once the names have been taken.
        fileList.clear();

        return childrenNames;
    }

    /**
     * 在独立进程中列出文件（通过 AIDL 访问 FoldervService）。
     */
    public static File[] listFilesInOtherProcess(final Context ctx, String path, boolean jni) throws Exception {
        // Binds FoldervService, waits for the first callback, asks the proxy to list path, and
        // unbinds in every case.
        File[] files = null;
        if (ctx != null) {
            boolean hasThrow = false;
            // The latch opens on the first connect or disconnect callback; Android delivers these
            // on the main thread, so this method must not run there or the wait never ends.
            final CountDownLatch latch = new CountDownLatch(1);
            ServiceConnection serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    setFoldervService(FoldervService2.FoldervServiceStub2.asInterface(service));
                    // The count check keeps a second callback from calling countDown on a latch
                    // that has already opened.
                    if (latch.getCount() > 0) {
                        latch.countDown();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    setFoldervService(null);
                    if (latch.getCount() > 0) {
                        latch.countDown();
                    }
                }
            };
            Intent i = new Intent(ctx, FoldervService.class);
            // The bind result is not checked, and the wait below ends only when a callback
            // arrives.
            ctx.bindService(i, serviceConnection,
                    Context.BIND_AUTO_CREATE);
            try {
                // An interrupt is logged and the method goes on with whatever proxy the shared
                // field holds.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reads the shared static field, which another concurrent bind may have set.
            FoldervService2 serviceProxy = foldervService;
            if (serviceProxy != null) {
                List<IFileItem> fileList = null;
                try {
                    fileList = serviceProxy.list(path, jni);
                } catch (DeadObjectException e) {
                    Log.e(TAG, "foldervService list error DeadObjectException!");
                    e.printStackTrace();
                    hasThrow = true;
                    // Remote failures are logged and rethrown so listFilesSafe can retry with the
                    // jni flag flipped.
                    throw e;
                } catch (RemoteException e) {
                    Log.e(TAG, "foldervService list error!");
                    e.printStackTrace();
                    hasThrow = true;
                    throw e;
                } catch (Exception e) {
                    Log.e(TAG, "foldervService list error!");
                    e.printStackTrace();
                    hasThrow = true;
                    throw e;
                } finally {
                    // finally unbinds after success and after a throw alike; a null shared field
                    // is only logged.
                    boolean serviceNull = foldervService == null;
                    if (serviceNull) {
                        LogUtils.logError("foldervService is null? ", serviceNull, TAG);
                    }
                    // 出现异常时同样解绑服务
                    ctx.unbindService(serviceConnection);

                    if (hasThrow) {
                        Log.e(TAG, "listFileInOtherProcess ERROR " + path + ", jni : " + jni);
                    }
                }
                // Each item becomes a File from its path; a null list leaves files null.
                if (fileList != null) {
                    files = new File[fileList.size()];
                    int index = 0;
                    for (IFileItem item : fileList) {
                        files[index] = new File(item.path);
                        index++;
                    }
                } else {
                    Log.e(TAG, "foldervService list return null");
                }
            } else {
                Log.e(TAG, "foldervService is null");
            }
        }
        // Returns null, with no exception, when ctx or the proxy is null, so callers do not retry
        // those cases.
        return files;
    }

    /**
     * 在独立进程中列出文件信息列表。
     */
    public static List<IFileItem> listFileItemsInOtherProcess(final Context ctx, String path, boolean jni)
            throws Exception {
        // Same flow as listFilesInOtherProcess, but the result starts as an empty list and is
        // returned as the service gave it.
        List<IFileItem> fileList = new ArrayList<>();
        if (ctx != null) {
            boolean hasThrow = false;
            final CountDownLatch latch = new CountDownLatch(1);
            ServiceConnection serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    setFoldervService(FoldervService2.FoldervServiceStub2.asInterface(service));
                    if (latch.getCount() > 0) {
                        latch.countDown();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    setFoldervService(null);
                    if (latch.getCount() > 0) {
                        latch.countDown();
                    }
                }
            };
            Intent i = new Intent(ctx, FoldervService.class);
            ctx.bindService(i, serviceConnection,
                    Context.BIND_AUTO_CREATE);
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            FoldervService2 serviceProxy = foldervService;
            if (serviceProxy != null) {
                List<IFileItem> result = null;
                try {
                    result = serviceProxy.list(path, jni);
                } catch (DeadObjectException e) {
                    Log.e(TAG, "foldervService list error DeadObjectException!");
                    e.printStackTrace();
                    hasThrow = true;
                    throw e;
                } catch (RemoteException e) {
                    Log.e(TAG, "foldervService list error!");
                    e.printStackTrace();
                    hasThrow = true;
                    throw e;
                } catch (Exception e) {
                    Log.e(TAG, "foldervService list error!");
                    e.printStackTrace();
                    hasThrow = true;
                    throw e;
                } finally {
                    boolean serviceNull = foldervService == null;
                    if (serviceNull) {
                        LogUtils.logError("foldervService is null? ", serviceNull, TAG);
                    }
                    // 出现异常时同样解绑服务
                    ctx.unbindService(serviceConnection);

                    if (hasThrow) {
                        Log.e(TAG, "listFileInOtherProcess ERROR " + path + ", jni : " + jni);
                    }
                }
                if (result != null) {
                    fileList = result;
                } else {
                    Log.e(TAG, "foldervService list return null");
                }
            } else {
                Log.e(TAG, "foldervService is null");
            }
        }
        // Returns an empty list rather than null when ctx or the proxy is missing or the service
        // returns null.
        return fileList;
    }

    /**
     * 列出过滤后的文件列表。
     */
    public static File[] listFilesFiltered(Context context, File topDir, boolean filterFolder, boolean jniFirst, boolean returnAbsPath) {
        // Lists topDir and, with a context, merges the storage children found under it; a null
        // topDir throws.
        File[] files = listFilesWithOptions(topDir, filterFolder, jniFirst, returnAbsPath);
        if (context != null) {
            // mergeStoragePaths puts the storage-derived entries first and keeps only listed
            // entries with a new path.
            files = mergeStoragePaths(context, topDir.getAbsolutePath(), files);
        }
        return files;
    }

    /**
     * 列出子文件。
     */
    public static File[] listFiles(Context ctx, String path) {
        // Uses the service path first with jni set to false, then the fallbacks of listFilesSafe.
        return listFilesSafe(ctx, path, false);
    }

    /**
     * 安全列出文件（在 FoldervService 不可用时 fallback）。
     */
    public static File[] listFilesSafe(Context ctx, String path, boolean jniFirst) {
        // Up to three attempts: the service with jniFirst, the service with it flipped, and
        // finally a local listing.
        File[] files = null;
        try {
            files = listFilesInOtherProcess(ctx, path, jniFirst);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, ">>>>>>>>> Try to list again <<<<<<<<<");
            try {
                // For jniFirst false the order is service with false, service with true, then a
                // local java.nio listing.
                boolean jniSecond = !jniFirst;
                files = listFilesInOtherProcess(ctx, path, jniSecond);

                Log.e(TAG, "listFiles retry OK, jniFirst:" + jniFirst);
            } catch (Exception e1) {
                e1.printStackTrace();
                // The local fallback uses the original jniFirst, not the flipped value.
                files = listFilesLocal(new File(path), jniFirst);
                DebugLog.logError("listFiles retry error :", path, TAG);
            }
        }
        // Never returns null: a null from any attempt becomes an empty array.
        if (files == null) {
            files = new File[0];
        }
        return files;
    }

    /**
     * 在本地进程列出文件。
     */
    public static File[] listFilesLocal(File dir, boolean jniFirst) {
        // jniFirst true lists through Folderv with names joined onto dir; false uses java.nio; a
        // null dir throws.
        File[] files;
        if (jniFirst) {
            files = listFilesViaFolderv(dir.getAbsolutePath(), false);
        } else {
            files = listFilesNio(dir);
        }
        return files;
    }

    /**
     * 带选项列出文件。
     */
    public static File[] listFilesWithOptions(File topDir, boolean filterFolder, boolean jniFirst, boolean returnAbsPath) {
        // Folderv filters by its own directory flag; the java.nio branch calls isDirectory per
        // entry, which costs one stat call each.
        File[] files;
        if (jniFirst) {
            files = listFilesViaFoldervFiltered(topDir.getAbsolutePath(), filterFolder, returnAbsPath);
        } else {
            files = listFilesNio(topDir);
            // Entries whose isDirectory check fails, including unreadable ones, are dropped in
            // this pass.
            if (filterFolder) {
                List<File> dirs = new ArrayList<>();
                for (File file : files) {
                    if (file.isDirectory()) {
                        dirs.add(file);
                    }
                }
                files = dirs.toArray(new File[0]);
            }
        }
        return files;
    }

    /**
     * 通过路径列出文件。
     */
    public static File[] listFilesByPath(String path, boolean jniFirst) {
        // Same choice as listFilesLocal, taking a path string instead of a File.
        if (jniFirst) {
            return listFilesViaFolderv(path, false);
        } else {
            return listFilesNioPath(path);
        }
    }

    /**
     * 列出文件信息列表。
     */
    public static List<IFileItem> listFileItems(Context ctx, String path, boolean jniFirst) {
        // Same three-step retry as listFilesSafe, returning items instead of Files.
        List<IFileItem> fileList = new ArrayList<>();
        try {
            fileList = listFileItemsInOtherProcess(ctx, path, jniFirst);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, ">>>>>>>>> Try to list again <<<<<<<<<");
            try {
                boolean jniSecond = !jniFirst;
                fileList = listFileItemsInOtherProcess(ctx, path, jniSecond);

                Log.e(TAG, "listFiles retry OK, jniFirst:" + jniFirst);
            } catch (Exception e1) {
                e1.printStackTrace();
                // The local fallback uses the original jniFirst.
                fileList = listFileItemsLocal(new File(path), jniFirst);
                DebugLog.logError("listFiles retry error :", path, TAG);
            }
        }
        return fileList;
    }

    /**
     * 本地进程列出文件信息列表。
     */
    public static List<IFileItem> listFileItemsLocal(File dir, boolean jniFirst) {
        // jniFirst true lists through Folderv and turns a null list into an empty one.
        List<IFileItem> files;
        if (jniFirst) {
            files = listFileItemsViaFolderv(dir.getAbsolutePath(), false);
            if (files == null) {
                files = new ArrayList<>(0);
            }
        } else {
            File[] tempFiles;
            // Fills each item as toFileItem does but without an existence check, since the entries
            // come from the listing itself.
            tempFiles = listFilesNio(dir);
            files = new ArrayList<>();
            IFileItem fileItem;
            for (File file : tempFiles) {
                fileItem = new IFileItem();
                fileItem.path = file.getAbsolutePath();
                fileItem.name = file.getName();
                fileItem.isDirectory = file.isDirectory();
                fileItem.isHidden = file.isHidden();
                files.add(fileItem);
            }
        }
        return files;
    }

    /**
     * 通过 Folderv 列出文件。
     */
    public static File[] listFilesViaFolderv(String path, boolean returnAbsPath) {
        // Each call uses a new Folderv; returnAbsPath picks whether files come from item paths or
        // from path plus name.
        Folderv folderv = new Folderv();

        folderv.list(path, returnAbsPath);
        List<IFileItem> fileList = folderv.getFileList();

        File[] files;
        files = new File[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            IFileItem file = fileList.get(i);
            // With returnAbsPath true, each File is built from the path Folderv returns; otherwise
            // from the requested path and the entry name.
            if (returnAbsPath) {
                files[i] = new File(file.path);
            } else {
                files[i] = new File(path, file.name);
            }
        }

        // The Folderv list is cleared once the Files exist.
        fileList.clear();

        return files;
    }

    /**
     * 通过 Folderv 列出文件（过滤版本）。
     */
    public static File[] listFilesViaFoldervFiltered(String path, boolean filterFolder, boolean returnAbsPath) {
        // Same as listFilesViaFolderv, with non-directories removed first when filterFolder is
        // true.
        Folderv folderv = new Folderv();

        folderv.list(path, returnAbsPath);
        List<IFileItem> fileList = folderv.getFileList();

        if (filterFolder) {
            // Removes backwards so indexes still to be checked do not shift.
            for (int i = fileList.size() - 1; i >= 0; i--) {
                IFileItem file = fileList.get(i);
                if (!file.isDirectory) {
                    fileList.remove(i);
                }
            }
        }
        File[] files;
        files = new File[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            IFileItem file = fileList.get(i);
            if (returnAbsPath) {
                files[i] = new File(file.path);
            } else {
                files[i] = new File(path, file.name);
            }
        }

        fileList.clear();

        return files;
    }

    /**
     * 通过 Folderv 列出文件信息列表。
     */
    public static List<IFileItem> listFileItemsViaFolderv(String path, boolean returnAbsPath) {
        // Returns the Folderv list as is, without copying or clearing it.
        Folderv folderv = new Folderv();

        folderv.list(path, returnAbsPath);
        return folderv.getFileList();
    }

    /**
     * 通过 Java NIO 列出文件。
     */
    public static File[] listFilesNio(File file) {
        // Entries come in directory-stream order, unsorted; on an error the entries read so far
        // are returned, and the array is never null.
        Path path = Paths.get(file.getAbsolutePath());
        DirectoryStream<Path> stream = null;
        ArrayList<File> fileList = new ArrayList<>();
        try {
            stream = Files.newDirectoryStream(path);
            // entry.toFile never returns null for a default file-system path; the null check only
            // guards other providers.
            for (Path entry : stream) {
                File tempFile = entry.toFile();
                if (tempFile != null) {
                    fileList.add(tempFile);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(stream);
        }

        // An unreadable or missing directory gives a zero-length array.
        File[] files = new File[fileList.size()];
        fileList.toArray(files);

        return files;
    }

    /**
     * 通过 Java NIO 列出文件（路径版本）。
     */
    public static File[] listFilesNioPath(String path) {
        // Same as listFilesNio for a path string; Paths.get failures are caught by the Throwable
        // handler.
        Path dirPath = Paths.get(path);
        DirectoryStream<Path> stream = null;
        ArrayList<File> fileList = new ArrayList<>();
        try {
            stream = Files.newDirectoryStream(dirPath);
            for (Path entry : stream) {
                File tempFile = entry.toFile();
                if (tempFile != null) {
                    fileList.add(tempFile);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(stream);
        }

        File[] files = new File[fileList.size()];
        fileList.toArray(files);

        return files;
    }

    /**
     * 计算子文件数量。
     */
    public static int countChildren(File file) {
        // Returns 0 for null, unreadable, non-directory or failed listings, so 0 does not prove a
        // directory is empty.
        if (file == null) return 0;
        try {
            if (file.canRead() && file.isDirectory()) {
                // File.list returns null on an I/O error, which is treated as 0.
                String[] children = file.list();
                if (children != null) {
                    return children.length;
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return 0;
    }

    /**
     * 列出子路径列表（需要 O+）。
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static ArrayList<String> listChildPaths(File file) {
        // Returns absolute child paths in stream order; any error leaves the list holding what was
        // read so far.
        Path path = Paths.get(file.getAbsolutePath());
        DirectoryStream<Path> stream = null;
        ArrayList<String> fileList = new ArrayList<String>();
        try {
            stream = Files.newDirectoryStream(path);
            for (Path entry : stream) {
                File tempFile = entry.toFile();
                if (tempFile != null) {
                    fileList.add(tempFile.getAbsolutePath());
                }
            }
        } catch (AccessDeniedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(stream);
        }
        return fileList;
    }

    /**
     * 遍历文件树收集所有文件。
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<File> walkFiles(String path) {
        // visitFile is called for non-directory entries only, so directories are not in the
        // result; links are not followed.
        final List<File> files = new ArrayList<File>();
        Path startPath = Paths.get(path);
        FileVisitor<Path> fileProcessor = new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path dir, BasicFileAttributes attrs) throws IOException {
                try {
                    files.add(dir.toFile());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // SimpleFileVisitor returns CONTINUE here; its visitFileFailed rethrows, which
                // ends the walk and leaves a partial list.
                return super.visitFile(dir, attrs);
            }
        };
        try {
            // Any throwable from the walk is caught, so the caller cannot tell a partial list from
            // a complete one.
            Files.walkFileTree(startPath, fileProcessor);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * 遍历文件树收集所有文件路径。
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<String> walkFilePaths(File dir) {
        // Same as walkFilePathStrings on the absolute path of dir; a null dir throws.
        return walkFilePathStrings(dir.getAbsolutePath());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<String> walkFilePathStrings(String path) {
        // Same walk as walkFiles, collecting absolute path strings; a failure on one entry stops
        // the walk with a partial list.
        final List<String> files = new ArrayList<String>();
        Path startPath = Paths.get(path);
        FileVisitor<Path> fileProcessor = new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path dir, BasicFileAttributes attrs) throws IOException {
                try {
                    files.add(dir.toFile().getAbsolutePath());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return super.visitFile(dir, attrs);
            }
        };
        try {
            Files.walkFileTree(startPath, fileProcessor);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * 输出已加载的 native libraries 到 logcat。
     */
    public static void logLoadedLibraries() {
        // Reads this process's memory maps and logs each distinct shared library once; any
        // exception ends the scan silently.
        BufferedReader reader = null;
        try {
            HashSet<String> libs = new HashSet<>();

            // /proc/<pid>/maps lists every mapped region, so a library appears many times; the
            // HashSet keeps one.
            String mapsFile = "/proc/" + android.os.Process.myPid() + "/maps";
            reader = new BufferedReader(new FileReader(mapsFile));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines ending in .so are counted, so versioned names such as libx.so.1 are
                // skipped.
                if (line.endsWith(".so")) {
                    int n = line.lastIndexOf(" ");
                    // The path is the text after the last space, so a library path that contains a
                    // space is cut short.
                    libs.add(line.substring(n + 1));
                }
            }
            Log.d(TAG, libs.size() + " libraries:");

            for (String lib : libs) {
                Log.d(TAG, lib);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            IoUtil.closeQuietly(reader);
        }

    }

    /**
     * 格式化日期为文件名安全格式（yyyyMMdd_HHmmss）。
     */
    public static String formatDateForFileName(Context context, Long timeM) {
        // null and Long.MIN_VALUE both mean no time and give an empty string.
        if (timeM == null) {
            return "";
        }
        // Long.MIN_VALUE is treated as no value.
        if (timeM == Long.MIN_VALUE) {
            return "";
        }
        String dateStr = "";
        DateTimeFormatter dateFormatter = null;
        Locale locale = Locale.getDefault();
        dateFormatter = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss", locale);
        // A time of 0 gives a null LocalDateTime, so the fallback below still formats the epoch in
        // local time, for example 19700101_080000 at UTC+8.
        LocalDateTime localTime = toLocalDateTime(timeM);
        if (localTime != null) {
            dateStr = localTime.format(dateFormatter);
        }
        // The fallback formats with SimpleDateFormat and the same pattern when the threeten path
        // produced nothing.
        if (TextUtils.isEmpty(dateStr)) {
            Date date = new Date();
            date.setTime(timeM);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", locale);
            dateStr = formatter.format(date);
        }
        return dateStr;
    }

    /**
     * 格式化日期为标准格式（yyyy-MM-dd HH:mm:ss）。
     */
    public static String formatDateTime(Context context, Long timeM) {
        // Delegates with the fixed pattern; a non-null context makes formatDateWithPattern ignore
        // it.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        return formatDateWithPattern(context, timeM, pattern);
    }

    /**
     * 按指定 pattern 格式化日期。
     */
    public static String formatDateWithPattern(Context context, Long timeM, String pattern) {
        if (timeM == null) {
            return "";
        }
        if (timeM == Long.MIN_VALUE) {
            return "";
        }
        String dateStr = "";
        DateTimeFormatter dateFormatter = null;
        // With a context the pattern is ignored and a localized medium date-time style is used;
        // the pattern applies only with a null context or in the fallback.
        if (context != null) {
            dateFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM);
        } else {
            Locale locale = Locale.getDefault();
            dateFormatter = DateTimeFormatter.ofPattern(pattern, locale);
        }
        LocalDateTime localTime = toLocalDateTime(timeM);
        if (localTime != null) {
            dateStr = localTime.format(dateFormatter);
        }
        // An empty result, including when time 0 gives no LocalDateTime, falls back to
        // SimpleDateFormat with the requested pattern.
        if (TextUtils.isEmpty(dateStr)) {
            Date date = new Date();
            date.setTime(timeM);
            Locale locale = Locale.getDefault();
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
            dateStr = formatter.format(date);
        }
        return dateStr;
    }

    /**
     * 使用 yyyy-MM-dd HH:mm:ss 格式化日期。
     */
    @Deprecated
    public static String formatDateTimeLegacy(Long timeM) {
        // Formats without a locale argument, so the default locale applies implicitly; same
        // fallback as the other formatters.
        if (timeM == null) {
            return "";
        }
        if (timeM == Long.MIN_VALUE) {
            return "";
        }
        String dateStr = "";
        DateTimeFormatter dateFormatter = null;
        LocalDateTime localTime = toLocalDateTime(timeM);
        dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (localTime != null) {
            dateStr = localTime.format(dateFormatter);
        }
        if (TextUtils.isEmpty(dateStr)) {
            Date date = new Date();
            date.setTime(timeM);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateStr = formatter.format(date);
        }
        return dateStr;
    }

    /**
     * 毫秒时间戳转本地时间。
     */
    public static LocalDateTime toLocalDateTime(long timeM) {
        // 0 returns null, so callers treat the epoch itself as having no local time here.
        if (timeM == 0) {
            return null;
        }
        LocalDateTime localTime = null;
        try {
            // Converts in the device's default zone, looked up by its ID; an unknown ID is logged
            // and null is returned.
            localTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeM),
                    ZoneId.of(TimeZone.getDefault().getID()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localTime;
    }

    /**
     * File 转 FileItem（带大小和修改时间）。
     */
    public static IFileItem toFileItemDetailed(File file) {
        // Fills path, name, directory flag, size and modification time, but not the hidden flag
        // that toFileItem sets.
        IFileItem fileItem;
        try {
            fileItem = new IFileItem();
            fileItem.path = file.getAbsolutePath();
            fileItem.name = file.getName();
            fileItem.isDirectory = file.isDirectory();
            try {
                fileItem.size = file.length();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                fileItem.lastModified = file.lastModified();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Throwable e) {
            // A null file throws at the first field, so the whole item becomes null.
            fileItem = null;
            e.printStackTrace();
        }
        return fileItem;
    }

    /**
     * 判断是否为顶层路径（格式 /xxx，不含多余斜杠）。
     */
    public static boolean isTopLevelPath(String path) {
        // True for a path of one segment beginning with a slash, such as /data; /data/ and
        // relative paths are false.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (!path.startsWith("/")) {
            return false;
        }
        // / alone gives an empty remainder and counts as top level.
        return !path.substring(1).contains("/");
    }

    /**
     * 执行 root 命令。
     */
    public static boolean runRootCommand(String command) {
        // Runs the command in a su shell, then exit, and waits for the shell to end.
        Process process = null;
        DataOutputStream os = null;
        try {
            // The call fails with an exception when no su binary can be started, which returns
            // false.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            // The exit code from waitFor is discarded, so true means only that su started and
            // accepted the input.
            process.waitFor();
        } catch (Exception e) {
            Log.e(TAG, "RootCmd exception.");
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
                // nothing
            }
        }
        // Reached after waitFor returns, whatever the command's exit status.
        return true;
    }

    /** The cache folder (created when missing) that holds the thumbnails extracted for one key. */
    public static File getThumbnailDir(Context context, String name) {
        // mkdirs also creates the thumbnails folder; its result is ignored, so the returned folder
        // is not guaranteed to exist.
        File dir = new File(new File(context.getCacheDir(), "thumbnails"), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * A path under Android/data or Android/obb rewritten onto the form of that folder the app can
     * still list (CoreApplication.androidDataPathBug / androidObbPathBug). Other paths, or when
     * that form is not known, come back unchanged.
     */
    public static String toLoopholePath(String path) {
        // The data mapping is tried before obb, and without an application instance the path
        // returns unchanged.
        CoreApplication app = CoreApplication.getApplication();
        if (path == null || app == null) {
            return path;
        }
        // The prefix test has no slash boundary. With androidDataPath
        // /storage/emulated/0/Android/data, the path /storage/emulated/0/Android/data/pkg keeps
        // /pkg after the swapped prefix.
        if (app.androidDataPath != null && app.androidDataPathBug != null && path.startsWith(app.androidDataPath)) {
            return app.androidDataPathBug + path.substring(app.androidDataPath.length());
        }
        if (app.androidObbPath != null && app.androidObbPathBug != null && path.startsWith(app.androidObbPath)) {
            return app.androidObbPathBug + path.substring(app.androidObbPath.length());
        }
        return path;
    }

    /**
     * 将系统路径转换为用户友好显示路径。
     */
    public static String toDisplayPath(String path) {
        // Only the first matching prefix is replaced; data and obb are tested before the root so
        // they are not swallowed by ~.
        if (path != null && !TextUtils.isEmpty(path)) {
            // /storage/emulated/0/Android/data/pkg becomes #DATA/pkg, and /storage/emulated/0/DCIM
            // becomes ~/DCIM through the last branch.
            if (path.startsWith(EMULATED_DATA_PATH)) {
                path = path.replaceFirst(EMULATED_DATA_PATH, "#DATA");
            } else if (path.startsWith(EMULATED_OBB_PATH)) {
                path = path.replaceFirst(EMULATED_OBB_PATH, "#OBB");
            } else if (path.startsWith(EMULATED_STORAGE_ROOT)) {
                path = path.replaceFirst(EMULATED_STORAGE_ROOT, "~");
            }
        }
        return path;
    }

    /**
     * 判断是否为内部路径。
     */
    public static boolean isInternalPath(String path) {
        // Checks in order: /, then the /storage, /mnt and /system prefixes, then exact storage
        // paths; everything else is internal.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if ("/".equals(path)) return false;

        // 假如 /storage 或 /mnt 目录下，是外部路径
        if (path.equals("/storage") || path.equals("/mnt") || path.startsWith("/storage") || path.startsWith("/mnt")) {
            // Prefix tests without a slash boundary also catch names like /mntx or /systemx.
            return false;
        } else if (path.startsWith("/system")) {
            return false;
        } else {
            List<String> sdcardPaths = new ArrayList<>();
            sdcardPaths.addAll(Arrays.asList(SDCARD_ROOTS));
            sdcardPaths.addAll(Arrays.asList(EXTERNAL_SDCARD_PATHS));
            for (String sdcard : sdcardPaths) {
                if (path.equals(sdcard)) {
                    return false;
                }
            }
            // Only exact storage paths are excluded, so /sdcard is false while /sdcard/Download
            // reaches this line and is true.
            return true;
        }
    }

    /**
     * 打开应用详情设置页。
     */
    public static void openAppSettings(Activity activity) {
        // A null activity does nothing; the app details screen opens only if some activity
        // resolves the intent.
        if (activity != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            // Skipping when nothing resolves avoids ActivityNotFoundException from startActivity.
            if (canHandleIntent(activity, intent)) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 由两个 long 参数构造时间并格式化为 yyyy-MM-dd HH:mm:ss。
     */
    public static String formatDateRange(long minutes, long maxMinutes) {
        // The first argument is read as epoch seconds and the second as a nanosecond adjustment:
        // (0, 1500000000) is 1.5 seconds after the epoch.
        LocalDateTime localTime = toLocalDateTimeRange(minutes, maxMinutes);
        DateTimeFormatter dateFormatter = null;
        dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        if (localTime == null) {
            return "";
        } else {
            return localTime.format(dateFormatter);
        }
    }

    /**
     * 由两个 long 参数构造本地时间。
     */
    public static LocalDateTime toLocalDateTimeRange(long minutes, long maxMinutes) {
        LocalDateTime localTime = null;
        // Instant.ofEpochSecond folds a nanosecond adjustment above one second into the seconds;
        // out-of-range values are logged and give null.
        try {
            localTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(minutes, maxMinutes),
                    ZoneId.of(TimeZone.getDefault().getID()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localTime;
    }

    /**
     * 格式化文件大小（带千分位分隔符）。
     */
    public static String formatFileSize(long size) {
        // Groups digits with the locale's separator and shows no unit: 1234567 prints as 1,234,567
        // in an English locale.
        DecimalFormat format = new DecimalFormat("#,###");
        return format.format(size);
    }

    /**
     * 移除字符串尾部所有斜杠。
     */
    public static String trimTrailingSlashes(String str) {
        // Null and empty strings return as given; otherwise the text is passed through
        // TextFormatter first.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        str = TextFormatter.format("", str);
        if (!TextUtils.isEmpty(str)) {
            // Repeats until no slash is left at the end, so a//// loses every trailing slash.
            while (str.endsWith("/")) {
                str = StringSlicer.slice(str, 1, 0);
            }
        }
        return str;
    }

    /**
     * 移除字符串头部所有斜杠。
     */
    public static String trimLeadingSlashes(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Same shape as trimTrailingSlashes, dropping one leading slash per pass.
        str = TextFormatter.format("", str);
        if (!TextUtils.isEmpty(str)) {
            while (str.startsWith("/")) {
                str = str.substring(1);
            }
        }
        return str;
    }

    /**
     * 列出所有文件路径（需要 O+）。
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<String> listAllFilePaths(String path) {
        // Collects absolute paths of every non-directory entry; unlike walkFilePathStrings, a
        // failure on one entry is logged and the walk goes on.
        final List<String> files = new ArrayList<>();
        Path startPath = Paths.get(path);
        try {
            FileVisitor<Path> visitor = new FileVisitor<Path>() {

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    // 收集文件
                    collectFile(file, attrs);
                    // The helper's return value is ignored; CONTINUE is always returned from here.
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                    // 日志信息并返回
                    logVisitFailed(file, exc);
                    // Returning CONTINUE keeps one unreadable entry from ending the whole walk.
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                    // 查看目录
                    preVisitDir(dir, attrs);
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                    // 访问完毕后的操作
                    postVisitDir(dir, exc);
                    return FileVisitResult.CONTINUE;
                }

                protected FileVisitResult preVisitDir(Path dir, BasicFileAttributes attrs) throws IOException {
                    return FileVisitResult.CONTINUE;
                }

                protected FileVisitResult postVisitDir(Path dir, IOException exc) throws IOException {
                    return FileVisitResult.CONTINUE;
                }

                // Directories are never collected, since walkFileTree calls visitFile only for
                // non-directory entries.
                protected FileVisitResult collectFile(Path file, BasicFileAttributes attrs) throws IOException {
                    File tempFile = file.toFile();
                    files.add(tempFile.getAbsolutePath());
                    return FileVisitResult.CONTINUE;
                }
                // Logs the path and message at debug level and keeps walking.
                protected FileVisitResult logVisitFailed(Path file, IOException exc) throws IOException {
                    Log.d(TAG, "visitFileFailed: " + file + " " + exc.getMessage());
                    return FileVisitResult.CONTINUE;
                }
            };

            // Errors that escape the visitor, such as an unreadable start path, are caught, and
            // the paths gathered so far are returned.
            Files.walkFileTree(startPath, visitor);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return files;
    }
}
