/*
 * Builds, for one database handle, a greenDAO session that owns its own copy of each table's
 * DaoConfig and one DAO per table, and hands those DAOs out through getters. The constructor works
 * in three passes: it clones every config from the supplied map and gives each clone the requested
 * identity scope, then builds every DAO on its cloned config with this session, then pairs each
 * entity class with its DAO through registerDao. The cloned configs are the state shared between
 * the DAOs and clearAllCaches. GreenDaoManager keeps one instance, obtained from
 * DaoMaster.newSession.
 */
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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one config and one DAO per table, 23 of each. A table added here needs all of these: a
 * config field, a lookup with clone and initIdentityScope, a DAO field and its constructor call, a registerDao
 * registration, a clearIdentityScope call in clearAllCaches and a getter. Leaving out any one leaves that table
 * partly wired.
 */
public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    /**
     * These hold the results of clone, not the map entries. The DAOs and clearAllCaches
     * use only these fields.
     */
    public final DaoConfig appInfoDaoConfig;
    public final DaoConfig defaultOpenTypeDaoConfig;
    public final DaoConfig favoriteItemDaoConfig;
    public final DaoConfig fileItemDaoConfig;
    public final DaoConfig jsonTaskDaoConfig;
    public final DaoConfig latitudeLongitudeDaoConfig;
    public final DaoConfig liveWallpaperDaoConfig;
    public final DaoConfig mediaAlbumImageDaoConfig;
    public final DaoConfig mediaAlbumsBucketDaoConfig;
    public final DaoConfig mediaThumbsDaoConfig;
    public final DaoConfig mediaVideoItemDaoConfig;
    public final DaoConfig mediaVideosBucketDaoConfig;
    public final DaoConfig remoteItemDaoConfig;
    public final DaoConfig runtimeRecordDaoConfig;
    public final DaoConfig selectionFileDaoConfig;
    public final DaoConfig sevenZTempDaoConfig;
    public final DaoConfig todoAttachmentDaoConfig;
    public final DaoConfig todoProjectItemDaoConfig;
    public final DaoConfig todoTagDaoConfig;
    public final DaoConfig todoTimeItemDaoConfig;
    public final DaoConfig trashItemDaoConfig;
    public final DaoConfig viewHistoryDaoConfig;
    /**
     * zipItemDaoConfig closes a list kept in alphabetical order of DAO name, the same order used
     * in the constructor blocks, the DAO calls and clearAllCaches, so each table sits at the same
     * position in all four lists.
     */
    public final DaoConfig zipItemDaoConfig;

    /**
     * Each DAO is assigned once in the constructor and the fields are final, so direct field
     * access and the getters give the same instance for the whole life of the session.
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
     * straight into clone. The same cacheScope is applied to every config.
     */
    public DaoSession(Database db, IdentityScopeType cacheScope, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db for its own use; the DAOs are not handed db here and reach the
        // database through their DaoConfig, which comes from the map.
        super(db);

        // Every block below follows one pattern: look up by DAO class, clone that config, then
        // call initIdentityScope with cacheScope on the clone.
        DaoConfig appInfoConfig = daoConfigMap.get(AppInfoDao.class);
        // A missing map entry fails at this clone with a NullPointerException. A map lacking any
        // one of the 23 DAO classes therefore stops the whole constructor before any DAO exists,
        // and no half-built session is returned.
        appInfoDaoConfig = appInfoConfig.clone();
        // initIdentityScope acts on the clone, so the scope chosen here does not change the config
        // held in the map, and two sessions built from the same map each keep a separate entity
        // cache.
        appInfoDaoConfig.initIdentityScope(cacheScope);

        DaoConfig defaultOpenTypeConfig = daoConfigMap.get(DefaultOpenTypeDao.class);
        defaultOpenTypeDaoConfig = defaultOpenTypeConfig.clone();
        defaultOpenTypeDaoConfig.initIdentityScope(cacheScope);

        DaoConfig favoriteItemConfig = daoConfigMap.get(FavoriteItemDao.class);
        favoriteItemDaoConfig = favoriteItemConfig.clone();
        favoriteItemDaoConfig.initIdentityScope(cacheScope);

        DaoConfig fileItemConfig = daoConfigMap.get(FileItemDao.class);
        fileItemDaoConfig = fileItemConfig.clone();
        fileItemDaoConfig.initIdentityScope(cacheScope);

        DaoConfig jsonTaskConfig = daoConfigMap.get(JsonTaskDao.class);
        jsonTaskDaoConfig = jsonTaskConfig.clone();
        jsonTaskDaoConfig.initIdentityScope(cacheScope);

        DaoConfig latitudeLongitudeConfig = daoConfigMap.get(LatitudeLongitudeDao.class);
        latitudeLongitudeDaoConfig = latitudeLongitudeConfig.clone();
        latitudeLongitudeDaoConfig.initIdentityScope(cacheScope);

        DaoConfig liveWallpaperConfig = daoConfigMap.get(LiveWallpaperDao.class);
        liveWallpaperDaoConfig = liveWallpaperConfig.clone();
        liveWallpaperDaoConfig.initIdentityScope(cacheScope);

        DaoConfig mediaAlbumImageConfig = daoConfigMap.get(MediaAlbumImageDao.class);
        mediaAlbumImageDaoConfig = mediaAlbumImageConfig.clone();
        mediaAlbumImageDaoConfig.initIdentityScope(cacheScope);

        DaoConfig mediaAlbumsBucketConfig = daoConfigMap.get(MediaAlbumsBucketDao.class);
        mediaAlbumsBucketDaoConfig = mediaAlbumsBucketConfig.clone();
        mediaAlbumsBucketDaoConfig.initIdentityScope(cacheScope);

        DaoConfig mediaThumbsConfig = daoConfigMap.get(MediaThumbsDao.class);
        mediaThumbsDaoConfig = mediaThumbsConfig.clone();
        mediaThumbsDaoConfig.initIdentityScope(cacheScope);

        DaoConfig mediaVideoItemConfig = daoConfigMap.get(MediaVideoItemDao.class);
        mediaVideoItemDaoConfig = mediaVideoItemConfig.clone();
        mediaVideoItemDaoConfig.initIdentityScope(cacheScope);

        DaoConfig mediaVideosBucketConfig = daoConfigMap.get(MediaVideosBucketDao.class);
        mediaVideosBucketDaoConfig = mediaVideosBucketConfig.clone();
        mediaVideosBucketDaoConfig.initIdentityScope(cacheScope);

        DaoConfig remoteItemConfig = daoConfigMap.get(RemoteItemDao.class);
        remoteItemDaoConfig = remoteItemConfig.clone();
        remoteItemDaoConfig.initIdentityScope(cacheScope);

        DaoConfig runtimeRecordConfig = daoConfigMap.get(RuntimeRecordDao.class);
        runtimeRecordDaoConfig = runtimeRecordConfig.clone();
        runtimeRecordDaoConfig.initIdentityScope(cacheScope);

        DaoConfig selectionFileConfig = daoConfigMap.get(SelectionFileDao.class);
        selectionFileDaoConfig = selectionFileConfig.clone();
        selectionFileDaoConfig.initIdentityScope(cacheScope);

        DaoConfig sevenZTempConfig = daoConfigMap.get(SevenZTempDao.class);
        sevenZTempDaoConfig = sevenZTempConfig.clone();
        sevenZTempDaoConfig.initIdentityScope(cacheScope);

        DaoConfig todoAttachmentConfig = daoConfigMap.get(TodoAttachmentDao.class);
        todoAttachmentDaoConfig = todoAttachmentConfig.clone();
        todoAttachmentDaoConfig.initIdentityScope(cacheScope);

        DaoConfig todoProjectItemConfig = daoConfigMap.get(TodoProjectItemDao.class);
        todoProjectItemDaoConfig = todoProjectItemConfig.clone();
        todoProjectItemDaoConfig.initIdentityScope(cacheScope);

        DaoConfig todoTagConfig = daoConfigMap.get(TodoTagDao.class);
        todoTagDaoConfig = todoTagConfig.clone();
        todoTagDaoConfig.initIdentityScope(cacheScope);

        DaoConfig todoTimeItemConfig = daoConfigMap.get(TodoTimeItemDao.class);
        todoTimeItemDaoConfig = todoTimeItemConfig.clone();
        todoTimeItemDaoConfig.initIdentityScope(cacheScope);

        DaoConfig trashItemConfig = daoConfigMap.get(TrashItemDao.class);
        trashItemDaoConfig = trashItemConfig.clone();
        trashItemDaoConfig.initIdentityScope(cacheScope);

        DaoConfig viewHistoryConfig = daoConfigMap.get(ViewHistoryDao.class);
        viewHistoryDaoConfig = viewHistoryConfig.clone();
        viewHistoryDaoConfig.initIdentityScope(cacheScope);

        DaoConfig zipItemConfig = daoConfigMap.get(ZipItemDao.class);
        zipItemDaoConfig = zipItemConfig.clone();
        // By this point all 23 clones have their identity scope. The DAO constructors below depend
        // on that.
        zipItemDaoConfig.initIdentityScope(cacheScope);

        // The DAOs are created only after every config has its identity scope, because a greenDAO
        // DAO reads the identity scope from its config when it is constructed. Moving a DAO above
        // its initIdentityScope call would leave that DAO without the cache, while clearAllCaches
        // would still clear the config's scope.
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
        // Each DAO receives this session, not a new one, so entity objects that reach back to
        // their session through these DAOs all share this one session.
        zipItemDao = new ZipItemDao(zipItemDaoConfig, this);

        // register each entity class with its DAO
        registerDao(ItemRecord.class, appInfoDao);
        // registerDao stores one DAO per entity class. Session-level insert, update, delete and
        // load then choose the DAO from the class of the object passed in, so an entity class left
        // out of this list has no DAO at session level.
        registerDao(DefaultOpenType.class, defaultOpenTypeDao);
        registerDao(FavoriteItem.class, favoriteItemDao);
        // FileItem is the only entity here taken from the cn.talbetor.greendao import. The
        // other entity classes have no import and resolve in app.model.
        registerDao(FileItem.class, fileItemDao);
        registerDao(JsonTask.class, jsonTaskDao);
        registerDao(LatitudeLongitude.class, latitudeLongitudeDao);
        // The pairing is made only by the two arguments of each call. The session sends objects of
        // the first class to the DAO given second, whatever either is named.
        registerDao(Item.class, liveWallpaperDao);
        registerDao(Visit.class, mediaAlbumImageDao);
        registerDao(Session2.class, mediaAlbumsBucketDao);
        registerDao(Attachment.class, mediaThumbsDao);
        registerDao(Route.class, mediaVideoItemDao);
        registerDao(Waypoint.class, mediaVideosBucketDao);
        registerDao(Profile.class, remoteItemDao);
        registerDao(Counter.class, runtimeRecordDao);
        registerDao(Tag.class, selectionFileDao);
        registerDao(Note.class, sevenZTempDao);
        registerDao(Reading.class, todoAttachmentDao);
        registerDao(Member.class, todoProjectItemDao);
        registerDao(Option.class, todoTagDao);
        registerDao(Event.class, todoTimeItemDao);
        registerDao(Message2.class, trashItemDao);
        registerDao(Contact.class, viewHistoryDao);
        // The 23 entity classes in this list are all different, so no two calls compete for the
        // same class and each class maps to exactly one DAO.
        registerDao(FileEntry.class, zipItemDao);
    }
    
    /**
     * Calls clearIdentityScope on the 23 config fields built in the constructor, in the same order. A config
     * missing from this list is not reached by this method.
     */
    public void clearAllCaches(){
        // Clearing drops the cached entity objects, so the next load of a key builds a new object
        // from its row instead of returning the instance cached before. Objects that callers
        // already hold are left as they are.
        appInfoDaoConfig.clearIdentityScope();
        defaultOpenTypeDaoConfig.clearIdentityScope();
        favoriteItemDaoConfig.clearIdentityScope();
        fileItemDaoConfig.clearIdentityScope();
        jsonTaskDaoConfig.clearIdentityScope();
        latitudeLongitudeDaoConfig.clearIdentityScope();
        liveWallpaperDaoConfig.clearIdentityScope();
        mediaAlbumImageDaoConfig.clearIdentityScope();
        mediaAlbumsBucketDaoConfig.clearIdentityScope();
        mediaThumbsDaoConfig.clearIdentityScope();
        mediaVideoItemDaoConfig.clearIdentityScope();
        mediaVideosBucketDaoConfig.clearIdentityScope();
        remoteItemDaoConfig.clearIdentityScope();
        runtimeRecordDaoConfig.clearIdentityScope();
        selectionFileDaoConfig.clearIdentityScope();
        sevenZTempDaoConfig.clearIdentityScope();
        todoAttachmentDaoConfig.clearIdentityScope();
        todoProjectItemDaoConfig.clearIdentityScope();
        todoTagDaoConfig.clearIdentityScope();
        todoTimeItemDaoConfig.clearIdentityScope();
        trashItemDaoConfig.clearIdentityScope();
        viewHistoryDaoConfig.clearIdentityScope();
        zipItemDaoConfig.clearIdentityScope();
    }

    /**
     * Every getter below returns the final field set in the constructor. Once construction has
     * completed, each one gives a non-null DAO and the same instance on every call.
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

    /**
     * getZipItemDao returns the DAO that the constructor paired with FileEntry in registerDao.
     */
    public ZipItemDao getZipItemDao() {
        return zipItemDao;
    }

}
