/*
 * Reads and writes files on a WebDAV server through the Sardine client: it lists a folder as
 * FileItem records, streams and downloads files, caches image files locally, uploads and deletes.
 * Each operation creates a fresh client with createClient. It then builds the target URL from
 * getBaseUrl, the volume path from getPath and a path relative to that volume. When buildUrl can
 * parse the base URL, its percent-encoded result replaces the plain concatenation. toRelativePath
 * strips the volume prefix, so server paths taken from a listing can be passed back into the same
 * URL building; the only state kept between calls is the last listed folder in innerPath.
 */
package com.tellevo.file.file;

import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.R;
import com.tellevo.file.vFISHv;

import com.github.sardine.DavResource;
import com.github.sardine.Sardine;
import com.github.sardine.SardineFactory;
import com.github.sardine.impl.SardineException;
import com.github.sardine.impl.SardineImpl;

import app.copy.FileUtil2;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import app.io.IoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.logging.DebugLog;

import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.ssl.SSLContexts;

import text.PathBuilder;

public class WebDavFile extends BaseFile implements Serializable {

    public static final String TAG = "WebDAVFile";

    /** The folder inside the volume that the last listing showed. */
    private String innerPath;

    /**
     * list calls this only after the server returned a non-null listing, so a failed listing keeps
     * the previous value.
     */
    public void recordPath(String innerPath) {
        this.innerPath = innerPath;
    }

    @Override
    public boolean delete(String innerpath) throws Exception {
        String relativePath = toRelativePath(innerpath);
        Sardine sardine = createClient();
        StringBuilder builder = new StringBuilder(getBaseUrl());
        String f = this.getPath();
        if (f != null) {
            builder.append(f);
        }
        if (innerpath != null) {
            builder.append(innerpath);
        }
        String url = builder.toString();
        String realURL = buildUrl(relativePath);
        if (realURL != null) {
            url = realURL;
        }
        // Failures reach the caller only as exceptions from sardine.delete; the return value is
        // false whether or not the delete succeeded.
        sardine.delete(url);
        return false;
    }

    /**
     * Returns the response body from sardine.get directly, so the caller owns the stream and must
     * close it.
     */
    public InputStream openStream(String innerpath) throws IOException {
        Sardine sardine = createClient();
        StringBuilder builder = new StringBuilder(getBaseUrl());

        String f = this.getPath();
        if (f != null) {
            builder.append(f);
        }
        if (innerpath != null) {
            builder.append(innerpath);
        }
        String url = builder.toString();
        String realURL = buildUrl(toRelativePath(innerpath));
        if (realURL != null) {
            url = realURL;
        }
        return sardine.get(url);
    }

    public Sardine createClient() {
        Sardine sardine = SardineFactory.begin(this.getUsername(), this.getPassword());
        String baseUrl = getBaseUrl();
        if (baseUrl != null && baseUrl.startsWith("https://")) {
            Sardine sardine1 = new SardineImpl(this.getUsername(), this.getPassword()) {
                @Override
                public ConnectionSocketFactory createDefaultSecureSocketFactory() {
                    // Any exception from building the SSL context is printed, and null is returned
                    // as the socket factory.
                    try {
                        KeyStore trustStore = KeyStore.getInstance(KeyStore
                                .getDefaultType());
                        // A KeyStore must be loaded before use; loading with null stream and
                        // password gives an empty, initialized store.
                        trustStore.load(null, null);
                        SSLConnectionSocketFactory sf = new SSLConnectionSocketFactory(
                                SSLContexts.custom().loadTrustMaterial(trustStore, null).build(),
                                SSLConnectionSocketFactory.getDefaultHostnameVerifier());
                        return sf;
                    } catch (KeyStoreException e) {
                        e.printStackTrace();
                    } catch (CertificateException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (KeyManagementException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            return sardine1;
        } else {
            return sardine;
        }
    }

    /**
     * Synchronized, so two listings on the same object do not interleave their requests or their
     * recordPath updates.
     */
    @Override
    public synchronized List<FileItem> list
            (String innerpath) throws Exception {
        // Accepts innerpath either relative or as a full server path. For example, with getPath
        // "/dav", both "/dav/photos/" and "/photos/" become "/photos/".
        String relativePath = toRelativePath(innerpath);
        String baseUrl = getBaseUrl();
        Sardine sardine = this.createClient();
        StringBuilder sb = new StringBuilder(baseUrl);
        StringBuilder pp = new StringBuilder();
        String f = this.getPath();
        if (f != null) {
            pp.append(f);
            sb.append(f);
        }
        if (relativePath != null) {
            pp.append(relativePath);
            sb.append(relativePath);
        }
        // f now holds the server-side path of the listed folder; it is compared with each resource
        // path to drop the folder's own entry from the results.
        f = pp.toString();
        String url = sb.toString();
        String realURL = buildUrl(relativePath);
        if (realURL != null) {
            url = realURL;
        }
        List<DavResource> resources = sardine.list(url);
        // Returns null rather than an empty list here, and innerPath is not updated.
        if (resources == null) {
            Log.e(TAG, "resources is null, url: " + url);
            return null;
        }
        recordPath(innerpath);
        List<FileItem> davFiles = new ArrayList<FileItem>();
        for (DavResource resource : resources) {
            String path = resource.getPath();
            // The match is an exact string comparison, including any trailing slash.
            if (f != null && f.equals(path)) {
                continue;
            }
            URI uri = resource.getHref();
            String thumbnailUrl = null;
            try {
                // The raw href string becomes the item's url; a failure only prints, leaving it
                // null.
                thumbnailUrl = uri.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //log all props;
            Map<String, String> prop = null;
            // Custom properties are logged one key=value per line at error level; if reading them
            // throws, the item is still built.
            try {
                prop = resource.getCustomProps();
            } catch (Exception e) {

            }
            if (prop != null) {
                Set<String> keys = prop.keySet();
                if (keys != null) {
                    StringBuilder sb1 = new StringBuilder();
                    for (String key : keys) {
                        sb1.append(key).append('=').append(prop.get(key)).append('\n');
                    }
                    Log.e(TAG, "prop: " + sb1.toString());

                }
            }
            // Directories get the folder icon. Files get the icon of the type matched by suffix,
            // or otherfile if none matches. A MIME type equal to exactly "image" then overrides it
            // with icon_jpg.
            boolean isDirectory = resource.isDirectory();
            int iconRes = R.drawable.otherfile;
            FileType findResult = null;
            String name = resource.getName();
            if (!isDirectory) {
                String ext = FileUtil2.getExtensionOf(name);
                findResult = FileIcons.findTypeBySuffix(ext);
                if (findResult != null) {
                    iconRes = findResult.iconRes;
                }
                String mime = FileUtil2.getMimeType(name, false);
                if ("image".equals(mime)) {
                    iconRes = R.drawable.icon_jpg;
                    // we don't download the image.
                }
            } else {
                iconRes = R.drawable.folder;
            }
            String thumb = "drawable://" + iconRes;
            FileItem fileItem = new FileItem();
            fileItem.setDirectory(isDirectory);
            // Encodes the type as an ordinal: 0 when no type matched the suffix, -1 for
            // directories. upload maps this ordinal back to a FileType.
            int ordinal = findResult == null ? 0 : findResult.ordinal();
            if (isDirectory) {
                ordinal = -1;
            }
            fileItem.setFileType(ordinal);
            fileItem.setIconUrl(thumb);
            // Trims one trailing slash from names, so "photos/" becomes "photos".
            if (name != null && name.endsWith("/")) {
                name = name.substring(0, name.length() - 1);
            }
            // The volume prefix is stripped because buildUrl prepends getPath again. path thus
            // gets the encoded full URL, innerPath the server path as listed, and parentPath the
            // URL of the listed folder.
            String resolvedUrl = buildUrl(toRelativePath(path));
            fileItem.setName(name);
            fileItem.setUrl(thumbnailUrl);
            fileItem.setParentPath(url);
            fileItem.setInnerPath(path);
            fileItem.setPath(resolvedUrl);
            fileItem.setContentType(resource.getContentType());
            fileItem.setIsRemote(Boolean.TRUE);
            fileItem.setSourceType(1);
            // Records the local time of the listing, not a server timestamp; a missing modified
            // date is stored as 0.
            fileItem.setCreatedTime(System.currentTimeMillis());
            Date modifiedTime = resource.getModified();
            long modifiedTimealue = 0;
            if (modifiedTime != null) {
                modifiedTimealue = modifiedTime.getTime();
            }
            fileItem.setModifiedTime(modifiedTimealue);
            fileItem.setHidden(false);
            fileItem.setSize(resource.getContentLength());
            fileItem.setExits(Boolean.TRUE);
            davFiles.add(fileItem);
        }
        return davFiles;
    }

    @Override
    public boolean createFolder(FileItem parent, String folderName) throws Exception {
        return false;
    }

    @Override
    public List<FileItem> search(String content) throws Exception {
        return null;
    }

    @Override
    public boolean download(String inPath, String toPath) throws Exception {
        this.downloadWithListener(inPath, toPath, null);
        return false;
    }

    @Override
    public boolean deleteItem(FileItem fileItem) throws Exception {
        return false;
    }

    /**
     * The target URL is the base URL plus the file name, without the volume path. The local source
     * is read from fileItem.getPath(), so fileItem must be non-null even though the check below
     * guards only the URL step.
     */
    @Override
    public boolean upload(FileItem fileItem) throws Exception {
        Sardine sardine = this.createClient();
        String url = this.getBaseUrl();
        if (fileItem != null && fileItem.getFileName() != null) {
            url = PathBuilder.of(url).append(fileItem.getFileName()).toString();
        }
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fileItem.getPath()));
        try {
        // Finds the FileType whose ordinal equals the stored one by a linear scan. A null or
        // unmatched ordinal, such as -1 for a directory, sends the upload without a content type.
        Integer ordinal = fileItem.getFileType();
        FileType fileType = null;
        if (ordinal != null) {
            FileType[] values = FileType.values();
            for (FileType fileType1 : values) {
                if (fileType1.ordinal() == ordinal) {
                    fileType = fileType1;
                    break;
                }
            }
        }
        if (fileType != null) {
            sardine.put(url, bis, fileType.mimeType);
        } else {
            sardine.put(url, bis);
        }
        } finally {
            // Closed in finally, so the local file handle is released even when put throws.
            IoUtil.close(bis);
        }
        return false;
    }

    @Override
    public boolean isVirtual() throws Exception {
        return false;
    }

    /**
     * Builds the URL the same way as openStream, then copies the response body into toPath.
     * Exceptions from the request propagate, and the return value is false on success.
     */
    public boolean downloadWithListener(String innerpath, String toPath,
                                        FileUtil2.ProgressListener
                                                downloadListener) throws Exception {
        Sardine sardine = this.createClient();
        StringBuilder sb = new StringBuilder(this.getBaseUrl());
        String f = this.getPath();
        if (f != null) {
            sb.append(f);
        }
        if (innerpath != null) {
            sb.append(innerpath);
        }
        String url = sb.toString();
        String relativePath = toRelativePath(innerpath);
        String realURL = buildUrl(relativePath);
        if (realURL != null) {
            url = realURL;
        }
        InputStream inputStream = sardine.get(url);
        writeStream(inputStream, toPath, downloadListener);
        return false;
    }

    /**
     * Opening toPath with FileOutputStream truncates any existing file. I/O failures are rethrown
     * unchecked, and both streams, including the server response, are closed in finally.
     */
    public final void writeStream(InputStream inputStream, String toPath, FileUtil2.ProgressListener progressListener) {

        BufferedOutputStream bis = null;
        try {
            bis = new BufferedOutputStream(new FileOutputStream(toPath));
            FileUtil2.copyStream(inputStream, bis, progressListener);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IoUtil.close(inputStream);
            IoUtil.close(bis);
        }

    }


    public final String buildUrl(String relativePath) {
        String baseUrl = getBaseUrl();
        String scheme = null;
        String f = this.getPath();

        String host = null;
        if (baseUrl != null && baseUrl.startsWith("http://")) {
            scheme = "http";
        } else if (baseUrl != null && baseUrl.startsWith("https://")) {
            scheme = "https";
        }
        URI uri = null;
        if (baseUrl != null && scheme != null) {
            switch (scheme) {
                case "http":
                    host = baseUrl.substring(7, baseUrl.length());
                    break;
                case "https":
                    host = baseUrl.substring(8, baseUrl.length());
                    break;
            }
            Log.e(TAG, "scheme: " + scheme + ", host:" + host);
            int port = -1;
            String path = null;
            StringBuilder sb = new StringBuilder();
            if (f != null) {
                sb.append(f);
            }
            if (relativePath != null) {
                sb.append(relativePath);
            }
            boolean portIncluded = false;
            if (host != null && host.contains(":")) {
                portIncluded = true;
            }
            if (portIncluded) {
                // Splits at the first colon. If the text after it is not a number, such as
                // "host:abc", port stays -1 and the host text is kept whole.
                String portStr = host.substring(host.indexOf(":") + 1, host.length());
                String hostName = host.substring(0, host.indexOf(":"));
                try {
                    port = Integer.parseInt(portStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    port = -1;
                }
                if (port > -1) {
                    portIncluded = true;
                    // the port is split off only when it parses as a number
                    host = hostName;
                } else {
                    portIncluded = false;
                }
            }
            // The URI without a port is built first and replaced when a port was parsed. If
            // construction throws, the exception is printed and uri keeps whatever value it had.
            try {
                path = sb.toString();
                uri = new URI(scheme, host, path, null);
                if (portIncluded) {
                    uri = new URI(scheme, null, host, port, path, null, null);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stays null for a null base URL, another scheme, or a failed construction; callers then
        // use their plain concatenated URL.
        String url = null;
        if (uri != null) {
            url = uri.toASCIIString();
            Log.e(TAG, "url>>: " + url);
        }
        return url;
    }

    /**
     * Downloads image files of 1 byte up to 50 MiB (52,428,800 bytes) into the ".webdav" cache
     * folder, on the calling thread. Directories and items with zero or unknown size are skipped.
     * Download errors are printed, not thrown.
     */
    public void cacheImage(final FileItem fileItem) {
        if (fileItem != null) {
            boolean isDirectory = fileItem.isDirectory();
            long size = fileItem.getSize() == null ? 0 : fileItem.getSize();
            String name = fileItem.getFileName();
            if (size <= 50 * 1024 * 1024 && !isDirectory && size > 0) {
                String ext = FileUtil2.getExtensionOf(name);
                FileType fileType = FileIcons.findTypeBySuffix(ext);
                // Copied into a final local so the anonymous listener can read it.
                final long maxLength = size;
                File thumbnailCacheDir = new File(vFISHv.getInstance().getMyCacheDir(), ".webdav");
                if (!thumbnailCacheDir.exists()) {
                    thumbnailCacheDir.mkdirs();
                }
                // The cache file is named by the decimal hashCode of the item's path, so the same
                // remote URL maps to the same file and a repeat download overwrites it.
                File thumbnailCache = new File(thumbnailCacheDir, "" + fileItem.getPath().hashCode());
                String toPath = thumbnailCache.getAbsolutePath();
                Log.e(TAG, "toPath: " + toPath);
                // Unlike list, any MIME type starting with "image" qualifies here.
                String mime = FileUtil2.getMimeType(name, false);
                if (mime != null && mime.startsWith("image")) {
                    String uriPath = ImageDownloader.Scheme.FILE.wrap(toPath);
                    fileItem.setThumbnail(uriPath);
                    fileItem.setAttachedFilePath(uriPath);
                    try {
                        this.downloadWithListener(fileItem.getInnerPath(), toPath, new FileUtil2.ProgressListener() {
                            @Override
                            public void onProgress(long bytesCopied, long bytesMax) {
                                int percent = 0;
                                try {
                                    // The percentage uses the listed size rather than bytesMax and
                                    // is only logged.
                                    percent = (int) StringUtils2.percent(bytesCopied, maxLength);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.e(TAG, "copying: " + String.format("Downloading... %d%%", (int)percent));

                            }
                        });
                    } catch (SardineException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * actual webdav request format .
     */
    public String toRelativePath(String url) {
        //return  dir/xxxxxx
        String f = this.getPath();
        // Removes the volume prefix when getPath is non-empty and the url starts with it, for
        // example "/dav/a.txt" becomes "/a.txt" with path "/dav". Otherwise, including for null,
        // it returns the input unchanged.
        if (!TextUtils.isEmpty(f)) {
            if (url != null && url.startsWith(f)) {
                url = url.substring(f.length(), url.length());
            }
        }
        return url;
    }

    public boolean isSmallFile(final FileItem fileItem) {
        // Small means a non-directory of at most 5 MiB (5,242,880 bytes); an unknown size counts
        // as 0, so it qualifies.
        if (fileItem != null
                && !fileItem.isDirectory()
                && (fileItem.getSize() == null ? 0 : fileItem.getSize()) <= 5 * 1024 * 1024) {
            return true;
        }
        return false;
    }

    /**
     * Unlike upload, the target URL includes the volume path. The file is sent without a content
     * type, and the local stream is closed even if put throws.
     */
    public void uploadFile(String path, String targetPath) throws Exception {
        String relativePath = toRelativePath(targetPath);
        String baseUrl = this.getBaseUrl();
        Sardine sardine = this.createClient();
        StringBuilder sb = new StringBuilder(baseUrl);
        String f = this.getPath();
        if (f != null) {
            sb.append(f);
        }
        if (relativePath != null) {
            sb.append(relativePath);
        }
        String url = sb.toString();
        String realURL = buildUrl(relativePath);
        if (realURL != null) {
            url = realURL;
        }
        DebugLog.debug("upload url:", url, TAG);
        InputStream is = null;
        try {
            is = new FileInputStream(new File(path));
            sardine.put(url, is);
        } finally {
            IoUtil.close(is);
        }
    }

}
