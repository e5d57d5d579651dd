package com.tellevo.file.file;

import java.util.List;

import cn.talbetor.greendao.FileItem;

/**
 * A file source that is not the local file system (remote servers, USB storage, the JSON file
 * server): a folder tab lists it by path below its own root.
 */
public interface RemoteFile {

    /** The entries of the folder at path (relative to this source's root). */
    List<FileItem> list(String path) throws Exception;

    String getPath();

    void setPath(String path);
}
