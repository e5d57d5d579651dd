package app.model;

import cn.talbetor.greendao.AppInfoDao;
import cn.talbetor.greendao.DefaultOpenTypeDao;
import cn.talbetor.greendao.FavoriteItemDao;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.greendao.FileItemDao;
import cn.talbetor.greendao.JsonTaskDao;
import cn.talbetor.greendao.LatitudeLongitudeDao;
import cn.talbetor.greendao.LiveWallpaperDao;
import cn.talbetor.greendao.MediaAlbumImageDao;
import cn.talbetor.greendao.MediaAlbumsBucketDao;
import cn.talbetor.greendao.MediaThumbsDao;
import cn.talbetor.greendao.MediaVideoItemDao;
import cn.talbetor.greendao.MediaVideosBucketDao;
import cn.talbetor.greendao.RemoteItemDao;
import cn.talbetor.greendao.RuntimeRecordDao;
import cn.talbetor.greendao.SelectionFileDao;
import cn.talbetor.greendao.SevenZTempDao;
import cn.talbetor.greendao.TodoAttachmentDao;
import cn.talbetor.greendao.TodoProjectItemDao;
import cn.talbetor.greendao.TodoTagDao;
import cn.talbetor.greendao.TodoTimeItemDao;
import cn.talbetor.greendao.TrashItemDao;
import cn.talbetor.greendao.ViewHistoryDao;
import cn.talbetor.greendao.ZipItemDao;

import java.util.Map;

/**
 * Holds one config and one DAO per table, 23 of each. A table added here needs all of these: a
 * config field, a lookup with DaoConfigs.copy and Ԫ, a DAO field and its constructor call, a ހ
 * registration, a Ϳ call in clearAllCaches and a getter. Leaving out any one leaves that table
 * partly wired.
 */
public class DaoSession extends u497.u529_2 {

    /**
     * These hold the results of DaoConfigs.copy, not the map entries. The DAOs and clearAllCaches
     * use only these fields.
     */
    public final u40f.u37f_2 appInfoDaoConfig;
    public final u40f.u37f_2 defaultOpenTypeDaoConfig;
    public final u40f.u37f_2 favoriteItemDaoConfig;
    public final u40f.u37f_2 fileItemDaoConfig;
    public final u40f.u37f_2 jsonTaskDaoConfig;
    public final u40f.u37f_2 latitudeLongitudeDaoConfig;
    public final u40f.u37f_2 liveWallpaperDaoConfig;
    public final u40f.u37f_2 mediaAlbumImageDaoConfig;
    public final u40f.u37f_2 mediaAlbumsBucketDaoConfig;
    public final u40f.u37f_2 mediaThumbsDaoConfig;
    public final u40f.u37f_2 mediaVideoItemDaoConfig;
    public final u40f.u37f_2 mediaVideosBucketDaoConfig;
    public final u40f.u37f_2 remoteItemDaoConfig;
    public final u40f.u37f_2 runtimeRecordDaoConfig;
    public final u40f.u37f_2 selectionFileDaoConfig;
    public final u40f.u37f_2 sevenZTempDaoConfig;
    public final u40f.u37f_2 todoAttachmentDaoConfig;
    public final u40f.u37f_2 todoProjectItemDaoConfig;
    public final u40f.u37f_2 todoTagDaoConfig;
    public final u40f.u37f_2 todoTimeItemDaoConfig;
    public final u40f.u37f_2 trashItemDaoConfig;
    public final u40f.u37f_2 viewHistoryDaoConfig;
    public final u40f.u37f_2 zipItemDaoConfig;

    /**
     * Public and final, and each is assigned exactly once in the constructor. The getters below
     * return these same instances.
     */
    public final AppInfoDao appInfoDao;
    public final DefaultOpenTypeDao defaultOpenTypeDao;
    public final FavoriteItemDao favoriteItemDao;
    public final FileItemDao fileItemDao;
    public final JsonTaskDao jsonTaskDao;
    public final LatitudeLongitudeDao latitudeLongitudeDao;
    public final LiveWallpaperDao liveWallpaperDao;
    public final MediaAlbumImageDao mediaAlbumImageDao;
    public final MediaAlbumsBucketDao mediaAlbumsBucketDao;
    public final MediaThumbsDao mediaThumbsDao;
    public final MediaVideoItemDao mediaVideoItemDao;
    public final MediaVideosBucketDao mediaVideosBucketDao;
    public final RemoteItemDao remoteItemDao;
    public final RuntimeRecordDao runtimeRecordDao;
    public final SelectionFileDao selectionFileDao;
    public final SevenZTempDao sevenZTempDao;
    public final TodoAttachmentDao todoAttachmentDao;
    public final TodoProjectItemDao todoProjectItemDao;
    public final TodoTagDao todoTagDao;
    public final TodoTimeItemDao todoTimeItemDao;
    public final TrashItemDao trashItemDao;
    public final ViewHistoryDao viewHistoryDao;
    public final ZipItemDao zipItemDao;

    /**
     * Each of the 23 DAO classes is looked up in daoConfigMap, so the map is expected to hold an
     * entry for every one. Map.get yields null for a missing class, and that null is passed
     * straight into DaoConfigs.copy. The same cacheScope is applied to every config.
     */
    public DaoSession(u4a2.u37f_2 db, uc37.u52a_2 cacheScope, Map<Class<? extends u497.u37f_2<?, ?>>, u40f.u37f_2>
            daoConfigMap) {
        super(db);

        // Every block below follows one pattern: look up by DAO class, pass that config as both
        // arguments of DaoConfigs.copy, then call Ԫ with cacheScope on the result.
        u40f.u37f_2 appInfoConfig = daoConfigMap.get(AppInfoDao.class);
        appInfoDaoConfig = DaoConfigs.copy(appInfoConfig, appInfoConfig);
        appInfoDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 defaultOpenTypeConfig = daoConfigMap.get(DefaultOpenTypeDao.class);
        defaultOpenTypeDaoConfig = DaoConfigs.copy(defaultOpenTypeConfig, defaultOpenTypeConfig);
        defaultOpenTypeDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 favoriteItemConfig = daoConfigMap.get(FavoriteItemDao.class);
        favoriteItemDaoConfig = DaoConfigs.copy(favoriteItemConfig, favoriteItemConfig);
        favoriteItemDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 fileItemConfig = daoConfigMap.get(FileItemDao.class);
        fileItemDaoConfig = DaoConfigs.copy(fileItemConfig, fileItemConfig);
        fileItemDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 jsonTaskConfig = daoConfigMap.get(JsonTaskDao.class);
        jsonTaskDaoConfig = DaoConfigs.copy(jsonTaskConfig, jsonTaskConfig);
        jsonTaskDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 latitudeLongitudeConfig = daoConfigMap.get(LatitudeLongitudeDao.class);
        latitudeLongitudeDaoConfig = DaoConfigs.copy(latitudeLongitudeConfig, latitudeLongitudeConfig);
        latitudeLongitudeDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 liveWallpaperConfig = daoConfigMap.get(LiveWallpaperDao.class);
        liveWallpaperDaoConfig = DaoConfigs.copy(liveWallpaperConfig, liveWallpaperConfig);
        liveWallpaperDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 mediaAlbumImageConfig = daoConfigMap.get(MediaAlbumImageDao.class);
        mediaAlbumImageDaoConfig = DaoConfigs.copy(mediaAlbumImageConfig, mediaAlbumImageConfig);
        mediaAlbumImageDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 mediaAlbumsBucketConfig = daoConfigMap.get(MediaAlbumsBucketDao.class);
        mediaAlbumsBucketDaoConfig = DaoConfigs.copy(mediaAlbumsBucketConfig, mediaAlbumsBucketConfig);
        mediaAlbumsBucketDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 mediaThumbsConfig = daoConfigMap.get(MediaThumbsDao.class);
        mediaThumbsDaoConfig = DaoConfigs.copy(mediaThumbsConfig, mediaThumbsConfig);
        mediaThumbsDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 mediaVideoItemConfig = daoConfigMap.get(MediaVideoItemDao.class);
        mediaVideoItemDaoConfig = DaoConfigs.copy(mediaVideoItemConfig, mediaVideoItemConfig);
        mediaVideoItemDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 mediaVideosBucketConfig = daoConfigMap.get(MediaVideosBucketDao.class);
        mediaVideosBucketDaoConfig = DaoConfigs.copy(mediaVideosBucketConfig, mediaVideosBucketConfig);
        mediaVideosBucketDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 remoteItemConfig = daoConfigMap.get(RemoteItemDao.class);
        remoteItemDaoConfig = DaoConfigs.copy(remoteItemConfig, remoteItemConfig);
        remoteItemDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 runtimeRecordConfig = daoConfigMap.get(RuntimeRecordDao.class);
        runtimeRecordDaoConfig = DaoConfigs.copy(runtimeRecordConfig, runtimeRecordConfig);
        runtimeRecordDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 selectionFileConfig = daoConfigMap.get(SelectionFileDao.class);
        selectionFileDaoConfig = DaoConfigs.copy(selectionFileConfig, selectionFileConfig);
        selectionFileDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 sevenZTempConfig = daoConfigMap.get(SevenZTempDao.class);
        sevenZTempDaoConfig = DaoConfigs.copy(sevenZTempConfig, sevenZTempConfig);
        sevenZTempDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 todoAttachmentConfig = daoConfigMap.get(TodoAttachmentDao.class);
        todoAttachmentDaoConfig = DaoConfigs.copy(todoAttachmentConfig, todoAttachmentConfig);
        todoAttachmentDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 todoProjectItemConfig = daoConfigMap.get(TodoProjectItemDao.class);
        todoProjectItemDaoConfig = DaoConfigs.copy(todoProjectItemConfig, todoProjectItemConfig);
        todoProjectItemDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 todoTagConfig = daoConfigMap.get(TodoTagDao.class);
        todoTagDaoConfig = DaoConfigs.copy(todoTagConfig, todoTagConfig);
        todoTagDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 todoTimeItemConfig = daoConfigMap.get(TodoTimeItemDao.class);
        todoTimeItemDaoConfig = DaoConfigs.copy(todoTimeItemConfig, todoTimeItemConfig);
        todoTimeItemDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 trashItemConfig = daoConfigMap.get(TrashItemDao.class);
        trashItemDaoConfig = DaoConfigs.copy(trashItemConfig, trashItemConfig);
        trashItemDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 viewHistoryConfig = daoConfigMap.get(ViewHistoryDao.class);
        viewHistoryDaoConfig = DaoConfigs.copy(viewHistoryConfig, viewHistoryConfig);
        viewHistoryDaoConfig.Ԫ(cacheScope);

        u40f.u37f_2 zipItemConfig = daoConfigMap.get(ZipItemDao.class);
        zipItemDaoConfig = DaoConfigs.copy(zipItemConfig, zipItemConfig);
        zipItemDaoConfig.Ԫ(cacheScope);

        // All config fields are assigned above, so each DAO receives its own field rather than the
        // map entry. Each DAO also receives this while the DAO fields after it are still null. For
        // example, zipItemDao is unset when AppInfoDao is built.
        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        defaultOpenTypeDao = new DefaultOpenTypeDao(defaultOpenTypeDaoConfig, this);
        favoriteItemDao = new FavoriteItemDao(favoriteItemDaoConfig, this);
        fileItemDao = new FileItemDao(fileItemDaoConfig, this);
        jsonTaskDao = new JsonTaskDao(jsonTaskDaoConfig, this);
        latitudeLongitudeDao = new LatitudeLongitudeDao(latitudeLongitudeDaoConfig, this);
        liveWallpaperDao = new LiveWallpaperDao(liveWallpaperDaoConfig, this);
        mediaAlbumImageDao = new MediaAlbumImageDao(mediaAlbumImageDaoConfig, this);
        mediaAlbumsBucketDao = new MediaAlbumsBucketDao(mediaAlbumsBucketDaoConfig, this);
        mediaThumbsDao = new MediaThumbsDao(mediaThumbsDaoConfig, this);
        mediaVideoItemDao = new MediaVideoItemDao(mediaVideoItemDaoConfig, this);
        mediaVideosBucketDao = new MediaVideosBucketDao(mediaVideosBucketDaoConfig, this);
        remoteItemDao = new RemoteItemDao(remoteItemDaoConfig, this);
        runtimeRecordDao = new RuntimeRecordDao(runtimeRecordDaoConfig, this);
        selectionFileDao = new SelectionFileDao(selectionFileDaoConfig, this);
        sevenZTempDao = new SevenZTempDao(sevenZTempDaoConfig, this);
        todoAttachmentDao = new TodoAttachmentDao(todoAttachmentDaoConfig, this);
        todoProjectItemDao = new TodoProjectItemDao(todoProjectItemDaoConfig, this);
        todoTagDao = new TodoTagDao(todoTagDaoConfig, this);
        todoTimeItemDao = new TodoTimeItemDao(todoTimeItemDaoConfig, this);
        trashItemDao = new TrashItemDao(trashItemDaoConfig, this);
        viewHistoryDao = new ViewHistoryDao(viewHistoryDaoConfig, this);
        zipItemDao = new ZipItemDao(zipItemDaoConfig, this);

        // register each entity class with its DAO
        ހ(ItemRecord.class, appInfoDao);
        ހ(DefaultOpenType.class, defaultOpenTypeDao);
        ހ(FavoriteItem.class, favoriteItemDao);
        // FileItem is the only entity here taken from the cn.talbetor.greendao import. The
        // other entity classes have no import and resolve in app.model.
        ހ(FileItem.class, fileItemDao);
        ހ(JsonTask.class, jsonTaskDao);
        ހ(LatitudeLongitude.class, latitudeLongitudeDao);
        ހ(Item.class, liveWallpaperDao);
        ހ(Visit.class, mediaAlbumImageDao);
        ހ(Session2.class, mediaAlbumsBucketDao);
        ހ(Attachment.class, mediaThumbsDao);
        ހ(Route.class, mediaVideoItemDao);
        ހ(Waypoint.class, mediaVideosBucketDao);
        ހ(Profile.class, remoteItemDao);
        ހ(Counter.class, runtimeRecordDao);
        ހ(Tag.class, selectionFileDao);
        ހ(Note.class, sevenZTempDao);
        ހ(Reading.class, todoAttachmentDao);
        ހ(Member.class, todoProjectItemDao);
        ހ(Option.class, todoTagDao);
        ހ(Event.class, todoTimeItemDao);
        ހ(Message2.class, trashItemDao);
        ހ(Contact.class, viewHistoryDao);
        ހ(FileEntry.class, zipItemDao);
    }
    
    /**
     * Calls Ϳ on the 23 config fields built in the constructor, in the same order. A config
     * missing from this list is not reached by this method.
     */
    public void clearAllCaches(){
        appInfoDaoConfig.Ϳ();
        defaultOpenTypeDaoConfig.Ϳ();
        favoriteItemDaoConfig.Ϳ();
        fileItemDaoConfig.Ϳ();
        jsonTaskDaoConfig.Ϳ();
        latitudeLongitudeDaoConfig.Ϳ();
        liveWallpaperDaoConfig.Ϳ();
        mediaAlbumImageDaoConfig.Ϳ();
        mediaAlbumsBucketDaoConfig.Ϳ();
        mediaThumbsDaoConfig.Ϳ();
        mediaVideoItemDaoConfig.Ϳ();
        mediaVideosBucketDaoConfig.Ϳ();
        remoteItemDaoConfig.Ϳ();
        runtimeRecordDaoConfig.Ϳ();
        selectionFileDaoConfig.Ϳ();
        sevenZTempDaoConfig.Ϳ();
        todoAttachmentDaoConfig.Ϳ();
        todoProjectItemDaoConfig.Ϳ();
        todoTagDaoConfig.Ϳ();
        todoTimeItemDaoConfig.Ϳ();
        trashItemDaoConfig.Ϳ();
        viewHistoryDaoConfig.Ϳ();
        zipItemDaoConfig.Ϳ();
    }

    /**
     * Each getter returns a field fixed in the constructor, so repeated calls return the same DAO.
     */
    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public DefaultOpenTypeDao getDefaultOpenTypeDao() {
        return defaultOpenTypeDao;
    }

    public FavoriteItemDao getFavoriteItemDao() {
        return favoriteItemDao;
    }

    public FileItemDao getFileItemDao() {
        return fileItemDao;
    }

    public JsonTaskDao getJsonTaskDao() {
        return jsonTaskDao;
    }

    public LatitudeLongitudeDao getLatitudeLongitudeDao() {
        return latitudeLongitudeDao;
    }

    public LiveWallpaperDao getLiveWallpaperDao() {
        return liveWallpaperDao;
    }

    public MediaAlbumImageDao getMediaAlbumImageDao() {
        return mediaAlbumImageDao;
    }

    public MediaAlbumsBucketDao getMediaAlbumsBucketDao() {
        return mediaAlbumsBucketDao;
    }

    public MediaThumbsDao getMediaThumbsDao() {
        return mediaThumbsDao;
    }

    public MediaVideoItemDao getMediaVideoItemDao() {
        return mediaVideoItemDao;
    }

    public MediaVideosBucketDao getMediaVideosBucketDao() {
        return mediaVideosBucketDao;
    }

    public RemoteItemDao getRemoteItemDao() {
        return remoteItemDao;
    }

    public RuntimeRecordDao getRuntimeRecordDao() {
        return runtimeRecordDao;
    }

    public SelectionFileDao getSelectionFileDao() {
        return selectionFileDao;
    }

    public SevenZTempDao getSevenZTempDao() {
        return sevenZTempDao;
    }

    public TodoAttachmentDao getTodoAttachmentDao() {
        return todoAttachmentDao;
    }

    public TodoProjectItemDao getTodoProjectItemDao() {
        return todoProjectItemDao;
    }

    public TodoTagDao getTodoTagDao() {
        return todoTagDao;
    }

    public TodoTimeItemDao getTodoTimeItemDao() {
        return todoTimeItemDao;
    }

    public TrashItemDao getTrashItemDao() {
        return trashItemDao;
    }

    public ViewHistoryDao getViewHistoryDao() {
        return viewHistoryDao;
    }

    public ZipItemDao getZipItemDao() {
        return zipItemDao;
    }

}
