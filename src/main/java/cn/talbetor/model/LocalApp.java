package cn.talbetor.model;

import app.model.ItemRecord;

/**
 * An installed app (or live wallpaper service) as read from the package manager, before it is
 * stored as an ItemRecord (table APP_INFO) or a live-wallpaper row.
 */
public class LocalApp {

    public int id;
    public String packageName;
    /** The component (activity or wallpaper service) class. */
    public String className;
    public String label;
    public long versionCode;
    /** For a live wallpaper: it is the current wallpaper. */
    public boolean active;
    /** URI of a cached preview image, or null. */
    public String thumbnail;
    /** ApplicationInfo.category, Integer.MIN_VALUE when unknown. */
    public int category = Integer.MIN_VALUE;
    public String categoryTitle;
    public Long firstInstallTime;
    public Long lastUpdateTime;

    /**
     * The APP_INFO row for this app (see AppInfoDao for which field holds which column): package
     * name, label, version code, class, preview, category and whether it is the current one.
     */
    public ItemRecord toItemRecord() {
        ItemRecord record = new ItemRecord();
        record.title = packageName;
        record.path = label;
        record.size = versionCode;
        record.mimeType = className;
        record.location = thumbnail;
        record.syncTime = (long) category;
        record.note = categoryTitle;
        record.pinned = active;
        record.modifiedAt = firstInstallTime;
        record.folderId = lastUpdateTime;
        return record;
    }
}
