/*
 * Gives the app's file layer access to a WebDAV server: each network operation makes a fresh
 * client from the stored base URL, volume path and credentials, builds a target URL and issues a
 * list, get, put, move or delete. Paths arrive either relative to the volume or already carrying
 * the volume path; stripBasePath removes that prefix, and buildUrl puts the volume path back and
 * encodes the result, with plain concatenation used when buildUrl yields nothing. Listings turn
 * server resources into FileItem records, and listRecursive with DirectoryIterator walks folders
 * breadth-first, one listing per folder.
 */
package com.tellevo.file.file;

import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.R;
import com.tellevo.file.vFISHv;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.annotation.NonNull;
import app.copy.FileUtil2;
import app.io.IoUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import webdav.WebDavResource;
import webdav.WebDavSession;
import webdavclient.WebDavClient;
import webdav.WebDavException;

public class WebDavFile2 extends BaseFile implements Serializable
{
    /**
     * Log tag used by every log call in this class, the nested iterator included.
     */
    public static final String TAG = "WebDAVOKhttpFile";

    /** The folder inside the volume that the last top-level listing showed. */
    private String innerPath;

    public void setInnerPath(String innerPath) {
        this.innerPath = innerPath;
    }

    private String buildUrl(String inner)
    {
        String host = getBaseUrl();
        String path = getPath();
        String url = null;
        String scheme;
        if (host != null && host.startsWith("http://"))
        {
            scheme = "http";
        } else if (host != null && host.startsWith("https://"))
        {
            scheme = "https";
        } else
        {
            scheme = null;
        }
        URI uri = null;
        if (host != null && scheme != null)
        {
            String hostPort;

            // scheme can only be "http" or "https" here; default just keeps hostPort assigned.
            switch (scheme)
            {
                default:
                    hostPort = null;
                    break;
                case "http":
                    // "http://" is 7 chars
                    hostPort = host.substring(7, host.length());
                    break;
                case "https":
                    // "https://" is 8 chars
                    hostPort = host.substring(8, host.length());
                    break;
            }
            Log.e(TAG, "scheme: " + scheme + ", host:" + hostPort);
            StringBuilder _path = new StringBuilder();
            if (path != null) _path.append(path);
            if (inner != null) _path.append(inner);
            int port = -1;

            //是否存在端口
            boolean hasPort = hostPort != null && hostPort.contains(":");
            String hostName = hostPort;

            if (hasPort)
            {
                // Everything after the first colon is taken as the port; text that fails to parse,
                // such as "8080x", leaves port at -1, and the whole host:port text is then used as
                // the host name.
                String portStr = hostPort.substring(hostPort.indexOf(":") + 1, hostPort.length());


                hostName = hostPort.substring(0, hostPort.indexOf(":"));
                //带port
                try
                {
                    port = Integer.parseInt(portStr);
                } catch (NumberFormatException e)
                {
                    port = -1;
                    e.printStackTrace();
                }
                //如果可以解析端口，则尝试解析一下url。
                hasPort = port > -1;

                if (!hasPort)
                {
                    hostName = hostPort;
                }
            }

            try
            {
                // The portless form is built first and replaced when a valid port exists; a path
                // that is not empty and does not start with a slash makes the URI constructors
                // throw, which is logged and leaves the result null.
                uri = new URI(scheme, hostName, _path.toString(), null);
                if (hasPort)
                {
                    //带port
                    uri = new URI(scheme, null, hostName, port, _path.toString(), null, null);
                }
            } catch (URISyntaxException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (uri != null)
        {
            // toASCIIString also percent-encodes non-ASCII characters, so names in any script end
            // up in a plain ASCII URL.
            url = uri.toASCIIString();
            Log.e(TAG, "url>>: " + url);
        }
        return url;
    }

    /**
     * Closes both streams whatever happens. Open and copy errors are rethrown unchecked to the
     * caller, and a partial file may remain at toPath.
     */
    private void saveStream(InputStream inputStream, String toPath, FileUtil2.ProgressListener pro)
    {
        BufferedOutputStream os = null;
        try
        {
            os = new BufferedOutputStream(new FileOutputStream(toPath));
            FileUtil2.copyStream(inputStream, os, pro);
        } catch (FileNotFoundException e)
        {
            throw new RuntimeException(e);
        } catch (IOException e)
        {
            throw new RuntimeException(e);
        } finally
        {
            // The input is closed here too, so callers hand over the stream they pass in.
            IoUtil.closeQuietly(inputStream);
            IoUtil.closeQuietly(os);
        }
    }

    /**
     * 删除全路径的任何文件
     */
    @Override
    public boolean delete(String inner) throws Exception
    {
        // Inner may already hold the volume path; stripping it before buildUrl keeps that path
        // from being added twice to the encoded URL, while the raw URL uses inner unchanged and
        // serves only when buildUrl returns null. The result is always false, so success shows
        // only as the absence of an exception.
        WebDavSession webDavSession = createClient();

        StringBuilder fullUrl = new StringBuilder(getBaseUrl());
        String VOLUME_PATH = getPath();
        if (VOLUME_PATH != null)
        {
            fullUrl.append(VOLUME_PATH);
        }
        if (inner != null)
        {
            fullUrl.append(inner);
        }
        String rawUrl = fullUrl.toString();
        String url2 = stripBasePath(inner);
        String url = buildUrl(url2);
        if (url == null)
        {
            url = rawUrl;
        }
        ((WebDavClient) webDavSession).delete(url);
        return false;
    }

    /**
     * Lists a folder as the top level, so inner becomes the recorded current folder when the
     * listing succeeds; synchronized so concurrent calls to list on one instance run one at a
     * time.
     */
    @Override
    public synchronized List<FileItem> list(String inner) throws Exception
    {
        return listChildren(inner, true);
    }

    @Override
    public boolean download(FileItem item, String destinationUrl) throws Exception
    {
        // The source URL is built from the item's inner path as in delete; when the destination
        // cannot be encoded, the caller's string is used as given, and false is always returned.
        WebDavSession webDavSession = createClient();

        StringBuilder fullUrl = new StringBuilder(getBaseUrl());
        String VOLUME_PATH = getPath();
        if (VOLUME_PATH != null)
        {
            fullUrl.append(VOLUME_PATH);
        }
        String fileItemPath = item.getInnerPath();
        if (fileItemPath != null)
        {
            fullUrl.append(fileItemPath);
        }

        String rawUrl = fullUrl.toString();
        String url2 = stripBasePath(fileItemPath);
        String url = buildUrl(url2);
        if (url == null)
        {
            url = rawUrl;
        }

        // A rename: the item moves to the destination path, made a URL as the source is.
        String destination = buildUrl(stripBasePath(destinationUrl));
        ((WebDavClient) webDavSession).move(url, destination != null ? destination : destinationUrl, false);
        return false;
    }

    @Override
    public boolean canEdit(FileItem fileitem) throws Exception
    {
        return false;
    }

    @Override
    public boolean upload(FileItem upload) throws Exception
    {
        WebDavSession webDavSession = createClient();
        String baseUrl = getBaseUrl();
        // Base url, volume path and a separator, then the item name; buildUrl is tried first.
        String base = getPath();
        String sep = base != null && base.endsWith("/") ? "" : "/";
        String name = upload != null && upload.getName() != null ? sep + upload.getName() : null;
        // With volume "/dav", name becomes "/photo.jpg" and the URL ends in "/dav/photo.jpg"; with
        // "/dav/" name is "photo.jpg" and the ending is the same.
        String url = name != null ? buildUrl(name) : null;
        if (url == null)
        {
            StringBuilder raw = new StringBuilder(baseUrl);
            if (base != null) raw.append(base);
            if (name != null) raw.append(name);
            url = raw.toString();
        }
        // The item's path names the local file that is sent; no content type is passed, and false
        // is always returned.
        File file = new File(upload.getPath());
        ((WebDavClient) webDavSession).put(url, file, null, false);
        return false;
    }

    /**
     * Always false; image previews come from cacheImage, which downloads the whole image instead.
     */
    @Override
    public boolean supportsThumbnail() throws Exception
    {
        return false;
    }

    /**
     * Same as downloadFile without progress reporting, so it too always returns false.
     */
    @Override
    public boolean downloadTo(String what, String toPath) throws Exception
    {
        return downloadFile(what, toPath, null);
    }

    /**
     * Yields null rather than an empty list, so callers must check for null.
     */
    @Override
    public List<FileItem> search(String itemType) throws Exception
    {
        return null;
    }

    /**
     * @param firstFetch 若true，则调用setInnerPath(inner)；listRecursive时只有第一次需要
     */
    public List<FileItem> listChildren(String inner, boolean firstFetch) throws Exception
    {
        // The volume path is stripped here and added back below, so inner may be given with or
        // without it.
        String replacedAfterBasePath = stripBasePath(inner);

        String baseUrl = getBaseUrl();
        WebDavSession webDavSession = createClient();

        StringBuilder path = new StringBuilder(baseUrl);
        // compare holds the listed folder's own server path, used below to drop the folder's entry
        // from its own listing.
        StringBuilder compare = new StringBuilder();

        String base = getPath();
        if (base != null)
        {
            compare.append(base);
            path.append(base);
        }
        if (replacedAfterBasePath != null)
        {
            compare.append(replacedAfterBasePath);
            path.append(replacedAfterBasePath);
        }

        String compareStr = compare.toString();
        String rawUrl = path.toString();

        String url = buildUrl(replacedAfterBasePath);
        if (url == null)
        {
            url = rawUrl;
        }

        // Depth 1 asks for the folder and its direct children only; under WebDAV the folder itself
        // also comes back as one of the entries.
        List<WebDavResource> resources = ((WebDavClient) webDavSession).list(url, 1);
        // A null listing returns null, not an empty list, and leaves innerPath unchanged because
        // setInnerPath runs only after this check.
        if (resources == null)
        {
            Log.e(TAG, "resources is null, url: " + url);
            return null;
        }

        if (firstFetch)
        {
            setInnerPath(inner);
        }
        ArrayList<FileItem> fileItems = new ArrayList<>();
        for (WebDavResource resource : resources)
        {
            String href = resource.getPath();
            // Skips the folder's own entry by exact string match with compare.
            if (compareStr != null && (compareStr.equals(href)))
            {
                continue;
            }
            URI uri = resource.getHref();
            String rawUri;
            try
            {
                rawUri = uri.toString();
            } catch (Exception e)
            {
                rawUri = null;
                e.printStackTrace();
            }

            // Custom properties are read only for logging; a failure reading them is ignored and
            // does not affect the item.
            Map<String, String> prop = null;
            try
            {
                prop = resource.getCustomProps();
            } catch (Exception e)
            {
            }
            if (prop != null)
            {
                Set<String> keyset = prop.keySet();
                if (keyset != null)
                {
                    StringBuilder sb = new StringBuilder();
                    for (String key : keyset)
                    {
                        sb.append(key);
                        sb.append('=');
                        sb.append(prop.get(key));
                        sb.append('\n');
                    }
                    Log.e(TAG, "prop: " + sb.toString());
                }
            }

            boolean isDir = resource.isDirectory();
            String fileName = resource.getName();
            int iconL = R.drawable.otherfile;

            // Files get the icon of their suffix's type, or the generic icon when no type matches,
            // and an exact "image" mime result overrides both; folders always get the folder icon.
            FileType type = null;
            if (!isDir)
            {
                String suffix = FileUtil2.getExtensionOf(fileName);
                type = FileIcons.findTypeBySuffix(suffix);
                if (type != null)
                    iconL = type.iconRes;

                if ("image".equals(FileUtil2.getMimeType(fileName, false)))
                {
                    iconL = R.drawable.icon_jpg;
                }
            } else
            {
                iconL = R.drawable.folder;
            }
            String iconStr = "drawable://" + iconL;

            FileItem fileItem = new FileItem();
            fileItem.isDirectory = isDir;
            // suffix stores the file type's ordinal, with -1 marking folders and 0 used when no
            // type matched.
            int ordinal = type == null ? 0 : type.ordinal();
            if (isDir) ordinal = -1;
            fileItem.suffix = ordinal;
            fileItem.coverImgUri = iconStr;

            // Collection names may end in a slash, so "photos/" becomes "photos".
            if (fileName != null && fileName.endsWith("/"))
            {
                fileName = fileName.substring(0, fileName.length() - 1);
            }

            // href carries the volume path, so it is stripped before buildUrl adds it back;
            // absPath is null when encoding fails.
            final String mUrl = buildUrl(stripBasePath(href));

            fileItem.name = fileName;
            fileItem.uriStr = rawUri;
            fileItem.parentPath = url;
            // innerPath keeps the server path with its volume prefix; later calls such as
            // downloadFile strip it again.
            fileItem.innerPath = href;
            fileItem.absPath = mUrl;
            fileItem.length = resource.getContentLength();
            fileItem.isRemote = true;
            fileItem.sourceType = 1;
            // createdTime is the time of listing, not a server value; lastModified is 0 when the
            // server sends no date.
            fileItem.createdTime = System.currentTimeMillis();
            Date date = resource.getModified();
            fileItem.lastModified = date == null ? 0 : date.getTime();
            fileItem.isHidden = false;

            fileItem.contentType = resource.getContentType();

            fileItem.exits = true;
            fileItems.add(fileItem);
        }
        return fileItems;
    }


    /**
     * Streams the resource at inner into toPath. Always returns false; a failed GET or a write
     * error inside saveStream throws.
     */
    public boolean downloadFile(String inner, String toPath, FileUtil2.ProgressListener listener) throws Exception
    {
        // The URL is built as in delete, and the stream from the GET is handed to saveStream,
        // which closes it.
        WebDavSession webDavSession = createClient();

        StringBuilder path = new StringBuilder(getBaseUrl());
        String VOLUME_PATH = getPath();
        if (VOLUME_PATH != null)
        {
            path.append(VOLUME_PATH);
        }
        if (inner != null)
        {
            path.append(inner);
        }
        String rawUrl = path.toString();
        String innerStripped = stripBasePath(inner);
        String url = buildUrl(innerStripped);
        if (url == null)
        {
            url = rawUrl;
        }
        InputStream inputStream = ((WebDavClient) webDavSession).get(url, Collections.EMPTY_MAP);
        saveStream(inputStream, toPath, listener);
        return false;
    }

    /**
     * Opens a GET on the same URL downloadFile would use and returns the live stream; closing it
     * is left to the caller.
     */
    public InputStream openStream(String inner) throws IOException
    {
        WebDavSession webDavSession = createClient();
        StringBuilder path = new StringBuilder(getBaseUrl());
        String VOLUME_PATH = getPath();
        if (VOLUME_PATH != null)
        {
            path.append(VOLUME_PATH);
        }
        if (inner != null)
        {
            path.append(inner);
        }
        String rawUrl = path.toString();
        String innerStripped = stripBasePath(inner);
        String url = buildUrl(innerStripped);
        if (url == null)
        {
            url = rawUrl;
        }
        return ((WebDavClient) webDavSession).get(url, Collections.EMPTY_MAP);
    }

    /**
     * A fresh client carrying the stored username and password is made on each call.
     */
    public WebDavSession createClient()
    {
        WebDavClient webDavSession = new WebDavClient();
        String host = getBaseUrl();
        webDavSession.setCredentials(getUsername(), getPassword(), true);
        if (host != null && host.startsWith("https://"))
        {

        } else
        {

        }
        return webDavSession;
    }

    /**
     * Downloads a non-empty, non-folder file of at most 50 MiB (52,428,800 bytes) into the app
     * cache, only when its mime type starts with "image", and points the item's thumbnail and
     * attached path at that copy. The cache name is the hash code of the item's path, so the same
     * path always maps to the same cache file and a repeat call writes over it.
     */
    public void cacheImage(final FileItem fileItem)
    {
        if (fileItem != null)
        {
            boolean isDir = fileItem.isDirectory();
            // A missing size counts as 0, which skips caching.
            long fileLen = fileItem.getSize() == null ? 0 : fileItem.getSize();
            String fName = fileItem.getName();
            long maxLen = 50 * 1024 * 1024;
            if (!(fileLen > maxLen || isDir) && fileLen > 0)
            {
                String suffix = FileUtil2.getExtensionOf(fName);
                FileIcons.findTypeBySuffix(suffix);

                File fileCacheFolder = new File(vFISHv.getInstance().getMyCacheDir(), ".webdav");
                if (!fileCacheFolder.exists())
                {
                    fileCacheFolder.mkdirs();
                }
                File toFile = new File(fileCacheFolder, fileItem.getPath().hashCode() + "");
                final String toPath = toFile.getAbsolutePath();
                Log.e(TAG, "toPath: " + toPath);

                String mimeType = FileUtil2.getMimeType(fName, false);

                if (mimeType != null && mimeType.startsWith("image"))
                {
                    String uriStr = ImageDownloader.Scheme.FILE.wrap(toPath);
                    fileItem.setThumbnail(uriStr);
                    fileItem.attachedFilePath = uriStr;
                    // Download failures, including the unchecked ones raised by saveStream, are
                    // logged here and never thrown to the caller.
                    try
                    {
                        final long totalSize = fileLen;
                        downloadFile(fileItem.getInnerPath(), toPath, new FileUtil2.ProgressListener()
                        {
                            @Override
                            public void onProgress(long progress, long total)
                            {
                                int percent = 0;
                                try
                                {
                                    // The percentage is taken against the item's listed size, not
                                    // the total the listener receives; a failure computing it is
                                    // logged and shows 0.
                                    percent = (int) StringUtils2.percent(progress, totalSize);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                String progressMsg = String.format("Downloading... %d%%", percent);

                                Log.e(TAG, "copying: " + progressMsg);
                            }
                        });
                    } catch (WebDavException e)
                    {
                        e.printStackTrace();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Removes a leading volume path from inner by plain string prefix: with volume "/dav",
     * "/dav/docs/a.txt" becomes "/docs/a.txt" and "/docs" comes back unchanged; an empty or null
     * volume path, or a null inner, changes nothing.
     */
    public String stripBasePath(String inner)
    {
        //去掉开头的Base path，之后再交给buildUrl
        String basePath = getPath();
        if (!TextUtils.isEmpty(basePath))
        {
            if (inner != null && inner.startsWith(basePath))
                inner = inner.substring(basePath.length(), inner.length());
        }
        return inner;
    }

    /**
     * True for a non-null item that is not a folder and whose size is at most 5 MiB (5,242,880
     * bytes); a missing size counts as 0, so such an item is treated as small.
     */
    public boolean isSmallFile(final FileItem fileItem)
    {
        boolean result = false;
        if (fileItem != null)
        {
            boolean isDir = fileItem.isDirectory();
            long fileLen = fileItem.getSize() == null ? 0 : fileItem.getSize();
            long maxLen = 5 * 1024 * 1024;
            if (!(fileLen > maxLen || isDir))
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * @param traverseListener 返回值若false，则取消本次调用
     */
    public List<FileItem> listRecursive(String inner, TraverseListener traverseListener) throws Exception
    {
        // result collects items in visit order: the top level first, then each deeper level in
        // full, with a folder always before its contents.
        ArrayList<FileItem> result = new ArrayList<>();
        ArrayList<FileItem> dirs = new ArrayList<>();
        // Every item is reported to the listener; false stops the walk, and the rejected item is
        // not added.
        List<FileItem> cache = this.list(inner);
        if (cache != null && !cache.isEmpty())
        {
            for (FileItem fileItem : cache)
            {
                if (traverseListener != null && !traverseListener.accept(fileItem))
                    return result;
                result.add(fileItem);
                if (fileItem.isDirectory())
                {
                    dirs.add(fileItem);
                }
            }
        }
        if (!dirs.isEmpty())
        {
            // The given folders are queued for listing only, so the iterator yields their
            // contents and descends breadth-first.
            DirectoryIterator listChildren = new DirectoryIterator(new ArrayList<FileItem>(), this);
            listChildren.dirsCache.addAll(dirs);
            while (listChildren.hasNext())
            {
                FileItem next = listChildren.next();
                // Here false only ends the walk and returns what was gathered so far, as the early
                // return does at the top level.
                if (traverseListener != null && !traverseListener.accept(next))
                    break;
                result.add(next);
            }
        }
        return result;
    }


    /**
     * Sends the local file at upload to the remote path inner, which may carry the volume path, as
     * an application/octet-stream PUT; the URL is built as in listChildren and failures are
     * thrown.
     */
    public void uploadFile(String upload, String inner) throws Exception
    {
        String replacedAfterBasePath = stripBasePath(inner);

        String baseUrl = getBaseUrl();
        WebDavSession webDavSession = createClient();

        StringBuilder path = new StringBuilder(baseUrl);

        String base = getPath();
        if (base != null)
        {
            path.append(base);
        }
        if (replacedAfterBasePath != null)
        {
            path.append(replacedAfterBasePath);
        }

        String rawUrl = path.toString();

        String url = buildUrl(replacedAfterBasePath);
        if (url == null)
        {
            url = rawUrl;
        }

        File file = new File(upload);
        Log.e(TAG, "upload url:" + url);
        ((WebDavClient) webDavSession).put(url, file, "application/octet-stream", false);

    }

    /**
     * Walks folders breadth-first: items holds the current level and iterator walks it, folders
     * met along the way are queued in dirsCache, and when a level runs out hasNext lists every
     * queued folder to form the next one. It returns itself from iterator(), so it can be walked
     * only once.
     */
    public static class DirectoryIterator implements Iterator<FileItem>, Iterable<FileItem>
    {
        public List<FileItem> items;
        public Iterator<FileItem> iterator;
        public List<FileItem> dirsCache;
        public WebDavFile2 mWebDavFile2;

        /**
         * The single top item is yielded first; if it is a folder, next queues it so its children
         * follow.
         */
        public DirectoryIterator(FileItem top, WebDavFile2 webDavFile2)
        {
            this.mWebDavFile2 = webDavFile2;
            items = new ArrayList<>(Collections.singletonList(top));
            dirsCache = new ArrayList<>();
            iterator = items.iterator();
        }

        /**
         * Copies the given list; listRecursive passes an empty one and seeds dirsCache directly,
         * so the starting level is not yielded again.
         */
        public DirectoryIterator(List<FileItem> top, WebDavFile2 webDavFile2)
        {
            this.mWebDavFile2 = webDavFile2;
            items = new ArrayList<>(top);
            dirsCache = new ArrayList<>();
            iterator = items.iterator();
        }

        /**
         * Has side effects: when the current level is used up, it issues one listing per queued
         * folder, so any call may reach the network.
         */
        @Override
        public boolean hasNext()
        {
            if (iterator.hasNext())
            {
                //有本层文件
            } else
            {
                //本层文件已经没了，需要从cache里面翻看下一层文件列表
                items.clear();
                List<FileItem> thisDirsCache = dirsCache;
                if (thisDirsCache != null && thisDirsCache.size() > 0)
                {//cache有可用数据
                    // A folder whose listing throws or returns null is logged and contributes
                    // nothing, and the walk goes on with the rest.
                    for (FileItem item : dirsCache)
                    {
                        try
                        {
                            List<FileItem> listFiles = mWebDavFile2.listChildren(item.getInnerPath(), false);
                            if (listFiles != null)
                                items.addAll(listFiles);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // The queue is emptied only after the whole level is listed; folders of the
                    // new level are queued again by next as they are yielded.
                    dirsCache.clear();
                } else
                {
                    //cache里面无数据了，结束了
                }
                List<FileItem> itemsLocal = items;
                if (itemsLocal != null && itemsLocal.size() != 0)
                {
                    // A fresh iterator is needed because items was cleared and refilled in place,
                    // which the previous iterator does not follow.
                    iterator = items.iterator();
                } else
                {
                    // No queued folders, or only empty ones, ends the walk.
                    return false;
                }
            }
            return true;
        }

        @NonNull
        @Override
        public Iterator<FileItem> iterator()
        {
            return this;
        }

        /**
         * Calls hasNext itself, so it also moves on to the next level; once nothing is left it
         * returns null instead of throwing NoSuchElementException.
         */
        @Override
        public FileItem next()
        {
            FileItem next = null;
            boolean hasNext = hasNext();
            if (hasNext)
            {
                try
                {
                    // Any failure from the underlying iterator is logged and yields null.
                    next = iterator.next();
                } catch (Throwable e)
                {
                    Log.e(TAG, "null");
                    e.printStackTrace();
                }

                if (next != null)
                {
                    if (next.isDirectory())
                    {
                        //枚举过程中如果发现文件夹，则需要放入Cache，下一遍hasNext需要把这个Cache里的东西拿出来
                        dirsCache.add(next);
                    }
                }
            }
            return next;
        }

    }

    /**
     * Callback for listRecursive, asked once per item before that item is added to the result.
     */
    public interface TraverseListener
    {
        /**
         * 返回值若false，则取消本次调用
         */
        boolean accept(final FileItem fileItem);
    }
}
