/*
 * Runs an HTTP file manager on the device on top of HttpServer. serve splits requests by method
 * into handleGet and handlePost. Each handler checks the client's IP, serves the static client
 * pages and thumbnails, and passes the "/f.jsp" connector path to executeCommand. executeCommand
 * dispatches on the "cmd" parameter, decodes URL-safe Base64 target hashes into paths with
 * decodeTarget, checks them against rootPath and the can* flags, and answers with JSON entries
 * built by fileInfo or with a file stream. The instance holds the shared state: permission flags
 * set before starting, the authorizedIds set that approval or a password fills, pendingZipFiles
 * linking the two requests of a zip download, and fileLock around SAF opens. The static helpers at
 * the end build file, text, bitmap and redirect responses, unpack the bundled web client into
 * cachePath, and count file sizes for the size and zip limits.
 */
package app.norvavan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;


import app.copy.CoreApplication;
import app.copy.FileUtil2;
import app.event.EventBus;
import app.event.UriItem;
import app.model.ItemRecord;
import app.model.GreenDaoManager;
import app.garvarex.AppModel;
import app.garvarex.DocumentViewModel;

import cn.talbetor.common.AppConstants;
import cn.talbetor.common.AppFolderRegistry;
import cn.talbetor.common.AppUtil;
import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileLister;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.greendao.AppInfoDao;

import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.httpserver.User;
import com.tellevo.file.vFISHv;
import com.tellevo.zipinmemory.JniByteArrayHolder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bitmap.BitmapLoader;
import channel.ByteBufferChannel;
import androidx.annotation.RequiresApi;
import org.greenrobot.greendao.query.QueryBuilder;
import text.MessageFormatter;
import httpd.HttpServer;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import app.io.IoUtil;
import app.logging.Logger2;
import util.PathUtils;
import app.logging.DebugLog;
import textutil.Strings;
import text.UrlBuilder;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;

/**
 * Embedded HTTP server that serves the norvaVan web file manager and answers its connector commands.
 */
public class NorvaVanServer2 extends HttpServer {
    public static final String TAG = "NorvaVanServer";

    /**
     * Upper bound for the first zipdl request: 1024 * 1024 * 800 = 838,860,800 bytes, or 800 MiB.
     * The total comes from totalSize over the selected paths, so a folder counts as the summed
     * sizes of the files below it. A selection even one byte over this gets an "error" JSON and no
     * download key.
     */
    public static final long MAX_ZIP_DOWNLOAD_SIZE = 1024 * 1024 * 800L;
    /**
     * Upper bound for the archive command, 4,294,967,296 bytes, which is 2^32 or 4 GiB. It is
     * compared against the summed file sizes of the selection before any zip entry is written. The
     * error text shows it through FileUtil.formatFileSize.
     */
    public static final long ZIP_SIZE_LIMIT = 4294967296L;

    //Basic commands
    public static final String CMD_ARCHIVE = "archive";
    /**
     * These strings are the values the web client sends in the "cmd" parameter. Only names with a
     * case in executeCommand's switch do anything. Ping, info, search, url, callback, resize,
     * duplicate and chmod fall to the default branch, which returns null and lets the calling
     * handler go on with its own handling.
     */
    public static final String CMD_CALLBACK = "callback";
    public static final String CMD_CHMOD = "chmod";
    public static final String CMD_DIM = "dim";
    public static final String CMD_DUPLICATE = "duplicate";
    public static final String CMD_EDITOR = "editor";
    public static final String CMD_EXTRACT = "extract";
    public static final String CMD_FILE = "file";
    public static final String CMD_GET = "get";
    public static final String CMD_INFO = "info";
    public static final String CMD_LS = "ls";
    public static final String CMD_MKDIR = "mkdir";
    public static final String CMD_MKFILE = "mkfile";
    public static final String CMD_NETMOUNT = "netmount";
    public static final String CMD_OPEN = "open";
    public static final String CMD_PARENTS = "parents";
    public static final String CMD_PASTE = "paste";
    public static final String CMD_PING = "ping";
    public static final String CMD_PUT = "put";
    public static final String CMD_RENAME = "rename";
    public static final String CMD_RESIZE = "resize";
    public static final String CMD_RM = "rm";
    public static final String CMD_SEARCH = "search";
    public static final String CMD_SIZE = "size";
    public static final String CMD_TMB = "tmb";
    public static final String CMD_TREE = "tree";
    public static final String CMD_UPLOAD = "upload";
    public static final String CMD_URL = "url";
    public static final String CMD_ZIPDL = "zipdl";
    /**
     * Holds the same text as CMD_TMB. Thumbnails are not a connector command here: fileInfo puts a
     * "tmb" key into each entry, and the client fetches it from TMB_PATH, which handleGet answers
     * before the "/f.jsp" dispatch.
     */
    public static final String CMD_TMB_ALT = "tmb";

    public static final String FOLDER_EMOJI = "📁";
    public static final String FILE_EMOJI = "📄";

    public static final boolean ALLOW_SYMLINKS = false;

    public static final boolean ALLOW_HIDDEN = false;

    public static final String PORT_PREFIX = "p";

    public static final boolean KEEP_ALIVE = true;

    /**
     * handleGet and handlePost compare the request path with the literal "/f.jsp", not with this
     * field, so changing only this value leaves the routing as it is.
     */
    public static final String JSP_PATH = "/f.jsp";

    /**
     * POST-only path whose target folder comes from a "destination" request header relative to
     * rootPath, not from a connector hash. handlePost answers it with a small JSON result object.
     */
    public static final String UPLOAD_PATH = "/upload.do";

    /**
     * Static, so every server in the process shares it, and prepareCacheDir replaces it with the
     * folder the web client was unpacked into. handleGet serves favicon.ico, the client pages,
     * pw.html and auth_en.jpg from below it. Any existing file under this prefix can be fetched by
     * an authorized client.
     */
    public static String cachePath = "/sdcard/.dolphin";

    /**
     * POST target of the password form: a matching "password" parameter adds the caller's IP to
     * authorizedIds and redirects to the index page.
     */
    public static final String PASSWORD_PATH = "/password.do";

    /**
     * Passed to the client as "uplMaxSize" in every open response, in its text form such as
     * "1024M". setUploadMaxSize changes it for all instances at once because the field is static.
     */
    public static String uploadMaxSize = "1024M";

    public static final boolean ENABLE_ZIP = true;

    /**
     * Name of the subfolder of the application cache that TempDirStore creates to hold the request
     * bodies handlePost parses.
     */
    public static String uploadCacheName = ".uploadCache";

    /**
     * Written by the TempDirStore constructor and read by stop(), whose background thread deletes
     * that folder. It stays null until the first TempDirStore is built, and stop() then skips the
     * delete.
     */
    public static String tempDirPath;

    /**
     * In handleGet this is the number of one-second sleeps an unauthorized "/access" request
     * spends waiting for approval. Such a request is therefore held for up to about 32 seconds
     * before it answers "false".
     */
    public static final int MAX_CLIENTS = 32;

    /**
     * Requests whose remote IP equals this value pass both permission checks without approval or
     * password.
     */
    public static final String LOCALHOST_ADDRESS = "127.0.0.1";

    /**
     * Thumbnail keys starting with this prefix carry a drawable resource id in decimal after it.
     * handleGet parses the number and answers with resourceIconResponse; fileInfo builds such keys
     * for folders and 7z files.
     */
    public static final String RES_PREFIX = "res://";

    /**
     * Thumbnail keys with this prefix carry a package name, and handleGet answers with that app's
     * icon from AppListing.getAppIcon.
     */
    public static final String APK_PREFIX = "apk://";

    /**
     * Like APK_PREFIX, but handleGet draws the app icon over a folder icon. fileInfo uses it for
     * folders that AppFolderRegistry ties to a package while showFileIndicator is on.
     */
    public static final String FAPK_PREFIX = "fapk://";

    public static final String NORVAVAN_NAME = "norvaVan";

    /**
     * Polled by the script that buildAuthPage emits. An authorized client gets "true" at once; an
     * unauthorized one is held in handleGet until approved or until MAX_CLIENTS seconds pass.
     */
    public static final String ACCESS_PATH = "/access";

    /**
     * Answered with uuid before any permission check, so any client that reaches the port can read
     * it.
     */
    public static final String UUID_PATH = "/uuid";

    public static final String TMB_PATH = "/tmb";

    /**
     * Sent as "tmbUrl" in open responses. The client appends an entry's "tmb" value to it, and
     * handleGet's TMB_PATH branch reads that value back through the "k" parameter.
     */
    public static final String TMB_KEY_PATH = "/tmb?k=";

    /**
     * Key names shared by countPath, sumTargets and the size reply, so per-target and total counts
     * use the same names.
     */
    public static final String DIR_COUNT_KEY = "dirCnt";

    public static final String FILE_COUNT_KEY = "fileCnt";

    public static final String SIZE_KEY = "size";

    /**
     * Used twice in initSsl: first to open the BKS key store, then to unlock the private key
     * inside it. Store and key must therefore share this password.
     */
    public static final String KEYSTORE_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";

    /**
     * ALL_COMMANDS refers to this same array object, so a write to an element through either name
     * shows through the other.
     */
    public static final String[] ARCHIVE_COMMANDS = new String[] {
            CMD_ARCHIVE, // Create archive
            CMD_EXTRACT, // Extract files from archive
            CMD_DUPLICATE, // Create duplicate of file
            CMD_RESIZE, // Resize image
            "edit", // TextEdit
            "empty", // empty file
            CMD_CHMOD, // Change permissions
            CMD_NETMOUNT, // Mount network volumes
            CMD_ZIPDL, // Download selected files and folders as zip file

            //Other commands
            CMD_UPLOAD,
            CMD_PASTE,
            CMD_RM,
            CMD_MKFILE,
            CMD_MKDIR,
            "cut",
            "copy",
            CMD_RENAME,
            "undo",
            "redo",
            CMD_SEARCH,
    };

    /**
     * buildDisabledCommands adds every entry here to the disabled list whatever the permission
     * flags say, so the client never offers these commands. The "size" command itself is not in
     * this list.
     */
    public static final String[] SIZE_COMMANDS = new String[] {
            CMD_DUPLICATE,
            CMD_RESIZE,
            "empty",
            CMD_CHMOD,
            CMD_NETMOUNT,
            CMD_SEARCH,
    };

    public static final String[] ZIP_COMMANDS = new String[] {
            CMD_ARCHIVE,
            CMD_EXTRACT,
            CMD_DUPLICATE,
            CMD_RESIZE,
            "edit",
            "empty",
            CMD_CHMOD,
            CMD_NETMOUNT,
            CMD_ZIPDL,
            CMD_SEARCH,
    };

    public static final String[] ALL_COMMANDS = ARCHIVE_COMMANDS;

    /**
     * When true, handleGet serves main.js unchanged, because the upload URL it would insert is
     * plain http on portUpload. initSsl is a separate call and does not set this flag.
     */
    public boolean useHttps;

    /**
     * The can* flags start false, so delete, upload, file and folder creation, rename, edit, copy
     * and cut are all refused until the matching setter turns them on. executeCommand checks them
     * per command, and buildDisabledCommands reports them to the client.
     */
    public boolean canRm;

    public boolean canUpload;

    public boolean canMkfile;

    public boolean canMkdir;

    public boolean canRename;

    public boolean canEdit;

    public boolean canCopy;

    public boolean canCut;

    /**
     * When non-empty, an unauthorized GET gets pw.html instead of the on-device approval flow. A
     * POST to PASSWORD_PATH with an equal "password" parameter then authorizes the caller's IP.
     * When empty or null, only approval, withoutAuth or LOCALHOST_ADDRESS grant access.
     */
    public String passwordAuth;

    /**
     * Set by the factory registered in the constructor each time the HttpServer base asks for a
     * temp file manager, so it holds the most recently made store. stop() clears it.
     */
    public TempDirStore tempStore;

    /**
     * Null until setContext is called. resolveContext then uses the CoreApplication from
     * vFISHv.getInstance(), so the code here can run before a context is set.
     */
    public Context context;

    /**
     * Random per instance and returned on UUID_PATH to any caller; each new server object gets a
     * new value.
     */
    public final String uuid = UUID.randomUUID().toString();

    /**
     * Port written into main.js when handleGet's upload rewrite applies; the client then sends
     * uploads to "/f.jsp" on this port of the same host.
     */
    public int portUpload = 6543;

    public boolean asyncUpload = true;

    public boolean canArchive = false; //Zip

    public boolean canUnzip = false;

    public boolean canZipDownload = false;

    /**
     * When true, hasPermission is true for every client in handleGet and handlePost, so neither
     * password nor approval is asked.
     */
    public boolean withoutAuth = false;

    /**
     * Turns on the app-folder lookup in fileInfoWithAndroid that may replace a folder's thumbnail
     * with an app icon. It is also passed to FileSAF.toJson for SAF entries.
     */
    public boolean showFileIndicator = true;

    /**
     * Every path-taking command compares decoded paths against this prefix. It starts as
     * FileUtil.getStorageRoot(), and the constructor replaces it when given a non-empty path.
     */
    public String rootPath = FileUtil.getStorageRoot();

    public boolean shareAllApp = false;

    public boolean shareClipboard = false;

    /**
     * True only on scoped-storage devices where vFISHv.getInstance().hasLoopH0leAndroidData is
     * false. In that case file, size, parents, tmb and getVolumeEntries read matching paths
     * through SAFLoaderHelper instead of java.io.File.
     */
    public boolean androidDataEnabled = VersionUtils.isScopedStorage() && !vFISHv.getInstance().hasLoopH0leAndroidData;

    /**
     * Adds the pro-instance and Tiramisu checks to the same condition. When true,
     * getTiramisuEntries lists per-app folders under Android/data and Android/obb from AppModel.
     */
    public boolean tiramisuEnabled = AppConstants.isProInstance() && VersionUtils.isTiramisu() && !vFISHv.getInstance().hasLoopH0leAndroidData;

    /**
     * Held only while a SAF document is being opened in the file command. It is released before
     * the response body is streamed, so it orders the opens, not the transfers.
     */
    public ReentrantLock fileLock = new ReentrantLock();

    public ImageLoader thumbnailGenerator = ImageLoader.getInstance();

    /**
     * Holds client IP strings: addAuthId is called with the remote IP, and both request handlers
     * test the remote IP against this set. clearAuth empties it, so every non-local client must be
     * approved again.
     */
    public Set<String> authorizedIds = new HashSet<>();

    public Set<String> clientIds = new HashSet<>();

    /**
     * Links the two requests of a zip download. The first request stores its file list under a
     * fresh "UUID"-prefixed key; the second removes the entry as it reads it, so each key yields
     * one download.
     */
    public Map<String, List<File>> pendingZipFiles = new ConcurrentHashMap<>();

    /**
     * Last segment of rootPath, shown to the client as the start of the "path" option in open
     * replies. With rootPath "/storage/emulated/0" and target "/storage/emulated/0/DCIM", the
     * option reads "0/DCIM".
     */
    public String rootName;

    /**
     * Passes a null host and the given port to the base class. The registered factory builds a new
     * TempDirStore on each create() call and stores it in tempStore before returning it. That is
     * how stop() and the static accessors reach the store the base class uses.
     */
    public NorvaVanServer2(int port, String mRootPath) {
        super(null, port);
        if (!TextUtils.isEmpty(mRootPath)) {
            this.rootPath = mRootPath;
        }
        File file = new File(this.rootPath);
        this.rootName = file.getName();
        setTempFileManagerFactory(new TempFileManagerFactory() {
            @Override
            public TempFileManager create() {
                NorvaVanServer2 server = NorvaVanServer2.this;
                server.tempStore = new TempDirStore(server);
                return NorvaVanServer2.this.tempStore;
            }
        });
    }

    public static TempDirStore getTempStore(NorvaVanServer2 server) {
        return server.tempStore;
    }

    public static void setTempStore(NorvaVanServer2 server, TempDirStore store) {
        server.tempStore = store;
    }

    /**
     * Used from the anonymous thread in stop(), which reaches the private resolveContext through
     * this static wrapper.
     */
    public static Context getServerContext(NorvaVanServer2 server) {
        return server.resolveContext();
    }

    public static String getUploadCacheName() {
        return uploadCacheName;
    }

    public static String getTempDirPath() {
        return tempDirPath;
    }

    public static void setTempDirPath(String tempDirPath) {
        NorvaVanServer2.tempDirPath = tempDirPath;
    }

    /**
     * Adds every existing path to the zip4j archive at the third argument, using DEFLATE at
     * FASTEST. Each path must begin with the second argument, which is expected without a trailing
     * slash. The folder inside the zip is the part between that root and the file name: with root
     * "/sd", "/sd/a/b.txt" gives "/a/" and "/sd/b.txt" gives "/". Any failure, including a path
     * shorter than the root, is caught, ends the loop and returns false, leaving entries already
     * added in the archive.
     */
    public static boolean zipFiles(final List<String> paths, final String rootPath, final String destFolderPath) {
        try {
            ZipParameters params = new ZipParameters();
            params.setCompressionMethod(CompressionMethod.DEFLATE); // set compression method to deflate compression
            params.setCompressionLevel(CompressionLevel.FASTEST);
            net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(destFolderPath);
            for (String filePath : paths) {
                File addFile = new File(filePath);
                if (addFile.exists()) {
                    String absPath = addFile.getAbsolutePath();
                    String fileSubPath = absPath.substring(rootPath.length(), absPath.length());
                    String rootFolder = null;
                    if (fileSubPath.contains("/")) {
                        rootFolder = fileSubPath.substring(0, fileSubPath.length() - addFile.getName().length());
                    }
                    // The same ZipParameters object is reused for every path, so this is set on
                    // each pass to keep one entry's folder from carrying over to the next.
                    params.setRootFolderNameInZip(rootFolder);
                    if (addFile.isDirectory()) {
                        zipFile.addFolder(addFile, params);
                    }
                    else if (addFile.isFile()) {
                        zipFile.addFile(addFile, params);
                    }
                }
            }
            return true;
        }
        catch (ZipException e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every context use in this class goes through here, so a server without setContext still
     * works against the CoreApplication instance.
     */
    private Context resolveContext() {
        return context == null ? vFISHv.getInstance() : context;
    }

    /**
     * Turns a file path into the Android document id SAFLoaderHelper works with. The annotation
     * limits it to API 30 and above.
     */
    @RequiresApi(30)
    public final String resolveHashPath(Context ctx, String targetPath) {
        return SAFLoaderHelper.INSTANCE.toAndroidDocId(ctx, targetPath);
    }

    /**
     * Only GET and POST get custom handling. A null from either handler, and every other method,
     * goes to the base serve implementation.
     */
    @Override
    public Response serve(Session session) {
        Method method = session.getMethod();
        if (Method.GET.equals(method)) {
            Response response = handleGet(session);
            if (response != null) {
                return response;
            }
        }
        else if (Method.POST.equals(method)) {
            Response response = handlePost(session);
            if (response != null) {
                return response;
            }
        }
        return super.serve(session);
    }

    public void addAuthId(String authId) {
        authorizedIds.add(authId);
    }

    public void clearAuth() {
        authorizedIds.clear();
    }

    /**
     * Loads the BKS key store bundled as raw resource R.raw.fv and builds a TLS context from its
     * keys, with no custom trust managers or random source. It then hands the server socket
     * factory to makeSecure. Any key store or password problem surfaces as one of the declared
     * exceptions.
     */
    public void initSsl(Context context) throws NoSuchAlgorithmException, KeyStoreException,
            IOException, UnrecoverableKeyException, KeyManagementException, CertificateException {
        SSLContext ctx = SSLContext.getInstance("TLS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        InputStream keyIS = context.getResources().openRawResource(R.raw.fv);
        KeyStore ks = KeyStore.getInstance("BKS");
        ks.load(keyIS, KEYSTORE_PASSWORD.toCharArray());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        ctx.init(kmf.getKeyManagers(), null, null);
        makeSecure(ctx.getServerSocketFactory(), null);
    }

    /**
     * Builds the "disabled" array of the open reply from SIZE_COMMANDS plus every command whose
     * flag is off. The parameter hides the field: open passes false in its SAF and pseudo-volume
     * branches and the field value only in the plain listing. Paste is disabled only when both cut
     * and copy are off; with canCopy true and canCut false, "cut" is listed but "paste" stays
     * usable.
     */
    public final JSONArray buildDisabledCommands(boolean canZipDownload) {
        JSONArray disabled = new JSONArray();
        for (String cmd : SIZE_COMMANDS) {
            disabled.put(cmd);
        }
        if (!canRm) {
            disabled.put(CMD_RM);
        }
        if (!canUpload) {
            disabled.put(CMD_UPLOAD);
        }
        if (!canMkfile) {
            disabled.put(CMD_MKFILE);
        }
        if (!canMkdir) {
            disabled.put(CMD_MKDIR);
        }
        if (!canRename) {
            disabled.put(CMD_RENAME);
        }
        if (!canEdit) {
            disabled.put("edit");
        }
        if (!canCopy) {
            disabled.put("copy");
        }
        if (!canCut) {
            disabled.put("cut");
            if (!canCopy) {
                disabled.put(CMD_PASTE);
            }
        }
        if (!canArchive) {
            disabled.put(CMD_ARCHIVE);
        }
        if (!canUnzip) {
            disabled.put(CMD_EXTRACT);
        }
        if (!canZipDownload) {
            disabled.put(CMD_ZIPDL);
        }
        return disabled;
    }

    public void release() {
        throw null;
    }

    /**
     * Answers one connector request with JSON or a file stream, chosen by the "cmd" parameter.
     * getParam returns "" for a missing parameter, so the switch never sees null. Target hashes
     * pass through decodeTarget, which collapses "." and ".." before the rootPath prefix checks. A
     * case that breaks, and every unknown command, returns null: handleGet then goes on to static
     * files, and handlePost returns its error page. files is null on GET and holds
     * field-to-temp-path pairs on POST.
     */
    public final HttpServer.Response executeCommand(Map<String, List<String>> parms, Map<String, String> files, Map<String, String> headers) {
        JSONObject result = new JSONObject();
        String cmd = getParam(parms, "cmd");
        switch (cmd) {
            // Network volumes are not offered; the client always gets this error object.
            case CMD_NETMOUNT:
                try {
                    result.put("error", "not support command");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                return newFixedLengthResponse(result.toString());
            // Tells the client that neither of its two optional editors is available.
            case CMD_EDITOR: {
                try {
                    result.put("ZohoOffice", false);
                    result.put("ZipArchive", false);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                return newFixedLengthResponse(result.toString());
            }
            // Reports image dimensions as "WIDTHxHEIGHT"; a 640 by 480 picture gives "640x480".
            // When FileUtil.getImageSize returns null, the answer is "0x0". Paths outside rootPath
            // get the permission error before any file is read.
            case CMD_DIM: {
                String t = getParam(parms, "target");
                String targetPath = decodeTarget(t);
                if (!targetPath.startsWith(rootPath)) {
                    try {
                        result.put("error", "No permission!");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                try {
                    Point d = FileUtil.getImageSize(targetPath);
                    if (d != null) {
                        result.put("dim", (d.x + "x" + d.y));
                    }
                    else {
                        result.put("dim", "0x0");
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
                return newFixedLengthResponse(result.toString());
            }
            // Returns a text file's contents under "content", read by readTextFile as UTF-8 with
            // every line ended by "\n". The existence test runs before the rootPath test. A
            // missing file falls to the clipboard branch, and if that does not apply the case
            // breaks and the method returns null.
            case CMD_GET: {
                String t = getParam(parms, "target");
                String targetPath = decodeTarget(t);
                if (!TextUtils.isEmpty(targetPath) && FileUtil2.fileExists(targetPath)) {
                    if (!targetPath.startsWith(rootPath)) {
                        try {
                            result.put("error", "No permission!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    try {
                        String fileContent = readTextFile(targetPath, null);
                        result.put("content", fileContent);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                else if (shareClipboard && !TextUtils.isEmpty(targetPath) && targetPath.startsWith("/clipboard")) {
                    try {
                        String itemContent = ClipboardVolume.INSTANCE.readItemText(resolveContext(), targetPath);
                        result.put("content", itemContent);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                break;
            }
            // Overwrites an existing regular file with the "content" parameter, encoded with
            // "encoding", or UTF-8 when that is empty. An unknown encoding fails in getBytes
            // before the stream is opened, so the file keeps its old contents. "changed" is filled
            // whenever content was given, with the entry as fileInfo reads the file after the
            // attempt.
            case CMD_PUT: {
                if (!canEdit) {
                    try {
                        result.put("error", "No permission to edit!");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                String t = getParam(parms, "target");
                String targetPath = decodeTarget(t);
                if (FileUtil2.fileExists(targetPath)) {
                    if (!targetPath.startsWith(rootPath)) {
                        try {
                            result.put("error", "No permission!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    File targetFile = new File(targetPath);
                    if (targetFile.isFile()) {
                        String content = getParam(parms, "content");
                        String encode = getParam(parms, "encoding");
                        if (TextUtils.isEmpty(encode)) {
                            encode = "UTF-8";
                        }
                        if (content != null) {
                            FileOutputStream fos = null;
                            try {
                                byte[] bytes = content.getBytes(encode);
                                fos = new FileOutputStream(targetFile);
                                fos.write(bytes);
                            }
                            catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                            finally {
                                IoUtil.closeQuietly(fos);
                            }
                            JSONArray array = new JSONArray();
                            array.put(fileInfo(targetFile));
                            try {
                                result.put("changed", array);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                // Runs after the file branch, so a clipboard item is written only when its path
                // did not match an existing file. "changed" is sent here as an empty array.
                if (shareClipboard && !TextUtils.isEmpty(targetPath) && targetPath.startsWith("/clipboard")) {
                    String content = getParam(parms, "content");
                    getParam(parms, "encoding");
                    ClipboardVolume.INSTANCE.writeItem(resolveContext(), targetPath, content);
                    JSONArray array = new JSONArray();
                    try {
                        result.put("changed", array);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                return newFixedLengthResponse(result.toString());
            }
            // Streams a file for viewing, or as an attachment with download=1. The order matters:
            // a SAF document is tried first and falls through on null or any exception, then a
            // clipboard item, then a real file under rootPath (or under /data when shareAllApp is
            // on). A permitted path that does not exist breaks out and returns null; any other
            // path gets the "forbidden" page.
            case CMD_FILE: {
                String t = getParam(parms, "target");
                String targetPath = decodeTarget(t);
                boolean isDownload = isTrue(getParam(parms, "download"));
                if (TextUtils.isEmpty(targetPath)) {
                    return notFoundResponse("targetPath is empty");
                }
                if (androidDataEnabled && SAFLoaderHelper.INSTANCE.canUseSaf(targetPath)) {
                    try {
                        fileLock.lock();
                        Context ctx = resolveContext();
                        String targetDocId = resolveHashPath(ctx, targetPath);
                        SAFLoaderHelper.FileContentSAF fileResp = SAFLoaderHelper.INSTANCE.openContentByDocId(ctx, targetDocId);
                        if (fileResp != null) {
                            Response resp = newFixedLengthResponse(Response.Status.OK, fileResp.getMime(), fileResp.getInputStream(), fileResp.getLength());
                            // SAF streams are sent chunked. The attachment header carries the name
                            // percent-encoded both as filename* and as plain filename.
                            resp.setChunkedTransfer(true);
                            if (isDownload) {
                                String encodedCurrentFilePath = android.net.Uri.encode(fileResp.getName());
                                resp.addHeader("Content-Disposition",
                                        "attachment;filename*=UTF-8''" + encodedCurrentFilePath + "; filename=\"" + encodedCurrentFilePath + "\"");
                                resp.addHeader("Pragma", "No-cache");//HTTP 1.0
                                resp.addHeader("Cache-Control", "No-cache");//HTTP1.1
                                resp.addHeader("Expires", "0");
                            }
                            return resp;
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        fileLock.unlock();
                    }
                }
                if (shareClipboard && !TextUtils.isEmpty(targetPath) && targetPath.startsWith("/clipboard")) {
                    String itemContent = ClipboardVolume.INSTANCE.readItemText(resolveContext(), targetPath);
                    String fileName = "clipboard.txt";
                    return textDownloadResponse(fileName, itemContent);
                }
                if (targetPath.startsWith(rootPath) || (shareAllApp && targetPath.startsWith("/data"))) {
                    if (FileUtil2.fileExists(targetPath)) {
                        if (isDownload) {
                            String downloadFileName = null;
                            if (shareAllApp) {
                                // APKs under /data/app get a readable download name from
                                // AppListing, or the package name plus ".apk" when AppListing has
                                // none. A null name makes newFileDownloadResponse fall back to the
                                // file's own name.
                                if (targetPath.startsWith("/data/app/") && targetPath.endsWith(".apk")) {
                                    downloadFileName = AppListing.getApkFileName(targetPath);
                                    if (TextUtils.isEmpty(downloadFileName)) {
                                        String packageName = AppListing.findPackageByPath(targetPath);
                                        if (!TextUtils.isEmpty(packageName)) {
                                            downloadFileName = PathUtils.appendSuffix(packageName, ".apk");
                                        }
                                        else {
                                            downloadFileName = null;
                                        }
                                    }
                                }
                            }
                            return newFileDownloadResponse(new File(targetPath), downloadFileName);
                        }
                        // The header key may arrive lower-cased or not, so both spellings are
                        // tried. Only non-download requests take the Range path, and an
                        // IOException there falls back to sending the whole file.
                        String range = headers.get("range");
                        if (TextUtils.isEmpty(range)) {
                            range = headers.get("Range");
                        }
                        if (!TextUtils.isEmpty(range)) {
                            try {
                                File rangeFile = new File(targetPath);
                                String rangeMime = FileUtil.getMimeTypeOfFile(rangeFile, false);
                                if (rangeMime == null) {
                                    rangeMime = FileUtil2.getMimeType(rangeFile.getName(), true);
                                }
                                return partialFileResponse(rangeFile, range, rangeMime);
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return fileResponse(new File(targetPath));
                    }
                }
                else {
                    return notFoundResponse(targetPath + " is forbidden");
                }
                break;
            }
            // Download in two requests. Without download=1, the selected paths under rootPath are
            // checked against MAX_ZIP_DOWNLOAD_SIZE and stored under a new key, and the reply only
            // returns that key as {"zipdl":{"file":key,...}}. The client then calls again with
            // download=1 and the key among targets[]. When canZipDownload is off, the case breaks
            // and the method returns null.
            case CMD_ZIPDL:
                if (isCanZipDownload()) {
                    boolean downloadStatus = isTrue(getParam(parms, "download"));
                    List<String> targets = parms.get("targets[]");
                    if (!downloadStatus) {
                        ArrayList<File> files2zip = new ArrayList<>();
                        if (targets != null) {
                            for (String t : targets) {
                                String targetPath = decodeTarget(t);
                                if (!targetPath.startsWith(rootPath)) {
                                    continue;
                                }
                                File f = new File(targetPath);
                                files2zip.add(f);
                            }
                        }
                        ArrayList<String> zipPaths = new ArrayList<>(files2zip.size());
                        for (File f : files2zip) {
                            zipPaths.add(f.getAbsolutePath());
                        }
                        long totalSize = totalSize(zipPaths);
                        if (totalSize > MAX_ZIP_DOWNLOAD_SIZE) {
                            Log.e(TAG, "totalSize is too large!");
                            try {
                                String errStr = "select file total size is larger than " + FileUtil.formatFileSize(MAX_ZIP_DOWNLOAD_SIZE);
                                result.put("error", errStr);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return newFixedLengthResponse(result.toString());
                        }
                        String key = "UUID" + UUID.randomUUID().toString();
                        JSONObject json = buildZipDownloadJson(key, "download.zip");
                        pendingZipFiles.put(key, files2zip);
                        return newFixedLengthResponse(json.toString());
                    }
                    else {
                        try {
                            // Waits 100 ms before looking up the key the first request stored.
                            Thread.sleep(100);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String key = null;
                        if (targets != null) {
                            for (String t : targets) {
                                // The key is the first targets[] value starting with "UUID", the
                                // prefix the first request gave it; other values in the list are
                                // ignored.
                                if (t != null && t.startsWith("UUID")) {
                                    key = t;
                                    break;
                                }
                            }
                        }
                        if (key != null) {
                            List<File> fileList = pendingZipFiles.get(key);
                            // The entry is removed before zipping, so repeating a request with the
                            // same key ends in the empty-list error.
                            pendingZipFiles.remove(key);
                            if (fileList != null && !fileList.isEmpty()) {
                                // The name counts the selected items; three targets give
                                // "download_3.zip". An old file with that name in the external
                                // cache folder zipDownloadTemp is deleted first, so the new
                                // archive starts empty. Entries are stored without compression
                                // (STORE).
                                String zipFileName = "download_" + fileList.size() + ".zip";
                                File tempDir = new File(resolveContext().getExternalCacheDir(), "zipDownloadTemp");
                                tempDir.mkdirs();
                                File dstZipFile = new File(tempDir, zipFileName);
                                dstZipFile.delete();
                                String dstZipPath = dstZipFile.getAbsolutePath();
                                net.lingala.zip4j.ZipFile zipFile = null;
                                try {
                                    zipFile = new net.lingala.zip4j.ZipFile(dstZipPath);
                                    Math.max(1, fileList.size());
                                    ZipParameters zipParameters = new ZipParameters();
                                    zipParameters.setCompressionMethod(CompressionMethod.STORE);
                                    for (File f : fileList) {
                                        if (f == null || !f.exists()) {
                                            continue;
                                        }
                                        if (f.isDirectory()) {
                                            zipFile.addFolder(f, zipParameters);
                                        }
                                        else if (f.isFile()) {
                                            zipFile.addFile(f, zipParameters);
                                        }
                                    }
                                    zipFile.setComment("http://files.example/");
                                }
                                catch (ZipException e) {
                                    e.printStackTrace();
                                }
                                Response response = null;
                                if (zipFile != null) {
                                    // zipFile.getFile() is the archive just written. It is sent
                                    // with fileResponse plus an attachment header naming it.
                                    response = fileResponse(zipFile.getFile());
                                }
                                if (response != null) {
                                    String encodedCurrentFilePath = android.net.Uri.encode(zipFileName);
                                    String contentDisposition = Strings.join("attachment;filename*=UTF-8''", encodedCurrentFilePath, "; filename=\"",
                                            encodedCurrentFilePath, "\"");
                                    response.addHeader("Content-Disposition", contentDisposition);
                                    return response;
                                }
                            }
                            else {
                                Log.e(TAG, "fileList is null or Empty, zip download failed!");
                                try {
                                    result.put("error", "empty list, zip download failed!");
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return newFixedLengthResponse(result.toString());
                            }
                        }
                        else {
                            Log.e(TAG, "downloadKey is null");
                            try {
                                result.put("error", "downloadKey is null, zip download failed!");
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return newFixedLengthResponse(result.toString());
                        }
                    }
                }
                break;
            // Unpacks a zip archive when canUnzip is on and the target is not a folder. With
            // makedir "1" it extracts into a new folder named after the archive minus ".zip";
            // otherwise entries land next to the archive. For "/sd/dl/a.zip" the destination is
            // "/sd/dl/a/" with makedir and "/sd/dl/" without. A name like "a.tar" keeps its full
            // name as the folder name.
            case CMD_EXTRACT: {
                String t = getParam(parms, "target");
                String targetPath = decodeTarget(t);
                if (canUnzip && !TextUtils.isEmpty(targetPath) && !FileUtil2.isExistingDirectory(targetPath)) {
                    if (!targetPath.startsWith(rootPath)) {
                        try {
                            result.put("error", "No permission!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    boolean makedir = "1".equals(getParam(parms, "makedir"));    //''/'1' 在当前文件夹/解压到文件夹
                    JSONArray extracted = new JSONArray();
                    try {
                        final File srcFile = new File(targetPath);
                        net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(targetPath);
                        if (zipFile.isValidZipFile()) {
                            File dstFolder = srcFile.getParentFile();
                            if (dstFolder != null) {
                                String destFolderPath = dstFolder.getAbsolutePath();
                                String srcFileName = srcFile.getName();
                                // without "makedir" the entries are extracted next to the archive
                                String srcFileNameWithoutExt = "";
                                if (makedir) {
                                    if (srcFileName.endsWith(".zip") && srcFileName.length() > 4) {
                                        srcFileNameWithoutExt = srcFileName.substring(0, srcFileName.length() - 4);
                                    }
                                    else {
                                        srcFileNameWithoutExt = srcFileName;
                                    }
                                }
                                if (destFolderPath.endsWith("/")) {
                                    destFolderPath = destFolderPath + srcFileNameWithoutExt;
                                }
                                else {
                                    destFolderPath = destFolderPath + "/" + srcFileNameWithoutExt;
                                }
                                // The destination must end in a separator, because both
                                // staysInside and extractFile get this string as the base folder.
                                if (!destFolderPath.endsWith(File.separator)) {
                                    destFolderPath = destFolderPath + File.separator;
                                }

                                List<FileHeader> fileHeaders = zipFile.getFileHeaders();
                                HashSet<String> details = new HashSet<>();
                                for (int i = 0; i < fileHeaders.size(); i++) {
                                    FileHeader zipFileHeader = fileHeaders.get(i);
                                    String name = zipFileHeader.getFileName();
                                    // Entries whose name would leave the destination are skipped.
                                    // With destination "/sd/dl/", "../x" becomes "/sd/x", which
                                    // lacks the prefix "/sd/dl/".
                                    if (name != null && !staysInside(destFolderPath, new File(destFolderPath, name).getPath())) {
                                        continue;
                                    }
                                    try {
                                        zipFile.extractFile(zipFileHeader, destFolderPath);
                                    }
                                    catch (ZipException e) {
                                        String msg = e.getMessage();
                                        ZipException.Type type = e.getType();
                                        String typeStr = type == null ? "null" : type.name();
                                        Log.e(TAG, srcFileName + " ZipException! type:" + typeStr + ",msg:" + msg);
                                        // A wrong password is recognized only from the exception
                                        // text. The method returns the error at the first such
                                        // entry, and entries extracted before it stay on disk.
                                        if (msg != null && (msg.startsWith("net.lingala.zip4j.exception.ZipException: net.lingala.zip4j.exception.ZipException: Wrong Password for file:") || msg.startsWith(
                                                "net.lingala.zip4j.exception.ZipException: invalid CRC for file:") || msg.contains("Wrong Password for file: "))) {
                                            try {
                                                result.put("error", "Wrong password!");
                                            }
                                            catch (JSONException e1) {
                                                e.printStackTrace();
                                            }
                                            return newFixedLengthResponse(result.toString());
                                        }
                                        e.printStackTrace();
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Without makedir, "added" lists each top-level item once.
                                    // Entries "dir/a.txt" and "dir/sub/b.txt" both reduce to
                                    // "dir", and the details set keeps the second from being
                                    // reported again.
                                    if (!makedir) {
                                        if (!TextUtils.isEmpty(name)) {
                                            while (name.startsWith("/")) {
                                                name = name.substring(1);
                                            }
                                            if (name.contains("/")) {
                                                name = name.substring(0, name.indexOf('/'));
                                            }
                                            if (!details.contains(name)) {
                                                File f = new File(destFolderPath, name);
                                                if (f.exists()) {
                                                    extracted.put(fileInfo(f));
                                                }
                                                details.add(name);
                                            }
                                        }
                                    }
                                }
                                details.clear();
                                // With makedir, the whole result is reported as the single new
                                // folder.
                                if (makedir) {
                                    File addDir = new File(destFolderPath);
                                    if (addDir.exists()) {
                                        extracted.put(fileInfo(addDir));
                                    }
                                }
                                try {
                                    result.put("added", extracted);
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            try {
                                result.put("error", "NOT Valid Zip!");
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return newFixedLengthResponse(result.toString());
                        }
                    }
                    catch (ZipException e) {
                        e.printStackTrace();
                    }
                }
                return newFixedLengthResponse(result.toString());
            }
            // Deletes each target that is rootPath itself or lies below it after dot-segment
            // collapsing; other targets are skipped without an error. "removed" echoes the hashes
            // exactly as the client sent them, so the client can match them to its own list. Only
            // targets whose delete returned true are listed.
            case CMD_RM: {
                if (!canRm) {
                    try {
                        result.put("error", "No permission to delete!");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                List<String> targets = parms.get("targets[]");
                if (targets != null) {
                    JSONArray array = new JSONArray();
                    for (String t2 : targets) {
                        String path = decodeTarget(t2);
                        if (!path.equals(rootPath) && !staysInside(rootPath, path)) {
                            continue;
                        }
                        File f = new File(path);
                        if (f.isDirectory()) {
                            boolean success = FileUtil.deleteDirectory(resolveContext(), f);
                            if (success) {
                                array.put(t2);
                            }
                        }
                        else {
                            boolean success = FileUtil2.deleteFile(f);
                            if (success) {
                                array.put(t2);
                            }
                        }
                    }
                    try {
                        result.put("removed", array);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return newFixedLengthResponse(result.toString());
            }
            // Copies or moves targets into the "dst" folder: cut=1 needs canCut, anything else
            // needs canCopy. Nothing happens unless dst is an existing folder under rootPath and
            // targets[] is present. Each added entry is built as the destination folder plus the
            // source's name, and "removed" is sent only for a cut.
            case CMD_PASTE: {
                String dstDocId = getParam(parms, "dst");
                String dstFileHash = decodeTarget(dstDocId);
                List<String> targets = parms.get("targets[]");
                boolean isCut = isTrue(getParam(parms, "cut"));
                if (isCut && !canCut) {
                    try {
                        result.put("error", "No permission to cut!");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                if (!isCut && !canCopy) {
                    try {
                        result.put("error", "No permission to copy!");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                // The "suffix" parameter is read, but its value is not used.
                getParam(parms, "suffix");    //Copy folder into itself
                if (!TextUtils.isEmpty(dstFileHash) && FileUtil2.isExistingDirectory(dstFileHash) && targets != null) {
                    if (!dstFileHash.startsWith(rootPath)) {
                        try {
                            result.put("error", "No permission!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    JSONArray removed = new JSONArray();
                    JSONArray added = new JSONArray();
                    for (String t2 : targets) {
                        String path = decodeTarget(t2);
                        if (!path.startsWith(rootPath)) {
                            continue;
                        }
                        File f = new File(path);
                        if (isCut) {
                            // The destination passed to FileUtil.moveFile is the folder, and the
                            // reply assumes the item keeps its name there.
                            boolean success = FileUtil.moveFile(resolveContext(), path, dstFileHash);
                            if (success) {
                                File dst = new File(dstFileHash, f.getName());
                                added.put(fileInfo(dst));
                                removed.put(t2);
                            }
                        }
                        else {
                            boolean success = FileUtil.copyFile(resolveContext(), path, dstFileHash);
                            if (success) {
                                File dst = new File(dstFileHash, new File(path).getName());
                                added.put(fileInfo(dst));
                            }
                        }
                    }
                    try {
                        if (isCut) {
                            result.put("removed", removed);
                        }
                        result.put("added", added);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return newFixedLengthResponse(result.toString());
            }
            // Creates folders in an existing target folder under rootPath, from a single "name"
            // and from a "dirs[]" list. mkdir does not create parents, so a nested entry like
            // "a/b" succeeds only when "a" exists or comes earlier in the list. When both
            // parameters are given, the "added" array from dirs[] replaces the one from name.
            case CMD_MKDIR: {
                if (!canMkdir) {
                    try {
                        result.put("error", "No permission to create folder !");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                String targetHash = decodeTarget(getParam(parms, "target"));
                if (FileUtil2.isExistingDirectory(targetHash)) {
                    if (!targetHash.startsWith(rootPath)) {
                        try {
                            result.put("error", "No permission!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    String targetName = getParam(parms, "name");
                    // A name that is empty or resolves outside the target, such as "../x", is
                    // skipped before mkdir is tried.
                    if (!TextUtils.isEmpty(targetName) && staysInside(targetHash, new File(targetHash, targetName).getPath())) {
                        File f = new File(targetHash, targetName);
                        boolean success = f.mkdir();
                        if (success) {
                            JSONArray array = new JSONArray();
                            array.put(fileInfo(f));
                            try {
                                result.put("added", array);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    List<String> dirs = parms.get("dirs[]");
                    if (dirs != null) {
                        JSONArray array = new JSONArray();
                        JSONObject hashes = new JSONObject();
                        for (String dirname : dirs) {
                            // Names starting with ".." or leaving the target after collapsing are
                            // skipped. "hashes" maps each created relative name to the hash of its
                            // absolute path, so the client can address the new folders.
                            if (TextUtils.isEmpty(dirname) || dirname.startsWith("..") || !staysInside(targetHash, new File(targetHash, dirname).getPath())) {
                                continue;
                            }
                            File f = new File(targetHash, dirname);
                            boolean success = f.mkdir();
                            if (success) {
                                array.put(fileInfo(f));
                                try {
                                    hashes.put(dirname, UrlSafeBase64.encodeHash(f.getAbsolutePath()));
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        try {
                            result.put("added", array);
                            result.put("hashes", hashes);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return newFixedLengthResponse(result.toString());
            }
            // Creates one empty file. staysInside runs first, so an empty "name", which resolves
            // to the folder itself, fails the test and nothing is created. createNewFile returns
            // false when the file already exists, and then no "added" entry is sent.
            case CMD_MKFILE: {
                if (!canMkfile) {
                    try {
                        result.put("error", "No permission to create file !");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                String targetHash = decodeTarget(getParam(parms, "target"));
                if (FileUtil2.isExistingDirectory(targetHash)) {
                    if (!targetHash.startsWith(rootPath)) {
                        try {
                            result.put("error", "No permission!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    String name = getParam(parms, "name");
                    File f = new File(targetHash, name);
                    boolean created = false;
                    try {
                        created = staysInside(targetHash, f.getPath()) && f.createNewFile();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (created) {
                        JSONArray array = new JSONArray();
                        array.put(fileInfo(f));
                        try {
                            result.put("added", array);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return newFixedLengthResponse(result.toString());
            }
            // Renames within the same parent. A new name containing "/" is accepted only while the
            // resulting path stays below that parent, so "sub/x" moves the item into an existing
            // subfolder. "removed" holds the hash of the decoded path, which can differ from the
            // client's hash when that one held dot segments.
            case CMD_RENAME: {
                if (!canRename) {
                    try {
                        result.put("error", "No permission to rename!");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                String targetHash = decodeTarget(getParam(parms, "target"));
                String newName = getParam(parms, "name");
                if (!TextUtils.isEmpty(targetHash) && FileUtil2.fileExists(targetHash)) {
                    if (!targetHash.startsWith(rootPath)) {
                        try {
                            result.put("error", "No permission!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    File old = new File(targetHash);
                    File fNew = new File(old.getParent(), newName);
                    // staysInside runs before renameTo, so a name like "../x" is refused without
                    // touching the file.
                    boolean success = staysInside(old.getParent(), fNew.getPath()) && old.renameTo(fNew);
                    if (success) {
                        JSONArray removed = new JSONArray();
                        removed.put(UrlSafeBase64.encodeHash(targetHash));
                        JSONArray added = new JSONArray();
                        added.put(fileInfo(fNew));
                        try {
                            result.put("removed", removed);
                            result.put("added", added);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return newFixedLengthResponse(result.toString());
            }
            // Builds a zip named "name" inside the target folder from the targets under rootPath.
            // The size check sums file sizes against ZIP_SIZE_LIMIT before anything is written.
            // Folders and files are added with DEFLATE at FASTEST, and the reply lists the archive
            // as the one added entry.
            case CMD_ARCHIVE: {
                String targetHash = decodeTarget(getParam(parms, "target"));
                List<String> targets = parms.get("targets[]");
                String zipName = getParam(parms, "name");
                if (canArchive && !TextUtils.isEmpty(zipName) && !TextUtils.isEmpty(targetHash) && FileUtil2.isExistingDirectory(targetHash) && targets != null
                        && staysInside(targetHash, new File(targetHash, zipName).getPath())) {
                    getParam(parms, "type");
                    if (!targetHash.startsWith(rootPath)) {
                        try {
                            result.put("error", "No permission!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    ArrayList<String> zipPaths = new ArrayList<>();
                    for (String t2 : targets) {
                        String f = decodeTarget(t2);
                        if (!f.startsWith(rootPath)) {
                            continue;
                        }
                        zipPaths.add(f);
                    }
                    if (zipPaths.isEmpty()) {
                        try {
                            result.put("error", "empty list,zip failed!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    long totalSize = totalSize(zipPaths);
                    if (totalSize > ZIP_SIZE_LIMIT) {
                        Log.e(TAG, "totalSize is too large to zip");
                        try {
                            String errStr = "select file total size is larger than " + FileUtil.formatFileSize(ZIP_SIZE_LIMIT);
                            result.put("error", errStr);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    try {
                        // The archive lands in the target folder under the client's name; the
                        // staysInside test in the condition above keeps that name inside the
                        // folder.
                        String dstZipPath = (new File(targetHash, zipName)).getAbsolutePath();
                        net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(dstZipPath);
                        Math.max(1, zipPaths.size());
                        ZipParameters zipParameters = new ZipParameters();
                        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
                        zipParameters.setCompressionLevel(CompressionLevel.FASTEST);
                        for (String srcPath : zipPaths) {
                            File f = new File(srcPath);
                            if (!f.exists()) {
                                continue;
                            }
                            String srcAbsPath = f.getAbsolutePath();
                            // Each source is expected below targetHash, and its path relative to
                            // that folder picks the folder inside the zip: "/sd/dl/pics/a.jpg"
                            // with target "/sd/dl" gives "pics/". A source directly in the target
                            // has no "/", which leaves rootFolder null. The value set for an
                            // earlier entry then stays in zipParameters.
                            String fileSubPath = srcAbsPath.substring(targetHash.length() + 1, srcAbsPath.length());
                            String rootFolder = null;
                            if (fileSubPath.contains("/")) {
                                String name = f.getName();
                                rootFolder = fileSubPath.substring(0, fileSubPath.length() - name.length());
                            }
                            if (rootFolder != null) {
                                zipParameters.setRootFolderNameInZip(rootFolder);
                            }
                            if (f.isDirectory()) {
                                zipFile.addFolder(f, zipParameters);
                            }
                            else if (f.isFile()) {
                                zipFile.addFile(f, zipParameters);
                            }
                        }
                        JSONArray files2 = new JSONArray();
                        File f1 = new File(dstZipPath);
                        files2.put(fileInfo(f1));
                        try {
                            result.put("added", files2);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    catch (ZipException e) {
                        e.printStackTrace();
                    }
                }
                return newFixedLengthResponse(result.toString());
            }
            // Moves the temp files parseBody wrote into the target folder, or per file into the
            // folder named in upload_path[], then renames each to the name the client sent. Only
            // files whose move and rename both succeed appear in "added". A file moved without a
            // usable name keeps its temp name and is not reported.
            case CMD_UPLOAD: {
                if (!canUpload) {
                    try {
                        result.put("error", "No permission to upload!");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                String t = getParam(parms, "target");
                String targetPath = decodeTarget(t);
                if (FileUtil2.isExistingDirectory(targetPath)) {
                    if (!targetPath.startsWith(rootPath)) {
                        try {
                            result.put("error", "No permission!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    List<String> upload_path = parms.get("upload_path[]");
                    if (upload_path != null) {
                        for (int i = 0; i < upload_path.size(); i++) {
                            String uriText = upload_path.get(i);
                            String uriTextDecoded = UrlSafeBase64.decodeHash(uriText);
                            Log.e(TAG, "path uploadLog:" + i + "\t" + uriTextDecoded);
                        }
                    }
                    if (files != null) {
                        Set<String> keys = files.keySet();
                        JSONArray array = new JSONArray();
                        for (String key : keys) {
                            String rename = getParam(parms, key);
                            String uploadPath = files.get(key);
                            File f = new File(uploadPath);
                            int index;
                            // Field "upload[]" maps to upload_path index 0 and "upload[]3" to
                            // index 3. Any other field name, or a suffix that is not a number,
                            // gives -1, and the target folder is used.
                            if (key != null && key.startsWith("upload[]")) {
                                if ("upload[]".equals(key)) {
                                    index = 0;
                                }
                                else {
                                    String numStr = key.substring(8, key.length());
                                    try {
                                        index = Integer.parseInt(numStr);
                                    }
                                    catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        index = -1;
                                    }
                                }
                            }
                            else {
                                index = -1;
                            }
                            String outPath = targetPath;
                            if (index >= 0 && upload_path != null && index < upload_path.size()) {
                                String uriText = upload_path.get(index);
                                uriText = decodeTarget(uriText);
                                // A per-file folder is used only when its decoded path starts with
                                // rootPath; otherwise the file goes to the target folder.
                                if (uriText != null && uriText.startsWith(rootPath)) {
                                    outPath = uriText;
                                }
                                Log.e(TAG, "test5525: savePath " + uriText);
                            }
                            File renameNew = null;
                            if (f.exists()) {
                                // The move keeps the temp file's generated name; the client's name
                                // is applied by the rename further down.
                                FileUtil.moveFile(null, f.getAbsolutePath(), outPath);
                                renameNew = new File(outPath, f.getName());
                            }
                            boolean uploadSuccess = false;
                            if (renameNew != null && renameNew.exists()) {
                                uploadSuccess = true;
                            }
                            Logger2.debug(uploadSuccess + " key:" + key + "," + uploadPath);
                            if (uploadSuccess) {
                                // The client's name parameter has the same key as the file field,
                                // and only its last path segment is used; "photos/a.jpg" becomes
                                // "a.jpg".
                                if (!TextUtils.isEmpty(rename)) {
                                    String targetName = rename;
                                    if (targetName.contains("/")) {
                                        targetName = rename.substring(rename.lastIndexOf('/') + 1, rename.length());
                                    }
                                    if (!TextUtils.isEmpty(targetName) && staysInside(outPath, new File(outPath, targetName).getPath())) {
                                        File renameFile = new File(outPath, targetName);
                                        boolean success = renameNew.renameTo(renameFile);
                                        if (success) {
                                            array.put(fileInfo(renameFile));
                                        }
                                    }
                                }
                            }
                        }
                        try {
                            result.put("added", array);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return newFixedLengthResponse(result.toString());
            }
            // Lists a folder's children as a JSON object from hash to name, so the client can
            // check names without fetching full entries. With intersect[], only those names are
            // checked and returned, which suits a conflict test before copying or uploading.
            case CMD_LS: {
                String targetHash = decodeTarget(getParam(parms, "target"));
                JSONObject list = new JSONObject();
                if (FileUtil2.isExistingDirectory(targetHash)) {
                    if (!targetHash.startsWith(rootPath)) {
                        try {
                            result.put("error", "No permission!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    CoreApplication co = vFISHv.getInstance();
                    boolean isAndroidData = false;
                    if (VersionUtils.isScopedStorage() && co != null) {
                        if ((co.hasLoopH0leAndroidData && targetHash.startsWith(co.androidDataPath))
                                || (co.hasLoopH0leAndroidObb && targetHash.startsWith(co.androidObbPath))) {
                            // Paths under Android/data or Android/obb are rewritten by
                            // FileUtil2.toLoopholePath before listing when the matching
                            // hasLoopH0le flag is set. Children of the Android root instead get
                            // their keys hashed from the rewritten path.
                            targetHash = FileUtil2.toLoopholePath(targetHash);
                        }
                        else if (co.hasLoopH0leAndroidData && resolveContext() != null) {
                            isAndroidData = FileUtil2.isAndroidRootChild(targetHash, co);
                        }
                    }
                    List<String> intersect = parms.get("intersect[]");
                    if (intersect != null && intersect.size() >= 1) {
                        for (String name : intersect) {
                            if (FileUtil2.childFileExists(targetHash, name)) {
                                File f = new File(targetHash, name);
                                try {
                                    if (isAndroidData) {
                                        String absPath = f.getAbsolutePath();
                                        String key = UrlSafeBase64.encodeHash(FileUtil2.toLoopholePath(absPath));
                                        String value = FileUtil.getFileName(absPath);
                                        list.put(key, value);
                                    }
                                    else {
                                        list.put(UrlSafeBase64.encodeHash(f.getAbsolutePath()), f.getName());
                                    }
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else {
                        // The three flags go to FileUtil2.listFilesFiltered unchanged; the tree
                        // and parents commands pass the same ones.
                        File[] listFiles = FileUtil2.listFilesFiltered(resolveContext(), new File(targetHash), true, true, false);
                        if (listFiles != null) {
                            for (File f : listFiles) {
                                try {
                                    if (isAndroidData) {
                                        String absPath = f.getAbsolutePath();
                                        String key = UrlSafeBase64.encodeHash(FileUtil2.toLoopholePath(absPath));
                                        String value = FileUtil.getFileName(absPath);
                                        list.put(key, value);
                                    }
                                    else {
                                        list.put(UrlSafeBase64.encodeHash(f.getAbsolutePath()), f.getName());
                                    }
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                try {
                    result.put("list", list);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                return newFixedLengthResponse(result.toString());
            }
            // Collects targets from every parameter named "targets[...]", such as "targets[]" or
            // "targets[0]". A bare "targets" has an empty suffix and is skipped. When none are
            // found, the reply is the error object.
            case CMD_SIZE: {
                Set<String> keys = parms.keySet();
                HashSet<String> targets = new HashSet<>(keys.size());
                for (String key : keys) {
                    if (key == null || !key.startsWith("targets")) {
                        continue;
                    }
                    String suffix = key.substring(7, key.length());
                    if (!suffix.startsWith("[") || !suffix.endsWith("]")) {
                        continue;
                    }
                    List<String> values = getParamList(parms, key);
                    if (values != null) {
                        targets.addAll(values);
                    }
                }
                if (targets.isEmpty()) {
                    try {
                        result.put("error", "No permission to upload!");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                // A HashSet has no order, so "first" is any one target. Its decoded path alone
                // decides whether the whole set is counted through SAF or by sumTargets.
                String firstPath = null;
                for (String target : targets) {
                    if (target != null) {
                        firstPath = UrlSafeBase64.decodeHash(target);
                        break;
                    }
                }
                // The SAF helper's JSON is returned as it comes; a null from it gives the error
                // object instead.
                if (firstPath != null && androidDataEnabled && SAFLoaderHelper.INSTANCE.canUseSaf(firstPath)) {
                    Context ctx = resolveContext();
                    String sizeJson = SAFLoaderHelper.INSTANCE.getDirStatsJson(ctx, targets);
                    if (sizeJson == null) {
                        try {
                            result.put("error", "No permission to upload!");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return newFixedLengthResponse(result.toString());
                    }
                    return newFixedLengthResponse(sizeJson);
                }
                return newFixedLengthResponse(sumTargets(targets).toString());
            }
            // Returns the subfolders of one folder for the tree view, from the first source that
            // gives a list: app folders from getTiramisuEntries, then SAF entries from
            // getVolumeEntries, then a plain listing of an existing folder that is rootPath or
            // inside it. The hash is decoded without decodeTarget, and staysInside collapses dot
            // segments only for its own test.
            case CMD_TREE: {
                String t = getParam(parms, "target");
                String targetPath = UrlSafeBase64.decodeHash(t);
                Log.i(TAG, "fromHash path: " + targetPath);
                JSONArray files2 = new JSONArray();
                List<AppModel.AppInfo> tiramisuEntries = null;
                // App folders take precedence: getVolumeEntries is called only when
                // getTiramisuEntries returned null.
                if (tiramisuEnabled && SAFLoaderHelper.INSTANCE.canUseSaf(targetPath)) {
                    tiramisuEntries = getTiramisuEntries(targetPath);
                }
                List<SAFLoaderHelper.FileSAF> volumeEntries = null;
                if (tiramisuEntries == null) {
                    volumeEntries = getVolumeEntries(targetPath);
                }
                if (tiramisuEntries != null) {
                    for (AppModel.AppInfo appInfo : tiramisuEntries) {
                        if (appInfo.getFile() != null) {
                            if (appInfo.hasSafUri()) {
                                files2.put(fileInfo(appInfo.getFile()));
                            }
                        }
                    }
                }
                else if (volumeEntries != null) {
                    for (SAFLoaderHelper.FileSAF f : volumeEntries) {
                        files2.put(f.toJson(resolveContext(), rootPath, showFileIndicator));
                    }
                }
                else if (FileUtil2.isExistingDirectory(targetPath) && (targetPath.equals(rootPath) || staysInside(rootPath, targetPath))) {
                    CoreApplication co = vFISHv.getInstance();
                    boolean isAndroidData = false;
                    if (VersionUtils.isScopedStorage() && co != null) {
                        if ((co.hasLoopH0leAndroidData && targetPath.startsWith(co.androidDataPath))
                                || (co.hasLoopH0leAndroidObb && targetPath.startsWith(co.androidObbPath))) {
                            targetPath = FileUtil2.toLoopholePath(targetPath);
                        }
                        else if (co.hasLoopH0leAndroidData && resolveContext() != null) {
                            isAndroidData = FileUtil2.isAndroidRootChild(targetPath, co);
                        }
                    }
                    File[] listFiles = FileUtil2.listFilesFiltered(resolveContext(), new File(targetPath), true, true, false);
                    if (listFiles != null) {
                        for (File f : listFiles) {
                            files2.put(fileInfoWithAndroid(f, isAndroidData));
                        }
                    }
                }
                try {
                    result.put("tree", files2);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                return newFixedLengthResponse(result.toString());
            }
            // Returns the tree around a target: its ancestor folders up to rootPath and the
            // children of each, so the client can draw the path to a deep folder. In the SAF
            // branch, child document ids are split into SAF entries and plain files, and the
            // Android/data and Android/obb ids add their app folders. Each collected folder is
            // then listed. A target equal to rootPath gives an empty tree.
            case CMD_PARENTS: {
                String t = getParam(parms, "target");
                String targetPath = decodeTarget(t);
                JSONArray files2 = new JSONArray();
                if (androidDataEnabled && SAFLoaderHelper.INSTANCE.canUseSaf(targetPath)) {
                    Context ctx = resolveContext();
                    String hashPath = resolveHashPath(ctx, targetPath);
                    // mapChildDocIds returns path keys with document-id values. Keys that SAF can
                    // handle are listed through their document, the others as plain files.
                    HashMap<String, String> safFileList = SAFLoaderHelper.INSTANCE.mapChildDocIds(hashPath, rootPath);
                    List<File> normalFileList = new ArrayList<>();
                    for (String key : safFileList.keySet()) {
                        if (SAFLoaderHelper.INSTANCE.canUseSaf(key)) {
                            String value = safFileList.get(key);
                            SAFLoaderHelper.FileSAF foo = SAFLoaderHelper.INSTANCE.findFileByDocId(ctx, value);
                            if (foo != null) {
                                files2.put(foo.toJson(ctx, rootPath, showFileIndicator));
                            }
                        }
                        else {
                            try {
                                File f = new File(key);
                                if (f.exists()) {
                                    normalFileList.add(f);
                                    files2.put(fileInfo(f));
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    for (String v : safFileList.values()) {
                        String tiramisuSubPath = null;
                        // These two document ids stand for the Android/data and Android/obb
                        // folders. Their paths and the paths' ancestors are added to the folders
                        // listed below.
                        if ("primary:Android/data".equals(v)) {
                            tiramisuSubPath = DocumentViewModel.docIdToPath("primary:Android/data");
                        }
                        else if ("primary:Android/obb".equals(v)) {
                            tiramisuSubPath = DocumentViewModel.docIdToPath("primary:Android/obb");
                        }
                        if (tiramisuSubPath != null) {
                            if (tiramisuEnabled) {
                                try {
                                    File f = new File(tiramisuSubPath);
                                    normalFileList.add(f);
                                    files2.put(fileInfo(f));
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            normalFileList.addAll(getParentFiles(tiramisuSubPath));
                            List<AppModel.AppInfo> tiramisuEntries = getTiramisuEntries(tiramisuSubPath);
                            if (tiramisuEntries != null) {
                                for (AppModel.AppInfo appInfo : tiramisuEntries) {
                                    if (appInfo.getFile() != null) {
                                        if (appInfo.hasSafUri()) {
                                            try {
                                                files2.put(fileInfo(appInfo.getFile()));
                                            }
                                            catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    for (File f : normalFileList) {
                        List<SAFLoaderHelper.FileSAF> volumeEntries = getVolumeEntries(f.getAbsolutePath());
                        if (volumeEntries != null) {
                            for (SAFLoaderHelper.FileSAF entry : volumeEntries) {
                                files2.put(entry.toJson(resolveContext(), rootPath, showFileIndicator));
                            }
                        }
                        else {
                            File[] listFiles = FileUtil2.listFilesFiltered(resolveContext(), f, true, true, false);
                            if (listFiles != null) {
                                for (File childF : listFiles) {
                                    files2.put(fileInfo(childF));
                                }
                            }
                        }
                    }
                }
                else if (!TextUtils.isEmpty(targetPath) && targetPath.startsWith(rootPath) && !rootPath.equals(targetPath) && FileUtil2.fileExists(targetPath)) {
                    List<File> normalFileList = getParentFiles(targetPath);
                    for (File f : normalFileList) {
                        files2.put(fileInfo(f));
                    }
                    for (File f : normalFileList) {
                        List<SAFLoaderHelper.FileSAF> volumeEntries = getVolumeEntries(f.getAbsolutePath());
                        if (volumeEntries != null) {
                            for (SAFLoaderHelper.FileSAF entry : volumeEntries) {
                                files2.put(entry.toJson(resolveContext(), rootPath, showFileIndicator));
                            }
                        }
                        else {
                            File[] listFiles = FileUtil2.listFilesFiltered(resolveContext(), f, true, true, false);
                            if (listFiles != null) {
                                for (File childF : listFiles) {
                                    files2.put(fileInfo(childF));
                                }
                            }
                        }
                    }
                }
                try {
                    result.put("tree", files2);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                return newFixedLengthResponse(result.toString());
            }
            // Answers folder navigation with the current folder as "cwd", the client options and
            // the files to show. init=1 adds the API version, and tree=1 adds the root entries of
            // the extra volumes. Checks run in this order: the "/apps" volume, the "/clipboard"
            // volume, moving an out-of-root target back to rootPath, SAF listings, and finally the
            // plain file listing. An empty or missing target lists rootPath.
            case CMD_OPEN: {
                String initStr = getParam(parms, "init");
                if (isTrue(initStr)) {
                    try {
                        result.put("api", 2.1038);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String treeStr = getParam(parms, "tree");
                boolean isTree = isTrue(treeStr);
                String absDstPath = getParam(parms, "target");
                String targetPath = decodeTarget(absDstPath);
                Log.e(TAG, "fromHash path: " + targetPath);
                File targetDir = new File(rootPath);
                boolean androidRootChild = false;
                // targetDir starts as rootPath and moves to the target only when the target is an
                // existing folder.
                if (!TextUtils.isEmpty(targetPath) && FileUtil2.isExistingDirectory(targetPath)) {
                    CoreApplication co = vFISHv.getInstance();
                    if (VersionUtils.isScopedStorage() && co != null) {
                        if ((co.hasLoopH0leAndroidData && targetPath.startsWith(co.androidDataPath))
                                || (co.hasLoopH0leAndroidObb && targetPath.startsWith(co.androidObbPath))) {
                            targetPath = FileUtil2.toLoopholePath(targetPath);
                        }
                        else if (co.hasLoopH0leAndroidData && resolveContext() != null) {
                            androidRootChild = FileUtil2.isAndroidRootChild(targetPath, co);
                        }
                    }
                    targetDir = new File(targetPath);
                }
                // "/apps" is a pseudo-volume of installed apps. It is matched ignoring case, and
                // only while shareAllApp is on.
                if (shareAllApp && "/apps".equalsIgnoreCase(targetPath)) {
                    try {
                        JSONObject cwd = AppListing.appsRootJson();
                        result.put("cwd", cwd);
                        JSONObject options = new JSONObject();
                        options.put("tmbUrl", TMB_KEY_PATH);
                        options.put("disabled", buildDisabledCommands(false));
                        options.put("uploadMaxConn", -1);
                        result.put("options", options);
                        JSONArray array = AppListing.listInstalledApps(resolveContext());
                        if (isTree) {
                            array.put(fileInfo(new File(rootPath)));
                            if (shareClipboard) {
                                array.put(ClipboardVolume.INSTANCE.getRootInfo());
                            }
                            array.put(AppListing.appsRootJson());
                        }
                        result.put("files", array);
                        result.put("uplMaxSize", uploadMaxSize);
                        result.put("uplMaxFile", 1);
                        result.put("maxTargets", 1000);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                if (shareClipboard && "/clipboard".equalsIgnoreCase(targetPath)) {
                    try {
                        ClipboardVolume clipboard = ClipboardVolume.INSTANCE;
                        JSONObject cwd = clipboard.getRootInfo();
                        result.put("cwd", cwd);
                        JSONObject options = new JSONObject();
                        options.put("tmbUrl", TMB_KEY_PATH);
                        options.put("disabled", buildDisabledCommands(false));
                        options.put("uploadMaxConn", -1);
                        result.put("options", options);
                        JSONArray array = clipboard.listItems(resolveContext());
                        if (isTree) {
                            array.put(fileInfo(new File(rootPath)));
                            array.put(clipboard.getRootInfo());
                            if (shareAllApp) {
                                array.put(AppListing.appsRootJson());
                            }
                        }
                        result.put("files", array);
                        result.put("uplMaxSize", uploadMaxSize);
                        result.put("uplMaxFile", 1);
                        result.put("maxTargets", 1000);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }
                // A target outside rootPath is replaced by rootPath rather than refused.
                if (!TextUtils.isEmpty(targetPath) && !targetPath.startsWith(rootPath)) {
                    targetPath = rootPath;
                    targetDir = new File(targetPath);
                }
                List<AppModel.AppInfo> tiramisuEntries;
                List<SAFLoaderHelper.FileSAF> subPathEntries;
                if (tiramisuEnabled && SAFLoaderHelper.INSTANCE.canUseSaf(targetPath)) {
                    Context ctx = resolveContext();
                    String androidDataObbSubPath;
                    // Takes the text after "/Android/data" (13 characters) or after "/Android/obb"
                    // (12 characters). The part before the first "/" becomes the package candidate
                    // for the per-app SAF listing.
                    if (FileUtil2.isAndroidDataChild(targetPath, ctx)) {
                        int dataIndex = targetPath.indexOf("/Android/data");
                        if (dataIndex != -1) {
                            androidDataObbSubPath = targetPath.substring(dataIndex + 13);
                        }
                        else {
                            androidDataObbSubPath = null;
                        }
                    }
                    else {
                        int obbIndex = targetPath.indexOf("/Android/obb");
                        if (obbIndex != -1) {
                            androidDataObbSubPath = targetPath.substring(obbIndex + 12);
                        }
                        else {
                            androidDataObbSubPath = null;
                        }
                    }
                    androidDataObbSubPath = FileUtil.trimRepeatedSlashes(androidDataObbSubPath);
                    String dataObbPackage;
                    if (!TextUtils.isEmpty(androidDataObbSubPath)) {
                        Log.e(TAG, "androidDataObbSubPath: " + androidDataObbSubPath);
                        if (androidDataObbSubPath.contains("/")) {
                            dataObbPackage = androidDataObbSubPath.substring(0, androidDataObbSubPath.indexOf("/"));
                        }
                        else {
                            dataObbPackage = androidDataObbSubPath;
                        }
                    }
                    else {
                        Log.w(TAG, "androidDataObbSubPath: " + androidDataObbSubPath);
                        dataObbPackage = null;
                    }
                    // tiramisuDataOrObb is targetPath with everything after the data or obb folder
                    // cut off. Its listing is searched for the app whose SAF tree holds the
                    // target.
                    int tiramisuDataOrObbPos = targetPath.length() - androidDataObbSubPath.length();
                    String tiramisuDataOrObb = targetPath.substring(0, tiramisuDataOrObbPos);
                    List<AppModel.AppInfo> tiramisuEntriesParent = getTiramisuEntries(FileUtil.trimTrailingSlashes(tiramisuDataOrObb));
                    // When the candidate is not a valid package name, as for the data folder
                    // itself, the app folders are listed. Otherwise the package's SAF tree is
                    // listed at the rest of the path, or nothing when no app entry has a SAF uri
                    // for it.
                    if (!AppUtil.isValidPackageName(dataObbPackage)) {
                        tiramisuEntries = getTiramisuEntries(targetPath);
                        subPathEntries = null;
                    }
                    else {
                        // SAF tree uri of the first matching app folder that has one
                        Uri subPathUri = null;
                        if (tiramisuEntriesParent != null) {
                            for (AppModel.AppInfo appItem : tiramisuEntriesParent) {
                                if (dataObbPackage.equals(appItem.getPackageName()) && appItem.hasSafUri() && appItem.getSafUri() != null) {
                                    subPathUri = appItem.getSafUri();
                                    break;
                                }
                            }
                        }
                        // The part of the path after the package name is listed inside that app's
                        // SAF tree, and targetDir follows the target so "cwd" names it.
                        if (subPathUri != null) {
                            String dataObbSubRelative = "";
                            if (!dataObbPackage.equals(androidDataObbSubPath)) {
                                dataObbSubRelative = androidDataObbSubPath.substring(dataObbPackage.length());
                            }
                            subPathEntries = SAFLoaderHelper.INSTANCE.listFileInfos(ctx, subPathUri, dataObbSubRelative);
                            targetDir = new File(targetPath);
                            tiramisuEntries = null;
                        }
                        else {
                            tiramisuEntries = null;
                            subPathEntries = null;
                        }
                    }
                }
                else {
                    tiramisuEntries = null;
                    subPathEntries = null;
                }
                List<SAFLoaderHelper.FileSAF> volumeEntries;
                if (tiramisuEntries == null && subPathEntries == null) {
                    volumeEntries = getVolumeEntries(targetPath);
                }
                else {
                    volumeEntries = null;
                }
                // All SAF listings share this reply shape. Zip download is always reported
                // disabled here, because buildDisabledCommands gets false.
                if (volumeEntries != null || subPathEntries != null || tiramisuEntries != null) {
                    try {
                        JSONObject cwd = fileInfo(targetDir);
                        result.put("cwd", cwd);
                        JSONObject options = new JSONObject();
                        // The "path" option is built from rootName; a target outside rootPath
                        // shows just rootName.
                        String curPathStr = rootName;
                        if (targetPath.startsWith(rootPath)) {
                            curPathStr = rootName + targetPath.substring(rootPath.length(), targetPath.length());
                        }
                        options.put("path", curPathStr);
                        options.put("url", "" + rootPath);
                        options.put("tmbUrl", TMB_KEY_PATH);
                        options.put("separator", "/");
                        options.put("disabled", buildDisabledCommands(false));
                        options.put("uploadMaxConn", -1);
                        JSONArray zipCreateMimes = new JSONArray();
                        zipCreateMimes.put("application/zip");
                        JSONArray zipExtractMimes = new JSONArray();
                        zipExtractMimes.put("application/zip");
                        JSONObject createext = new JSONObject();
                        createext.put("application/zip", "zip");
                        JSONObject archivers = new JSONObject();
                        if (canArchive) {
                            archivers.put("create", zipCreateMimes);
                        }
                        if (canUnzip) {
                            archivers.put("extract", zipExtractMimes);
                        }
                        archivers.put("createext", createext);
                        if (canArchive || canUnzip) {
                            options.put("archivers", archivers);
                        }
                        result.put("options", options);
                        JSONArray files2 = new JSONArray();
                        // The root entry goes first in "files", so the client always has its
                        // volume root alongside the listing.
                        JSONObject cwdRoot = fileInfo(new File(rootPath));
                        files2.put(cwdRoot);
                        if (isTree) {
                            if (shareClipboard) {
                                JSONObject cwdClipboard = ClipboardVolume.INSTANCE.getRootInfo();
                                files2.put(cwdClipboard);
                            }
                            if (shareAllApp) {
                                JSONObject cwdApps = AppListing.appsRootJson();
                                files2.put(cwdApps);
                            }
                        }
                        Log.e(TAG, "DOCLOG:" + rootPath);
                        if (subPathEntries != null) {
                            for (SAFLoaderHelper.FileSAF f : subPathEntries) {
                                files2.put(f.toJson(resolveContext(), rootPath, showFileIndicator));
                            }
                        }
                        else if (tiramisuEntries != null) {
                            for (AppModel.AppInfo appInfo : tiramisuEntries) {
                                if (appInfo.getFile() != null) {
                                    if (appInfo.hasSafUri()) {
                                        files2.put(fileInfo(appInfo.getFile()));
                                    }
                                }
                            }
                        }
                        else if (volumeEntries != null) {
                            for (SAFLoaderHelper.FileSAF f : volumeEntries) {
                                files2.put(f.toJson(resolveContext(), rootPath, showFileIndicator));
                            }
                        }
                        result.put("files", files2);
                        result.put("uplMaxSize", uploadMaxSize);
                        result.put("uplMaxFile", 1);
                        result.put("maxTargets", 1000);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return newFixedLengthResponse(result.toString());
                }

                // "/" without read access, and "/storage/emulated", get their children from
                // FileUtil2.listRootFiles, which receives the plain listing as input.
                boolean isFixedFolder = "/".equals(targetPath);
                File[] listFiles = FileUtil2.listFilesFiltered(resolveContext(), targetDir, false, false, false);
                if (isFixedFolder && !new File("/").canRead()) {
                    listFiles = FileUtil2.listRootFiles(resolveContext(), targetPath, listFiles, true);
                }
                else if ("/storage/emulated".equals(targetPath) || "/storage/emulated/".equals(targetPath)) {
                    listFiles = FileUtil2.listRootFiles(resolveContext(), targetPath, listFiles, true);
                }
                try {
                    JSONObject cwd = fileInfo(targetDir);
                    result.put("cwd", cwd);
                    JSONObject options = new JSONObject();
                    String curPathStr = rootName;
                    if (targetPath.startsWith(rootPath)) {
                        curPathStr = rootName + targetPath.substring(rootPath.length(), targetPath.length());
                    }
                    options.put("path", curPathStr);
                    options.put("url", "" + rootPath);
                    options.put("tmbUrl", TMB_KEY_PATH);
                    options.put("separator", "/");
                    options.put("disabled", buildDisabledCommands(canZipDownload));
                    options.put("uploadMaxConn", -1);
                    JSONArray zipCreateMimes = new JSONArray();
                    zipCreateMimes.put("application/zip");
                    JSONArray zipExtractMimes = new JSONArray();
                    zipExtractMimes.put("application/zip");
                    JSONObject createext = new JSONObject();
                    createext.put("application/zip", "zip");
                    JSONObject archivers = new JSONObject();
                    if (canArchive) {
                        archivers.put("create", zipCreateMimes);
                    }
                    if (canUnzip) {
                        archivers.put("extract", zipExtractMimes);
                    }
                    archivers.put("createext", createext);
                    if (canArchive || canUnzip) {
                        options.put("archivers", archivers);
                    }
                    result.put("options", options);
                    JSONArray files2 = new JSONArray();
                    JSONObject cwdRoot = fileInfo(new File(rootPath));
                    files2.put(cwdRoot);
                    if (listFiles != null) {
                        // Children of the Android root are encoded through fileInfoWithAndroid so
                        // their hashes use the rewritten path.
                        if (androidRootChild) {
                            for (File f : listFiles) {
                                JSONObject fi = fileInfoWithAndroid(f, true);
                                files2.put(fi);
                            }
                        }
                        else {
                            for (File f : listFiles) {
                                JSONObject fi = fileInfo(f);
                                files2.put(fi);
                            }
                        }
                    }
                    if (isTree) {
                        if (shareClipboard) {
                            JSONObject cwdClipboard = ClipboardVolume.INSTANCE.getRootInfo();
                            files2.put(cwdClipboard);
                        }
                        if (shareAllApp) {
                            JSONObject cwdApps = AppListing.appsRootJson();
                            files2.put(cwdApps);
                        }
                    }
                    result.put("files", files2);
                    result.put("uplMaxSize", uploadMaxSize);
                    result.put("uplMaxFile", 1);
                    result.put("maxTargets", 1000);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                return newFixedLengthResponse(result.toString());
            }
            default:
                break;
        }
        return null;
    }

    public final Response resourceIconResponse(int resId) {
        Drawable d = null;
        try {
            d = resolveContext().getResources().getDrawable(resId);
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        if (d != null) {
            try {
                return drawableResponse(d, "image/png");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return notFoundResponse(RES_PREFIX + resId);
    }

    /**
     * A plain entry, without the Android/data path rewrite.
     */
    public final JSONObject fileInfo(File fsi) {
        return fileInfoWithAndroid(fsi, false);
    }

    /**
     * Builds one entry in the client's file format. "hash" and "phash" are URL-safe Base64 of the
     * path and the parent path, and "ts" is lastModified in whole seconds (5,999 ms gives 5).
     * "mime" is "directory" for folders, and the entry equal to rootPath gets "isroot", a
     * "volumeid" of "l" plus its name, and "root". With androidRootChild, paths under the Android
     * data or obb folders are hashed from their toLoopholePath form and reported as readable and
     * writable.
     */
    public final JSONObject fileInfoWithAndroid(File fsi, boolean androidRootChild) {
        JSONObject jfile = new JSONObject();
        try {
            String path = fsi.getAbsolutePath();
            String name = fsi.getName();
            boolean isAndroidData = false;
            if (androidRootChild) {
                CoreApplication co = vFISHv.getInstance();
                if ((co.hasLoopH0leAndroidData && path.startsWith(co.androidDataPath))
                        || (co.hasLoopH0leAndroidObb && path.startsWith(co.androidObbPath))) {
                    path = FileUtil2.toLoopholePath(path);
                    isAndroidData = true;
                }
                else {
                    isAndroidData = false;
                }
            }
            boolean directory = fsi.isDirectory();
            // The filesystem root is named "/" further down, because File.getName returns an empty
            // string for it.
            boolean isFsRoot = "/".equals(path);
            boolean isroot = rootPath.equals(path);
            String hash = UrlSafeBase64.encodeHash(path);
            long size = fsi.length();
            jfile.put("isowner", true);
            jfile.put("hash", hash);
            String mimeStr = "directory";
            if (!directory) {
                // Files use their own hash as thumbnail key, which handleGet decodes back to the
                // path. 7z archives get a bundled icon instead.
                mimeStr = FileUtil.getMimeTypeOfFile(fsi, true);
                if ("application/x-7z-compressed".equals(mimeStr)) {
                    jfile.put("tmb", UrlSafeBase64.encodeHash(RES_PREFIX + R.drawable.file_icon_7z));
                }
                else {
                    jfile.put("tmb", hash);
                }
            }
            else {
                jfile.put("tmb", UrlSafeBase64.encodeHash(RES_PREFIX + R.drawable.folder));
                String indicatorPath = null;
                String dirIndicatorPath = null;
                if (showFileIndicator) {
                    // Looks up the package tied to a folder, first by path suffix and then by
                    // folder name. The folder gets that app's icon only when the app database
                    // holds a record for the package with a non-empty location.
                    dirIndicatorPath = AppFolderRegistry.findPackageBySuffix(resolveContext(), path);
                    if (TextUtils.isEmpty(dirIndicatorPath)) {
                        dirIndicatorPath = AppFolderRegistry.getPackageForFolder(name);
                    }
                    if (!TextUtils.isEmpty(dirIndicatorPath)) {
                        QueryBuilder<ItemRecord> routes = GreenDaoManager.getDaoSession().getAppInfoDao().queryBuilder();
                        routes.where(AppInfoDao.Properties.PkgName.eq(dirIndicatorPath));
                        List<ItemRecord> routesList = routes.build().list();
                        if (routesList != null && !routesList.isEmpty()) {
                            for (ItemRecord info : routesList) {
                                indicatorPath = info.getLocation();
                                if (!TextUtils.isEmpty(indicatorPath)) {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(indicatorPath) && !TextUtils.isEmpty(dirIndicatorPath)) {
                    Log.i(TAG, "dir indicatorPath: " + dirIndicatorPath);
                    jfile.put("tmb", UrlSafeBase64.encodeHash(FAPK_PREFIX + dirIndicatorPath));
                }
            }
            // Markdown is sent as "text/x-markdown" in place of "text/markdown".
            jfile.put("mime", "text/markdown".equals(mimeStr) ? "text/x-markdown" : mimeStr);
            jfile.put("ts", fsi.lastModified() / 1000);
            jfile.put("size", size);
            boolean canRead = fsi.canRead();
            boolean canWrite = fsi.canWrite();
            if (isAndroidData && androidRootChild) {
                canRead = true;
                canWrite = true;
            }
            jfile.put("read", isFsRoot ? 1 : (canRead ? 1 : 0));
            jfile.put("read", 1);
            jfile.put("write", canWrite ? 1 : 0);
            jfile.put("locked", 0);
            if (isFsRoot) {
                name = "/";
            }
            // Only the entry equal to rootPath gets the volume fields; every other entry points to
            // its parent through phash.
            if (isroot) {
                jfile.put("isroot", 1);
                jfile.put("name", name);
                jfile.put("volumeid", "l" + fsi.getName());
                jfile.put("root", hash);
            }
            else {
                jfile.put("name", name);
                jfile.put("volumeid", "l0");
                File parent = fsi.getParentFile();
                if (parent != null) {
                    jfile.put("phash", UrlSafeBase64.encodeHash(parent.getAbsolutePath()));
                }
                else {
                    jfile.put("phash", UrlSafeBase64.encodeHash(FileUtil.getParentPath(path)));
                }
            }
            if (directory) {
                jfile.put("dirs", 1);
                if (!isroot) {
                    jfile.put("isroot", 0);
                }
                jfile.put("url", "#elf_" + hash);
            }
            return jfile;
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jfile;
    }

    /**
     * Unlike getParam, returns null rather than an empty value for a missing map, a null key or an
     * empty list.
     */
    public final List<String> getParamList(Map<String, List<String>> params, String key) {
        if (params == null || params.size() <= 0) {
            return null;
        }
        if (key == null) {
            return null;
        }
        List<String> values = params.get(key);
        if (values != null && values.size() > 0) {
            return values;
        }
        return null;
    }

    /**
     * Serves one byte range, reading the forms "bytes=A-B", "bytes=A-" and "bytes=-N". For a
     * 1000-byte file, "bytes=-100" gives 900-999, "bytes=200-" gives 200-999, and "bytes=0-5000"
     * is clamped to 0-999 with Content-Range "bytes 0-999/1000". A start after the end gives 416
     * with the header text as the body.
     */
    public final Response partialFileResponse(File imageFile, String rangeHeader, String imageMimeType) throws IOException {
        String rangeValue = rangeHeader.trim().substring("bytes=".length());
        long fileLength = imageFile.length();
        long start, end;
        if (rangeValue.startsWith("-")) {
            end = fileLength - 1;
            start = fileLength - Long.parseLong(rangeValue.substring("-".length()));
        }
        else {
            String[] range = rangeValue.split("-");
            start = Long.parseLong(range[0]);
            end = range.length > 1 ? Long.parseLong(range[1]) : fileLength - 1;
        }
        if (end > fileLength - 1) {
            end = fileLength - 1;
        }
        if (start <= end) {
            long contentLength = end - start + 1;
            FileInputStream fis = new FileInputStream(imageFile);
            // The stream is positioned with skip and handed to the response, which then reads
            // contentLength bytes from that point.
            fis.skip(start);
            Response partialImageResponse = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, imageMimeType, fis, contentLength);
            partialImageResponse.addHeader("Content-Range", new StringBuilder("bytes ").append(start).append("-").append(end).append("/").append(fileLength).toString());
            partialImageResponse.addHeader("Content-Length", "" + contentLength);
            return partialImageResponse;
        }
        else {
            return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/html", rangeHeader);
        }
    }

    /**
     * Every connector hash goes through here, so ".." in a decoded path is resolved before the
     * rootPath prefix tests.
     */
    private static String decodeTarget(String hash) {
        return collapseDotSegments(UrlSafeBase64.decodeHash(hash));
    }

    /**
     * Resolves "." and ".." as text. "/a/b/../c/./d" gives "/a/c/d". In an absolute path, ".."
     * above the top is dropped, so "/../x" gives "/x" and "/.." gives "/"; a relative path keeps a
     * leading "..", so "../x" stays as it is. Paths without dot segments come back unchanged,
     * while a rebuilt path loses empty segments and any trailing slash: "/a/./" gives "/a".
     */
    private static String collapseDotSegments(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String[] parts = path.split("/");
        boolean hasDots = false;
        for (String part : parts) {
            if (".".equals(part) || "..".equals(part)) {
                hasDots = true;
                break;
            }
        }
        if (!hasDots) {
            return path;
        }
        boolean absolute = path.startsWith("/");
        ArrayList<String> kept = new ArrayList<>();
        for (String part : parts) {
            if (part.isEmpty() || ".".equals(part)) {
                continue;
            }
            if ("..".equals(part) && !kept.isEmpty() && !"..".equals(kept.get(kept.size() - 1))) {
                kept.remove(kept.size() - 1);
            }
            else if (!"..".equals(part) || !absolute) {
                kept.add(part);
            }
        }
        String joined = TextUtils.join("/", kept);
        return absolute ? "/" + joined : joined;
    }

    /**
     * True only for a strict descendant after both sides are collapsed. With base "/sd/dl",
     * "/sd/dl/x" passes, while "/sd/dl" itself and "/sd/dl2/x" fail, because the test uses the
     * base plus "/". Null on either side gives false.
     */
    private static boolean staysInside(String base, String path) {
        if (base == null || path == null) {
            return false;
        }
        String b = collapseDotSegments(base);
        String p = collapseDotSegments(path);
        String prefix = b.endsWith("/") ? b : b + "/";
        return p.startsWith(prefix);
    }

    /**
     * A plain string prefix test with no separator boundary and no dot handling; getParentFiles
     * uses it to stop climbing at rootPath.
     */
    public final boolean isSubPath(String candidate, String in) {
        if (TextUtils.isEmpty(candidate)) {
            return false;
        }
        if (TextUtils.isEmpty(in)) {
            return false;
        }
        return candidate.startsWith(in);
    }

    public boolean isCanZipDownload() {
        return canZipDownload;
    }

    public boolean isWithoutAuth() {
        return withoutAuth;
    }

    public static final String ACCESS_VALUE = "access";

    /**
     * Temp file backing one part of a request body. Its output stream is opened in the constructor
     * and stays open until delete().
     */
    public static class TempFile implements HttpServer.TempFile {

        public final File tempFile;

        public final OutputStream tempStream;

        /**
         * A "/" in the formatted hint turns its leading part into a subfolder of tempdir, created
         * when missing. createTempFile then adds a random part after the last segment, which it
         * needs to be at least three characters long.
         */
        public TempFile(String fileName_hint, File tempdir) throws IOException {
            fileName_hint = MessageFormatter.format("httpd_", fileName_hint);
            if (fileName_hint != null && fileName_hint.contains("/")) {
                int index = fileName_hint.lastIndexOf('/');
                String parentName = fileName_hint.substring(0, index);
                fileName_hint = fileName_hint.substring(index + 1, fileName_hint.length());
                File parentDir = new File(tempdir, parentName);
                parentDir.mkdirs();
                tempdir = parentDir;
            }
            Logger2.debug("create " + tempdir.getAbsolutePath() + "/" + fileName_hint);
            this.tempFile = File.createTempFile(fileName_hint, "", tempdir);
            this.tempStream = new FileOutputStream(this.tempFile);
        }

        @Override
        public void delete() throws Exception {
            IoUtil.closeQuietly(this.tempStream);
            if (!this.tempFile.delete()) {
                throw new Exception("could not delete temporary file: " + this.tempFile.getAbsolutePath());
            }
        }

        @Override
        public String getName() {
            return this.tempFile.getAbsolutePath();
        }

        @Override
        public OutputStream open() throws Exception {
            return this.tempStream;
        }

        public File getTempFile() {
            return this.tempFile;
        }
    }

    /**
     * Temp file manager for parsed request bodies. Every file it makes goes into one cache
     * subfolder and is tracked in tempFiles until clear() deletes them all.
     */
    public static class TempDirStore implements HttpServer.TempFileManager {

        public final File tempDir;

        public final List<HttpServer.TempFile> tempFiles;

        /**
         * The parameter is not read. The constructor records its folder in the static tempDirPath,
         * which stop() later deletes.
         */
        public TempDirStore(NorvaVanServer2 platform) {
            tempDir = new File(vFISHv.getInstance().getMyCacheDir(), NorvaVanServer2.getUploadCacheName());
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            NorvaVanServer2.setTempDirPath(tempDir.getAbsolutePath());
            this.tempFiles = new ArrayList<HttpServer.TempFile>();
        }

        @Override
        public void clear() {
            // A file that fails to delete is logged and the rest are still deleted; the list is
            // emptied either way.
            for (HttpServer.TempFile file : this.tempFiles) {
                try {
                    file.delete();
                }
                catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            this.tempFiles.clear();
        }

        @Override
        public HttpServer.TempFile createTempFile(String name) throws Exception {
            // Each created file is tracked, so clear() can remove it when the base server is done
            // with the request.
            TempFile tempFile = new TempFile(name, this.tempDir);
            this.tempFiles.add(tempFile);
            return tempFile;
        }

        /**
         * Removes the folder only when FileUtil2.listFilesWithOptions finds no children in it.
         */
        public void cleanupIfEmpty() {
            File dir = tempDir;
            if (dir != null) {
                File[] children = FileUtil2.listFilesWithOptions(dir, false, true, false);
                if (children == null || children.length < 1) {
                    tempDir.delete();
                }
            }
        }
    }

    /**
     * Accepts "1", or "true" in any case; null, "" and anything else are false.
     */
    public final boolean isTrue(String param) {
        return "1".equals(param) || "true".equalsIgnoreCase(param);
    }

    /**
     * HTML shown to an unapproved client. Its script calls "/access": "true" sends the browser to
     * "/", "false" calls again, and "reject" stops. The two visible texts come from string
     * resources, so the resolved context must be able to look them up.
     */
    public final String buildAuthPage() {
        Context co = resolveContext();
        return "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<meta charset=\"utf-8\">\n" +
                "\t<meta http-equiv=\"Pragma\" content=\"no-cache\">\n" +
                "\t<meta http-equiv=\"Cache-Control\" content=\"no-cache\">\n" +
                "\t<meta http-equiv=\"Expires\" content=\"0\">\n" +
                "\t<link rel=\"shortcut icon\" href=\"/favicon.ico\" />\n" +
                "\t<link rel=\"bookmark\" href=\"/favicon.ico\" type=\"image/x-icon\"　/>\n" +
                "\t<title>File Manager Authorization</title>\n" +
                "\t<style type=\"text/css\">\n" +
                "#wrapper {\n" +
                "  //background-color: green; /* for visualization purposes */\n" +
                "  text-align: center;\n" +
                "}\n" +
                "#mydiv {\n" +
                "  //background-color: red; /* for visualization purposes */\n" +
                "  display: inline-block;\n" +
                "}\n" +
                "a{\n" +
                "\tcolor: blue;\n" +
                "\ttext-decoration: none;\n" +
                "}\n" +
                ".outer {\n" +
                "  display: table;\n" +
                "  position: absolute;\n" +
                "  top: 0;\n" +
                "  left: 0;\n" +
                "  height: 100%;\n" +
                "  width: 100%;\n" +
                "}\n" +
                "\n" +
                ".middle {\n" +
                "  display: table-cell;\n" +
                "  vertical-align: middle;\n" +
                "}\n" +
                "\n" +
                ".inner {\n" +
                "  margin-left: auto;\n" +
                "  margin-right: auto;\n" +
                "  width: 400px;\n" +
                "  /* Whatever width you want */\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<script type=\"text/javascript\">\n" +
                "var refreshIntervalId = null;\n" +
                "function requestPermission(){\n" +
                "\tvar ajax = new XMLHttpRequest();\n" +
                "\tajax.open(\"GET\", \"/access\", true);\n" +
                "\tajax.send();\n" +
                "\tajax.timeout = 60000;\n" +
                "\tajax.ontimeout = function (e) {\n" +
                "\t    //requestPermission();\n" +
                "    };\n" +
                "\tajax.onreadystatechange = function() {\n" +
                "\t\tif (ajax.readyState == 4 && ajax.status == 200) {\n" +
                "\t\t\tvar data = ajax.responseText;\n" +
                "\t\t\t//console.log(data);\n" +
                "\t\t\tif(\"true\" == data)\n" +
                "\t\t\t{\n" +
                "\t\t\t    clearInterval(refreshIntervalId);\n" +
                "\t\t\t\twindow.location = \"/\";\n" +
                "\t\t\t}\n" +
                "\t\t\telse if(\"false\" == data){\n" +
                "\t\t\t    requestPermission();\n" +
                "\t\t\t}\n" +
                "\t\t\telse if(\"reject\" == data){\n" +
                "\t\t\t}\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}\n" +
                "//refreshIntervalId = window.setInterval(requestPermission, 1000);\n" +
                "requestPermission();\n" +
                "</script>\n" +
                "<div class=\"outer\">\n" +
                "\t<div class=\"middle\">\n" +
                "\t\t<div class=\"inner\">\n" +
                "\t\t\t<div id=\"wrapper\">\n" +
                "\t\t\t\t<div id=\"mydiv\">\n" +
                "\t\t\t\t\t<p>" + co.getString(R.string.please_accept_on_you_device) + "<p/>\n" + "\t\t\t\t\t<br>\n" +
                "\t\t\t\t\t<img src=\"/auth_en.jpg\" width=\"90%\" alt=\"Accept Authorization\" />\n" + "\t\t\t\t\t<br>\n" + "\t\t\t\t\t<br>\n" + "\t\t\t\t\t<a href=\"/\">" + co.getString(
                R.string.refresh) + "</a>\n" + "\t\t\t\t</div>\n" + "\t\t\t</div>\n" + "\t\t</div>\n" + "\t</div>\n" + "</div>\n" + "</body>\n" + "</html>\n";
    }

    public String getPasswordAuth() {
        return passwordAuth;
    }

    /**
     * Returns the first value for a key, and "" for a missing map, key or value, so callers can
     * compare without null checks.
     */
    public final String getParam(Map<String, List<String>> params, String key) {
        if (params == null || params.size() <= 0) {
            return "";
        }
        if (key == null) {
            return "";
        }
        List<String> values = params.get(key);
        if (values != null && values.size() > 0) {
            return values.get(0);
        }
        return "";
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Handles GET in a fixed order. favicon and "/uuid" are answered before any permission check.
     * An unapproved client then only gets the password page, the approval wait on "/access", the
     * approval image or the approval page. Approved clients get "/access", thumbnails, connector
     * commands on "/f.jsp", a redirect for "/", and files under cachePath or rootPath. The request
     * path is dot-collapsed first, so these prefix tests see the resolved path.
     */
    public Response handleGet(IHTTPSession session) {
        Method method = session.getMethod();
        String uri = collapseDotSegments(session.getUri());
        String remoteHost = session.getRemoteHostName();
        String remoteIpAddress = session.getRemoteIpAddress();
        String queryParameterString = session.getQueryParameterString();

        Logger2.getLogger(TAG).write("GET:" + method + " '" + uri + "' ");
        Log.i(TAG, "GET:" + method + " '" + uri + "' ");
        Log.i(TAG, "remoteHost:" + remoteHost);
        Log.i(TAG, "remoteIpAddress:" + remoteIpAddress);
        Log.i(TAG, "queryParameterString:" + queryParameterString);
        Map<String, String> headers = session.getHeaders();
        if ("/favicon.ico".equals(uri)) {
            File file = new File(UrlBuilder.build(new StringBuilder(), cachePath, "/favicon.ico"));
            return fileResponse(file);
        }

        Set<String> headersKey = headers.keySet();
        StringBuffer headerSb = new StringBuffer();
        for (String headerKey : headersKey) {
            headerSb.append(headerKey).append(":").append(headers.get(headerKey)).append('\n');
        }

        String userAgent = headers.get("user-agent");

        User serverUser = new User();
        serverUser.type = ACCESS_VALUE;
        serverUser.ip = remoteIpAddress;
        serverUser.host = remoteHost;
        serverUser.agent = userAgent;

        // Permission depends only on the remote IP: withoutAuth, LOCALHOST_ADDRESS, or an IP in
        // authorizedIds.
        boolean hasPermission = withoutAuth || LOCALHOST_ADDRESS.equals(remoteIpAddress) || authorizedIds.contains(serverUser.ip);

        if (UUID_PATH.equals(uri)) {
            return newFixedLengthResponse(uuid);
        }

        if (!hasPermission) {
            if (!TextUtils.isEmpty(passwordAuth)) {
                // With a password set, every other path shows the password page, and no approval
                // request is posted.
                File pwFile = new File(UrlBuilder.build(new StringBuilder(), cachePath, "/norvaVan/pw.html"));
                return fileResponse(pwFile);
            }
            serverUser.type = ACCESS_VALUE;
            // Posts the client to the EventBus on every unapproved GET that reaches this point,
            // the "/access" polls included, so the device side can ask the user.
            EventBus.getInstance().post(serverUser);
            if (ACCESS_PATH.equals(uri)) {
                final CountDownLatch countDown = new CountDownLatch(1);
                // Checks once a second, for up to MAX_CLIENTS seconds, whether the IP was
                // approved, then answers "true" or "false". The page script calls again on
                // "false".
                for (int i = 0; i < MAX_CLIENTS; i++) {
                    try {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (authorizedIds.contains(serverUser.ip)) {
                        if (countDown.getCount() > 0) {
                            countDown.countDown();
                        }
                        break;
                    }
                }
                try {
                    boolean ret = countDown.await(0, TimeUnit.SECONDS);
                    Log.e(TAG, "await ret:" + ret);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                return newFixedLengthResponse(authorizedIds.contains(serverUser.ip) ? "true" : "false");
            }
            if ("/auth_en.jpg".equals(uri)) {
                File jpgFile = new File(UrlBuilder.build(new StringBuilder(), cachePath, "/norvaVan/auth_en.jpg"));
                return fileResponse(jpgFile);
            }
            return newFixedLengthResponse(buildAuthPage());
        }
        if (ACCESS_PATH.equals(uri)) {
            return newFixedLengthResponse("true");
        }
        Logger2.verbose("header:" + headerSb.toString());
        String queryStr = queryParameterString;
        // The query "fromfolderv=y" is treated as no query, so it does not become a path in the
        // fallback below.
        if (queryStr != null && queryStr.equals("fromfolderv=y")) {
            queryStr = null;
        }
        String queryTmp = null;
        if (queryStr != null) {
            try {
                queryTmp = URLDecoder.decode(queryStr, "UTF-8");
                Log.i(TAG, "queryStr:" + queryTmp);
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Map<String, List<String>> parms = session.getParameters();
        // Decodes the "k" key and tries, in order: a drawable id, an app icon, an app icon over a
        // folder, a SAF document, and a real file. Anything that yields no image ends in the
        // not-found page.
        if (TMB_PATH.equalsIgnoreCase(uri)) {
            String k = getParam(parms, "k");
            if (!TextUtils.isEmpty(k)) {

                // k is decoded without decodeTarget; the file branch below collapses dot segments
                // before testing rootPath.
                String targetPath = UrlSafeBase64.decodeHash(k);
                if (targetPath.startsWith(RES_PREFIX)) {
                    int resId;
                    try {
                        resId = Integer.parseInt(targetPath.substring(RES_PREFIX.length(), targetPath.length()));
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                        resId = Integer.MIN_VALUE;
                    }
                    // A non-numeric id leaves Integer.MIN_VALUE as a marker, and the key is then
                    // tried as the other kinds.
                    if (Integer.MIN_VALUE != resId) {
                        return resourceIconResponse(resId);
                    }
                }
                if (targetPath.startsWith(APK_PREFIX)) {
                    targetPath = targetPath.substring(APK_PREFIX.length(), targetPath.length());
                    Drawable iconDrawable = AppListing.getAppIcon(resolveContext(), targetPath);
                    if (iconDrawable != null) {
                        try {
                            return drawableResponse(iconDrawable, "image/png");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if (targetPath.startsWith(FAPK_PREFIX)) {
                    targetPath = targetPath.substring(FAPK_PREFIX.length(), targetPath.length());
                    Drawable iconDrawable = AppListing.getAppIcon(resolveContext(), targetPath);
                    if (iconDrawable != null) {
                        try {
                            androidx.vectordrawable.graphics.drawable.VectorDrawableCompat folder = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(resolveContext().getResources(), R.drawable.ic_folder, null);
                            Bitmap iconBitmap = BitmapSaver.drawableToBitmap(iconDrawable, true);
                            // The canvas side is 2.2 times the larger icon side, and the icon sits
                            // centered across and at 4/7 of the free height. A 96-pixel square
                            // icon gives a 211-pixel canvas with the icon at x = 57, y = 65. A
                            // result over 256 pixels on either side is scaled to fit 256.
                            final int scaleW = Math.max(iconBitmap.getWidth(), iconBitmap.getHeight());
                            int outSize = (int) (scaleW * 2.2f);
                            Bitmap bitmap = BitmapSaver.createBitmap(folder, outSize, outSize);
                            Canvas comboImage = new Canvas(bitmap);
                            int w = iconBitmap.getWidth();
                            int h = iconBitmap.getHeight();
                            // app icon centered horizontally, slightly below the middle of the folder
                            comboImage.drawBitmap(iconBitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) * 4 / 7, new Paint());
                            if (!iconBitmap.isRecycled()) {
                                iconBitmap.recycle();
                            }
                            Bitmap finalBitmap = bitmap;
                            if (finalBitmap.getWidth() > 256 || finalBitmap.getHeight() > 256) {
                                finalBitmap = BitmapSaver.scaleBitmap(finalBitmap, 256, 256, true);
                            }
                            return bitmapResponse(finalBitmap, "image/png");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // SAF documents are sent whole as their own bytes, not scaled.
                if (androidDataEnabled && SAFLoaderHelper.INSTANCE.canUseSaf(targetPath)) {
                    Context ctx = resolveContext();
                    SAFLoaderHelper helper = SAFLoaderHelper.INSTANCE;
                    SAFLoaderHelper.FileContentSAF fileResp = helper.openContentByDocId(ctx, helper.toAndroidDocId(ctx, targetPath));
                    if (fileResp != null) {
                        return newFixedLengthResponse(Response.Status.OK, fileResp.getMime(), fileResp.getInputStream(), fileResp.getLength());
                    }
                }
                targetPath = collapseDotSegments(targetPath);
                File tmbFile = new File(targetPath);
                if (tmbFile.exists() && tmbFile.isFile()) {
                    // An existing file outside rootPath is answered with the bundled icon_jpg
                    // drawable, not with its content.
                    if (!TextUtils.isEmpty(targetPath) && !targetPath.startsWith(rootPath)) {
                        return resourceIconResponse(R.drawable.icon_jpg);
                    }
                    long tmbFileSize = tmbFile.length();
                    String mimeType = FileUtil.getMimeTypeOfFile(tmbFile, true);
                    FileType type = FileIcons.findTypeBySuffix(FileUtil2.getFileExtension(tmbFile));
                    ImageSize size = new ImageSize(128, 128);
                    if (type != null) {
                        boolean isImage = FileUtil.isImageType(type);
                        // APK thumbnails are the package icon, loaded through ImageLoader with the
                        // APK options at 128 by 128.
                        if (type.ordinal() == FileType.APK.ordinal()) {
                            Bitmap iconBitmap = thumbnailGenerator.loadImageSync(ImageDownloader.Scheme.FILE.wrap(targetPath), size, com.tellevo.file.file.FileIcons.apkOptions(true));

                            try {
                                return bitmapResponse(iconBitmap, "image/png");
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if (isImage //
                                || type.ordinal() == FileType.JPG.ordinal()//
                                || type.ordinal() == FileType.JPEG.ordinal() //
                                || type.ordinal() == FileType.SVG.ordinal() //
                                || type.ordinal() == FileType.PNG.ordinal()//
                                || type.ordinal() == FileType.BMP.ordinal() //
                                || type.ordinal() == FileType.GIF.ordinal() //
                                || type.ordinal() == FileType.TIF.ordinal() //
                                || type.ordinal() == FileType.TIFF.ordinal() //
                                || type.ordinal() == FileType.ICO.ordinal() //
                                || (VersionUtils.isHeifSupported() && (type.ordinal() == FileType.HEIC.ordinal()
                                || type.ordinal() == FileType.HEIF.ordinal())) //
                                || (VersionUtils.isDngSupported() && type.ordinal() == FileType.DNG.ordinal()) //
                                || (VersionUtils.isScopedStorage() && type.ordinal() == FileType.CUR.ordinal()) //
                                || (VersionUtils.isScopedStorage() && type.ordinal() == FileType.WBMP.ordinal()) //
                                || (VersionUtils.isScopedStorage() && (type.ordinal() == FileType.AVIF.ordinal()
                                || type.ordinal() == FileType.AVIFS.ordinal()))//
                                || type.ordinal() == FileType.WEBP.ordinal()) {
                            // Images under 10 MiB (10,485,760 bytes) go through ImageLoader at 128
                            // by 128. Larger ones are decoded from the bytes BitmapLoader returns,
                            // and when that yields no bitmap, ImageLoader is tried after all.
                            if (tmbFileSize < 10 * 1024 * 1024) {//10M
                                String key = ImageDownloader.Scheme.FILE.wrap(targetPath);
                                Bitmap iconBitmap = thumbnailGenerator.loadImageSync(key, size, com.tellevo.file.file.FileIcons.imageOptions());
                                try {
                                    return bitmapResponse(iconBitmap, "image/png");
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                Bitmap iconBitmap = null;
                                try {
                                    byte[] bytes = new BitmapLoader(targetPath).getBytes();
                                    if (bytes != null) {
                                        iconBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    }
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                }
                                catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (iconBitmap != null) {
                                    try {
                                        return bitmapResponse(iconBitmap, "image/png");
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    String key = ImageDownloader.Scheme.FILE.wrap(targetPath);
                                    iconBitmap = thumbnailGenerator.loadImageSync(key, size, com.tellevo.file.file.FileIcons.imageOptions());
                                    try {
                                        return bitmapResponse(iconBitmap, "image/png");
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    else if (mimeType != null && mimeType.startsWith("image")) {
                        if (tmbFileSize < 1024 * 1024) {
                            return fileResponse(tmbFile);
                        }
                        String key = ImageDownloader.Scheme.FILE.wrap(targetPath);
                        try {
                            return bitmapResponse(thumbnailGenerator.loadImageSync(key, size, com.tellevo.file.file.FileIcons.imageOptions()), "image/png");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    Log.e(TAG, "tmb: " + targetPath);
                }
                return notFoundResponse(TMB_KEY_PATH + k);
            }
        }

        if ("/f.jsp".equals(uri)) {
            // GET passes null for files, so uploads through the connector need POST.
            Response response = executeCommand(parms, null, headers);
            if (response != null) {
                return response;
            }
        }

        FileUtil.getStorageRoot();
        if (parms != null) {
            List<String> p = parms.get(PORT_PREFIX);
            if (p != null) {
                for (int i = 0; i < p.size(); i++) {
                    Log.i(TAG, "" + p.get(i));
                }
            }
            List<String> o = parms.get("o");
            if (o != null) {
                for (int i = 0; i < o.size(); i++) {
                    Log.i(TAG, "" + o.get(i));
                }
            }
        }
        // The browser is sent to the index page by its absolute path under cachePath, and that
        // second request is served by the static file branch below.
        if ("/".equals(uri) || TextUtils.isEmpty(uri)) {
            String filePath = cachePath + "/norvaVan/index.html";
            String redirectContent = makeRedirectHtml(filePath);
            return newFixedLengthResponse(redirectContent);
        }
        File uriF = new File(uri);
        if (uriF.exists() && uriF.isFile()) {
            // Existing files are served only under cachePath or rootPath; other existing paths get
            // the text "401".
            if (!uri.startsWith(cachePath) && !uri.startsWith(rootPath)) {
                Log.e(TAG, "401: " + uri);
                return newFixedLengthResponse("401");
            }
            // the web client's main.js gets the upload connector url of the upload port
            if (asyncUpload && canUpload && !useHttps && uri.equals(new File(cachePath, "norvaVan/main.js").getAbsolutePath())) {
                String targetContent = readTextFile(uri, null);
                targetContent = targetContent.replace("//urlUpload",
                        ",urlUpload : 'http://' + location.hostname + ':" + portUpload + "' + '/f.jsp'");
                Response response = newFixedLengthResponse(targetContent);
                response.setMimeType("application/javascript");
                return response;
            }
            return fileResponse(uriF);
        }
        // A non-empty query is taken as an absolute path: with rootPath "/sd", "?sd/a.txt" becomes
        // "/sd/a.txt". Anything outside rootPath is replaced by rootPath, which is a folder and so
        // gets the not-found page.
        if (!TextUtils.isEmpty(queryTmp) && !"/".equals(queryTmp)) {
            if (!queryTmp.startsWith("/")) {
                uri = "/" + queryTmp;
            }
            else {
                uri = queryTmp;
            }
            uri = collapseDotSegments(uri);
            if (!uri.startsWith(rootPath)) {
                uri = rootPath;
            }
        }
        else if (!TextUtils.isEmpty(uri) && !"/".equals(uri)) {
            if (!uri.startsWith(cachePath) && !uri.startsWith(rootPath)) {
                uri = rootPath;
            }
        }
        else {
            uri = rootPath;
        }
        if (!TextUtils.isEmpty(uri)) {
            try {
                // A missing path and a folder both get the not-found page; only regular files are
                // streamed.
                File file = new File(uri);
                if (!file.exists()) {
                    return notFoundResponse(uri);
                }
                if (file.isDirectory()) {
                    return notFoundResponse(uri);
                }
                return fileResponse(file);
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Parses the body first, which writes uploaded parts to temp files from tempStore and fills
     * files2 with field-to-path pairs. A parse failure is logged, and handling continues with
     * whatever was filled. Then come the password form, the permission check, the header-driven
     * upload and the connector; anything else gets the error page.
     */
    public Response handlePost(IHTTPSession session) {
        Map<String, String> files2 = new LinkedHashMap<String, String>();
        try {
            session.parseBody(files2);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (ResponseException e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        Method method = session.getMethod();
        String uri = session.getUri();
        String remoteHostName = session.getRemoteHostName();
        String remoteIpAddress = session.getRemoteIpAddress();
        String queryParameterString = session.getQueryParameterString();
        Logger2.getLogger(TAG).write(method + " '" + uri + "' ");
        Log.i(TAG, method + " '" + uri + "' ");

        Log.i(TAG, "remoteHost:" + remoteHostName);
        Log.i(TAG, "remoteIpAddress:" + remoteIpAddress);
        Log.i(TAG, "queryParameterString:" + queryParameterString);

        Map<String, String> headers = session.getHeaders();
        User serverUser = new User();
        serverUser.type = ACCESS_VALUE;
        serverUser.ip = remoteIpAddress;
        serverUser.host = remoteHostName;
        serverUser.agent = null;
        boolean hasPermission = withoutAuth || LOCALHOST_ADDRESS.equals(remoteIpAddress) || authorizedIds.contains(serverUser.ip);
        Set<String> headersKey = headers.keySet();
        StringBuffer headerSb = new StringBuffer();
        for (String headerKey : headersKey) {
            headerSb.append(headerKey).append(":").append(headers.get(headerKey)).append('\n');
        }
        headers.get("user-agent");
        Logger2.verbose("header:" + headerSb.toString());
        String queryStr = queryParameterString;
        if (queryStr != null) {
            try {
                String temp = URLDecoder.decode(queryStr, "UTF-8");
                Log.i(TAG, "queryStr:" + temp);
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Map<String, List<String>> parms = session.getParameters();
        // The password form is handled before the permission check. When no password is set, the
        // request falls through to that check.
        if (PASSWORD_PATH.equals(uri)) {
            String password = getParam(parms, "password");
            if (!TextUtils.isEmpty(passwordAuth)) {
                if (passwordAuth.equals(password)) {
                    addAuthId(serverUser.ip);
                    String filePath = cachePath + "/norvaVan/index.html";
                    String redirectContent = makeRedirectHtml(filePath);
                    return newFixedLengthResponse(redirectContent);
                }
                else {
                    File uriF = new File(UrlBuilder.build(new StringBuilder(), cachePath, "/norvaVan/pw.html"));
                    return fileResponse(uriF);
                }
            }
        }
        if (!hasPermission) {
            return newFixedLengthResponse("401");
        }
        // The "destination" header is joined to rootPath by UrlBuilder.build, collapsed, and must
        // still start with rootPath. Each temp file is moved there and renamed to the value of the
        // header named like its form field. A single missing moved file turns the result into
        // failure, and on success a UriItem with the destination is posted to the EventBus.
        if (UPLOAD_PATH.equals(uri)) {
            String destination = headers.get("destination");
            if (destination != null) {
                destination = collapseDotSegments(UrlBuilder.build(new StringBuilder(), rootPath, destination));
                if (destination != null && !destination.startsWith(rootPath)) {
                    destination = null;
                }
            }
            if (TextUtils.isEmpty(destination)) {
                return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": \"destination error\" } }\n");
            }
            boolean success = true;
            Set<String> keys = files2.keySet();
            for (String key : keys) {
                String tmpPath = files2.get(key);
                File oldFile = new File(tmpPath);
                if (destination != null) {
                    FileUtil.moveFile(null, oldFile.getAbsolutePath(), destination);
                    File newFile = new File(destination, oldFile.getName());
                    Logger2.debug("up:" + key + "," + tmpPath);
                    if (newFile.exists()) {
                        String newName = headers.get(key);
                        // The new name comes from a request header named after the form field, and
                        // it must stay inside the destination.
                        if (!TextUtils.isEmpty(newName) && staysInside(destination, new File(destination, newName).getPath())) {
                            newFile.renameTo(new File(destination, newName));
                        }
                    }
                    else {
                        success = false;
                    }
                }
            }
            // On success the client gets success:true, and the device side learns which folder
            // changed through a UriItem marked selected.
            if (success) {
                String destPath = new File(destination).getAbsolutePath();
                UriItem item = new UriItem();
                item.selected = Boolean.TRUE;
                item.subtitle = destPath;
                EventBus.getInstance().post(item);

                String retJsonStr = "{ \"result\": { \"success\": true, \"error\": null } }\n";
                return newFixedLengthResponse(retJsonStr);
            }
            String retJsonStr = "{ \"result\": { \"success\": false, \"error\": \"error\" } }\n";
            return newFixedLengthResponse(retJsonStr);
        }

        if ("/f.jsp".equals(uri)) {
            Response response = executeCommand(parms, files2, headers);
            if (response != null) {
                return response;
            }
        }
        return newFixedLengthResponse("<html><body><h1>oops!</h1>Error !</body></html>");
    }

    /**
     * Returns the per-app folders under an Android/data or Android/obb path. It returns null when
     * tiramisuEnabled is off, AppModel throws, or the list is empty, and callers read null as "not
     * a per-app listing".
     */
    public final List<AppModel.AppInfo> getTiramisuEntries(String targetPath) {
        if (tiramisuEnabled) {
            List<AppModel.AppInfo> tiramisuEntries;
            Context ctx = resolveContext();
            boolean isAndroidData = FileUtil2.isAndroidDataChild(targetPath, ctx);
            try {
                tiramisuEntries = AppModel.INSTANCE.getAppItemList(ctx, isAndroidData, targetPath, false);
            }
            catch (Exception e) {
                Log.e(TAG, "tiramisuDataOrObb: " + targetPath);
                e.printStackTrace();
                tiramisuEntries = null;
            }
            if (tiramisuEntries != null && !tiramisuEntries.isEmpty()) {
                return tiramisuEntries;
            }
        }
        return null;
    }

    /**
     * Returns null unless androidDataEnabled is on, the device uses scoped storage and the path
     * maps to a document id. Callers then fall back to a plain file listing.
     */
    public final List<SAFLoaderHelper.FileSAF> getVolumeEntries(String targetPath) {
        if (!androidDataEnabled) {
            return null;
        }
        if (VersionUtils.isScopedStorage()) {
            Context ctx = resolveContext();
            SAFLoaderHelper helper = SAFLoaderHelper.INSTANCE;
            String targetDocId = helper.toAndroidDocId(ctx, targetPath);
            if (targetDocId != null) {
                return helper.listFilesByDocId(ctx, targetDocId);
            }
        }
        return null;
    }

    /**
     * Collects ancestors from the immediate parent up to rootPath. "/sd/a/b/c.txt" with rootPath
     * "/sd" gives "/sd/a/b", "/sd/a" and "/sd"; climbing stops at "/" because "/" does not start
     * with "/sd". The list is empty for rootPath itself, for paths outside it, and for missing
     * paths.
     */
    public final List<File> getParentFiles(String targetPath) {
        List<File> normalFileList = new ArrayList<>();
        if (!TextUtils.isEmpty(targetPath) && targetPath.startsWith(rootPath) && !rootPath.equals(targetPath) && FileUtil2.fileExists(targetPath)) {
            File f = new File(targetPath);
            File cur = f.getParentFile();
            while (cur != null && isSubPath(cur.getAbsolutePath(), rootPath)) {
                normalFileList.add(cur);
                cur = cur.getParentFile();
            }
        }
        return normalFileList;
    }

    public void setAsyncUpload(boolean asyncUpload) {
        this.asyncUpload = asyncUpload;
    }

    public void setCanCopy(boolean canCopy) {
        this.canCopy = canCopy;
    }

    public void setCanCut(boolean canCut) {
        this.canCut = canCut;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCanMkdir(boolean canMkdir) {
        this.canMkdir = canMkdir;
    }

    public void setCanMkfile(boolean canMkfile) {
        this.canMkfile = canMkfile;
    }

    public void setCanRename(boolean canRename) {
        this.canRename = canRename;
    }

    public void setCanRm(boolean canRm) {
        this.canRm = canRm;
    }

    public void setCanUnzip(boolean canUnzip) {
        this.canUnzip = canUnzip;
    }

    public void setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
    }

    /**
     * Sets both zip creation and zip download; unzipping has its own setter.
     */
    public void setCanZip(boolean canZip) {
        this.canArchive = canZip;
        this.canZipDownload = canZip;
    }

    public void setContext(Context context2) {
        this.context = context2;
    }

    public void setPasswordAuth(String password) {
        this.passwordAuth = password;
    }

    public void setPortUpload(int port) {
        this.portUpload = port;
    }

    public void setShareAllApp(boolean shareAll) {
        this.shareAllApp = shareAll;
    }

    public void setShareClipboard(boolean shareClipboard) {
        this.shareClipboard = shareClipboard;
    }

    public void setShowFileIndicator(boolean showIndicator) {
        this.showFileIndicator = showIndicator;
    }

    public void setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
    }

    public void setWithoutAuth(boolean withoutAuth) {
        this.withoutAuth = withoutAuth;
    }

    /**
     * Stops the base server, removes the temp folder now if it is empty, and drops tempStore. It
     * then deletes the folder recorded in the static tempDirPath on a new thread. Because that
     * path is static, the folder removed is the one from the TempDirStore built last in the
     * process.
     */
    @Override
    public void stop() {
        super.stop();
        TempDirStore store = tempStore;
        if (store != null) {
            store.cleanupIfEmpty();
            tempStore = null;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(NorvaVanServer2.getTempDirPath())) {
                    FileUtil.deleteDirectory(getServerContext(NorvaVanServer2.this), new File(tempDirPath));
                }
            }
        }).start();
    }

    /**
     * Counts each target with countPath and sums the results; "sizes" keeps each target's counts
     * under its original hash. Targets with {dirCnt 1, fileCnt 2, size 10} and {0, 1, 5} give
     * totals 1, 3 and 15.
     */
    public final JSONObject sumTargets(Set<String> whole) {
        JSONObject json = new JSONObject();
        JSONObject sizes = new JSONObject();
        long dirCnt = 0;
        long fileCnt = 0;
        long size = 0;
        for (String cwdHash : whole) {
            JSONObject ret = countPath(UrlSafeBase64.decodeHash(cwdHash));
            try {
                dirCnt += ret.optLong(DIR_COUNT_KEY, 0);
                fileCnt += ret.optLong(FILE_COUNT_KEY, 0);
                size += ret.optLong(SIZE_KEY, 0);
                sizes.put(cwdHash, ret);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            json.put(DIR_COUNT_KEY, dirCnt);
            json.put(FILE_COUNT_KEY, fileCnt);
            json.put(SIZE_KEY, size);
            json.put("sizes", sizes);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Walks the files FileLister yields for the path, counting each absolute path once.
     * Directories raise dirCnt; anything else adds its length to size and raises fileCnt.
     */
    public final JSONObject countPath(String subPath) {
        JSONObject ret = new JSONObject();
        boolean dirsonly = false;
        boolean ls = false;
        Iterable<File> srcFiles = FileLister.create(subPath, dirsonly, ls);
        long latestSrcModTime = 0;
        HashSet<String> srcSet = new HashSet<String>();
        long fileCnt = 0;
        long dirCnt = 0;
        long totalSize = 0;
        for (File src : srcFiles) {
            String srcStr = src.getAbsolutePath();
            latestSrcModTime = Math.max(latestSrcModTime, src.lastModified());
            // A path yielded twice by FileLister is counted only once.
            if (!srcSet.contains(srcStr)) {// skip paths already counted
                srcSet.add(srcStr);
                if (src.isDirectory()) {
                    dirCnt++;
                }
                else {
                    totalSize += src.length();
                    fileCnt++;
                }
                src.isHidden();
            }
        }

        try {
            ret.put(DIR_COUNT_KEY, dirCnt);
            ret.put(FILE_COUNT_KEY, fileCnt);
            ret.put(SIZE_KEY, totalSize);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        srcSet.clear();

        return ret;
    }

    /**
     * The same walk over several paths, summing only the lengths of non-directories. The result is
     * the byte total the zip commands compare against their limits.
     */
    public final long totalSize(List<String> subPaths) {
        boolean dirsonly = false;
        Iterable<File> srcFiles = FileLister.create(subPaths, dirsonly);
        long latestSrcModTime = 0;
        HashSet<String> srcSet = new HashSet<String>();
        long totalSize = 0;
        for (File src : srcFiles) {
            String srcStr = src.getAbsolutePath();
            latestSrcModTime = Math.max(latestSrcModTime, src.lastModified());
            if (!srcSet.contains(srcStr)) {// skip paths already counted
                srcSet.add(srcStr);
                if (!src.isDirectory()) {
                    totalSize += src.length();
                }
                src.isHidden();
            }
        }
        srcSet.clear();

        return totalSize;
    }

    /**
     * Reply to the first zipdl request; the client sends "file" back in targets[] with download=1
     * to get the archive.
     */
    public final JSONObject buildZipDownloadJson(String key, String name) {
        JSONObject json = new JSONObject();
        JSONObject zipdl = new JSONObject();
        try {
            zipdl.put("file", key);
            zipdl.put("name", name);
            zipdl.put("mime", "application/zip");
            json.put("zipdl", zipdl);
            return json;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
    }

    /**
     * Encodes the bitmap as PNG and then recycles it, so callers must not draw it again
     * afterwards. The given MIME type is sent as it is. A null bitmap throws, which every caller
     * here catches as an Exception before trying its own fallback.
     */
    public static Response bitmapResponse(Bitmap bitmap, String mimeType) throws Exception {
        if (bitmap == null) {
            throw new NullPointerException("getResponseFromBitmap bmp is null");
        }
        ByteArrayOutputStream outStr = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStr);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        byte[] byteArray = outStr.toByteArray();
        int byteArraySize = byteArray.length;
        ByteArrayInputStream bInputStream = new ByteArrayInputStream(byteArray);

        Response response = newFixedLengthResponse(Response.Status.OK, mimeType, bInputStream, byteArraySize);
        response.setKeepAlive(true);

        return response;
    }

    /**
     * Renders the drawable into a new bitmap first, which bitmapResponse then recycles.
     */
    public static Response drawableResponse(Drawable drawable, String mimeType) throws Exception {
        return bitmapResponse(BitmapSaver.drawableToBitmap(drawable, true), mimeType);
    }

    /**
     * Moves each path into toPath, files with moveFile and folders with moveDirectory. Returns
     * null when every move succeeded, otherwise one line per failure. A path that is neither a
     * file nor a folder also counts as a failure.
     */
    public static String moveFiles(ArrayList<String> paths, String toPath) {
        //return error str or null,
        StringBuilder sb = new StringBuilder();
        for (String oldPath : paths) {
            File oldFile = null;
            try {
                oldFile = new File(oldPath);
            }
            catch (Exception e1) {
                e1.printStackTrace();
                oldFile = null;
            }
            if (oldFile != null) {
                boolean success = false;
                oldPath = oldFile.getAbsolutePath();
                if (oldFile.isFile()) {
                    success = FileUtil.moveFile(null, oldPath, toPath);
                }
                else if (oldFile.isDirectory()) {
                    success = FileUtil.moveDirectory(null, oldPath, toPath);
                }
                else {
                    DebugLog.log("???", oldPath, TAG);
                }
                if (!success) {
                    sb.append("failed mv ").append(paths).append(" to ").append(toPath).append('\n');
                    Log.e(TAG, "mv faild:" + oldPath);
                }
            }
        }
        String message = sb.toString();
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return null;
    }

    /**
     * Copy counterpart of moveFiles with the same return rule: null on full success, otherwise one
     * line per failed path.
     */
    public static String copyPaths(ArrayList<String> paths, String toPath) {
        //return error str or null,
        StringBuilder sb = new StringBuilder();
        for (String oldPath : paths) {
            File oldFile = null;
            try {
                oldFile = new File(oldPath);
            }
            catch (Exception e1) {
                e1.printStackTrace();
                oldFile = null;
            }
            if (oldFile != null) {
                boolean success = false;
                oldPath = oldFile.getAbsolutePath();
                if (oldFile.isFile()) {
                    success = FileUtil.copyFile(null, oldPath, toPath);
                }
                else if (oldFile.isDirectory()) {
                    success = FileUtil.copyDirectory(null, oldPath, toPath);
                }
                else {
                    DebugLog.log("???", oldPath, TAG);
                }
                if (!success) {
                    sb.append("failed cp ").append(paths).append(" to ").append(toPath).append('\n');
                    Log.e(TAG, "cp faild:" + oldPath);
                }
            }
        }
        String message = sb.toString();
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return null;
    }

    /**
     * Unpacks an asset zip into baseDirectory through native memory. The asset is opened twice:
     * once to measure it with countStreamBytes, which consumes the stream, and once to fill a
     * JniByteArrayHolder buffer of that size. The buffer is read as a zip through
     * ByteBufferChannel, and each entry is written under baseDirectory. Returns false for an empty
     * asset, a size above Integer.MAX_VALUE, a failed allocation or an IOException, and the caller
     * then copies the zip instead.
     */
    public static boolean unzipInMemory(Context context, String fileName, File baseDirectory) {
        ByteBuffer mappedByteBuffer = null;
        InputStream sourceStream = null;
        boolean success = false;
        try {
            sourceStream = context.getAssets().open(fileName);
            long contentSize = countStreamBytes(sourceStream);
            IoUtil.closeQuietly(sourceStream);
            sourceStream = context.getAssets().open(fileName);
            // The native buffer is sized with an int, so assets over Integer.MAX_VALUE bytes are
            // refused.
            if (contentSize > Integer.MAX_VALUE) {
                Log.d(TAG, "File size exceeds maximum of ${Int.MAX_VALUE}");
                IoUtil.closeQuietly(sourceStream);
                Log.d(TAG, "Error!");
                return false;
            }
            JniByteArrayHolder holder = new JniByteArrayHolder(0);
            // A zero size leaves the buffer null, which takes the same path as a failed allocation
            // and returns false.
            if (contentSize != 0) {
                mappedByteBuffer = holder.allocate((int) contentSize);
            }

            if (mappedByteBuffer == null) {
                Log.d(TAG, "Failed to allocate " + contentSize + " bytes of native memory.");
            }
            else {
                Log.d(TAG, "Allocated " + contentSize + " buffer.");
                byte[] buffer = new byte[1024 * 4];
                Log.d(TAG, "Starting buffered read...");
                while (sourceStream.available() > 0) {
                    // Each read's count says how many bytes of the scratch array go into the
                    // buffer; the loop ends when available() reports 0.
                    mappedByteBuffer.put(buffer, 0, sourceStream.read(buffer));
                }
                IoUtil.closeQuietly(sourceStream);
                ((Buffer) mappedByteBuffer).flip();

                ZipFile zipFile = new ZipFile(new ByteBufferChannel(mappedByteBuffer));
                Log.d(TAG, "Starting Zip file name dump...");
                Enumeration<ZipArchiveEntry> zipSource = zipFile.getEntries();
                while (zipSource.hasMoreElements()) {
                    ZipArchiveEntry zipEntry = zipSource.nextElement();
                    String name = zipEntry.getName();
                    if (zipEntry.isDirectory()) {
                        File populatedDirectory = new File(baseDirectory, name);
                        populatedDirectory.mkdirs();
                    }
                    else {
                        // Each entry is joined to baseDirectory by its name, and its parent
                        // folders are created first. An entry that fails to write is logged, and
                        // the next one is tried.
                        InputStream compressedStream = zipFile.getInputStream(zipEntry);
                        File unzippedFile = new File(baseDirectory, name);
                        File parentDir = unzippedFile.getParentFile();
                        if (parentDir != null) {
                            parentDir.mkdirs();
                        }
                        try {
                            FileOutputStream expandedStream = new FileOutputStream(unzippedFile);
                            IOUtils.copy(compressedStream, expandedStream);
                            IoUtil.closeQuietly(expandedStream);
                            IoUtil.closeQuietly(compressedStream);
                        }
                        catch (Throwable t) {
                            t.printStackTrace();
                            Log.e(TAG, "Error unZip name: " + name);
                        }
                    }
                }
                // The native buffer is freed only on this success path, just before the zip reader
                // over it is closed.
                holder.freeBuffer(mappedByteBuffer);
                IoUtil.closeQuietly(zipFile);
                success = true;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            IoUtil.closeQuietly(sourceStream);
        }
        return success;
    }

    /**
     * Reads an asset zip the same way as unzipInMemory but writes nothing; it only counts entries
     * and bytes read for the log.
     */
    public static void unzipAsset(Context context, String fileName) {
        ByteBuffer mappedByteBuffer = null;
        InputStream sourceStream = null;
        try {
            sourceStream = context.getAssets().open(fileName);
            long contentSize = countStreamBytes(sourceStream);
            IoUtil.closeQuietly(sourceStream);
            sourceStream = context.getAssets().open(fileName);
            if (contentSize > Integer.MAX_VALUE) {
                Log.d(TAG, "File size exceeds maximum of ${Int.MAX_VALUE}");
                IoUtil.closeQuietly(sourceStream);
                Log.d(TAG, "Error!");
                return;
            }
            JniByteArrayHolder holder = new JniByteArrayHolder(0);
            long sum = 0;
            if (contentSize != 0) {
                mappedByteBuffer = holder.allocate((int) contentSize);
            }

            if (mappedByteBuffer == null) {
                Log.d(TAG, "Failed to allocate " + contentSize + " bytes of native memory.");
            }
            else {
                Log.d(TAG, "Allocated " + contentSize + " buffer.");
                byte[] buffer = new byte[1024 * 4];
                Log.d(TAG, "Starting buffered read...");
                while (sourceStream.available() > 0) {
                    mappedByteBuffer.put(buffer, 0, sourceStream.read(buffer));
                }
                IoUtil.closeQuietly(sourceStream);
                ((Buffer) mappedByteBuffer).flip();

                ZipFile zipFile = new ZipFile(new ByteBufferChannel(mappedByteBuffer));
                Log.d(TAG, "Starting Zip file name dump...");
                Enumeration<ZipArchiveEntry> zipSource = zipFile.getEntries();
                long size = 0;
                while (zipSource.hasMoreElements()) {
                    ZipArchiveEntry zipEntry = zipSource.nextElement();
                    Log.d(TAG, "Zip name: ${entry.name}");
                    sum++;
                    InputStream compressedStream = zipFile.getInputStream(zipEntry);
                    while (compressedStream.available() > 0) {
                        size += compressedStream.read(buffer);
                    }
                }
                Log.d(TAG, "Zip size: " + sum + " " + size);
                holder.freeBuffer(mappedByteBuffer);
                IoUtil.closeQuietly(zipFile);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            IoUtil.closeQuietly(sourceStream);
        }
    }

    /**
     * Picks the web client folder: cacheDir when writable, else the internal cache, and stores it
     * in the static cachePath for every server. The bundled zip asset is unpacked there through
     * native memory when AppUtil reports it available. When it is not, or unpacking fails, the
     * asset is copied into the folder under its own name. favicon.ico is copied in either case.
     */
    public static void prepareCacheDir(Context context, File cacheDir) {
        if (context == null || cacheDir == null) {
            return;
        }
        // An unwritable folder is replaced by the app's internal cache before cachePath is set.
        if (!cacheDir.canWrite()) {
            cacheDir = context.getCacheDir();
        }
        cachePath = cacheDir.getAbsolutePath();
        File curVersionFile = new File(cacheDir, "norvaVan.zip");
        boolean success;
        if (AppUtil.isNativeAvailable()) {
            success = unzipInMemory(context, "norvaVan.zip", cacheDir);
            if (!success) {
                Log.e(TAG, "unzipInMemory failed!");
            }
        }
        else {
            success = false;
        }
        if (!success) {
            FileUtil.copyAssetToFile(context, "norvaVan.zip", curVersionFile.getAbsolutePath());
        }
        FileUtil.copyAssetToFile(context, "favicon.ico", new File(cacheDir, "favicon.ico").getAbsolutePath());
    }

    /**
     * Adds the value available() reports and skips that much, repeating until available() reports
     * 0. The count is only as exact as the stream's available(), and the stream is left consumed.
     */
    public static long countStreamBytes(InputStream inputStream) {
        long streamLength = 0;
        try {
            while (inputStream.available() > 0) {
                long available = inputStream.available();
                inputStream.skip(available);
                streamLength += available;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return streamLength;
    }

    /**
     * Builds a page whose script sets window.location to the given text, which is inserted into
     * the script unchanged.
     */
    public static String makeRedirectHtml(String url) {
        return text.MessageFormatter.concat("<!DOCTYPE html>\n<html lang=\"en\">\n    <head>\n        <title>File Upload</title>\n        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n    </head>\n    <body>\n        <script>window.location.href='",
                url, "';</script>\n    </body>\n</html>\n");
    }

    /**
     * Sends text as an attachment. The name is percent-encoded and given both as filename* in
     * UTF-8 and as plain filename, and the three extra headers tell HTTP 1.0 and 1.1 caches not to
     * keep it.
     */
    public static Response textDownloadResponse(String fileName, String content) {
        Response response = newFixedLengthResponse(Response.Status.OK, "text/plain", content);
        response.setKeepAlive(KEEP_ALIVE);
        String downloadFileName = android.net.Uri.encode(fileName);
        String contentDisposition = Strings.join("attachment;filename*=UTF-8''", downloadFileName, "; filename=\"", downloadFileName, "\"");
        response.addHeader("Content-Disposition", contentDisposition);
        //不缓存
        response.addHeader("Pragma", "No-cache");//HTTP 1.0
        response.addHeader("Cache-Control", "No-cache");//HTTP1.1
        response.addHeader("Expires", "0");
        return response;
    }

    /**
     * Like fileResponse, but as an attachment with no-cache headers. A given name is used as it
     * is, while the fallback file name is percent-encoded first. A file that cannot be opened
     * gives the not-found page.
     */
    public static Response newFileDownloadResponse(File inputFile, String expectFileName) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(inputFile);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (fis == null) {
            return notFoundResponse(inputFile.getName());
        }
        String mime = FileUtil.getMimeTypeOfFile(inputFile, false);
        if (mime == null) {
            mime = FileUtil2.getMimeType(inputFile.getName(), true);
        }
        // Sent with the file length as content length, so the client knows the full size before
        // the body arrives.
        Response chunkedImageResponse = newFixedLengthResponse(Response.Status.OK, mime, fis, inputFile.length());
        chunkedImageResponse.setKeepAlive(true);

        String name = expectFileName;
        if (TextUtils.isEmpty(expectFileName)) {
            name = android.net.Uri.encode(inputFile.getName());
        }
        String contentDisposition = Strings.join("attachment;filename*=UTF-8''", name, "; filename=\"", name, "\"");
        chunkedImageResponse.addHeader("Content-Disposition", contentDisposition);
        //不缓存
        chunkedImageResponse.addHeader("Pragma", "No-cache");//HTTP 1.0
        chunkedImageResponse.addHeader("Cache-Control", "No-cache");//HTTP1.1
        chunkedImageResponse.addHeader("Expires", "0");
        return chunkedImageResponse;
    }

    /**
     * Reads the file line by line and joins the lines with "\n", so "\r\n" endings become "\n" and
     * a final newline is always added. A path that is not an existing regular file gives null
     * after a warning.
     */
    public static String readTextFile(String filePath, String encoding) {
        if (TextUtils.isEmpty(encoding)) {
            encoding = "UTF-8";
        }
        String line = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            File file = new File(filePath);
            if (!file.isFile() || (!file.exists() || !file.isFile())) {
                Logger2.warn("\u627e\u4e0d\u5230\u6307\u5b9a\u7684\u6587\u4ef6");
                return null;
            }
            reader = new InputStreamReader(new FileInputStream(file), encoding);
            bufferedReader = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        }
        catch (Exception e) {
            Logger2.error(e, "\u8bfb\u53d6\u6587\u4ef6\u5185\u5bb9\u51fa\u9519");
        }
        finally {
            IoUtil.closeQuietly(reader);
            IoUtil.closeQuietly(bufferedReader);
        }
        return line;
    }

    /**
     * The name is HTML-escaped before it goes into the page.
     */
    public static Response notFoundResponse(String fileName) {
        String content = "Sorry, Can't Found " + TextUtils.htmlEncode(fileName);
        return newFixedLengthResponse("<!DOCTYPE html><html><body>" + content + "\n<span><a href=\"/\">Go to main page</a></span></body></html>\n");
    }

    public static void setUploadMaxSize(String uploadMaxSize) {
        NorvaVanServer2.uploadMaxSize = uploadMaxSize;
    }

    /**
     * Sends the whole file with keep-alive. The MIME type comes from FileUtil's check, or from the
     * file name when that gives null. A file that cannot be opened gives the not-found page; range
     * requests go through partialFileResponse instead.
     */
    public static Response fileResponse(File file) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (inputStream == null) {
            return notFoundResponse(file.getName());
        }
        String mime = FileUtil.getMimeTypeOfFile(file, false);
        if (mime == null) {
            mime = FileUtil2.getMimeType(file.getName(), true);
        }
        Response chunkedImageResponse = newFixedLengthResponse(Response.Status.OK, mime, inputStream, file.length());
        chunkedImageResponse.setKeepAlive(true);
        return chunkedImageResponse;
    }
}
