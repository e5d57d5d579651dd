/*
 * Serves the device's files over HTTP through an AndroidAsync server. Browsing, editing and moving
 * files use a JSON command protocol at /f.jsp. Thumbnails come from /tmb, and static web assets
 * are read from rootDir. start() registers one callback for GET, POST and OPTIONS; it adds CORS
 * headers and passes each request to handleRequest, which picks handleGet, handlePost or the
 * multipart upload path from requireAuth and the body type. Remote hosts other than loopback must
 * be in authorizedHosts; unknown ones get an authorization page that polls /access while a User
 * event is posted on the EventBus. Client paths arrive as hashes decoded with UrlSafeBase64, are
 * held inside rootPath by isInsideRoot and are described back by buildFileInfo.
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
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import bitmap.BitmapLoader;

import cn.talbetor.common.AppFolderRegistry;
import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileLister;
import cn.talbetor.common.FileUtil;
import cn.talbetor.greendao.AppInfoDao;

import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.httpserver.User;
import com.tellevo.file.vFISHv;
import com.koushikdutta.async.AsyncNetworkSocket;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.NameValuePair;
import com.koushikdutta.async.http.body.AsyncHttpRequestBody;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.AsyncHttpServerResponseImpl;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import app.logging.DebugLog;

import app.event.EventBus;
import app.event.UriItem;

import app.copy.FileUtil2;

import app.io.IoUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.logging.Logger2;

import app.model.GreenDaoManager;
import app.model.ItemRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries its own permission flags, authorized host set, root path and port, while
 * rootDir is static and shared by every instance. The can* flags start false, so every write
 * command is refused until the matching setter is called.
 */
@Deprecated
public class NorvaVanServer {
    public static final String TAG = "NorvaVanAsyncHttpServer";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_OPTIONS = "OPTIONS";
    /**
     * The CMD_ values are the strings compared with the "cmd" parameter in handleCommand's switch
     * and put into the disabled list sent to the client. Only some of them have a case in
     * handleCommand; any other value falls to the default branch and yields null.
     */
    public static final String CMD_CHMOD = "chmod";
    public static final String CMD_MKFILE = "mkfile";
    public static final String CMD_RENAME = "rename";
    public static final String CMD_ARCHIVE = "archive";
    public static final String CMD_EDITOR = "editor";
    public static final String CMD_UPLOAD = "upload";
    public static final String CMD_EXTRACT = "extract";
    public static final String CMD_RM = "rm";
    public static final String CMD_PASTE = "paste";
    public static final String CMD_ZIPDL = "zipdl";
    public static final String CMD_PING = "ping";
    public static final String CMD_SEARCH = "search";

    public static final String CMD_SIZE = "size";
    public static final String CMD_TREE = "tree";
    public static final String CMD_CALLBACK = "callback";
    public static final String CMD_CHECK_PERM = "access";
    public static final String CMD_NETMOUNT = "netmount";

    public static final String CMD_DUPLICATE = "duplicate";
    public static final String CMD_RESIZE = "resize";
    public static final String CMD_URL = "url";

    public static final String CMD_OPEN = "open";
    public static final String CMD_INFO = "info";
    public static final String CMD_TMB = "tmb";
    public static final String CMD_DIM = "dim";
    public static final String CMD_PUT = "put";
    public static final String CMD_FILE = "file";
    public static final String CMD_PARENTS = "parents";
    public static final String CMD_MKDIR = "mkdir";

    public static final String TMB_COMMAND = "tmb";

    public static final String FOLDER_ICON = "\uD83D\uDCC1";
    public static final String FILE_ICON = "\uD83D\uDCC4";

    public static final String CMD_GET = "get";
    public static final String CMD_LS = "ls";

    /**
     * DEFAULT_DISABLED_CMDS below refers to this same array object rather than a copy, so changing
     * an element here also changes what DEFAULT_DISABLED_CMDS holds.
     */
    public static final String[] ALL_DISABLEABLE_CMDS = new String[]{CMD_ARCHIVE, CMD_EXTRACT,
            CMD_RM, "edit", "empty", CMD_CHMOD, CMD_NETMOUNT, CMD_ZIPDL, CMD_UPLOAD, CMD_PASTE, CMD_RM,
            CMD_MKFILE, CMD_MKDIR, "cut", CMD_DUPLICATE, CMD_RESIZE, "empty",
            "undo", "redo", CMD_CHMOD, CMD_ZIPDL, CMD_SEARCH};
    /**
     * getDisabledCommands starts from READ_ONLY_CMDS on every call and then appends further names
     * for each permission flag that is false, so these commands are reported as disabled whatever
     * the flags say.
     */
    public static final String[] READ_ONLY_CMDS = new String[]{CMD_ARCHIVE, CMD_EXTRACT, CMD_DUPLICATE,
            CMD_RESIZE, "empty", CMD_CHMOD, CMD_NETMOUNT, CMD_ZIPDL, CMD_SEARCH};
    public static final String[] EDIT_CMDS = new String[]{CMD_ARCHIVE, CMD_EXTRACT, CMD_DUPLICATE,
            CMD_RESIZE, "edit", "empty", CMD_CHMOD, CMD_NETMOUNT, CMD_ZIPDL, CMD_SEARCH};

    /**
     * These flags are checked at the top of the matching handleCommand case, which replies with an
     * "error" JSON when one is false. getDisabledCommands reads the same flags, so the client
     * hides the command and the server refuses it from one source of truth.
     */
    public boolean canCut;
    public boolean canUpload;
    public boolean canEdit;
    public boolean canRm;
    public boolean canRename;
    public boolean canMkdir;
    public boolean canCopy;
    public boolean canMkfile;
    public static final String[] DEFAULT_DISABLED_CMDS = ALL_DISABLEABLE_CMDS;

    /**
     * appsEnabled is initialised from ALLOW_NONE in the constructor, so the virtual "/apps"
     * listing in the open command stays off unless the field is set to true afterwards.
     */
    public static final boolean DISABLED = false;
    public static final boolean ALLOW_NONE = false;

    /**
     * Values of the "p" parameter are only written to the log in handleGet; no branch uses them to
     * pick a file.
     */
    public static final String PARAM_PATH = "p";

    public static final boolean ENABLED = true;
    /**
     * handleRequest lets requests to this path through even when requireAuth is true, and both
     * handleGet and handlePost route it to handleCommand.
     */
    public static final String PATH_FILE_JSP = "/f.jsp";
    public static final String PATH_UPLOAD_DO = "/upload.do";
    /**
     * Sent to the client as uplMaxSize in each open response when SUPPORT_UPLOAD is true; the
     * shown code does not compare upload sizes against it.
     */
    public static final String MAX_UPLOAD_SIZE = "5G";
    public static final boolean SUPPORT_UPLOAD = true;

    /**
     * Number of one-second sleeps a pending /access request makes before answering. A browser not
     * yet accepted waits about 32 seconds, receives "false" and, through the authorization page
     * script, asks again at once.
     */
    public static final int AUTH_WAIT_SECONDS = 32;
    /**
     * Every loopback or any-local remote address is normalised to this string, and the
     * authorization checks let this value through without consulting authorizedHosts.
     */
    public static final String LOOPBACK_IP = "127.0.0.1";
    public static final boolean DEBUG = true;
    public static final String SCHEME_RES = "res://";
    public static final String SCHEME_APK = "apk://";
    public static final String SCHEME_FAPK = "fapk://";
    public static final String VOLUME_ID = "norvaVan";
    public static final String PATH_ACCESS = "/access";
    public static final String PATH_UUID = "/uuid";
    /**
     * PATH_TMB_KEY is sent to the client as tmbUrl, and buildFileInfo supplies the hash that goes
     * after "k=". A thumbnail request is therefore PATH_TMB_KEY followed by the entry's tmb value.
     */
    public static final String PATH_TMB = "/tmb";
    public static final String PATH_TMB_KEY = "/tmb?k=";
    /**
     * Keys shared by getDirSummary and getTargetsSummary. The totals reader uses optLong with
     * these names, so renaming one side breaks the sums.
     */
    public static final String KEY_DIR_COUNT = "dirCnt";
    public static final String KEY_FILE_COUNT = "fileCnt";
    public static final String KEY_SIZE = "size";
    /**
     * Static, so setRootDir or initResources on any instance changes it for all instances.
     * handleGet serves the favicon, the index page and the authorization image from beneath it,
     * and lets any file inside it be fetched by its absolute URL path.
     */
    public static String rootDir = "/sdcard/.dolphin";
    /**
     * The Universal Image Loader singleton, used by the /tmb branch to decode image and APK
     * thumbnails synchronously at a 72x72 target size.
     */
    public com.nostra13.universalimageloader.core.ImageLoader thumbnailLoader;

    public AsyncHttpServer mHttpServer;
    /**
     * A random UUID created once per instance in the constructor and only exposed through getUuid.
     */
    public String uuid;
    /**
     * The shared root. isInsideRoot, the open command's prefix check and getParentDirs all compare
     * client paths against it. rootName is its last path segment, used to build the "path" option
     * shown to the client.
     */
    public String rootPath;
    public String rootName;
    public boolean appsEnabled;
    /**
     * Holds the remote IP strings admitted by addAuthorizedHost. handleGet, handlePost and the
     * multipart branch of handleRequest compare the caller's IP, not its host name, against this
     * set.
     */
    public Set<String> authorizedHosts = new HashSet<>();
    public Set<String> pendingHosts = new HashSet<>();
    public int mPort;
    /**
     * When true, handleRequest answers "[]" to every request except multipart uploads to /f.jsp,
     * and non-multipart /f.jsp requests also get "[]". When false, GET and POST go through
     * handleGet and handlePost.
     */
    public boolean requireAuth = true;

    public static JSONObject getFileInfo(NorvaVanServer server, File file) {
        return server.buildFileInfo(file);
    }

    public static String getRootPath(NorvaVanServer server) {
        return server.rootPath;
    }

    /**
     * Writes a zip archive at toPath using zip4j with DEFLATE at the FAST level. Each source keeps
     * its folder path relative to parentPath inside the archive. Sources that do not exist are
     * skipped, and the method still returns true if none were added. Any exception, including a
     * StringIndexOutOfBoundsException from a path shorter than parentPath, is caught and gives
     * false.
     */
    public static boolean zipFiles(final List<String> fromPathList, final String parentPath, final String toPath) {
        try {
            net.lingala.zip4j.model.ZipParameters traverser = new net.lingala.zip4j.model.ZipParameters();
            traverser.setCompressionMethod(net.lingala.zip4j.model.enums.CompressionMethod.DEFLATE);
            traverser.setCompressionLevel(net.lingala.zip4j.model.enums.CompressionLevel.FAST);
            net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(toPath);

            for (String fromPath : fromPathList) {
                File target = new File(fromPath);
                if (!target.exists()) {
                    continue;
                }
                String filePath = target.getAbsolutePath();
                // parentPath must be a prefix of each source's absolute path. For parentPath
                // "/sdcard" and "/sdcard/docs/a.txt", relativePath is "/docs/a.txt" and
                // relativeDir becomes "/docs/". For parentPath "/sdcard/" and "/sdcard/a.txt",
                // relativePath "a.txt" has no slash, so relativeDir stays null and the file goes
                // at the archive root.
                String relativePath = filePath.substring(parentPath.length(), filePath.length());
                String relativeDir = null;
                if (relativePath.contains("/")) {
                    String fileName = target.getName();
                    relativeDir = relativePath.substring(0, relativePath.length() - fileName.length());
                }
                // The same ZipParameters object is reused for every source, so the root folder is
                // set again on each pass, including back to null. Otherwise a source would inherit
                // the folder of the one before it.
                traverser.setRootFolderNameInZip(relativeDir);

                if (target.isDirectory()) {
                    zipFile.addFolder(target, traverser);
                } else if (target.isFile()) {
                    zipFile.addFile(target, traverser);
                }
            }

            return true;
        } catch (net.lingala.zip4j.exception.ZipException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String passThrough(String str) {
        return str;
    }


    /**
     * Copies each source into destDirPath using FileUtil with a null context. Returns null when
     * every copy succeeded; otherwise it returns one "failed cp" line per failure, each ending in
     * a newline. A source that is neither a file nor a directory, for example a missing path,
     * counts as a failure.
     */
    public static String copyFiles(ArrayList<String> sources, String destDirPath) {

        StringBuilder errorMsgBuilder = new StringBuilder();
        for (String source : sources) {
            File srcFile = null;
            try {
                // new File(String) throws NullPointerException for a null element. The catch
                // leaves srcFile null, and that element is then skipped without adding an error
                // line.
                srcFile = new File(source);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (srcFile == null) {
                continue;
            }
            boolean isSuccessCP;
            String filePath = srcFile.getAbsolutePath();
            if (srcFile.isFile()) {
                isSuccessCP = FileUtil.copyFile(null, filePath, destDirPath);
            } else if (srcFile.isDirectory()) {
                isSuccessCP = FileUtil.copyDirectory(null, filePath, destDirPath);
            } else {
                if (DEBUG) {
                    DebugLog.log("???", filePath, TAG);
                }
                isSuccessCP = false;
            }
            if (!isSuccessCP) {
                String msg = "failed cp " + filePath + " to " + destDirPath + '\n';
                errorMsgBuilder.append(msg);
                Log.e(TAG, "cp faild:" + filePath);
            }
        }

        String errorMsg = errorMsgBuilder.toString();
        if (!TextUtils.isEmpty(errorMsg)) {
            return errorMsg;
        }

        return null;
    }

    /**
     * Same contract as copyFiles, using FileUtil.moveFile and moveDirectory. It returns null on
     * full success and otherwise one "failed mv" line per failure. Missing sources are reported as
     * failures and null elements are skipped.
     */
    public static String moveFiles(ArrayList<String> sources, String destDirPath) {

        StringBuilder errorMsgBuilder = new StringBuilder();
        for (String source : sources) {
            File srcFile = null;
            try {
                srcFile = new File(source);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (srcFile == null) {
                continue;
            }
            boolean isSuccessMV;
            String filePath = srcFile.getAbsolutePath();
            if (srcFile.isFile()) {
                isSuccessMV = FileUtil.moveFile(null, filePath, destDirPath);
            } else if (srcFile.isDirectory()) {
                isSuccessMV = FileUtil.moveDirectory(null, filePath, destDirPath);
            } else {
                if (DEBUG) {
                    DebugLog.log("???", filePath, TAG);
                }
                isSuccessMV = false;
            }
            if (!isSuccessMV) {
                String msg = "failed mv " + filePath + " to " + destDirPath + '\n';
                errorMsgBuilder.append(msg);
                Log.e(TAG, "mv faild:" + filePath);
            }
        }

        String errorMsg = errorMsgBuilder.toString();
        if (!TextUtils.isEmpty(errorMsg)) {
            return errorMsg;
        }

        return null;
    }

    /**
     * Reads a whole text file in the given encoding, defaulting to UTF-8 when the encoding is null
     * or empty. Every line, including the last, is followed by '\n', so a file without a trailing
     * newline gains one. A path that is not an existing regular file returns null after logging.
     */
    public static String readTextFile(String filePath, String encoding) {
        if (TextUtils.isEmpty(encoding)) {
            encoding = "UTF-8";
        }
        // on a read error the last line read so far is returned
        String line = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            File file = new File(filePath);
            if (!file.isFile() || !file.exists() || !file.isFile()) {
                Logger2.error("\u627e\u4e0d\u5230\u6307\u5b9a\u7684\u6587\u4ef6");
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
        } catch (Exception e) {
            Logger2.error(e, "\u8bfb\u53d6\u6587\u4ef6\u5185\u5bb9\u51fa\u9519");
        } finally {
            IoUtil.close(reader);
            IoUtil.close(bufferedReader);
        }
        return line;
    }

    public static void setRootDir(String path) {
        rootDir = path;
    }

    /**
     * Does nothing if either argument is null. If cacheDir is not writable, the app's own cache
     * directory replaces it. rootDir is pointed at the chosen directory before the two assets are
     * copied there, so favicon requests in handleGet resolve to the copied favicon.ico.
     */
    public static void initResources(Context context, File cacheDir) {
        if (context == null || cacheDir == null) {
            return;
        }
        if (!cacheDir.canWrite()) {
            cacheDir = context.getCacheDir();
        }
        rootDir = cacheDir.getAbsolutePath();
        FileUtil.copyAssetToFile(context, "norvaVan.zip", new File(cacheDir, "norvaVan.zip").getAbsolutePath());
        FileUtil.copyAssetToFile(context, "favicon.ico", new File(cacheDir, "favicon.ico").getAbsolutePath());
    }

    /**
     * Returns the first value stored under name, or "" when the map is null or empty, the name is
     * null or the key is missing. It never returns null, which lets handleCommand switch on the
     * "cmd" value directly; a switch on a null String would throw.
     */
    public final String getParam(Map<String, List<String>> query, String name) {
        String value = "";
        if (query == null || query.size() <= 0) return value;
        if (name == null) return value;
        List<String> listValue = query.get(name);
        if (listValue != null && listValue.size() > 0) {
            value = listValue.get(0);
        }

        return value;
    }

    /**
     * rootPath defaults to FileUtil.getStorageRoot() and is replaced only by a non-empty root.
     * rootName is the last segment of the result: for "/storage/emulated/0" it is "0". The server
     * does not listen until start() is called.
     */
    public NorvaVanServer(AsyncHttpServer httpServer, int port, String root) {
        thumbnailLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        uuid = UUID.randomUUID().toString();
        rootPath = FileUtil.getStorageRoot();
        appsEnabled = ALLOW_NONE;
        mHttpServer = httpServer;
        mPort = port;
        if (!TextUtils.isEmpty(root)) {
            rootPath = root;
        }
        rootName = new File(rootPath).getName();
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Returns a body for the caller to send, or null when this method already wrote the response
     * or has nothing to add. It checks in this order: favicon, authorization, /tmb thumbnails,
     * /f.jsp commands, the "/" redirect, and files addressed by their absolute URL path.
     */
    public String handleGet(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        String fullPath = "";
        String remoteHost = null;
        String remoteIpAddress = null;
        String method = request.getMethod();
        String path = request.getPath();
        // remoteIpAddress and remoteHost are only assigned inside this DEBUG block. The
        // authorization check further down reads remoteIpAddress, so it relies on DEBUG being
        // true; when the socket is not an AsyncNetworkSocket the address stays null.
        if (DEBUG) {
            AsyncSocket as = request.getSocket();
            if (as instanceof AsyncNetworkSocket) {
                AsyncNetworkSocket networkSocket = (AsyncNetworkSocket) as;
                InetSocketAddress remoteAddress = networkSocket.getRemoteAddress();
                if (remoteAddress != null) {
                    InetAddress address = remoteAddress.getAddress();
                    if (address != null) {
                        // Loopback and any-local callers are both mapped to LOOPBACK_IP, so
                        // requests from the device itself skip the authorizedHosts check.
                        if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
                            remoteIpAddress = LOOPBACK_IP;
                        } else {
                            remoteIpAddress = address.getHostAddress().toString();
                        }

                        if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
                            remoteHost = "localhost";
                        } else {
                            // InetAddress.getHostName may perform a reverse name lookup, which can
                            // delay this request.
                            remoteHost = address.getHostName().toString();
                        }
                    }
                }
            }
            Logger2.channel(TAG).log(METHOD_GET + ":" + method + " '" + path + "' ");
            Log.i(TAG, METHOD_GET + ":" + method + " '" + path + "' ");
            Log.i(TAG, "remoteHost:" + remoteHost);
            Log.i(TAG, "remoteIpAddress:" + remoteIpAddress);
            Log.i(TAG, "queryParameterString:null");
        }

        Map<String, String> headersMap = headersToMap(request.getHeaders());
        // The favicon is served before the authorization check, so the authorization page shown to
        // an unknown browser can still load its icon.
        if ("/favicon.ico".equals(path)) {
            File favIcon = new File(rootDir + "/favicon.ico");
            sendInline(favIcon, response);
            return null;
        }

        Set<String> headerKeys = headersMap.keySet();
        StringBuffer buffer = new StringBuffer();
        for (String key : headerKeys) {
            if (DEBUG) {
                buffer.append(key + ":" + headersMap.get(key));
                buffer.append('\n');
            }
        }
        String userAgent = headersMap.get("user-agent");
        User mUser = new User();
        mUser.type = "access";
        mUser.ip = remoteIpAddress;
        mUser.host = remoteHost;
        mUser.agent = userAgent;

        // A remote caller not yet admitted gets a User event posted on the EventBus for every
        // request. Only /access and /auth_en.jpg get special answers; any other path receives the
        // authorization page instead of its content.
        if (!LOOPBACK_IP.equals(remoteIpAddress) && !authorizedHosts.contains(mUser.ip)) {
            mUser.type = "access";
            EventBus.getDefault().post(mUser);
            if (PATH_ACCESS.equals(path)) {
                // poll once a second until the host is accepted on the device
                int waitSeconds = 0;
                CountDownLatch latch = new CountDownLatch(1);
                while (waitSeconds < AUTH_WAIT_SECONDS) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (authorizedHosts.contains(mUser.ip)) {
                        long count = latch.getCount();
                        if (count > 0) {
                            latch.countDown();
                        }
                        break;
                    }
                    waitSeconds++;
                }
                boolean ret = false;
                try {
                    ret = latch.await(0, TimeUnit.SECONDS);
                    Log.e(TAG, "await ret:" + ret);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The answer is read by the script in authPage. "true" sends the browser to "/",
                // and "false" makes it request /access again straight away, which keeps a long
                // poll running until the host is admitted.
                return authorizedHosts.contains(mUser.ip) ? "true" : "false";
            } else if ("/auth_en.jpg".equals(path)) {
                File authImage = new File(rootDir + "/norvaVan/auth_en.jpg");
                sendInline(authImage, response);
                return null;
            }

            return authPage();
        } else {
            // An admitted or local caller asking /access gets "true" at once, without the wait
            // loop.
            if (PATH_ACCESS.equals(path)) {
                return "true";
            }
        }

        if (DEBUG) {
            Logger2.debug("header:" + buffer.toString());
        }
        String queryStr = null;
        try {
            queryStr = URLDecoder.decode("null", "UTF-8");
            if (DEBUG) {
                Log.i(TAG, "queryStr:" + queryStr);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Multimap query = request.getQuery();
        if (("/tmb").equalsIgnoreCase(path)) { // tmb, thumbnail
            String hashValue = getParam(query, "k");
            if (!TextUtils.isEmpty(hashValue)) {

                String decodedHash = UrlSafeBase64.decodeHash(hashValue);

                if (decodedHash.startsWith(SCHEME_RES)) {
                    int resNo = Integer.MIN_VALUE;
                    try {
                        resNo = Integer.parseInt(decodedHash.substring(SCHEME_RES.length(), decodedHash.length()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (Integer.MIN_VALUE != resNo) {
                        return sendResourceImage(resNo, response);
                    }
                }
                // If the icon for the package is not found or sending fails, decodedHash has
                // already lost its prefix and the code continues to the file lookup with the bare
                // package name.
                if (decodedHash.startsWith(SCHEME_APK)) {
                    decodedHash = decodedHash.substring(SCHEME_APK.length(), decodedHash.length());
                    Drawable drawable = AppListing.getAppIcon(vFISHv.getInstance(), decodedHash);

                    if (drawable != null) {
                        try {
                            return sendDrawable(drawable, "image/png", response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (decodedHash.startsWith(SCHEME_FAPK)) {
                    decodedHash = decodedHash.substring(SCHEME_FAPK.length(), decodedHash.length());

                    Drawable drawable = AppListing.getAppIcon(vFISHv.getInstance(), decodedHash);

                    if (drawable != null) {
                        try {
                            // app icon drawn onto an enlarged folder icon
                            androidx.vectordrawable.graphics.drawable.VectorDrawableCompat folderDrawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(vFISHv.getInstance().getResources(),
                                    R.drawable.ic_folder, null);
                            Bitmap appIcon = BitmapSaver.toBitmap(drawable);
                            int maxSide = Math.max(appIcon.getWidth(), appIcon.getHeight());
                            // The compound assignment truncates the float product to int. For a
                            // 96x96 icon, maxSide is 211. The icon is then drawn at x = (211-96)/2
                            // = 57 and y = (211-96)*4/7 = 65, centred across and a little below
                            // the middle of the folder shape.
                            maxSide *= 2.2F;
                            Bitmap resultBitmap = BitmapSaver.createBitmap(folderDrawable, maxSide, maxSide);
                            Canvas cv = new Canvas(resultBitmap);
                            cv.drawBitmap(appIcon,
                                    (resultBitmap.getWidth() - appIcon.getWidth()) / 2,
                                    ((resultBitmap.getHeight() - appIcon.getHeight()) * 4 / 7), new Paint());
                            if (!appIcon.isRecycled()) {
                                appIcon.recycle();
                            }
                            // Results larger than 256 on either side are scaled down. A 128-pixel
                            // icon gives maxSide 281 and is reduced to 256x256 before sending.
                            if (resultBitmap.getWidth() > 256 || resultBitmap.getHeight() > 256) {
                                resultBitmap = BitmapSaver.scaleBitmap(resultBitmap, 256, 256, true);
                            }
                            return sendBitmap(resultBitmap, "image/png", response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Any decoded string not answered above is taken as a file path. Only existing
                // regular files get a thumbnail; everything else ends in a not-found page that
                // echoes the original key.
                File image = new File(decodedHash);
                if (image.exists() && image.isFile()) {
                    // A file outside rootPath, tested here by plain string prefix, gets a generic
                    // picture drawable instead of its own content.
                    if (!TextUtils.isEmpty(decodedHash) && !decodedHash.startsWith(rootPath)) {
                        return sendResourceImage(R.drawable.icon_jpg, response);
                    }

                    long elements = image.length();
                    String mineType = FileUtil.getMimeTypeOfFile(image, true);
                    String suffix = FileUtil2.getFileExtension(image);
                    FileType type = FileIcons.findTypeBySuffix(suffix);
                    // Image and APK thumbnails are decoded for a 72x72 target. sendBitmap throws
                    // when the loader returns null; that is caught, and the request ends in the
                    // not-found page below.
                    int photoSize = 72;
                    com.nostra13.universalimageloader.core.assist.ImageSize targetSize = new com.nostra13.universalimageloader.core.assist.ImageSize(photoSize, photoSize);
                    if (type != null) {
                        if (type.ordinal() == FileType.APK.ordinal()) {
                            Bitmap b = thumbnailLoader.loadImageSync(com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(decodedHash), targetSize,
                                    com.tellevo.file.file.FileIcons.getApkOptions(true));
                            try {
                                return sendBitmap(b, "image/png", response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            if (type.ordinal() == FileType.JPG.ordinal() || type.ordinal() == FileType.JPEG.ordinal()
                                || type.ordinal() == FileType.SVG.ordinal() || type.ordinal() == FileType.PNG.ordinal()
                                || type.ordinal() == FileType.BMP.ordinal() || type.ordinal() == FileType.TIF.ordinal()
                                || type.ordinal() == FileType.TIFF.ordinal() || type.ordinal() == FileType.ICO.ordinal()
                                || type.ordinal() == FileType.WEBP.ordinal()) {
                            // Images under 10 MiB (10,485,760 bytes) are decoded through the image
                            // loader at the target size. Larger ones are first read whole with
                            // BitmapLoader and decoded at full size, falling back to the loader
                            // only when that decode yields no bitmap.
                            if (elements < 10 * 1024 * 1024) {
                                String key = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(decodedHash);
                                Bitmap b = thumbnailLoader.loadImageSync(key, targetSize, com.tellevo.file.file.FileIcons.getDefaultOptions());
                                try {
                                    return sendBitmap(b, "image/png", response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Bitmap b = null;
                                try {
                                    byte[] photoByte = new BitmapLoader(decodedHash).getBytes();
                                    if (photoByte != null) {
                                        b = BitmapFactory.decodeByteArray(photoByte, 0, photoByte.length);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (b != null) {
                                    try {
                                        return sendBitmap(b, "image/png", response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    String key = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(decodedHash);
                                    b = thumbnailLoader.loadImageSync(key, targetSize, com.tellevo.file.file.FileIcons.getDefaultOptions());
                                    try {
                                        return sendBitmap(b, "image/png", response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        // A suffix with no FileType but a MIME type starting with "image" is
                        // handled separately. Files under 1 MiB are streamed unchanged, and larger
                        // ones are decoded to a thumbnail and re-encoded as PNG.
                        if (mineType != null && mineType.startsWith("image")) {
                            if (elements < 1024 * 1024) {
                                sendInline(image, response);
                                return null;
                            } else {
                                Bitmap b = null;
                                String key = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(decodedHash);
                                try {
                                    b = thumbnailLoader.loadImageSync(key, targetSize, com.tellevo.file.file.FileIcons.getDefaultOptions());
                                    return sendBitmap(b, "image/png", response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    return notFoundPage(PATH_TMB_KEY + hashValue);
                } else {
                    Log.e(TAG, "tmb: " + decodedHash);
                    return notFoundPage(PATH_TMB_KEY + hashValue);
                }
            }
        } else if (PATH_FILE_JSP.equals(path)) {
            // A null result from handleCommand, such as after a file has been streamed or for an
            // unhandled command, does not end this method. Control falls through to the generic
            // path handling below.
            String ret = handleCommand(request, query, response);
            if (ret != null) {
                return ret;
            }
        }

        FileUtil.getStorageRoot();

        if (query != null) {
            List<String> queryList = query.get(PARAM_PATH);
            if (queryList != null) {
                for (int i = 0; i < queryList.size(); i++) {
                    String f = queryList.get(i);
                    Log.i(TAG, "" + f);
                }
            }
            queryList = query.get("o");
            if (queryList != null) {
                for (int i = 0; i < queryList.size(); i++) {
                    String f = queryList.get(i);
                    Log.i(TAG, "" + f);
                }
            }
        }
        // The root URL gets a script page that navigates to rootDir + "/norvaVan/index.html". The
        // browser then requests that absolute path, which the next block serves because it lies
        // inside rootDir.
        if ("/".equals(path) || TextUtils.isEmpty(path)) {
            String uppanPage = rootDir + "/norvaVan/index.html";
            return redirectPage(uppanPage);
        }

        // The URL path is treated as an absolute file path. A regular file is streamed inline only
        // if its canonical path lies inside rootDir or rootPath; otherwise the body is the text
        // "401". For example, GET /sdcard/Download/a.pdf with rootPath "/sdcard" serves that file.
        if (!TextUtils.isEmpty(path)) {
            File target = new File(path);
            if (target.exists() && target.isFile()) {
                if (!isInsideDir(path, rootDir) && !isInsideRoot(path)) {
                    Log.e(TAG, "401: ".concat(path));
                    return "401";
                }
                sendInline(target, response);
                return null;
            }
        }
        if (!TextUtils.isEmpty(queryStr) && !"/".equals(queryStr)) {
            fullPath = queryStr;
            if (!fullPath.startsWith("/")) {
                fullPath = "/".concat(fullPath);
            }
            if (!fullPath.startsWith(rootPath)) {
                fullPath = rootPath;
            }
        } else {
            if (!TextUtils.isEmpty(path) && !"/".equals(path)) {
                fullPath = path;
                if (!fullPath.startsWith(rootDir) && !fullPath.startsWith(rootPath)) {
                    fullPath = rootPath;
                }
            } else {
                fullPath = rootPath;
            }
        }

        // Directories are answered with a not-found page. Listings are produced only by the open,
        // ls and tree commands at /f.jsp.
        if (!TextUtils.isEmpty(fullPath)) {
            try {
                File target = new File(fullPath);
                if (!target.exists()) {
                    return notFoundPage(fullPath);
                } else {
                    if (target.isDirectory()) {
                        return notFoundPage(fullPath);
                    } else {
                        sendInline(target, response);
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static String sendDownload(File target, AsyncHttpServerResponse response) {
        Headers headers = response.getHeaders();
        String filename;
        try {
            filename = java.net.URLEncoder.encode(target.getName(), "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            filename = target.getName();
        }
        String contentDisposition = "attachment;filename*=UTF-8''" + filename + "; filename=\"" + filename + "\"";
        headers.add("Content-Disposition", contentDisposition);
        headers.add("Pragma", "No-cache");
        headers.add("Cache-Control", "No-cache");
        headers.add("Expires", "0");
        String mimeType  = FileUtil.getMimeTypeOfFile(target, true);
        if (mimeType != null && !"*/*".equals(mimeType)) {
            headers.add("Content-Type", mimeType);
        }
        if (response instanceof AsyncHttpServerResponseImpl) {
            ((AsyncHttpServerResponseImpl) response).sendFile(target);
        } else {
            response.sendFile(target);
        }
        return null;
    }

    /**
     * Streams the file without a Content-Disposition header, so browsers show it in place when
     * they can. The web MIME lookup is tried first, then a lookup by file name. If both give null,
     * no Content-Type is added.
     */
    public static String sendInline(File target, AsyncHttpServerResponse response) {
        String mimeType = FileUtil.getWebMimeType(target);
        if (mimeType == null) {
            mimeType = FileUtil2.getMimeType(target.getName(), true);
        }
        if (mimeType != null) {
            Headers headers = response.getHeaders();
            headers.add("Content-Type", mimeType);
        }
        response.sendFile(target);
        return null;
    }

    /**
     * Unlike handleGet, an unknown remote caller gets "401" at once and no User event is posted,
     * so a POST cannot start authorization. Only /upload.do and /f.jsp have handlers; any other
     * path, or a null command result, ends with the "oops" HTML page.
     */
    public String handlePost(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        String remoteHost = null;
        String remoteIpAddress = null;
        String method = request.getMethod();
        String path = request.getPath();
        if (DEBUG) {
            AsyncSocket socket = request.getSocket();
            if (socket instanceof AsyncNetworkSocket) {
                AsyncNetworkSocket networkSocket = (AsyncNetworkSocket) socket;
                InetSocketAddress remoteAddress = networkSocket.getRemoteAddress();
                if (remoteAddress != null) {
                    InetAddress address = remoteAddress.getAddress();
                    if (address != null) {
                        if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
                            remoteIpAddress = LOOPBACK_IP;
                        } else {
                            remoteIpAddress = address.getHostAddress().toString();
                        }

                        if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
                            remoteHost = "localhost";
                        } else {
                            remoteHost = address.getHostName().toString();
                        }
                    }
                }
            }
            Logger2.channel(TAG).log(method + " '" + path + "' ");
            Log.i(TAG, "" + method + " '" + path + "' ");
            Log.i(TAG, "remoteHost:" + remoteHost);
            Log.i(TAG, "remoteIpAddress:" + remoteIpAddress);
            Log.i(TAG, "queryParameterString:null");
        }

        Map<String, String> headersMap = headersToMap(request.getHeaders());
        User mUser = new User();
        mUser.type = "access";
        mUser.ip = remoteIpAddress;
        mUser.host = remoteHost;
        mUser.agent = null;

        if (!LOOPBACK_IP.equals(remoteIpAddress) && !authorizedHosts.contains(mUser.ip)) {
            return "401";
        }
        Set<String> headerKeys = headersMap.keySet();
        StringBuffer buffer = new StringBuffer();
        for (String key : headerKeys) {
            if (DEBUG) {
                buffer.append(key + ":" + headersMap.get(key));
                buffer.append('\n');
            }
        }
        String userAgent = headersMap.get("user-agent");
        if (DEBUG) {
            Logger2.debug("header:" + buffer.toString());
        }

        String queryStr = null;
        try {
            queryStr = URLDecoder.decode("null", "UTF-8");
            if (DEBUG) {
                Log.i(TAG, "queryStr:" + queryStr);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Multimap query = request.getQuery();
        AsyncHttpRequestBody body = request.getBody();
        // For url-encoded bodies, form fields are copied into the query Multimap, and a key
        // already present in the query string keeps its query value. handleCommand then reads both
        // sources through one map.
        if (body instanceof UrlEncodedFormBody) {
            UrlEncodedFormBody f = ((UrlEncodedFormBody) body);
            Multimap formParams = f.get();
            if (formParams != null) {
                // form fields fill in what the query string lacks
                Iterator it = formParams.iterator();
                while (it.hasNext()) {
                    NameValuePair pair = (NameValuePair) it.next();
                    String key = pair.getName();
                    Object existValue = query.get(key);
                    if (existValue == null) {
                        String value = pair.getValue();
                        query.put(key, value);
                    }
                }
            }
        }
        // The destination header is appended to rootPath without a separator being added. With
        // rootPath "/sdcard" and destination "/Download", files go to "/sdcard/Download".
        if (PATH_UPLOAD_DO.equals(path)) {
            String destination = headersMap.get("destination");
            String path1 = rootPath + destination;
            if (TextUtils.isEmpty(path1)) {
                return "{ \"result\": { \"success\": false, \"error\": \"destination error\" } }\n";
            }
            boolean isAllSuccess = true;

            // stays empty: no uploaded files are collected for this path
            Map<String, String> filesMap = new HashMap<String, String>();
            Set<String> fileNames = filesMap.keySet();
            for (String fileFieldName : fileNames) {
                String srcFilePath = filesMap.get(fileFieldName);
                File srcFile = new File(srcFilePath);
                FileUtil.moveFile(null, srcFile.getAbsolutePath(), path1);
                File destFile = new File(path1, srcFile.getName());

                Logger2.info("up:" + fileFieldName + "," + srcFilePath);
                if (destFile.exists()) {
                    String fileNewName = headersMap.get(fileFieldName);
                    if (!TextUtils.isEmpty(fileNewName)) {
                        File newFile = new File(path1, fileNewName);
                        destFile.renameTo(newFile);
                    }
                } else {
                    isAllSuccess = false;
                }
            }
            // On success a selected UriItem carrying the destination's absolute path is posted on
            // the EventBus before the success JSON is returned.
            if (isAllSuccess) {
                File targetFile = new File(path1);
                path = targetFile.getAbsolutePath();

                UriItem mUriItem = new UriItem();
                mUriItem.selected = true;
                mUriItem.subtitle = path;
                EventBus.getDefault().post(mUriItem);
                return "{ \"result\": { \"success\": true, \"error\": null } }\n";
            }
            return "{ \"result\": { \"success\": true, \"error\": \"error\" } }\n";
        } else if (PATH_FILE_JSP.equals(path)) {
            String ret = handleCommand(request, query, response);
            if (ret != null) {
                return ret;
            }
        }
        return "<html><body><h1>oops!</h1>Error !</body></html>";
    }

    /**
     * Flattens request headers into a map. When a header name repeats, the last value read
     * replaces earlier ones, as in multimapToMap.
     */
    public final Map<String, String> headersToMap(Headers h) {
        return multimapToMap(h.getMultiMap());
    }

    /**
     * Runs one connector command named by "cmd" and returns its JSON text. It returns null when
     * the response was already streamed (file), when get finds no file, or for a command with no
     * case. Write commands first check their can* flag and answer {"error": ...} when it is false.
     */
    public final String handleCommand(AsyncHttpServerRequest request,
                                      Map<String, List<String>> query,
                                      AsyncHttpServerResponse response) {
        JSONObject result = new JSONObject();

        String cmd = getParam(query, "cmd");

        switch (cmd) {
            // Reports both optional editor features as unavailable. The reply is fixed and does
            // not depend on any parameter.
            case CMD_EDITOR:
                try {
                    result.put("ZohoOffice", false);
                    result.put("ZipArchive", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result.toString();
            // Lists a directory. "init" set to 1 or true adds the api number, and "tree" set to 1
            // or true adds the extra root entries the client's tree needs. cwd starts at rootPath
            // and moves to the decoded target only when that target is an existing directory.
            case CMD_OPEN:
                String init = getParam(query, "init");
                if ("1".equals(init) || "true".equalsIgnoreCase(init)) {
                    try {
                        result.put("api", 2.1038);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String tree = getParam(query, "tree");
                boolean isTree = ("1".equals(tree) || "true".equalsIgnoreCase(tree));
                String queryPath = getParam(query, "target");
                String fromHash = null;
                queryPath = UrlSafeBase64.decodeHash(queryPath);
                Log.e(TAG, "fromHash path: ".concat(queryPath));
                fromHash = queryPath;
                File rootFile = new File(rootPath);
                File cwd = rootFile;
                if (!TextUtils.isEmpty(fromHash)) {
                    boolean isFolder = FileUtil2.isExistingDirectory(fromHash);
                    if (isFolder) {
                        cwd = new File(fromHash);
                    }
                }

                // The "/apps" target is virtual. When appsEnabled is true, it answers with a
                // fabricated root and the launcher apps from AppListing instead of reading the
                // file system.
                if (appsEnabled && "/apps".equalsIgnoreCase(queryPath)) {
                    try {
                        result.put("cwd", AppListing.appsRootJson());
                        JSONObject options = new JSONObject();
                        options.put("tmbUrl", PATH_TMB_KEY);
                        options.put("disabled", getDisabledCommands());
                        options.put("uploadMaxConn", -1);
                        result.put("options", options);
                        JSONArray files = AppListing.listLauncherApps(vFISHv.getInstance());

                        if (isTree) {
                            files.put(AppListing.appsRootJson());
                            files.put(buildFileInfo(new File(rootPath)));
                        }

                        result.put("files", files);
                        if (SUPPORT_UPLOAD) {
                            result.put("uplMaxSize", MAX_UPLOAD_SIZE);
                        }
                        result.put("uplMaxFile", 1);
                        result.put("maxTargets", 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return result.toString();
                }

                // A non-empty target that does not start with rootPath is reset to rootPath. This
                // is a string prefix test, unlike the canonical isInsideRoot check used by the
                // other commands. An empty target keeps cwd at the root.
                if (!TextUtils.isEmpty(queryPath) && !queryPath.startsWith(rootPath)) {
                    queryPath = rootPath;
                    cwd = new File(queryPath);
                }
                try {
                    result.put("cwd", buildFileInfo(cwd));

                    JSONObject options = new JSONObject();
                    String path = rootName;
                    // With rootPath "/sdcard" and target "/sdcard/Music", relativePath is "/Music"
                    // and the client is shown "sdcard/Music". An empty target fails the prefix
                    // test, so the shown path is just rootName.
                    if (queryPath.startsWith(rootPath)) {
                        String relativePath = queryPath.substring(rootPath.length(), queryPath.length());
                        path = rootName + relativePath;
                    }
                    options.put("path", path);
                    options.put("url", "" + rootPath);
                    options.put("tmbUrl", PATH_TMB_KEY);
                    options.put("separator", "/");
                    options.put("disabled", getDisabledCommands());
                    options.put("uploadMaxConn", -1);
                    result.put("options", options);

                    // When "/" itself is unreadable, or the target is /storage/emulated, the plain
                    // listing is passed to FileUtil2.listRootFiles, which returns the array used
                    // instead.
                    File[] files = FileUtil2.listFilesFiltered(vFISHv.getInstance(), cwd, false, false, false);

                    if ("/".equals(queryPath)) {
                        if (!new File("/").canRead()) {
                            files = FileUtil2.listRootFiles(vFISHv.getInstance(), queryPath, files, true);
                        }
                    } else if ("/storage/emulated".equals(queryPath) || "/storage/emulated/".equals(queryPath)) {
                        files = FileUtil2.listRootFiles(vFISHv.getInstance(), queryPath, files, true);
                    }

                    JSONArray filesArr = new JSONArray();
                    // The root entry is added before the children on every open response, so the
                    // client always has the volume root even when it lists a subfolder.
                    filesArr.put(buildFileInfo(new File(rootPath)));
                    if (files != null) {
                        for (File f : files) {
                            filesArr.put(buildFileInfo(f));
                        }
                    }

                    if (appsEnabled && isTree) {
                        filesArr.put(AppListing.appsRootJson());
                    }
                    result.put("files", filesArr);
                    if (SUPPORT_UPLOAD) {
                        result.put("uplMaxSize", MAX_UPLOAD_SIZE);
                    }
                    result.put("uplMaxFile", 1);
                    result.put("maxTargets", 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return result.toString();
            // Answers "WxH" from FileUtil.getImageSize, or "0x0" when no size is found. Any
            // throwable is caught, and in that case the reply carries no "dim" key.
            case CMD_DIM:
                queryPath = getParam(query, "target");
                queryPath = UrlSafeBase64.decodeHash(queryPath);
                try {
                    Point photoSize = FileUtil.getImageSize(queryPath);
                    if (photoSize != null) {
                        result.put("dim", "" + photoSize.x + "x" + photoSize.y);
                    } else {
                        result.put("dim", "0x0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return result.toString();
            // An empty or missing target breaks out of the switch and returns null, so handleGet
            // continues with its generic path handling. A target outside the root gets a
            // "forbidden" not-found page rather than JSON.
            case CMD_GET:
                queryPath = getParam(query, "target");
                queryPath = UrlSafeBase64.decodeHash(queryPath);
                if (TextUtils.isEmpty(queryPath) || !FileUtil2.fileExistsLegacy(queryPath)) {
                    break;
                }
                if (!isInsideRoot(queryPath)) {
                    return notFoundPage(queryPath.concat(" is forbidden"));
                }
                try {
                    result.put("content", readTextFile(queryPath, null));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result.toString();
            // The target must be an existing regular file inside the root; otherwise content stays
            // null and the reply is an empty object. FileOutputStream truncates the file before
            // writing, so the whole body is replaced by "content" encoded as "encoding", with
            // UTF-8 as the default.
            case CMD_PUT:
                if (!canEdit) {
                    try {
                        result.put("error", "No permission to edit!");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return result.toString();
                }
                File editedFile = null;
                String encoding = null;
                String content = null;
                queryPath = getParam(query, "target");
                queryPath = UrlSafeBase64.decodeHash(queryPath);
                if (isInsideRoot(queryPath) && FileUtil2.fileExistsLegacy(queryPath)) {
                    editedFile = new File(queryPath);
                    if (!editedFile.isFile()) {
                        editedFile = null;
                    }
                }
                if (editedFile != null) {
                    content = getParam(query, "content");
                    encoding = getParam(query, "encoding");
                    if (TextUtils.isEmpty(encoding)) {
                        encoding = "UTF-8";
                    }
                }
                if (content != null) {
                    boolean written = false;
                    FileOutputStream fos = null;
                    try {
                        byte[] contentBytes = content.getBytes(encoding);
                        fos = new FileOutputStream(editedFile);
                        fos.write(contentBytes);
                        written = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        IoUtil.close(fos);
                    }
                    if (!written) {
                        try {
                            result.put("error", "Unable to save file!");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return result.toString();
                    }

                    // A successful write answers with "changed" holding the refreshed entry, so
                    // the client can update the size and time it shows.
                    JSONArray changedFile = new JSONArray();
                    changedFile.put(buildFileInfo(editedFile));

                    try {
                        result.put("changed", changedFile);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return result.toString();
            // Without intersect[], it returns every entry from listFilesWithOptions as hash to
            // name. With intersect[], it returns only those listed names that exist as children of
            // the target. A target outside the root or not a directory gives an empty "list".
            case CMD_LS:
                queryPath = getParam(query, "target");
                queryPath = UrlSafeBase64.decodeHash(queryPath);
                List<String> tmpList = null;
                JSONObject list = new JSONObject();
                if (isInsideRoot(queryPath) && FileUtil2.isExistingDirectory(queryPath)) {
                    tmpList = query.get("intersect[]");
                    if (tmpList == null || tmpList.size() < 1) {
                        File[] files = FileUtil2.listFilesWithOptions(new File(queryPath), true, true, false);
                        if (files != null) {
                            for (File f : files) {
                                try {
                                    list.put(UrlSafeBase64.encodeHash(f.getAbsolutePath()), f.getName());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        for (String tmp : tmpList) {
                            if (FileUtil2.childFileExists(queryPath, tmp)) {
                                File f = new File(queryPath, tmp);
                                try {
                                    list.put(UrlSafeBase64.encodeHash(f.getAbsolutePath()), f.getName());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }

                try {
                    result.put("list", list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result.toString();
            case CMD_NETMOUNT:
                try {
                    result.put("error", "not support command");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result.toString();
            // Gathers the first value of every key shaped "targets[...]". Both "targets[]" and
            // "targets[0]" pass, because the remainder only has to start with '[' and end with
            // ']'. Repeated hashes collapse in the set before summing.
            case CMD_SIZE:
                Set<String> keys = query.keySet();
                Set<String> targetHashes = new HashSet<String>(keys.size() - 1);
                for (String key : keys) {
                    if (key == null) continue;
                    if (!key.startsWith("targets")) continue;
                    String index = key.substring("targets".length(), key.length());
                    if (!index.startsWith("[") || !index.endsWith("]")) continue;
                    targetHashes.add(getParam(query, key));
                }
                result = getTargetsSummary(targetHashes);
                return result.toString();
            // parents returns the target's ancestors up to rootPath, followed by the entries of
            // each ancestor, so the client can rebuild the branch of the tree. tree returns only
            // the entries of the target directory.
            case CMD_TREE:
            case CMD_PARENTS:
                queryPath = getParam(query, "target");
                queryPath = UrlSafeBase64.decodeHash(queryPath);
                JSONArray treeFiles = new JSONArray();
                if (CMD_PARENTS.equals(cmd)) {
                    // The target must start with rootPath and differ from it, so asking parents of
                    // the root itself gives an empty tree. Because ancestors are also listed as
                    // children of their own parents, the same folder can appear twice in "tree".
                    if (!TextUtils.isEmpty(queryPath) && queryPath.startsWith(getRootPath(this))
                            && !getRootPath(this).equals(queryPath)) {
                        boolean exists = FileUtil2.fileExistsLegacy(queryPath);

                        if (exists) {
                            List<File> parentDirs = getParentDirs(queryPath);

                            for (File f : parentDirs) {
                                treeFiles.put(buildFileInfo(f));
                            }
                            for (File f : parentDirs) {
                                File[] subDirs = FileUtil2.listFilesWithOptions(f, true, true, false);
                                if (subDirs != null) {
                                    for (File subDir : subDirs) {
                                        treeFiles.put(buildFileInfo(subDir));
                                    }
                                }
                            }
                        }
                    }
                } else if (CMD_TREE.equals(cmd)) {
                    Log.e(TAG, "fromHash path: ".concat(queryPath));
                    if (isInsideRoot(queryPath) && FileUtil2.isExistingDirectory(queryPath)) {
                        File[] files = FileUtil2.listFilesWithOptions(new File(queryPath), true, true, false);
                        if (files != null) {
                            for (File f : files) {
                                treeFiles.put(buildFileInfo(f));
                            }
                        }
                    }
                }


                try {
                    result.put("tree", treeFiles);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result.toString();
            // Creates a folder called "name" under an existing target directory. The new path must
            // canonically lie inside the root. mkdir fails when the folder already exists, and
            // then the reply is an empty object with no "added".
            case CMD_MKDIR:
                if (!canMkdir) {
                    try {
                        result.put("error", "No permission to create folder !");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return result.toString();
                }
                fromHash = getParam(query, "target");
                fromHash = UrlSafeBase64.decodeHash(fromHash);
                String name;
                if (FileUtil2.isExistingDirectory(fromHash)) {
                    name = getParam(query, "name");
                    File subFolder = new File(fromHash, name);
                    if (isInsideRoot(subFolder.getPath()) && subFolder.mkdir()) {
                        JSONArray addedFile = new JSONArray();
                        addedFile.put(buildFileInfo(subFolder));
                        try {
                            result.put("added", addedFile);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result.toString();
            // Targets outside the root are skipped silently. "removed" holds the original hashes
            // of the entries actually deleted, so the client can match them. Directories go
            // through FileUtil.deleteDirectory and other entries through FileUtil2.deleteFile;
            // without targets[] the reply has no "removed" key.
            case CMD_RM:
                if (!canRm) {
                    try {
                        result.put("error", "No permission to delete!");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return result.toString();
                }
                tmpList = query.get("targets[]");
                if (tmpList != null) {
                    JSONArray removedFile = new JSONArray();
                    for (String target : tmpList) {
                        queryPath = UrlSafeBase64.decodeHash(target);

                        if (!isInsideRoot(queryPath)) {
                            continue;
                        }
                        File toDeleteFile = new File(queryPath);
                        boolean deleted = false;
                        if (toDeleteFile.isDirectory()) {
                            deleted = FileUtil.deleteDirectory(vFISHv.getInstance(), toDeleteFile);
                            if (deleted) {
                                removedFile.put(target);
                            }
                        } else {
                            deleted = FileUtil2.deleteFile(toDeleteFile);
                            if (deleted) {
                                removedFile.put(target);
                            }
                        }
                    }

                    try {
                        result.put("removed", removedFile);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return result.toString();
            // Because && short-circuits, createNewFile only runs when the new path is inside the
            // root. An existing file makes createNewFile return false, leaving the reply without
            // "added".
            case CMD_MKFILE:
                if (!canMkfile) {
                    try {
                        result.put("error", "No permission to create file !");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return result.toString();
                }

                String path = getParam(query, "target");
                path = UrlSafeBase64.decodeHash(path);
                if (FileUtil2.isExistingDirectory(path)) {
                    name = getParam(query, "name");
                    File subFolder = new File(path, name);
                    boolean created = false;
                    try {
                        created = isInsideRoot(subFolder.getPath()) && subFolder.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (created) {
                        JSONArray addedFile = new JSONArray();
                        addedFile.put(buildFileInfo(subFolder));
                        try {
                            result.put("added", addedFile);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result.toString();
            // The new name is resolved against the target's parent directory. Both the old and new
            // paths must canonically lie inside the root before renameTo runs. Success reports the
            // old hash as removed and the new entry as added.
            case CMD_RENAME:
                if (!canRename) {
                    try {
                        result.put("error", "No permission to rename!");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return result.toString();
                }

                path = getParam(query, "target");
                path = UrlSafeBase64.decodeHash(path);
                name = getParam(query, "name");

                if (!TextUtils.isEmpty(path) && FileUtil2.fileExistsLegacy(path)) {
                    File fileToRename = new File(path);
                    String parent = fileToRename.getParent();
                    File subFolder = new File(parent, name);
                    boolean renamed = isInsideRoot(path) && isInsideRoot(subFolder.getPath())
                            && fileToRename.renameTo(subFolder);
                    if (renamed) {
                        JSONArray removedFile = new JSONArray();
                        removedFile.put(UrlSafeBase64.encodeHash(path));
                        JSONArray addedFile = new JSONArray();
                        addedFile.put(buildFileInfo(subFolder));
                        try {
                            result.put("removed", removedFile);
                            result.put("added", addedFile);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result.toString();
            // Only the permission check and an empty "warning" array happen here. Multipart bodies
            // sent to /f.jsp are taken earlier by handleRequest and never reach this case.
            case CMD_UPLOAD:
                if (!canUpload) {
                    try {
                        result.put("error", "No permission to upload!");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return result.toString();
                }

                fromHash = getParam(query, "target");
                fromHash = UrlSafeBase64.decodeHash(fromHash);
                FileUtil2.isExistingDirectory(fromHash);
                JSONArray warning = new JSONArray();
                try {
                    result.put("warning", warning);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result.toString();
            // cut=1 or cut=true moves the targets; anything else copies them. Each mode checks its
            // own flag. dst must be an existing directory inside the root, and sources outside the
            // root are skipped. Added entries are computed as dst plus the source's name, and
            // "removed" is only sent for a cut.
            case CMD_PASTE:
                String dstPath = getParam(query, "dst");
                dstPath = UrlSafeBase64.decodeHash(dstPath);
                List<String> targets = query.get("targets[]");
                String cutParam = getParam(query, "cut");
                boolean isCut = "1".equals(cutParam) || "true".equalsIgnoreCase(cutParam);
                if (isCut && !canCut) {
                    try {
                        result.put("error", "No permission to cut!");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return result.toString();
                }
                if (!isCut && !canCopy) {
                    try {
                        result.put("error", "No permission to copy!");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return result.toString();
                }
                getParam(query, "suffix");
                if (!TextUtils.isEmpty(dstPath) && isInsideRoot(dstPath) && FileUtil2.isExistingDirectory(dstPath)
                        && targets != null) {
                    JSONArray removedFiles = new JSONArray();
                    JSONArray addedFiles = new JSONArray();
                    for (String targetHash : targets) {
                        String srcPath = UrlSafeBase64.decodeHash(targetHash);
                        if (!isInsideRoot(srcPath)) {
                            continue;
                        }
                        File srcFile = new File(srcPath);
                        if (isCut) {
                            if (srcFile.isDirectory()
                                    ? FileUtil.moveDirectory(vFISHv.getInstance(), srcPath, dstPath)
                                    : FileUtil.moveFile(vFISHv.getInstance(), srcPath, dstPath)) {
                                addedFiles.put(buildFileInfo(new File(dstPath, srcFile.getName())));
                                removedFiles.put(targetHash);
                            }
                            continue;
                        }
                        if (srcFile.isDirectory()
                                ? FileUtil.copyDirectory(vFISHv.getInstance(), srcPath, dstPath)
                                : FileUtil.copyFile(vFISHv.getInstance(), srcPath, dstPath)) {
                            addedFiles.put(buildFileInfo(new File(dstPath, new File(srcPath).getName())));
                        }
                    }
                    try {
                        if (isCut) {
                            result.put("removed", removedFiles);
                        }
                        result.put("added", addedFiles);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return result.toString();
            // download=1 or download=true sends the file as an attachment; otherwise it is sent
            // inline. Both return null after streaming, and a missing file also returns null
            // without writing a response here.
            case CMD_FILE:
                queryPath = getParam(query, "target");
                queryPath = UrlSafeBase64.decodeHash(queryPath);
                String downloadVal = getParam(query, "download");
                if (TextUtils.isEmpty(queryPath)) {
                    return notFoundPage("targetPath is empty");
                }

                boolean isDownload = ("1".equals(downloadVal) || "true".equalsIgnoreCase(downloadVal));
                if (!isInsideRoot(queryPath)) {
                    return notFoundPage(queryPath.concat(" is forbidden"));
                }

                if (FileUtil2.fileExistsLegacy(queryPath)) {
                    if (isDownload) {
                        return sendDownload(new File(queryPath), response);
                    } else {
                        return sendInline(new File(queryPath), response);
                    }
                }
                return null;
            default:
                break;
        }

        return null;
    }

    public final String sendResourceImage(int resoureId, AsyncHttpServerResponse response) {
        Drawable drawable = null;
        try {
            drawable = vFISHv.getInstance().getResources().getDrawable(resoureId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        if (drawable != null) {
            try {
                Bitmap b = BitmapSaver.toBitmap(drawable);
                return sendBitmap(b, "image/png", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return notFoundPage(SCHEME_RES + resoureId);
    }

    /**
     * Always encodes PNG at quality 100 and sends it as image/png; the mimeType argument is not
     * read. The bitmap is recycled here, so callers must not use it afterwards. A null bitmap
     * throws NullPointerException, which callers catch to try their fallbacks.
     */
    public final String sendBitmap(Bitmap bmp, String mimeType, AsyncHttpServerResponse response) throws Exception {
        String ret = null;
        if (bmp == null) {
            throw new NullPointerException("getResponseFromBitmap bmp is null");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
        byte[] photoByte = baos.toByteArray();
        int photoSize = photoByte.length;

        response.send("image/png", photoByte);
        IoUtil.close(baos);
        return ret;
    }

    /**
     * Converts the drawable to a bitmap and sends it through sendBitmap, so the same PNG encoding
     * and recycling apply. The null return tells the caller the response has already been written.
     */
    public final String sendDrawable(Drawable drawable, String mimeType, AsyncHttpServerResponse response) throws Exception {
        String ret = null;
        Bitmap b = BitmapSaver.toBitmap(drawable);

        sendBitmap(b, mimeType, response);

        return ret;
    }

    private boolean isInsideRoot(String path) {
        return isInsideDir(path, rootPath);
    }

    /**
     * Both paths are canonicalised, which resolves ".." and symbolic links, and a separator is
     * appended to the base before the prefix test. For dir "/sdcard": "/sdcard/../data/x" becomes
     * "/data/x" and fails, "/sdcard2/a" fails against "/sdcard/", and "/sdcard" itself passes.
     * Empty input or an IOException gives false.
     */
    private static boolean isInsideDir(String path, String dir) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(dir)) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A plain string prefix test with no canonicalisation, so "/sdcard2" counts as under
     * "/sdcard". getParentDirs relies on it to decide how far up to walk.
     */
    public final boolean isUnderDir(String path, String parentFolder) {
        boolean ret = false;
        if (TextUtils.isEmpty(path)) {
            return ret;
        }

        if (TextUtils.isEmpty(parentFolder)) {
            return ret;
        }

        ret = path.startsWith(parentFolder);

        return ret;
    }


    /**
     * Builds one entry in the connector format: hash, parent hash, thumbnail key, MIME type, time
     * in seconds, size, read and write flags, and volume id. Only JSONException is caught, so
     * other runtime failures reach the caller.
     */
    public final JSONObject buildFileInfo(File f) {
        JSONObject info = new JSONObject();
        try {
            String fullPath = f.getAbsolutePath();
            String name = f.getName();
            boolean dir = f.isDirectory();
            boolean root = "/".equals(fullPath);
            boolean exactRoot = rootPath.equals(fullPath);
            String hashPath = UrlSafeBase64.encodeHash(fullPath);
            long elements = f.length();
            String mineType = "directory";
            info.put("isowner", true);
            info.put("hash", hashPath);

            String tmbm = hashPath;
            if (!dir) {
                mineType = FileUtil.getMimeTypeOfFile(f, true);
                info.put("tmb", hashPath);
            } else {
                String indicatorPath = null;

                tmbm = UrlSafeBase64.encodeHash(SCHEME_RES + R.drawable.folder);
                info.put("tmb", tmbm);
                String pkgName = AppFolderRegistry.findPackageBySuffix(vFISHv.getInstance(), fullPath);
                if (TextUtils.isEmpty(pkgName)) {
                    pkgName = AppFolderRegistry.getPackageForFolder(name);
                }

                // folders that belong to an installed app get the app icon as thumbnail
                if (!TextUtils.isEmpty(pkgName)) {
                    org.greenrobot.greendao.query.QueryBuilder<ItemRecord> queryBuilder = GreenDaoManager.daoSession.getAppInfoDao().queryBuilder();
                    queryBuilder.where(AppInfoDao.Properties.PkgName.eq(pkgName));

                    List<ItemRecord> appList = queryBuilder.build().list();
                    if (appList != null && !appList.isEmpty()) {
                        for (ItemRecord item : appList) {
                            indicatorPath = item.getLocation();
                            if (!TextUtils.isEmpty(indicatorPath)) {
                                break;
                            }
                        }
                    }
                }


                if (!TextUtils.isEmpty(indicatorPath)) {
                    if (!TextUtils.isEmpty(pkgName)) {
                        Log.e(TAG, "dir indicatorPath: " + pkgName);
                        tmbm = UrlSafeBase64.encodeHash(SCHEME_FAPK + pkgName);
                        info.put("tmb", tmbm);
                    }
                }
            }
            // The "text/markdown" type is renamed to "text/x-markdown" for the client; every other
            // type is passed through unchanged.
            info.put("mime", "text/markdown".equals(mineType) ? "text/x-markdown" : mineType);
            // lastModified is in milliseconds and the client gets seconds, truncated by integer
            // division. For example, 5500 ms is sent as 5.
            info.put("ts", f.lastModified() / 1000);

            info.put("size", elements);
            boolean canRead = f.canRead();
            if (root) {
                canRead = true;
            }
            // The next put replaces this value, so every entry is sent with read set to 1 whatever
            // canRead returned.
            info.put("read", canRead ? 1 : 0);

            info.put("read", 1);

            info.put("write", f.canWrite() ? 1 : 0);

            boolean isLocked = false;
            info.put("locked", isLocked ? 1 : 0);
            if (root) {
                name = "/";
            }
            // Only the entry whose absolute path equals rootPath is marked as a root, with
            // volumeid "l" plus its name and a "root" hash. Every other entry gets volumeid "l0"
            // and a "phash" pointing at its parent directory.
            if (exactRoot) {
                info.put("isroot", 1);
                info.put("name", name);
                info.put("volumeid", "l" + f.getName());
                info.put("root", hashPath);
            } else {
                info.put("name", name);
                info.put("volumeid", "l0");
                info.put("phash", UrlSafeBase64.encodeHash(f.getParentFile().getAbsolutePath()));
            }

            // Every directory is flagged with dirs=1 whether or not it has subfolders. Its url is
            // "#elf_" followed by its hash.
            if (dir) {
                info.put("dirs", 1);
                if (!exactRoot) {
                    info.put("isroot", 0);
                }
                info.put("url", "#elf_" + hashPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Copies each name-value pair into a HashMap. A repeated name keeps only the last value the
     * iterator yields.
     */
    public final Map<String, String> multimapToMap(Multimap multimap) {
        Iterator iterator = multimap.iterator();
        Map<String, String> map = new HashMap<String, String>();
        while (iterator != null && iterator.hasNext()) {
            NameValuePair nameValuePair = (NameValuePair) iterator.next();
            String name = nameValuePair.getName();
            String value = nameValuePair.getValue();
            map.put(name, value);
        }
        return map;
    }

    /**
     * Collects ancestors from the nearest one upward while their paths still start with rootPath.
     * With root "/sdcard" and "/sdcard/a/b/c.txt", it returns /sdcard/a/b, /sdcard/a and /sdcard.
     * The root itself, paths outside the root and missing paths give an empty list.
     */
    public final List<File> getParentDirs(String dir) {
        List<File> dirs = new ArrayList<File>();
        if (TextUtils.isEmpty(dir) || !dir.startsWith(getRootPath(this))) {
            return dirs;
        }
        if (getRootPath(this).equals(dir)) {
            return dirs;
        }

        if (!FileUtil2.fileExistsLegacy(dir)) {
            return dirs;
        }
        File file = new File(dir);
        File parent = file.getParentFile();

        while (isUnderDir(parent.getAbsolutePath(), getRootPath(NorvaVanServer.this))) {
            dirs.add(parent);
            parent = parent.getParentFile();
        }

        return dirs;
    }

    /**
     * The stored value must be the caller's IP text as produced by getHostAddress, because that
     * string is what the request handlers look up.
     */
    public void addAuthorizedHost(String host) {
        authorizedHosts.add(host);
    }

    /**
     * Removes every admitted host. A remote browser's next request is then answered with the
     * authorization page again and posts a new User event.
     */
    public void clearAuthorizedHosts() {
        authorizedHosts.clear();
    }

    /**
     * Builds the page shown to unknown browsers. Its script starts a long poll to /access, goes to
     * "/" on "true" and polls again on "false". The image it shows is /auth_en.jpg, which
     * handleGet serves before authorization, and its two texts come from the app's string
     * resources.
     */
    public final String authPage() {
        StringBuilder content = new StringBuilder();
        Context ctx = vFISHv.getInstance();
        content.append("<!DOCTYPE html>\n");
        content.append("<html>\n");
        content.append("<head>\n");
        content.append("\t<meta charset=\"utf-8\">\n");
        content.append("\t<meta http-equiv=\"Pragma\" content=\"no-cache\">\n");
        content.append("\t<meta http-equiv=\"Cache-Control\" content=\"no-cache\">\n");
        content.append("\t<meta http-equiv=\"Expires\" content=\"0\">\n");
        content.append("\t<link rel=\"shortcut icon\" href=\"/favicon.ico\" />\n");
        content.append("\t<link rel=\"bookmark\" href=\"/favicon.ico\" type=\"image/x-icon\"\u3000/>\n");
        content.append("\t<title>File Manager Authorization</title>\n");
        content.append("\t<style type=\"text/css\">\n");
        content.append("#wrapper {\n");
        content.append("  //background-color: green; /* for visualization purposes */\n");
        content.append("  text-align: center;\n");
        content.append("}\n");
        content.append("#mydiv {\n");
        content.append("  //background-color: red; /* for visualization purposes */\n");
        content.append("  display: inline-block;\n");
        content.append("}\n");
        content.append("a{\n");
        content.append("\tcolor: blue;\n");
        content.append("\ttext-decoration: none;\n");
        content.append("}\n");
        content.append("</style>\n");
        content.append("</head>\n");
        content.append("<body>\n");
        content.append("<script type=\"text/javascript\">\n");
        content.append("var refreshIntervalId = null;\n");
        content.append("function requestPermission(){\n");
        content.append("\tvar ajax = new XMLHttpRequest();\n");
        content.append("\tajax.open(\"GET\", \"/access\", true);\n");
        content.append("\tajax.send();\n");
        content.append("\tajax.timeout = 60000;\n");
        content.append("\tajax.ontimeout = function (e) {\n");
        content.append("\t    //requestPermission();\n");
        content.append("    };\n");
        content.append("\tajax.onreadystatechange = function() {\n");
        content.append("\t\tif (ajax.readyState == 4 && ajax.status == 200) {\n");
        content.append("\t\t\tvar data = ajax.responseText;\n");
        content.append("\t\t\t//console.log(data);\n");
        content.append("\t\t\tif(\"true\" == data)\n");
        content.append("\t\t\t{\n");
        content.append("\t\t\t    clearInterval(refreshIntervalId);\n");
        content.append("\t\t\t\twindow.location = \"/\";\n");
        content.append("\t\t\t}\n");
        content.append("\t\t\telse if(\"false\" == data){\n");
        content.append("\t\t\t    requestPermission();\n");
        content.append("\t\t\t}\n");
        content.append("\t\t\telse if(\"reject\" == data){\n");
        content.append("\t\t\t}\n");
        content.append("\t\t}\n");
        content.append("\t}\n");
        content.append("}\n");
        content.append("//refreshIntervalId = window.setInterval(requestPermission, 1000);\n");
        content.append("requestPermission();\n");
        content.append("</script>\n");
        content.append("<div id=\"wrapper\">\n");
        content.append("\t<div id=\"mydiv\">\n");
        content.append("\t\t").append(ctx.getString(R.string.please_accept_on_you_device)).append("\n");
        content.append("\t\t<br>\n");
        content.append("\t\t<br>\n");
        content.append("\t\t<img src=\"/auth_en.jpg\" width=\"60%\" alt=\"Accept Authorization\" />\n");
        content.append("\t\t<br>\n");
        content.append("\t\t<br>\n");
        content.append("\t\t<a href=\"/\">").append(ctx.getString(R.string.refresh)).append("</a>\n");
        content.append("\t</div>\n");
        content.append("</div>\n");
        content.append("</body>\n");
        content.append("</html>\n");

        return content.toString();
    }

    /**
     * Central dispatcher called by start() for every GET and POST. A null or empty return tells
     * the caller that nothing more should be sent, because the response was already written or
     * will be written by a callback.
     */
    public String handleRequest(AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
        String method = request.getMethod();
        String path = request.getPath();
        request.getQuery();
        request.getHeaders();

        if (requireAuth && !PATH_FILE_JSP.equals(path)) {
            return "[]";
        }

        AsyncHttpRequestBody body = request.getBody();
        // Multipart bodies are handled here before any other dispatch, and only from local or
        // admitted callers. UploadPartCallback receives the shared parts list, fileDstPaths and
        // field map. The end callback below reads them once the whole body has arrived.
        if (body instanceof MultipartFormDataBody) {
            String remoteHost = null;
            String remoteIpAddress = null;
            AsyncSocket socket = request.getSocket();
            if (socket instanceof AsyncNetworkSocket) {
                AsyncNetworkSocket networkSocket = (AsyncNetworkSocket) socket;
                InetSocketAddress remoteAddress = networkSocket.getRemoteAddress();
                if (remoteAddress != null) {
                    InetAddress address = remoteAddress.getAddress();
                    if (address != null) {
                        if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
                            remoteIpAddress = LOOPBACK_IP;
                        } else {
                            remoteIpAddress = address.getHostAddress().toString();
                        }

                        if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
                            remoteHost = "localhost";
                        } else {
                            remoteHost = address.getHostName().toString();
                        }
                    }
                }
            }
            User mUser = new User();
            mUser.type = "access";
            mUser.ip = remoteIpAddress;
            mUser.host = remoteHost;
            mUser.agent = null;

            if (!LOOPBACK_IP.equals(remoteIpAddress) && !authorizedHosts.contains(mUser.ip)) {
                return "401";
            }

            MultipartFormDataBody multipart = (MultipartFormDataBody) body;

            final List<HeaderEntry> parts = new ArrayList<HeaderEntry>();
            final SparseArray<String> fileDstPaths = new SparseArray<String>();
            final Map<String, String> field = new HashMap<String, String>(1);
            multipart.setMultipartCallback(new UploadPartCallback(this, fileDstPaths, multipart, parts, field));
            request.setEndCallback(new CompletedCallback() {
                @Override
                public void onCompleted(Exception ex) {
                    ArrayList<String> pathList = new ArrayList<String>();
                    for (HeaderEntry part : parts) {
                        String name = part.getName();
                        String value = new String(part.getValue());
                        // upload_path[] values are decoded in the order the parts arrived. The
                        // entry at index i is paired with fileDstPaths key i in the loop below.
                        if ("upload_path[]".equals(name)) {
                            String path = UrlSafeBase64.decodeHash(value);
                            pathList.add(path);
                        }
                    }
                    // targetPath is read once and the map is cleared. A file is moved only when
                    // its own upload_path lies inside the root and differs from targetPath; a
                    // successful rename updates its stored path.
                    String outPath = field.get("targetPath");
                    field.clear();

                    // move files whose upload_path differs from the upload target
                    if (!TextUtils.isEmpty(outPath)) {
                        for (int idx = 0; idx < pathList.size(); idx++) {
                            String path = pathList.get(idx);
                            if (isInsideRoot(path) && !outPath.equals(path)) {
                                Log.e(TAG, "different targetPath ");
                                String fileName = fileDstPaths.get(idx);
                                if (!TextUtils.isEmpty(fileName)) {
                                    File destFile = new File(fileName);
                                    if (destFile.exists() && !destFile.isDirectory()) {
                                        File newFile = new File(path, destFile.getName());
                                        if (destFile.renameTo(newFile)) {
                                            fileDstPaths.put(idx, newFile.getAbsolutePath());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    JSONObject nresult = new JSONObject();
                    JSONArray removedFile = new JSONArray();
                    JSONArray addedFile = new JSONArray();
                    // Each stored path becomes one "added" entry built by buildFileInfo. The JSON
                    // is sent here, from the end callback, because handleRequest has already
                    // returned null for this request.
                    int fileCount = fileDstPaths.size();
                    if (fileCount > 0) {
                        for (int i = 0; i < fileCount; i++) {
                            File uploadedFile = new File(fileDstPaths.valueAt(i));
                            String hashName = UrlSafeBase64.encodeHash(uploadedFile.getAbsolutePath());
                            JSONObject fileInfo = new JSONObject();
                            try {
                                fileInfo.put(hashName, uploadedFile.getName());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            addedFile.put(buildFileInfo(uploadedFile));
                        }
                    }

                    try {
                        nresult.put("added", addedFile);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    response.send(nresult.toString());
                }
            });

            if (DEBUG) {
                DebugLog.log("cmd: ", multipart.getField("cmd"), TAG);
            }
            return null;
        }
        // With authorization off, GET and POST go to their handlers and any non-null body is
        // returned. Other methods, and handlers that already wrote the response, yield null.
        if (!requireAuth) {
            if (METHOD_GET.equals(method)) {
                String result = handleGet(request, response);
                if (result != null) {
                    return result;
                }
            } else if (METHOD_POST.equals(method)) {
                String result = handlePost(request, response);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }

        return "[]";
    }

    /**
     * Returns a page whose script sets window.location.href to the given path, which is inserted
     * verbatim inside single quotes. handleGet uses it to send "/" to the bundled index page.
     */
    public static String redirectPage(String locatedPath) {
        StringBuilder content = new StringBuilder();
        content.append("<!DOCTYPE html>\n");
        content.append("<html lang=\"en\">\n");
        content.append("    <head>\n");
        content.append("        <title>File Upload</title>\n");
        content.append("        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n");
        content.append("    </head>\n");
        content.append("    <body>\n");
        content.append("        <script>");
        content.append("window.location.href='");
        content.append(locatedPath);
        content.append("'");
        content.append(";</script>\n");
        content.append("    </body>\n");
        content.append("</html>\n");

        return content.toString();
    }

    /**
     * Builds a small HTML page that echoes the given text after the fixed message and adds a link
     * back to "/". Callers also use it for "forbidden" replies.
     */
    public static String notFoundPage(String path) {
        StringBuilder content = new StringBuilder();
        content.append("Sorry, Can't Found ").append(path);
        String page = "<span><a href=\"/\">Go to main page</a></span>";

        return "<!DOCTYPE html><html><body>" + content.toString() + "\n" + page + "</body></html>\n";
    }

    /**
     * The setters change the flags read by handleCommand on the next request and by
     * getDisabledCommands on the next open response.
     */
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

    public void setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
    }

    /**
     * Starts from READ_ONLY_CMDS and appends one name per false flag. With only canRm false, the
     * list is READ_ONLY_CMDS plus "rm". Paste is added only when both cut and copy are off.
     */
    public final JSONArray getDisabledCommands() {
        JSONArray disabledCmds = new JSONArray();
        for (String cmd: READ_ONLY_CMDS) {
            disabledCmds.put(cmd);
        }

        if (!canRm) {
            disabledCmds.put(CMD_RM);
        }
        if (!canUpload) {
            disabledCmds.put(CMD_UPLOAD);
        }
        if (!canMkfile) {
            disabledCmds.put(CMD_MKFILE);
        }
        if (!canMkdir) {
            disabledCmds.put(CMD_MKDIR);
        }

        if (!canRename) {
            disabledCmds.put(CMD_RENAME);
        }

        if (!canEdit) {
            disabledCmds.put("edit");
        }

        if (!canCopy) {
            disabledCmds.put("copy");
        }

        if (!canCut) {
            disabledCmds.put("cut");
            if (!canCopy) {
                // paste is useless when neither cut nor copy is allowed
                disabledCmds.put(CMD_PASTE);
            }
        }

        return disabledCmds;
    }

    /**
     * Sums the per-target counts from getDirSummary and keeps each target's own summary under its
     * original hash in "sizes". Two targets with (1 dir, 3 files, 100 bytes) and (0, 1, 50) give
     * dirCnt 1, fileCnt 4 and size 150.
     */
    public final JSONObject getTargetsSummary(Set<String> targetHashes) {
        JSONObject descr = new JSONObject();
        long totalDirCount = 0L;
        long totalFileCount = 0L;
        long totalSize = 0L;
        JSONObject targetsSummary = new JSONObject();
        for (String targetHash : targetHashes) {
            String targetPath = UrlSafeBase64.decodeHash(targetHash);
            JSONObject objSummary = getDirSummary(targetPath);
            try {
                long dirCnt = objSummary.optLong(KEY_DIR_COUNT, 0);
                long fileCnt = objSummary.optLong(KEY_FILE_COUNT, 0);
                long size = objSummary.optLong(KEY_SIZE, 0);
                totalDirCount += dirCnt;
                totalFileCount += fileCnt;
                totalSize += size;
                targetsSummary.put(targetHash, objSummary);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            descr.put(KEY_DIR_COUNT, totalDirCount);
            descr.put(KEY_FILE_COUNT, totalFileCount);
            descr.put(KEY_SIZE, totalSize);
            descr.put("sizes", targetsSummary);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return descr;
    }

    /**
     * Walks the entries FileLister yields for the path and counts each absolute path once.
     * Directories add to dirCnt only; files add to fileCnt and their length to size.
     */
    public final JSONObject getDirSummary(String path) {
        JSONObject descr = new JSONObject();
        long dirCount = 0L;
        long fileCount = 0L;
        long totalSize = 0L;
        long lastMod = 0L;
        Set<String> fileHashes = new HashSet<String>();
        Iterable<File> files = FileLister.create(path, false, false);
        for (File f : files) {
            String hash = f.getAbsolutePath();
            lastMod = Math.max(lastMod, f.lastModified());
            if (!fileHashes.contains(hash)) {
                fileHashes.add(hash);
                if (f.isDirectory()) {
                    ++dirCount;
                } else {
                    ++fileCount;
                    totalSize += f.length();
                }
                f.isHidden();
            }
        }
        try {
            descr.put(KEY_DIR_COUNT, dirCount);
            descr.put(KEY_FILE_COUNT, fileCount);
            descr.put(KEY_SIZE, totalSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fileHashes.clear();
        return descr;
    }

    /**
     * Registers one callback for GET, POST and OPTIONS on every path, then listens on mPort. Does
     * nothing when no AsyncHttpServer was supplied.
     */
    public void start() {
        if (mHttpServer != null) {
            HttpServerRequestCallback callback = new HttpServerRequestCallback() {
                @Override
                public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                    Headers headers = response.getHeaders();
                    headers.add("Server", "Sample File Manager filemanager.example");

                    Headers requestHeaders = request.getHeaders();

                    // Preflight requests are answered here with an empty body. They echo the
                    // Origin header, or "*" when it is absent, and never reach handleRequest.
                    if (METHOD_OPTIONS.equalsIgnoreCase(request.getMethod())) {
                        if (requestHeaders == null || TextUtils.isEmpty(requestHeaders.get("Origin"))) {
                            headers.add("Access-Control-Allow-Origin", "*");
                        } else {
                            headers.add("Access-Control-Allow-Origin", requestHeaders.get("Origin"));
                        }
                        headers.add("Access-Control-Allow-Credentials", "true");
                        headers.add("Access-Control-Allow-Methods", "GET,POST,OPTIONS");
                        headers.add("Access-Control-Allow-Headers", "x-requested-with, X-Requested-With, Content-Type");

                        response.send("");
                        return;
                    }

                    if (requestHeaders != null && !TextUtils.isEmpty(requestHeaders.get("Origin"))
                            && !TextUtils.isEmpty(requestHeaders.get("Host"))
                            && requestHeaders.get("Origin").endsWith("://" + requestHeaders.get("Host"))) {
                        headers.add("Access-Control-Allow-Origin", requestHeaders.get("Origin"));
                        headers.add("Access-Control-Allow-Credentials", "true");
                    }
                    String message = handleRequest(request, response);
                    // Empty or null results are not sent, because those paths already wrote the
                    // response or will write it from a callback.
                    if (!TextUtils.isEmpty(message)) {
                        response.send(message);
                    }
                }
            };
            mHttpServer.get("/(.*)", callback);
            mHttpServer.post("/(.*)", callback);
            mHttpServer.addAction(METHOD_OPTIONS, "/(.*)", callback);
            mHttpServer.listen(mPort);
        }
    }

    /**
     * Stops this HTTP server and also the library's shared default AsyncServer, which ends its
     * event loop for every other user of that default instance.
     */
    public void stop() {
        if (mHttpServer != null) {
            mHttpServer.stop();
            AsyncServer.getDefault().stop();
        }
    }

    /**
     * Builds {"zipdl": {"file": cmd, "name": downloadLink, "mime": "application/zip"}}. The
     * arguments are placed under "file" and "name" in that order, without any check.
     */
    public final JSONObject zipDownloadInfo(String cmd, String downloadLink) {
        JSONObject info = new JSONObject();
        JSONObject zipInfo = new JSONObject();
        try {
            zipInfo.put("file", cmd);
            zipInfo.put("name", downloadLink);
            zipInfo.put("mime", "application/zip");
            info.put("zipdl", zipInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
