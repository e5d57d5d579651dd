package com.tellevo.file.loader;

import com.tellevo.file.file.DisplaySetting;

import java.util.Comparator;

import cn.talbetor.greendao.FileItem;

/**
 * What a FileLoader lists and how: hidden entries, files and folders, thumbnails, the SAF path,
 * and the order of the result (a DisplaySetting when set, else the comparator).
 */
public class FileListConfig {
    public boolean showHidden = false;
    public boolean showFiles = true;
    public boolean showFolders = true;
    /** Read previews/attributes for the items (FileItem cover image). */
    public boolean showThumbnail = true;
    /** List through the Storage Access Framework (restricted Android/data and obb). */
    public boolean useSaf = false;
    public boolean recursive = false;
    public boolean calculateSize = false;
    public Comparator<FileItem> comparator;
    public DisplaySetting displaySetting;

    public boolean includeHidden() {
        return showHidden;
    }
}
