/*
 * NanoHTTPD server that exposes only the files registered in sharedFiles, a map from short keys to
 * paths. serve handles each GET this way: "/?k=key" looks the key up in the map and streams that
 * file through serveFile, and "/" without k returns the buildIndexPage listing when showFileList
 * is set. "/favicon.ico" is served from a cached copy of an asset, and anything else gets the
 * notFound page. Other methods go to NanoHTTPD's default serve. The flags fileDownload and
 * showFileList are read on every request, so setting them changes later responses.
 */
package app.norvavan;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;

import com.tellevo.file.vFISHv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import app.logging.Logger2;
import app.logging.DebugLog;
import util.PathUtils;

public class LimitedFileServer extends NanoHTTPD {

    public static final String TAG = "LimitedFileServer";
    /**
     * Name of the query parameter whose first value selects an entry of sharedFiles, as in
     * "/?k=key".
     */
    public static final String QUERY_KEY = "k";
    /**
     * Surrogate-pair escapes put in front of each index entry, picked by whether the entry's path
     * is a directory.
     */
    public static final String FOLDER_ICON = "\uD83D\uDCC1";
    public static final String FILE_ICON = "\uD83D\uDCC4";

    /**
     * When true, serveFile adds attachment and no-cache headers, so browsers save the file instead
     * of showing it.
     */
    public boolean fileDownload = false;
    /**
     * When true, a GET of "/" with no k parameter returns the buildIndexPage listing; when false,
     * that request falls through to notFound.
     */
    public boolean showFileList = false;

    /**
     * Shared files: key used in the query string mapped to the file path.
     */
    public Map<String,String> sharedFiles;
    /**
     * A null hostname makes NanoHTTPD listen on all local interfaces. The map itself is kept, not
     * a copy, so later changes by the caller are seen by serve and buildIndexPage. The server only
     * accepts requests after NanoHTTPD's start is called.
     */
    public LimitedFileServer(int port, Map<String,String> shareFile) {
        super(null, port);

        sharedFiles = shareFile;
    }

    /**
     * Opens the file and returns a 200 response that streams it, with the MIME type taken from the
     * file and the length from file.length(). If the file cannot be opened, it returns a 500
     * plain-text response.
     */
    private Response serveFile(File file) {

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both catch blocks above only print, so a failed open shows up here as a null stream.
        if (fileInputStream == null) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, "Cannot read file");
        }
        String mime = FileUtil.getMimeTypeOfFile(file,false);
        Response response = NanoHTTPD.newFixedLengthResponse(Response.Status.OK, mime, fileInputStream, file.length());
        // The body goes out with chunked transfer encoding instead of a fixed Content-Length
        // header.
        response.setChunkedTransfer(true);

        if(fileDownload){
            String filename = file.getName();
            // Percent-encodes the name so non-ASCII names and spaces fit in a header, for example
            // "a b.txt" becomes "a%20b.txt".
            String encodingFileName = android.net.Uri.encode(filename);
            // The pieces passed to PathUtils.join supply a UTF-8 filename* parameter and a quoted
            // filename parameter, both carrying the encoded name.
            response.addHeader("Content-Disposition",
                    PathUtils.join("attachment;filename*=UTF-8''",encodingFileName,"; " +
                            "filename=\"",encodingFileName,"\""));
            // These three headers ask browsers and proxies not to cache the download.
            response.addHeader("Pragma", "No-cache");
            response.addHeader("Cache-Control", "No-cache");
            response.addHeader("Expires", "0");
        }

        return response;
    }

    /**
     * The requested URI is HTML-escaped before it goes into the page. The one-argument
     * newFixedLengthResponse answers with status 200 and text/html.
     */
    private Response notFound(String uri) {

        String sb = "Sorry, Can't Found " + TextUtils.htmlEncode(uri) +
                "\n<span><a href=\"/\">Go to main page</a></span>";
        return newFixedLengthResponse("<!DOCTYPE html><html><body>" + sb + "</body></html>\n");
    }


    @Override
    public Response serve(IHTTPSession session) {

        NanoHTTPD.Method method = session.getMethod();

        // Only GET is routed here. Every other method, including POST, reaches super.serve at the
        // end.
        if (NanoHTTPD.Method.GET.equals(method)) {

            String uri = session.getUri();
            String remoteHost = session.getRemoteHostName();
            String remoteIp = session.getRemoteIpAddress();
            String query = session.getQueryParameterString();

            Map<String, String> headers = session.getHeaders();
            String userAgent = null;
            if (headers != null) {
                // NanoHTTPD stores header names in lower case, so the lookup key must be
                // "user-agent".
                userAgent = headers.get("user-agent");
            }

            Logger2
                    .tag(TAG)
                    .log(method + " '" + uri + "' ");
            Log.e(TAG,method + " '" + uri + "' ");
            Log.e(TAG,"remoteHost:" + remoteHost);
            Log.e(TAG,"remoteIpAddress:" + remoteIp);
            Log.e(TAG,"queryParameterString:" + query);

            Response result = null;
            String path = null;
            // Only the root URI reads the k parameter. For example, "/x?k=a" leaves path null and
            // ends in notFound.
            if("/".equals(uri)){
                //request main page
                // /?k=...
                Map<String, List<String>> parms = session.getParameters();
                if (parms != null) {
                    List<String> stringList = parms.get(QUERY_KEY);
                    // Only the first value counts: "/?k=a&k=b" serves the path for "a". A missing
                    // or empty k list goes to the index branch instead.
                    if (stringList != null && stringList.size() > 0) {
                        String key = stringList.get(0);
                        // A null map, an empty key or an unknown key leaves path empty, so the
                        // request ends in notFound.
                        if (sharedFiles != null && !TextUtils.isEmpty(key)) {
                            path = sharedFiles.get(key);
                            if(!TextUtils.isEmpty(path)) {
                                DebugLog.log("got path: ", path, TAG);
                            }
                        }
                    }else {//file list
                        // Passing an empty msg means the page has no heading. When showFileList is
                        // false, the request falls through to notFound.
                        if(showFileList){
                            String html = buildIndexPage("",remoteIp, userAgent);
                            result = newFixedLengthResponse(html);
                            return result;
                        }
                    }
                }
            }
            // The path must name an existing regular file. A directory entry or a missing file
            // falls through to notFound, because the URI "/" never matches the favicon check.
            if(!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if(file.exists()&& file.isFile()){
                    result = serveFile(file);
                    return result;
                }
            }

            // the favicon is copied from the assets into the cache directory before it is served
            if("/favicon.ico".equals(uri)) {
                // An exception or error while copying the asset is only printed, so the request
                // then falls through to notFound.
                try {
                    final Context applicationContext = vFISHv.getInstance();
                    File file = new File(applicationContext.getCacheDir(), "favicon.ico");
                    FileUtil.copyAssetToFile(applicationContext, "favicon.ico", file.getAbsolutePath());
                    result = serveFile(file);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }

            Log.e(TAG,"no file: " + uri);
            result = notFound(uri.toString());
            return result;
        }else {
            if(Method.POST.equals(method)){

            }
        }
        return super.serve(session);

    }

    /**
     * Builds the HTML page listing each shared entry with a non-empty path. Each entry is a link
     * to "/?k=key" followed by its size and last-modified time, and the title is the device maker
     * and model. msg becomes an h2 heading only when it is non-empty. The user agent is
     * HTML-escaped, and a null one shows as the text "null".
     */
    public final String buildIndexPage(String msg,String remoteIp, String ua) {
        StringBuffer content = new StringBuffer();
        content.append("<!DOCTYPE html>").append('\n');
        content.append("<html lang = \"en\">").append('\n');
        content.append("<head>").append('\n');
        content.append("<meta charset=\"utf-8\">").append('\n');
        // These meta tags ask the browser to fetch the listing again on every visit instead of
        // caching it.
        content.append("<meta http-equiv=\"Pragma\" content=\"no-cache\">").append('\n');
        content.append("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">").append('\n');
        content.append("<meta http-equiv=\"Expires\" content=\"0\">").append('\n');
        content.append("<link rel=\"shortcut icon\" href=\"/favicon.ico\" />").append('\n');
        content.append("<link rel=\"bookmark\" href=\"/favicon.ico\" type=\"image/x-icon\"\u3000/>").append('\n');
        content.append("<link\u00a0rel=\"icon\"\u00a0href=\"/favicon.gif\"\u00a0type=\"image/gif\"\u00a0/>").append('\n');

        String title = "" + Build.MANUFACTURER + " " + Build.MODEL;
        content.append("<title>" + title + "</title>").append('\n');
        content.append("</head>").append('\n');
        content.append("<body>").append('\n');
        if(!TextUtils.isEmpty(msg)) {
            content.append("<h2>" + msg + "</h2>").append('\n');
        }
        content.append("<span>"+" Your IP:" + remoteIp +"</span>");
        content.append("<span>"+" Your Browser:" + (ua != null ? TextUtils.htmlEncode(ua) : null) +"</span>").append('\n');

        if (sharedFiles != null) {

            content.append("<dl>\n");

            // Entries appear in the order of the map's keySet.
            for (String key : sharedFiles.keySet()) {
                String path = sharedFiles.get(key);
                if (!TextUtils.isEmpty(path)) {

                    File file = new File(path);
                    // For a path that does not exist, File.length and lastModified both return 0,
                    // so such entries are still listed with zero size and time.
                    long length = file.length();
                    boolean isDir = file.isDirectory();

                    String filePath = file.getAbsolutePath();

                    content.append("    <li>");
                    // The link leads back to the root branch of serve. Directory entries are
                    // listed too, but serve answers them with notFound because it requires a
                    // regular file.
                    content.append("<a href=\"/?k=" + key + "\">");

                    String icon = isDir ? FOLDER_ICON : FILE_ICON;
                    content.append(icon.concat(" "));

                    String mimeType = FileUtil.getMimeTypeOfFile(file,false);

                    content.append(" "+ filePath);

                    content.append("</a>");
                    content.append("        "+ FileUtil.formatFileSizeRaw(length,1));
                    content.append("        "+ StringUtils2.formatTime(vFISHv.getInstance(),file
                            .lastModified()));
                    content.append("</li>\n");
                }
            }
            content.append("</dl>\n");
        }

        content
                .append("</body>")
                .append('\n')
                .append("</html>")
                .append('\n');

        return content.toString();
    }

    /**
     * Read by serveFile on each response, so it also applies to requests after the server has
     * started.
     */
    public void setFileDownload(boolean fileDownload) {
        this.fileDownload = fileDownload;
    }

    /**
     * Read by serve on each "/" request that has no k parameter.
     */
    public void setShowFileList(boolean showFileList) {
        this.showFileList = showFileList;
    }
}
