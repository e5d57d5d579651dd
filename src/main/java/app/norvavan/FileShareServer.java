/*
 * Serves files over HTTP, for GET requests only. A request to "/" with a "k" query parameter is
 * looked up in sharedFiles and sends that path. A plain "/" sends index.html from
 * basePath/folderName. Any other URI is resolved inside that folder and refused if its canonical
 * path leaves it. A request for /favicon.ico with no such file in the folder is answered from an
 * app asset copied into the cache directory. Everything else gets an HTML not-found page, and
 * non-GET methods go to the parent's serve.
 */
package app.norvavan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.logging.DebugLog;
import httpd.HttpServer;
import app.logging.Logger2;

import cn.talbetor.common.FileUtil;

import com.tellevo.file.vFISHv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * a file server only send file download.
 */
public class FileShareServer extends HttpServer {

    /**
     * Name of the query parameter whose value is the key into sharedFiles.
     */
    public static final String SHARE_PARAM = "k";

    public static final String LOG_TAG = "FileServer";

    /**
     * Stays null when the three-argument constructor is used. In that case a "k" parameter never
     * matches, and the root always sends index.html.
     */
    public Map<String, String> sharedFiles;

    public String basePath, folderName;

    public FileShareServer(int port, String basePath, String folderName) {

        super(null, port);

        this.basePath = basePath;
        this.folderName = folderName;
    }

    public FileShareServer(int port, String basePath, String folderName, Map<String, String> shareFile) {

        this(port, basePath, folderName);

        this.sharedFiles = shareFile;
    }

    /**
     * Any failure to open the file turns into the not-found page. On success, the open stream and
     * the file's length are handed to the response, which is marked as streaming.
     */
    private Response fileResponse(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fis == null) {
            return notFoundResponse(file.getName());
        }
        String mime = FileUtil.getMimeTypeOfFile(file, false);

        Response res = newFixedLengthResponse(Response.Status.OK, mime, fis, file.length());
        res.streaming = true;

        return res;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the two paths are compared. The
     * trailing separator stops "/data/share2" from passing as inside "/data/share". For example,
     * uri "/../x" under base "/data/share" becomes "/data/x", which is rejected. An IOException
     * counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.equals(basePath) || path.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a small HTML page with the given text and a link back to "/".
     */
    private Response notFoundResponse(String uri) {
        String html = "Sorry, Can't Found " + uri;
        return newTextResponse("<!DOCTYPE html><html><body>" + html + "\n<span><a href=\"/\">Go to main page</a></span></body></html>\n");
    }

    @Override
    public Response serve(Session session) {

        Method method = session.getMethod();
        if (Method.GET.equals(method)) {
            String uri = session.getUri();
            String remoteHostName = session.getRemoteHostName();
            String remoteIpAddress = session.getRemoteIpAddress();
            String queryParameterString = session.getQueryParameterString();
            Logger2.getLogger(LOG_TAG).log(method + " '" + uri + "' ");

            Log.e(LOG_TAG, method + " '" + uri + "' ");
            Log.e(LOG_TAG, "remoteHost:" + remoteHostName);
            Log.e(LOG_TAG, "remoteIpAddress:" + remoteIpAddress);
            Log.e(LOG_TAG, "queryParameterString:" + queryParameterString);

            // This folder is the root for index.html and for every path-based request.
            File basePathFile = new File(this.basePath, this.folderName);
            String filePath = null;
            boolean hasFile = false;
            if (uri.equals("/")) {
                // the root serves a shared file by key, else the index page
                Map<String, java.util.List<String>> params = session.getParameters();
                if (params != null) {
                    java.util.List<String> list = params.get(SHARE_PARAM);
                    if (list != null && list.size() > 0) {
                        String k = list.get(0);
                        if (this.sharedFiles != null && !TextUtils.isEmpty(k)) {
                            // A path found through the key is used as given, without the isWithin
                            // check, so shared files may lie outside the folder.
                            filePath = this.sharedFiles.get(k);
                            if (!TextUtils.isEmpty(filePath)) {
                                hasFile = true;
                                DebugLog.log("got path: ", filePath, LOG_TAG);
                            }
                        }
                    }
                }
                if (!hasFile) {
                    File indexFile = new File(basePathFile, "index.html");
                    filePath = indexFile.getAbsolutePath();
                }
            } else {
                // The URI begins with "/", and File(parent, child) joins it under the folder, so
                // "/a/b.txt" becomes folder/a/b.txt.
                File requested = new File(basePathFile, uri);
                if (isWithin(basePathFile, requested)) {
                    filePath = requested.getAbsolutePath();
                }
            }

            if (!TextUtils.isEmpty(filePath)) {
                File targetFile = new File(filePath);
                // Directories and missing files fall through to the favicon and not-found
                // handling.
                if (targetFile.exists() && targetFile.isFile()) {
                    return fileResponse(targetFile);
                }
            }

            // Reached only when the folder itself has no favicon.ico file.
            if ("/favicon.ico".equals(uri)) {
                try {

                    Context ctx = vFISHv.getInstance();
                    File favFile = new File(ctx.getCacheDir(), "favicon.ico");
                    String favPath = favFile.getAbsolutePath();
                    // The asset is copied again on every favicon request and then served like any
                    // other file. If the copy fails, the request ends in the not-found page.
                    FileUtil.copyAssetToFile(ctx, "favicon.ico", favPath);

                    return fileResponse(favFile);

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            Log.e(LOG_TAG, "no file: " + uri);
            return notFoundResponse(uri.toString());

        } else if (Method.POST.equals(method)) {
        }

        // POST and every other method end up here, because the POST branch above is empty.
        return super.serve(session);
    }
}
