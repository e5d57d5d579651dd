/*
 * Runs an HTTP file browser on NanoHTTPD. serve sends GET requests to handleGet and POST requests
 * to handlePost, and falls back to NanoHTTPD's default handler when handleGet returns null or the
 * method is neither. GET renders HTML listings through buildDirectoryPage, returns single files,
 * downloads or zips of several files, and redirects the bare root to a page under DOLPHIN_DIR.
 * POST accepts uploads on UPLOAD_URI and a JSON action protocol on FOLDER_URI. Before files are
 * changed, client paths are prefixed with the static rootDir and tested with isInside, and
 * successful changes post a UriItem refresh event on EventBus.
 */
package app.norvavan;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.MediaUtils;
import cn.talbetor.common.StringUtils2;

import com.tellevo.file.file.ZipUtils;
import com.tellevo.file.vFISHv;

import app.event.EventBus;
import app.event.UriItem;
import app.copy.FileUtil2;
import app.logging.Logger2;
import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP server that lists, serves and manages the files under {@link #rootDir}.
 */
public class HttpFileServer extends NanoHTTPD {
	public static final String TAG = "HttpServer";
	public static final String FOLDER_ICON = "\uD83D\uDCC1";
	public static final String FILE_ICON = "\uD83D\uDCC4";
	/**
	 * Passed to the listing helpers in buildDirectoryPage and in the POST "list" action.
	 */
	public static final boolean SHOW_HIDDEN_FILES = false;
	public static final boolean ALLOW_DIRECTORY_UPLOAD = false;
	public static final String PARAM_PATH = "p";
	public static final boolean SERVE_FROM_ROOT = true;
	public static final String FOLDER_URI = "/folder.do";
	public static final String UPLOAD_URI = "/upload.do";
	/**
	 * Holds the favicon and the filemanager index page. handleGet also accepts it, besides
	 * rootDir, as a base for request URIs and "dl" downloads.
	 */
	public static final String DOLPHIN_DIR = "/sdcard/.dolphin";
	public static final boolean ENABLE_CACHE = true;
	public static final String FILE_MANAGER_DIR = "filemanager";
	/**
	 * Static, so every instance shares it, and each constructor call with a non-empty rootDir2
	 * replaces it for all of them. POST actions build paths as rootDir + clientPath, so clients
	 * send paths beginning with a slash, for example "/DCIM".
	 */
	public static String rootDir = FileUtil.getStorageRoot();

	/** Construct an instance */
	public HttpFileServer(int port, String rootDir2) {
		// A null hostname makes NanoHTTPD listen on every interface.
		super(null, port);
		// A null or empty rootDir2 leaves the current static root in place.
		if (!TextUtils.isEmpty(rootDir2)) {
			rootDir = rootDir2;
		}
	}

	@Override
	public Response serve(IHTTPSession dsession) {
		final Method method = dsession.getMethod();

		if (Method.GET.equals(method)) {
			// handleGet returns null when the resolved dir is empty or the lookup throws, and that
			// case falls through to super.serve below.
			Response res = handleGet(dsession);
			if (res != null) {
				return res;
			}
		} else if(Method.POST.equals(method)){
			// handlePost never returns null because it ends with an error page, so POST never
			// reaches the default handler. Other methods, such as PUT, do.
			return handlePost(dsession);
		}
		return super.serve(dsession);
	}

	// Escapes text placed into the HTML page; null stays null
	private static String escapeHtml(String s) {
		// htmlEncode turns characters such as < and & into entities, so "a<b" becomes "a&lt;b".
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	// Returns true when path resolves to base itself or to something below it
	private static boolean isInside(String base, String path) {
		if (base == null || path == null) {
			return false;
		}
		try {
			// Canonical paths resolve ".." and symbolic links, so "/sdcard/../data" is compared as
			// "/data" and not by its text.
			String b = new File(base).getCanonicalPath();
			String p = new File(path).getCanonicalPath();
			if (p.equals(b)) {
				return true;
			}
			// The trailing separator stops a sibling from matching. With base "/sdcard",
			// "/sdcard2/x" fails while "/sdcard/x" passes.
			return p.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		} catch (IOException e) {
			// If either path cannot be resolved, it counts as outside.
			return false;
		}
	}

	/**
	 * Builds a complete HTML page: device title, optional dir and order headings, and the client
	 * IP and user agent. For a directory it then adds a root link, a parent link and one entry per
	 * child. If dir is empty, not a directory or its listing is null, only the skeleton page is
	 * returned. Exceptions while listing are caught, so a string is still returned.
	 */
	public final String buildDirectoryPage(final String dir, String order,String ipaddr,String cb) {
		ArrayList<File> dirs;
		StringBuffer msg = new StringBuffer();
		msg.append("<!DOCTYPE html>").append('\n');
		msg.append("<html lang = \"en\">");
		msg.append('\n');
		msg.append("<head>");
		msg.append('\n');
		msg.append("<meta charset=\"utf-8\">");
		msg.append('\n');
		msg.append("<meta http-equiv=\"Pragma\" content=\"no-cache\">");
		msg.append('\n');
		msg.append("<meta http-equiv=\"Cache-Control\" content=\"no-cache\">");
		msg.append('\n');
		msg.append("<meta http-equiv=\"Expires\" content=\"0\">");
		msg.append('\n');
        msg.append("<link rel=\"shortcut icon\" href=\"/sdcard/.dolphin/favicon.ico\" />");
		msg.append('\n');
        msg.append("<link rel=\"bookmark\" href=\"/favicon.ico\" type=\"image/x-icon\"\u3000/>");
		msg.append('\n');
		msg.append("<link\u00a0rel=\"icon\"\u00a0href=\"/favicon.gif\"\u00a0type=\"image/gif\"\u00a0/>");
		msg.append('\n');
		msg.append("<title>" + Build.MANUFACTURER + " " + Build.MODEL + "</title>");
		msg.append('\n');
		msg.append("</head>");
		msg.append('\n');
		msg.append("<body>");
		msg.append('\n');
		if (!TextUtils.isEmpty(dir)) {
			// Request-derived text is escaped before it is put into the markup.
			msg.append("<h1>" + escapeHtml(dir) + "</h1>");
			msg.append('\n');
		}
		if (!TextUtils.isEmpty(order)) {
			msg.append("<h2>" + escapeHtml(order) + "</h2>");
			msg.append('\n');
		}
		msg.append("<span>" + " Your IP:" + escapeHtml(ipaddr) + "</span>");
		msg.append("<span>" + " Your Browser:" + escapeHtml(cb) + "</span>");
		msg.append('\n');

		try {
			if (!TextUtils.isEmpty(dir)) {
				File moreFiles = new File(dir);
				if (moreFiles.isDirectory()) {
					// Show files in there
					File[] matchingFiles = FileUtil2.listFilesFiltered(vFISHv.getInstance(), moreFiles, false, SHOW_HIDDEN_FILES, false);
					if(matchingFiles != null){
						List<File> list = Arrays.asList(matchingFiles);

						dirs = FileUtil.sortFilesByExtension(list);
						msg.append("<dl>");
						msg.append('\n');
						msg.append("    <li>");
						// The "/" entry points at rootDir, not at the filesystem root.
						msg.append("<a href=\"" + escapeHtml(rootDir) + "\">");
						msg.append("/");
						msg.append("</a>");
						msg.append("</li>");
						msg.append('\n');
						msg.append("    <li>");
						msg.append("<a href=\"" + escapeHtml(moreFiles.getParentFile().getAbsolutePath()) + "\">");
						msg.append("..");
						msg.append("</a>");
						msg.append("</li>");
						msg.append('\n');
						// One entry per file, linking to its path
						for(File cFile : dirs){
							long filesize = cFile.length();
							boolean isDir = cFile.isDirectory();
							String path = cFile.getAbsolutePath();
							msg.append("    <li>");
							// Uri.encode keeps "/" but escapes other characters, so "/sdcard/My
							// File.txt" becomes "/sdcard/My%20File.txt". NanoHTTPD decodes it
							// again into the request URI when the link is followed, and
							// handleGet's URI branch resolves it.
							msg.append("<a href=\"" + escapeHtml(Uri.encode(path, "/")) + "\">");
							msg.append((isDir ? FOLDER_ICON : FILE_ICON) + " ");

							String mime = FileUtil2.getMimeType(cFile.getName(),false);

							if(!isDir && mime != null){
								// thumbnails only for images below 20 MB
								if(mime.startsWith("image") && filesize < 20*1024*1024){
									msg.append("<img src=\"" + escapeHtml(path) + "\" width=\"50\" height=\"50\">");
								}
							}

							msg.append(" " + escapeHtml(cFile.getName()));
							msg.append("</a>");
							msg.append("        " + FileUtil.formatFileSizeRaw(filesize,1));
							msg.append("        " + FileUtil2.formatDateTime(vFISHv.getInstance(),cFile.lastModified()));
							msg.append("</li>");
							msg.append('\n');
						}
						msg.append("</dl>");
						msg.append('\n');
					}
				}
			}
		} catch (Exception e) {
			// Catch everything instead of crashing
			e.printStackTrace();
		}
		// The page is closed even when listing failed above.
		msg.append("</body>").append('\n');
		msg.append("</html>").append('\n');
		return msg.toString();
	}

	/**
	 * Resolves a GET in a fixed order: favicon, then FOLDER_URI downloads, then redirecting the
	 * bare root, then a path from the decoded query string or the URI. The path is answered with a
	 * listing, a file or a 404. Returns null when the path is empty or lookup throws.
	 */
	public Response handleGet(IHTTPSession dsession) {
		final Method method = dsession.getMethod();
		final String requestURI = dsession.getUri();
		final String remoteHost = dsession.getRemoteHostName();
		final String remoteIpAddr = dsession.getRemoteIpAddress();
		Logger2.tag(TAG).d(method+" '" + requestURI + "' ");
		Log.i(TAG, method + " '" + requestURI + "' ");
		Log.i(TAG, "remoteHost:" + remoteHost);
		Log.i(TAG, "remoteIpAddress:" +  remoteIpAddr);
		String queryParameterString = dsession.getQueryParameterString();
		Log.i(TAG, "queryParameterString:" + queryParameterString);
		// The header dump is built only for the verbose log line.
		final Map<String,String> header = dsession.getHeaders();
		Set<String> keys = header.keySet();
		String k;
		StringBuffer sb = new StringBuffer();
		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
			k = (String) iterator.next();
			sb.append(k+":" + header.get(k));
			sb.append('\n');
		}
		// NanoHTTPD stores header names in lower case, so the lookup key must be lower case.
		String user_agent = header.get("user-agent");
		Logger2.v("header:" + sb.toString());
		// This marker query is dropped, so such a request is resolved from its URI and not from
		// the query.
		if(queryParameterString != null && queryParameterString.equals("fromfolderv=y")){
			queryParameterString = null;
		}
		String queryStr = null;
		if (queryParameterString != null) {
			try {
				// The whole raw query is decoded as one path, for example "%2Fsdcard%2FDCIM"
				// becomes "/sdcard/DCIM". A "+" becomes a space.
				queryStr = URLDecoder.decode(queryParameterString, "UTF-8");
				Log.i(TAG, "queryStr:" + queryStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		final Map<String, List<String>> params = dsession.getParameters();

		if("/favicon.ico".equals(requestURI)){
			File iconFile = new File("/sdcard/.dolphin/favicon.ico");
			return NorvaVanServer2.fileResponse(iconFile);
		}
		if(FOLDER_URI.equals(requestURI)){
			// "dl" takes an absolute path and serves only an existing regular file under rootDir
			// or DOLPHIN_DIR. Otherwise processing continues to the action switch.
			if(params.containsKey("dl")){
				String dlfile = params.get("dl").get(0);
				String dlf = dlfile;

				File file = new File(dlf);
				if(file != null && file.exists() && file.isFile()
						&& (isInside(rootDir, file.getPath()) || isInside(DOLPHIN_DIR, file.getPath()))){
					return NorvaVanServer2.newFileDownloadResponse(file,null);
				}
			}
			// A missing action defaults to "", which matches no case; switching on null would
			// throw.
			String action = params.containsKey("action") ? params.get("action").get(0) : "";

			switch(action){
				case "downloadMultiple":
					String toFilename = params.get("toFilename").get(0);
					// The random prefix gives each zip its own name, so "a.zip" becomes
					// "<uuid>_a.zip" and parallel requests for the same name do not collide.
					String _toFilename = UUID.randomUUID().toString() + "_" + toFilename;
					List<String> keys2 = params.get("items[]");
					if(keys2 != null && keys2.size() > 0){
						for(String item : keys2){
							// Here items are absolute paths, unlike the POST actions that prefix
							// rootDir. A single item outside rootDir fails the whole request.
							if(!isInside(rootDir, item)){
								return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": null } }\n");
							}
						}
						ArrayList<String> files = new ArrayList<>();
						files.addAll(keys2);
						Logger2.i("toFilename:" + _toFilename);
						// The httpdAPI folder under the app cache dir is created on first use.
						File fTrans = new File(vFISHv.getInstance().getMyCacheDir(),"httpdAPI");
						if(!fTrans.exists()){
							fTrans.mkdir();
						}
						File fzip = new File(fTrans,_toFilename);
						// Rejects a toFilename that climbs out of the cache folder, such as
						// "../../x".
						if(!isInside(fTrans.getPath(), fzip.getPath())){
							return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": null } }\n");
						}
						boolean res = NorvaVanServer2.zipFiles(files,"",fzip.getAbsolutePath());
						if(res){
							return NorvaVanServer2.newFileDownloadResponse(fzip,null);
						}
					}
					// Also reached when items[] is missing or empty, or when zipping fails.
					return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": null } }\n");
				case "download":
					String target = params.get("path").get(0);
					// Here the path is relative to rootDir, so "/DCIM/a.jpg" becomes rootDir +
					// "/DCIM/a.jpg".
					String t = rootDir + target;
					File file = new File(t);
					if(file != null && file.exists() && file.isFile() && isInside(rootDir, t)){
						return NorvaVanServer2.newFileDownloadResponse(file,null);
					}
					// If the file check fails, the request continues to the path resolution below.
					break;
			}
		}

		String dir = FileUtil.getStorageRoot();
		String order = null;
		if (params != null) {
			List<String> keys2 = params.get(PARAM_PATH);
			if (keys2 != null) {
				for (int i = 0; i < keys2.size(); i++) {
					Log.i(TAG, "" + keys2.get(i));
				}
			}
			// When "o" repeats, the last value wins. It is shown as the page's h2 heading.
			List<String> keys3 = params.get("o");
			if (keys3 != null) {
				for (int i = 0; i < keys3.size(); i++) {
					order = keys3.get(i);
					Log.i(TAG, "" + order);
				}
			}
		}

		// Both redirect branches send the browser to the file manager page. That page is then
		// served through the URI branch because it lies inside DOLPHIN_DIR.
		if (TextUtils.isEmpty(requestURI) && TextUtils.isEmpty(queryStr)) {
			return newFixedLengthResponse(NorvaVanServer2.makeRedirectHtml(DOLPHIN_DIR + "/" + FILE_MANAGER_DIR + "/index.html"));
		}else if("/".equals(requestURI) && TextUtils.isEmpty(queryStr)){
			return newFixedLengthResponse(NorvaVanServer2.makeRedirectHtml(DOLPHIN_DIR + "/" + FILE_MANAGER_DIR + "/index.html"));
		}else {
			// A query path takes priority over the URI. A leading slash is added, so "sdcard/DCIM"
			// becomes "/sdcard/DCIM". Anything outside rootDir falls back to rootDir instead of
			// failing.
			if(!TextUtils.isEmpty(queryStr) && !"/".equals(queryStr)) {
				String uiPath = queryStr;
				if(!uiPath.startsWith("/")) {
					uiPath = "/" + uiPath;
				}
				if(!isInside(rootDir, uiPath)) {
					uiPath = rootDir;
				}
				dir = uiPath;
			}else if(!TextUtils.isEmpty(requestURI) && !"/".equals(requestURI)) {
				String uiPath = requestURI;
				// Unlike the query path, a URI path may also lie under DOLPHIN_DIR, which is how
				// the file manager page and its assets are reached.
				if(!isInside(DOLPHIN_DIR, uiPath) && !isInside(rootDir, uiPath)) {
					uiPath = rootDir;
				}
				dir = uiPath;
			}else {
				dir = rootDir;
			}
		}

		if (!TextUtils.isEmpty(dir)) {
			try {
				final File moreFiles = new File(dir);
				// A path that passed the containment check but does not exist gets a not-found
				// response naming it.
				if(!moreFiles.exists()) {
					return NorvaVanServer2.notFoundResponse(dir);
				}
				if(moreFiles.isDirectory()) {
					return newFixedLengthResponse(buildDirectoryPage(dir,order,remoteIpAddr,user_agent));
				}else {
					return NorvaVanServer2.fileResponse(moreFiles);
				}
			} catch (Exception e) {
				// Catch everything instead of crashing
				e.printStackTrace();
			}
			// Null after an exception lets serve hand the request to NanoHTTPD's default handler.
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Handles uploads on UPLOAD_URI and JSON actions on FOLDER_URI. Each action answers with
	 * {"result": ...}, usually holding success and error fields. Any other URI, a missing
	 * postData, an unknown action or bad JSON ends in the HTML error page.
	 */
	public Response handlePost(IHTTPSession dsession) {
		final Method method = dsession.getMethod();
		final String requestURI = dsession.getUri();
		final String remoteHost = dsession.getRemoteHostName();
		final String remoteIpAddr = dsession.getRemoteIpAddress();
		Logger2.tag(TAG).d(method+" '" + requestURI + "' ");
		Log.i(TAG, method + " '" + requestURI + "' ");
		Log.i(TAG, "remoteHost:" + remoteHost);
		Log.i(TAG, "remoteIpAddress:" +  remoteIpAddr);
		final String queryParameterString = dsession.getQueryParameterString();

		Log.i(TAG, "queryParameterString:" + queryParameterString);
		final Map<String,String> header = dsession.getHeaders();
		Set<String> keys = header.keySet();
		String k;
		StringBuffer sb = new StringBuffer();
		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
			k = (String) iterator.next();
			sb.append(k+":" + header.get(k));
			sb.append('\n');
		}
		String user_agent = header.get("user-agent");
		Logger2.v("header:" + sb.toString());
		// The decoded query is only logged here.
		if (queryParameterString != null) {
			try {
				String queryStr = URLDecoder.decode(queryParameterString, "UTF-8");
				Log.i(TAG, "queryStr:" + queryStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		final Map<String, List<String>> params = dsession.getParameters();

		if(UPLOAD_URI.equals(requestURI)) {
			String destination = header.get("destination");
			// The destination header is relative to rootDir, so "/DCIM" becomes rootDir + "/DCIM".
			// The joined path must stay inside rootDir.
			String path = rootDir + destination;
			if(TextUtils.isEmpty(path) || !isInside(rootDir, path)) {
				return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": \"destination error\" } }\n");
			}
			if(params != null) {
				for(String k2 : params.keySet()) {
					Log.e(TAG,"k:" + k2);
					List<String> values = params.get(k2);
					if(values != null) {
						for(String value : values) {
							Log.d(TAG, "    v:" + value);
						}
					}
				}
			}
			HashMap<String, String> map = new HashMap<>();
			try {
				// NanoHTTPD writes each uploaded multipart file to a temporary file and puts form
				// field name to temp path into map. The parameter dump above runs before this, so
				// it shows only query parameters.
				dsession.parseBody(map);
			} catch (IOException e) {
				e.printStackTrace();
				return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": null } }\n");
			} catch (ResponseException e) {
				e.printStackTrace();
				return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": null } }\n");
			} catch (Throwable e) {
				e.printStackTrace();
				return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": null } }\n");
			}
			boolean success = true;
			for(String k3 : map.keySet()){
				String filePath = map.get(k3);
				File tmpF = new File(filePath);
				// Each temp file is moved into the destination under its temporary name. Success
				// is judged by whether that moved file exists.
				FileUtil.moveFile(null,tmpF.getAbsolutePath(),path);
				File tmpF2 = new File(path,tmpF.getName());
				Logger2.d("up:" + k3 +"," + filePath);
				if(!tmpF2.exists()){
					success = false;
				}else{
					// The final name comes from a request header named after the form field. If
					// that header is missing, or the name would leave the destination, the file
					// keeps its temporary name.
					String uploadedName = header.get(k3);
					if(!TextUtils.isEmpty(uploadedName) && isInside(path, new File(path, uploadedName).getPath())) {
						tmpF2.renameTo(new File(path, uploadedName));
					}
				}
			}
			if(success){
				// A single refresh event for the destination folder is posted, only when every
				// file arrived.
				String p = new File(path).getAbsolutePath();
				UriItem event = new UriItem();
				event.refresh = Boolean.TRUE;
				event.path = p;
				EventBus.getDefault().post(event);
				return newFixedLengthResponse("{ \"result\": { \"success\": true, \"error\": null } }\n");
			}else{
				return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": \"error\" } }\n");
			}
		}else if(FOLDER_URI.equals(requestURI)){
			HashMap<String, String> map = new HashMap<>();
			try {
				// Parse failures are only logged. map then lacks postData and the request ends in
				// the error page.
				dsession.parseBody(map);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// NanoHTTPD stores a non-multipart POST body under the "postData" key.
			String postData = map.get("postData");
			if(!TextUtils.isEmpty(postData)) {
				Logger2.d("post request body:" + postData);
				try {
					JSONObject j1 = new JSONObject(postData);
					// optString returns "" for a missing action, which matches no case and falls
					// through to the error page.
					String action = j1.optString("action");
					switch(action) {
					case "compress":{
						JSONArray items = j1.optJSONArray("items");//array
						String destination = j1.optString("destination");
						// Items and destination are relative to rootDir. With an empty
						// compressedFilename, destFile is the destination itself and comPath is
						// cleared before zipping.
						String comPath = rootDir + destination;
						String compressedFilename = j1.optString("compressedFilename");

						File destFile = new File(comPath);
						if(!TextUtils.isEmpty(compressedFilename)) {
							destFile = new File(comPath,compressedFilename);

						}else {
							comPath = "";
						}
						boolean inRoot = isInside(rootDir, destFile.getPath());
						ArrayList<String> allFilenames = new ArrayList<String>();
						int len = items.length();
						if(len > 0){
							for(int i=0;i<len;i++){
								String filename = items.opt(i).toString();
								// One item outside rootDir makes inRoot false, and the whole
								// request then fails.
								if(!isInside(rootDir, rootDir + filename)) {
									inRoot = false;
								}
								allFilenames.add(rootDir + filename);
							}
						}
						// The && skips zipping entirely when any path failed the check.
						boolean res = inRoot && NorvaVanServer2.zipFiles(allFilenames,comPath,destFile.getAbsolutePath());

						if(res) {
							return newFixedLengthResponse("{ \"result\": { \"success\": true, \"error\": null } }\n");
						}else {
							return	newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": null } }\n");
						}
					}
					case "extract":{
						String item = j1.optString("item");
						String filePath = rootDir + item;
						String destination = j1.optString("destination");
						String comPath = rootDir + destination;
						String folderName = j1.optString("folderName");
						int errorCode = -1;
						File destFile = new File(comPath);
						if(!TextUtils.isEmpty(folderName)) {
							// A non-empty folderName extracts into a subfolder of the destination.
							// The refresh event below still names the destination itself.
							destFile = new File(comPath,folderName);
						}
						File zipFile = new File(filePath);
						if(zipFile != null && zipFile.exists() && zipFile.isFile()
								&& isInside(rootDir, filePath) && isInside(rootDir, destFile.getPath())) {
							ZipUtils ziputil = new ZipUtils(zipFile.getAbsolutePath(),destFile.getAbsolutePath());
							errorCode = ziputil.extract(null,500);
							// A zero code means success. Any other code is returned as the numeric
							// error, for example "error": 3.
							if(errorCode == 0) {
								//success,refresh listview
								UriItem event = new UriItem();
								event.refresh = Boolean.TRUE;
								event.path = comPath;
								EventBus.getDefault().post(event);
								return newFixedLengthResponse("{ \"result\": { \"success\": true, \"error\": null } }\n");
							}else {
								return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": " + errorCode + " } }\n");
							}
						}else {
							return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": null } }\n");
						}
					}
					case "getContent":{
						JSONObject jretn = new JSONObject();
						String item = j1.optString("item");
						String filePath = rootDir + item;
						if(!isInside(rootDir, filePath)) {
							return newFixedLengthResponse("{ \"result\": { \"success\": false, \"error\": null } }\n");
						}
						// The file's text is returned as the whole "result" value instead of a
						// success/error object.
						String content = NorvaVanServer2.readTextFile(filePath,"UTF-8");
						jretn.put("result",content);
						return newFixedLengthResponse(jretn.toString());
					}
					case "rename":{
						JSONObject jretn = new JSONObject();
						String item = j1.optString("item");
						String filePath = rootDir + item;
						String newItemPath = j1.optString("newItemPath");
						String newPath = rootDir + newItemPath;
						File file = new File(filePath);
						// renameTo is attempted only after both paths pass the check. Old and new
						// paths are both relative to rootDir.
						boolean res = isInside(rootDir, filePath) && isInside(rootDir, newPath)
								&& file.renameTo(new File(newPath));
						jretn.put("success",res);
						if(!res){
							// With org.json, putting null removes the key, so a failed rename
							// returns {"result":{"success":false}} with no error field.
							jretn.put("error",null);
						}else{
							//success
							File parent = file.getParentFile();
							if(parent != null && parent.exists()){
								//success,refresh listview
								String p = parent.getAbsolutePath();
								UriItem event = new UriItem();
								event.refresh = Boolean.TRUE;
								event.path = p;
								EventBus.getDefault().post(event);
							}
						}
						JSONObject jreq = new JSONObject();
						jreq.put("result",jretn);
						return newFixedLengthResponse(jreq.toString());
					}

					case "copy":
					// copy and move share path handling. Items and newPath are relative to
					// rootDir, and a single path outside it leaves result as "wrong".
					case "move":{
						JSONObject jretn = new JSONObject();
						boolean success = true;
						String msg = null;
						JSONArray items = j1.optJSONArray("items");//array
						String singleFilename = j1.optString("singleFilename");
						String newPath = j1.optString("newPath");
						String destPath = rootDir + newPath;
						boolean inRoot = isInside(rootDir, destPath);
						int len = items.length();
						ArrayList<String> allFilenames = new ArrayList<String>();
						if(len > 0){
							for(int i=0;i<len;i++){
								String filePath = items.opt(i).toString();
								if(!isInside(rootDir, rootDir + filePath)) {
									inRoot = false;
								}
								allFilenames.add(rootDir + filePath);
							}
						}

						String result = "wrong";
						if(!inRoot) {
							result = "wrong";
						}else if("copy".equals(action)) {
							result = NorvaVanServer2.copyPaths(allFilenames,destPath);
						}else if("move".equals(action)) {
							result = NorvaVanServer2.moveFiles(allFilenames,destPath);
						}
						// A null or empty helper result means success, and any other text becomes
						// the error, for example {"result":{"success":false,"error":"wrong"}}.
						if(result == null || TextUtils.isEmpty(result)) {
							success = true;
						}else {
							success = false;
							msg = result;
						}

						jretn.put("success", success);
						if(!success) {
							jretn.put("error",msg);
						}

						JSONObject jreq = new JSONObject();
						jreq.put("result",jretn);
						return newFixedLengthResponse(jreq.toString());
					}
					case "remove":{
						JSONObject jretn = new JSONObject();
						boolean success = true;
						String msg = null;
						String p = null;
						StringBuilder errors = new StringBuilder();
						JSONArray items = j1.optJSONArray("items");//array
						// A missing items array gives len 0, which reports success and posts no
						// event.
						int len = items != null ? items.length() : 0;
						if(len > 0){
							for(int i=0;i<len;i++){
								String f2 = items.opt(i).toString();
								String fileFullpath = rootDir + f2;
								// An item outside rootDir marks the request failed, but the loop
								// goes on and later items are still deleted.
								if(!isInside(rootDir, fileFullpath)) {
									success = false;
									continue;
								}
								boolean del = false;
								try {
									File fileDel = new File(fileFullpath);
									// Only the first item whose parent exists sets p, the folder
									// named in the refresh event.
									if(TextUtils.isEmpty(p)) {
										File f = fileDel.getParentFile();
										if(f != null && f.exists()){
											p = f.getAbsolutePath();
										}
									}
									if(fileDel.isDirectory()) {
										// The media notification is sent whether or not the delete
										// succeeded.
										del = FileUtil.deleteDirectory(vFISHv.getInstance(),fileDel);//del folders for sub folders and files
										MediaUtils.notifyFolderRemoved(vFISHv.getInstance(),fileDel.getAbsolutePath());
									}else {
										del = FileUtil2.deleteFile(fileDel);
										MediaUtils.notifyFileRemoved(vFISHv.getInstance(), fileDel.getAbsolutePath());
									}
								}catch(Exception e){
									msg = e.getMessage();
									errors.append(fileFullpath + msg);
									errors.append('\n');
									Logger2.error(e,msg);
								}
								// del stays false when the helper returned false or threw. Only
								// thrown messages are collected in errors.
								if(!del){
									success = false;
									Logger2.d("delete failed:" + fileFullpath + "," + msg);
								}
							}
						}
						msg = errors.toString();
						if(TextUtils.isEmpty(msg)){
							// An empty error text becomes null, so the error key is dropped from
							// the reply.
							msg = null;
						}
						jretn.put("success", success);
						if(!success){
							jretn.put("error",msg);
						}else{
							//success
							if(!TextUtils.isEmpty(p)) {
								UriItem event = new UriItem();
								event.refresh = Boolean.TRUE;
								event.path = p;
								EventBus.getDefault().post(event);
							}
						}
						JSONObject jreq = new JSONObject();
						jreq.put("result",jretn);
						return newFixedLengthResponse(jreq.toString());
					}
					case "list":{
						File dir;
						//listdir
						String path = j1.optString("path");
						JSONArray resultArray = new JSONArray();
						File[] files = null;
						// An ordinary path is resolved as a child of rootDir, so "/DCIM" lists
						// rootDir/DCIM. A missing or outside directory yields an empty array.
						if(!TextUtils.isEmpty(path) && !"/".equals(path)
								&& !"/storage/emulated".equals(path)
								&& !"/storage/emulated/".equals(path)
						) {
							dir = new File(path);
							File tmpDir = new File(rootDir,path);
							if(tmpDir == null || !tmpDir.exists() || !tmpDir.isDirectory()
									|| !isInside(rootDir, tmpDir.getPath())){
								files = new File[]{};
							}else{
								files = FileUtil2.listFilesFiltered(vFISHv.getInstance(), tmpDir, false, SHOW_HIDDEN_FILES, false);
								if(files == null){
									files = new File[]{};
								}
							}
						}else if("/storage/emulated".equals(path) ||
								"/storage/emulated/".equals(path)
						) {
							dir = new File(path);
							files = FileUtil2.listFilesFiltered(vFISHv.getInstance(), dir, false, SHOW_HIDDEN_FILES, false);
							files = FileUtil2.filterFiles(vFISHv.getInstance(),path,files,SHOW_HIDDEN_FILES);
						}else {
							// list the root directory
							dir = new File("/");
							String tmpPath = rootDir;
							File tmpDir = new File(rootDir);
							files = FileUtil2.listFilesFiltered(vFISHv.getInstance(), tmpDir, false, SHOW_HIDDEN_FILES, false);
							files = FileUtil2.filterFiles(vFISHv.getInstance(),tmpPath,files,SHOW_HIDDEN_FILES);
						}
						List<File> sortedFiles = FileUtil.sortFilesByExtension(Arrays.asList(files));
						for(File f : sortedFiles) {
							JSONObject obj = new JSONObject();
							obj.put("name",f.getName());
							obj.put("size",f.length());
							obj.put("date",StringUtils2.formatDateTime(vFISHv.getInstance(),f.lastModified()));
							// Every entry reports the same fixed rights string, whatever its real
							// permissions.
							obj.put("rights","-rw-------");
							String mode = "file";
							if(f.isDirectory()) {
								mode = "dir";
							}
							obj.put("type",mode);
							resultArray.put(obj);
						}
						JSONObject jretn = new JSONObject();
						jretn.put("result", resultArray);
						return newFixedLengthResponse(jretn.toString());
					}
					case "createFolder":{
						String newPath = j1.optString("newPath");
						newPath = rootDir + newPath;
						File f = new File(newPath);
						String msg = null;
						boolean success = false;
						try {
							// mkdir makes only the last path segment, so the parent must already
							// exist. It also returns false when the folder exists.
							success = isInside(rootDir, newPath) && f.mkdir();
						}catch(Exception e){
							e.printStackTrace();
							msg = e.getMessage();
						}
						JSONObject jretn = new JSONObject();
						jretn.put("success",success);
						if(!success){
							// A null msg removes the error key, so a plain failure replies without
							// an error field.
							jretn.put("error",msg);
						}
						JSONObject jreq = new JSONObject();
						jreq.put("result",jretn);
						return newFixedLengthResponse(jreq.toString());
					}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		// Reached by any unmatched POST URI, a missing postData, an unknown action or a JSON
		// error.
		return newFixedLengthResponse("<html><body><h1>oops!</h1>Error !</body></html>");
	}

	public Response buildVideoPage(File videoFile) {

		// A missing file gets a not-found response. Otherwise the page holds a fixed-size video
		// element with the file's MIME type.
		if(!videoFile.exists()) {
			return NorvaVanServer2.notFoundResponse("/TODO");
		}
		String msg = "type=" + FileUtil.getMimeTypeOfFile(videoFile,true) + ">";
		return newFixedLengthResponse("<!DOCTYPE html><html><body><video width=1920 height=1080 controls>" + msg + "Your browser doestn't support HTML5" + "</video></body></html>\n");

	}


	//解析http请求得到参数
	public final Response parseRequestBody(IHTTPSession dsession){

		// Only POST and PUT bodies are parsed, into a map that is discarded. IO and protocol
		// failures return an error response, using the exception's own status for
		// ResponseException. Other throwables are logged, and null means parsing raised no IO or
		// protocol error.
		Method method = dsession.getMethod();
		Map<String, String> map = new HashMap<>();
		if (Method.POST.equals(method) || Method.PUT.equals(method)) {
			try {
				dsession.parseBody(map);
			} catch (final IOException ioe) {
				return newFixedLengthResponse("Internal Error IO Exception: " + ioe.getMessage());
			} catch (final ResponseException re) {
				return newFixedLengthResponse(re.getStatus(),"text/plain",re.getMessage());
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
		return null;
	}
}
