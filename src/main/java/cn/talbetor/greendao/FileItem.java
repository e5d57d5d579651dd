package cn.talbetor.greendao;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

import cn.talbetor.model.IFile;

/**
 * Entity of table "FILE_ITEM" (see FileItemDao): one listed file or folder of a directory, search
 * or archive listing, keyed by the session that listed it.
 */
public class FileItem extends IFile implements Parcelable, MultiItemEntity {

    public Long id;
    public String name;
    public String absPath;
    public String uriStr;
    public Boolean isDirectory;
    public Integer count;
    public Boolean isHidden;
    public Boolean listByRoot;
    public Long freeSpace;
    public Long totalSpace;
    public Long lastModified;
    public Long createdTime;
    public Long length;
    public Integer suffix;
    public Integer mimeType;
    public String md5;
    public String coverImgUri;
    public Long sortTag;
    public Boolean isShow;
    public String attachedFilePath;
    public String indicatorPath;
    public String innerPath;
    public Long time;
    public String sessionUuid;
    public String permisson;
    public String link;
    public Boolean isRemote;
    public String contentType;
    public String parentPath;
    public Integer color;
    public Integer sourceType;
    public Boolean canWrite;
    public Boolean canRead;
    public Boolean exits;
    public int itemType;

    public FileItem() {
    }

    public FileItem(Long id) {
        this.id = id;
    }

    public FileItem(Long id, String name, String absPath, String uriStr, Boolean isDirectory, Integer count, Boolean isHidden, Boolean listByRoot, Long freeSpace, Long totalSpace, Long lastModified, Long createdTime, Long length, Integer suffix, Integer mimeType, String md5, String coverImgUri, Long sortTag, Boolean isShow, String attachedFilePath, String indicatorPath, String innerPath, Long time, String sessionUuid, String permisson, String link, Boolean isRemote, String contentType, String parentPath, Integer color, Integer sourceType, Boolean canWrite, Boolean canRead, Boolean exits, int itemType) {
        this.id = id;
        this.name = name;
        this.absPath = absPath;
        this.uriStr = uriStr;
        this.isDirectory = isDirectory;
        this.count = count;
        this.isHidden = isHidden;
        this.listByRoot = listByRoot;
        this.freeSpace = freeSpace;
        this.totalSpace = totalSpace;
        this.lastModified = lastModified;
        this.createdTime = createdTime;
        this.length = length;
        this.suffix = suffix;
        this.mimeType = mimeType;
        this.md5 = md5;
        this.coverImgUri = coverImgUri;
        this.sortTag = sortTag;
        this.isShow = isShow;
        this.attachedFilePath = attachedFilePath;
        this.indicatorPath = indicatorPath;
        this.innerPath = innerPath;
        this.time = time;
        this.sessionUuid = sessionUuid;
        this.permisson = permisson;
        this.link = link;
        this.isRemote = isRemote;
        this.contentType = contentType;
        this.parentPath = parentPath;
        this.color = color;
        this.sourceType = sourceType;
        this.canWrite = canWrite;
        this.canRead = canRead;
        this.exits = exits;
        this.itemType = itemType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbsPath() {
        return absPath;
    }

    public void setAbsPath(String absPath) {
        this.absPath = absPath;
    }

    public String getUriStr() {
        return uriStr;
    }

    public void setUriStr(String uriStr) {
        this.uriStr = uriStr;
    }

    public Boolean getIsDirectory() {
        return isDirectory;
    }

    public void setIsDirectory(Boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Boolean getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(Boolean isHidden) {
        this.isHidden = isHidden;
    }

    public Boolean getListByRoot() {
        return listByRoot;
    }

    public void setListByRoot(Boolean listByRoot) {
        this.listByRoot = listByRoot;
    }

    public Long getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(Long freeSpace) {
        this.freeSpace = freeSpace;
    }

    public Long getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(Long totalSpace) {
        this.totalSpace = totalSpace;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public Long getLength() {
        return length;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public Integer getSuffix() {
        return suffix;
    }

    public void setSuffix(Integer suffix) {
        this.suffix = suffix;
    }

    public Integer getMimeType() {
        return mimeType;
    }

    public void setMimeType(Integer mimeType) {
        this.mimeType = mimeType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCoverImgUri() {
        return coverImgUri;
    }

    public void setCoverImgUri(String coverImgUri) {
        this.coverImgUri = coverImgUri;
    }

    public Long getSortTag() {
        return sortTag;
    }

    public void setSortTag(Long sortTag) {
        this.sortTag = sortTag;
    }

    public Boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
    }

    public String getAttachedFilePath() {
        return attachedFilePath;
    }

    public void setAttachedFilePath(String attachedFilePath) {
        this.attachedFilePath = attachedFilePath;
    }

    public String getIndicatorPath() {
        return indicatorPath;
    }

    public void setIndicatorPath(String indicatorPath) {
        this.indicatorPath = indicatorPath;
    }

    public String getInnerPath() {
        return innerPath;
    }

    public void setInnerPath(String innerPath) {
        this.innerPath = innerPath;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getSessionUuid() {
        return sessionUuid;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public String getPermisson() {
        return permisson;
    }

    public void setPermisson(String permisson) {
        this.permisson = permisson;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Boolean getIsRemote() {
        return isRemote;
    }

    public void setIsRemote(Boolean isRemote) {
        this.isRemote = isRemote;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public Boolean getCanWrite() {
        return canWrite;
    }

    public void setCanWrite(Boolean canWrite) {
        this.canWrite = canWrite;
    }

    public Boolean getCanRead() {
        return canRead;
    }

    public void setCanRead(Boolean canRead) {
        this.canRead = canRead;
    }

    public Boolean getExits() {
        return exits;
    }

    public void setExits(Boolean exits) {
        this.exits = exits;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    protected FileItem(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        absPath = (String) in.readValue(String.class.getClassLoader());
        uriStr = (String) in.readValue(String.class.getClassLoader());
        isDirectory = (Boolean) in.readValue(Boolean.class.getClassLoader());
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        isHidden = (Boolean) in.readValue(Boolean.class.getClassLoader());
        listByRoot = (Boolean) in.readValue(Boolean.class.getClassLoader());
        freeSpace = (Long) in.readValue(Long.class.getClassLoader());
        totalSpace = (Long) in.readValue(Long.class.getClassLoader());
        lastModified = (Long) in.readValue(Long.class.getClassLoader());
        createdTime = (Long) in.readValue(Long.class.getClassLoader());
        length = (Long) in.readValue(Long.class.getClassLoader());
        suffix = (Integer) in.readValue(Integer.class.getClassLoader());
        mimeType = (Integer) in.readValue(Integer.class.getClassLoader());
        md5 = (String) in.readValue(String.class.getClassLoader());
        coverImgUri = (String) in.readValue(String.class.getClassLoader());
        sortTag = (Long) in.readValue(Long.class.getClassLoader());
        isShow = (Boolean) in.readValue(Boolean.class.getClassLoader());
        attachedFilePath = (String) in.readValue(String.class.getClassLoader());
        indicatorPath = (String) in.readValue(String.class.getClassLoader());
        innerPath = (String) in.readValue(String.class.getClassLoader());
        time = (Long) in.readValue(Long.class.getClassLoader());
        sessionUuid = (String) in.readValue(String.class.getClassLoader());
        permisson = (String) in.readValue(String.class.getClassLoader());
        link = (String) in.readValue(String.class.getClassLoader());
        isRemote = (Boolean) in.readValue(Boolean.class.getClassLoader());
        contentType = (String) in.readValue(String.class.getClassLoader());
        parentPath = (String) in.readValue(String.class.getClassLoader());
        color = (Integer) in.readValue(Integer.class.getClassLoader());
        sourceType = (Integer) in.readValue(Integer.class.getClassLoader());
        canWrite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        canRead = (Boolean) in.readValue(Boolean.class.getClassLoader());
        exits = (Boolean) in.readValue(Boolean.class.getClassLoader());
        itemType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(absPath);
        dest.writeValue(uriStr);
        dest.writeValue(isDirectory);
        dest.writeValue(count);
        dest.writeValue(isHidden);
        dest.writeValue(listByRoot);
        dest.writeValue(freeSpace);
        dest.writeValue(totalSpace);
        dest.writeValue(lastModified);
        dest.writeValue(createdTime);
        dest.writeValue(length);
        dest.writeValue(suffix);
        dest.writeValue(mimeType);
        dest.writeValue(md5);
        dest.writeValue(coverImgUri);
        dest.writeValue(sortTag);
        dest.writeValue(isShow);
        dest.writeValue(attachedFilePath);
        dest.writeValue(indicatorPath);
        dest.writeValue(innerPath);
        dest.writeValue(time);
        dest.writeValue(sessionUuid);
        dest.writeValue(permisson);
        dest.writeValue(link);
        dest.writeValue(isRemote);
        dest.writeValue(contentType);
        dest.writeValue(parentPath);
        dest.writeValue(color);
        dest.writeValue(sourceType);
        dest.writeValue(canWrite);
        dest.writeValue(canRead);
        dest.writeValue(exits);
        dest.writeInt(itemType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };

    /** The absolute path of the item (column ABS_PATH). */
    public String getPath() {
        return absPath;
    }

    public void setPath(String path) {
        this.absPath = path;
    }

    /** The length in bytes (column LENGTH). */
    public Long getSize() {
        return length;
    }

    public void setSize(Long size) {
        this.length = size;
    }
    // The names below are the ones the listing code uses for the same columns.

    /** Column IS_DIRECTORY; null counts as a file. */
    public boolean isDirectory() {
        return Boolean.TRUE.equals(isDirectory);
    }

    public boolean isDir() {
        return isDirectory();
    }

    public boolean isFolder() {
        return isDirectory();
    }

    public void setDirectory(boolean directory) {
        this.isDirectory = directory;
    }

    public void setIsDir(boolean directory) {
        this.isDirectory = directory;
    }

    /** Column IS_HIDDEN; null counts as visible. */
    public boolean isHidden() {
        return Boolean.TRUE.equals(isHidden);
    }

    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
    }

    /** Column LAST_MODIFIED, in milliseconds. */
    public Long getModifiedTime() {
        return lastModified;
    }

    public void setModifiedTime(long time) {
        this.lastModified = time;
    }

    public void setModifyTime(long time) {
        this.lastModified = time;
    }

    /** Column CREATED_TIME, in milliseconds. */
    public Long getCreateTime() {
        return createdTime;
    }

    public void setCreateTime(long time) {
        this.createdTime = time;
    }

    /** Column SESSION_UUID: the listing this item belongs to. */
    public String getSessionUid() {
        return sessionUuid;
    }

    public void setSessionUid(String session) {
        this.sessionUuid = session;
    }

    public void setSessionId(String session) {
        this.sessionUuid = session;
    }

    /** Column SUFFIX: the FileType ordinal of the item. */
    public Integer getFileType() {
        return suffix;
    }

    public void setFileType(int fileType) {
        this.suffix = fileType;
    }

    /** Column COVER_IMG_URI: the icon or thumbnail to show. */
    public String getIconUri() {
        return coverImgUri;
    }

    public void setIconUri(String uri) {
        this.coverImgUri = uri;
    }

    public void setIconUrl(String url) {
        this.coverImgUri = url;
    }

    public void setCoverUrl(String url) {
        this.coverImgUri = url;
    }

    /** Column URI_STR: the item's URL or content URI. */
    public String getUrl() {
        return uriStr;
    }

    public void setUrl(String url) {
        this.uriStr = url;
    }

    public String getFileName() {
        return name;
    }

    /** Column COUNT: entries of a folder. */
    public Integer getChildCount() {
        return count;
    }

    public void setRemote(boolean remote) {
        this.isRemote = remote;
    }

    // Not columns: set by the folder listing for the adapter.
    /** The entry was read from the listing cache rather than the file system. */
    public Boolean cached;
    /** A cloud item's image source (Drive, OneDrive, Dropbox), loaded instead of the path. */
    public Object loadable;
    /** A preview image the listing found for the item (apk icon, root-server url). */
    public String thumbUri;
    /** The listing's row kind (1 for plain file and folder rows). */
    public int viewType;
    /** Selection state of the row in a file list. */
    public Boolean checked;
    /** 1 for an item built fully from the file system, 0 for a light record (FileItemFactory). */
    public int indicator;

    public void setIndicator(int indicator) {
        this.indicator = indicator;
    }

    /** Column COUNT under the name the folder adapter uses. */
    public Integer getFilesTotal() {
        return count;
    }

    /** Column SUFFIX: the FileType ordinal. */
    public Integer getSuffixId() {
        return suffix;
    }

    /** Column INDICATOR_PATH: the small mark icon shown next to a folder. */
    public String getMetaMarkIcon() {
        return indicatorPath;
    }

    /** Column COVER_IMG_URI: the preview image of the item. */
    public String getMetaMark() {
        return coverImgUri;
    }

    public void setThumbnail(String uri) {
        this.coverImgUri = uri;
    }

    /** Hidden items are drawn dimmed. */
    public boolean isDimmed() {
        return isHidden();
    }

    public boolean isRemote() {
        return Boolean.TRUE.equals(isRemote);
    }

    /**
     * A trash entry with a move record (TrashMoveOpt sets isShow and keeps the original path in
     * attachedFilePath), so it can go back where it came from.
     */
    public boolean isRestorable() {
        return Boolean.TRUE.equals(isShow);
    }

    /** Column URI_STR as a Uri, else the file Uri of the path; Uri.EMPTY when neither is set. */
    public Uri getUri() {
        if (!TextUtils.isEmpty(uriStr)) {
            return Uri.parse(uriStr);
        }
        return TextUtils.isEmpty(absPath) ? Uri.EMPTY : Uri.fromFile(new File(absPath));
    }

    public void setUri(Uri uri) {
        this.uriStr = uri != null ? uri.toString() : null;
    }

    /** Column PARENT_PATH as a Uri; Uri.EMPTY when unknown. */
    public Uri getParentUri() {
        if (TextUtils.isEmpty(parentPath)) {
            return Uri.EMPTY;
        }
        return parentPath.contains("://") ? Uri.parse(parentPath) : Uri.fromFile(new File(parentPath));
    }
}
