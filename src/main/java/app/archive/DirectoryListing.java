/*
 * Turns a flat list of entries, addressed by "/"-separated paths relative to the file at
 * absolutePath, into a one-level listing of the folder innerPath. Callers add entries with
 * addItem, then call buildListing or listInnerPath. The result holds the direct files and listed
 * folders, plus synthetic folder items for subfolders that are known only from deeper file paths.
 * Synthetic folders are keyed by their path, so each appears once, and they carry absolutePath and
 * sessionUid.
 */
package app.archive;

import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DirectoryListing {

    /**
     * Holds every entry in insertion order and is never filtered, so a listing can be rebuilt for
     * another innerPath without adding entries again.
     */
    public ArrayList<FileItem> items;
    public String sessionUid;
    public String absolutePath;
    /**
     * An empty value means the top level; buildListing trims one trailing character from folder
     * entries, so it expects folder paths to end with "/".
     */
    public String innerPath;

    public DirectoryListing(String szAbsPath, String session_uid) {
        this.absolutePath = szAbsPath;
        this.innerPath = "";
        this.sessionUid = session_uid;
        this.items = new ArrayList<FileItem>();
    }

    public DirectoryListing(String szAbsPath, String szInnerPath, String session_uid) {
        this.absolutePath = szAbsPath;
        this.innerPath = szInnerPath;
        this.sessionUid = session_uid;
        this.items = new ArrayList<FileItem>();
    }

    public final void addItem(final FileItem fItem) {
        this.items.add(fItem);
    }

    public List<FileItem> listInnerPath(final String szInnerPath) {
        // A null path is turned into the empty string, which lists the top level.
        this.innerPath = (null == szInnerPath) ? "" : szInnerPath;
        return this.buildListing();
    }

    public final List<FileItem> buildListing() {
        ArrayList<FileItem> resultItems = new ArrayList<FileItem>();
        int totalItems = items.size();
        FileItem nx, fItem;
        String absPath;
        boolean bIsFolder;
        HashMap<String, FileItem> folders = new HashMap<String, FileItem>();
        for (int i = 0; i < totalItems; ++i) {
            fItem = this.items.get(i);
            absPath = fItem.getPath();
            bIsFolder = fItem.isFolder();

            if (null != innerPath && innerPath.length() > 0) {

                String entryName, folderName, folderPath;
                if (!bIsFolder && absPath.equals(innerPath)) {
                    // A file whose path equals innerPath means the requested path names a file
                    // rather than a folder; the whole listing is then null, so callers must handle
                    // null.
                    return null;
                }
                // skip entries outside innerPath
                if (absPath.length() <= innerPath.length() || !absPath.startsWith(innerPath)) {
                    continue;
                }
                if (!bIsFolder) {
                    // 查找嵌套的 folders
                    // 分离文件名
                    // strip innerPath from absPath
                    entryName = absPath.substring(innerPath.length(), absPath.length());
                    if (entryName.startsWith("/")) {
                        if (entryName.length() > 1) {
                            entryName = entryName.substring(1, entryName.length());
                        } else {
                            entryName = "";
                        }
                    }
                    if (entryName.contains("/")) {
                        // 文件处于 folder 内的
                        folderName = entryName.substring(0, entryName.indexOf("/"));

                        // 组装新的 folder 路径
                        folderPath = innerPath + folderName + "/";
                        if (!innerPath.endsWith("/")) {
                            folderPath = innerPath + "/" + folderName + "/";
                        }

                        if (!folders.containsKey(folderPath)) {
                            // 加载 folder
                            nx = new FileItem();
                            nx.name = folderName;
                            nx.absPath = folderPath;
                            nx.suffix = 0;
                            nx.mimeType = 0;
                            nx.isDirectory = Boolean.TRUE;
                            nx.count = 1;
                            nx.coverImgUri = "drawable://" + R.drawable.folder;
                            nx.totalSpace = 0L;
                            nx.isHidden = Boolean.FALSE;
                            nx.length = 0L;
                            nx.lastModified = 0L;
                            nx.time = System.currentTimeMillis();
                            nx.sessionUuid = sessionUid;
                            // A synthetic folder takes the index of the first file that revealed
                            // it as its sort tag.
                            nx.sortTag = (long) i;
                            nx.isShow = Boolean.TRUE;
                            nx.attachedFilePath = absolutePath;
                            nx.innerPath = folderPath;
                            folders.put(folderPath, nx);
                        }
                    }
                }

                // Slash counts decide depth: with innerPath "docs/" (1 slash), "docs/a.txt" (1) is
                // kept and "docs/img/x.png" (2) is skipped, while folders may have one more, so
                // "docs/img/" (2) is kept and "docs/img/sub/" (3) is skipped.
                int ctrlDepth = StringUtils2.countOccurrences(innerPath, "/");
                // 加一，处理子路径
                if (bIsFolder) {
                    ctrlDepth++;
                }
                final int depth = StringUtils2.countOccurrences(absPath, "/");
                if (depth > ctrlDepth) {
                    continue;
                }

                if (bIsFolder) {
                    entryName = absPath.substring(innerPath.length(), absPath.length() - 1);
                } else {
                    entryName = absPath.substring(innerPath.length(), absPath.length());
                }
            } else {
                // 当前基于一级目录的遍历
                // if there's some folders
                // 移除部分文件，分离文件夹到 folders.
                if (!bIsFolder && absPath.contains("/")) {
                    String folderName, folderPath;
                    // create folder
                    folderName = absPath.substring(0, absPath.indexOf("/"));
                    folderPath = folderName + "/";
                    // load folder
                    if (!folders.containsKey(folderPath)) {
                        nx = new FileItem();
                        nx.name = folderName;
                        nx.absPath = folderPath;
                        nx.suffix = 0;
                        nx.mimeType = 0;
                        nx.isDirectory = Boolean.TRUE;
                        nx.count = 1;
                        nx.coverImgUri = "drawable://" + R.drawable.folder;
                        nx.totalSpace = 0L;
                        nx.isHidden = Boolean.FALSE;
                        nx.length = 0L;
                        nx.lastModified = 0L;
                        nx.time = System.currentTimeMillis();
                        nx.sessionUuid = sessionUid;
                        nx.sortTag = (long) i;
                        nx.isShow = Boolean.TRUE;
                        nx.attachedFilePath = absolutePath;
                        nx.innerPath = folderPath;
                        folders.put(folderPath, nx);
                    }
                }
                // 忽略低级路径
                // 只遍历 当前所在一级目录
                // 如：
                // meme/a.png
                // meme/b.png
                // /b.png  当前路径 skipped
                if (StringUtils2.countOccurrences(absPath, "/") > (bIsFolder ? 1 : 0)) {
                    continue;
                }
                if (bIsFolder) {
                    absPath = absPath.substring(0, absPath.length() - 1);
                }

            }
            // 加载子文件及子文件夹
            resultItems.add(fItem);
        }
        // Drops synthetic folders that also exist as real folder entries, so each folder is listed
        // once and the real entry wins; the match only works when getPath gives the same
        // trailing-slash form used as the map key.
        for (FileItem resultItem : resultItems) {
            if (resultItem.isFolder()) {
                folders.remove(resultItem.getPath());
            }
        }
        // Synthetic folders are appended after the real entries, in HashMap order, so their order
        // among themselves is not fixed.
        resultItems.addAll(folders.values());
        return resultItems;
    }
}
