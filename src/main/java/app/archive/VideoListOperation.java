/*
 * Scans the MediaStore's external video table once, saves each row as a Route record through a
 * greenDAO session, and groups the rows into per-bucket Waypoint summaries plus a synthetic "All"
 * entry. During the scan, execute builds the item list, the set of seen ids and the bucket map
 * together. It then removes stored items whose keys were not seen and rewrites the whole bucket
 * table. getThumbnailPath resolves a cover image whenever a bucket or the "All" entry picks a
 * cover row. The static sentinelId is shared by every instance and may change between calls.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import org.greenrobot.greendao.AbstractDao;
import exception.RequestException;
import query.CallLogQuery;
import app.io.IoUtil;
import app.model.DaoSession;
import app.model.Route;
import app.model.Waypoint;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import service.Handlers;

import cn.talbetor.common.LogUtils;
import cn.talbetor.greendao.MediaVideoItemDao;

import com.tellevo.datadroid.requestmanager.Request;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class VideoListOperation implements Handlers.RequestHandler {
    // Bucket id of the "All" bucket; replaced by a random one when a real bucket already uses it.
    public static long sentinelId = Integer.MIN_VALUE;

    public static final String TAG = "GetMediaStoreVideosOperation";

    public VideoListOperation() {}

    /**
     * Looks up thumbnails by video id and reads only the first row. Returns the absolute path when
     * the file exists, and null when there is no row or the file is missing. If building the File
     * throws, the raw column value is returned instead; with a null value that result is null.
     */
    public static String getThumbnailPath(ContentResolver contentResolver, long id) {
        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "= ?";
        String[] selectionArgs = new String[] { String.valueOf(id) };
        Cursor c = contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                null,
                selection, selectionArgs, null);
        String ret = null;
        if (c != null && c.moveToFirst()) {
            final int pathColumn = c.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
            String data = c.getString(pathColumn);

            try {
                File file = (data != null && data.startsWith("file")) ? new File(URI.create(data))
                        : new File(data);
                if (file.exists()) {
                    ret = file.getAbsolutePath();
                } else {
                    LogUtils.logWarning(TAG, "data1 exits NOT:" + data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = data;
            }
        }
        // Always close the cursor
        IoUtil.closeQuietly(c);
        return ret;
    }

    /**
     * The returned bundle holds only "size". The items and buckets themselves are written to the
     * database, not returned.
     */
    @Override public Bundle execute(Context context, Request request) throws RequestException {
        boolean hasSentinel = false;
        // Opened writable because items and buckets are both rewritten. The finally block closes
        // it, so nothing may use it after return.
        SQLiteDatabase db =
                DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null);
        Cursor cursor = null;
        try {
        DaoSession daoSession = DatabaseFactory.create(db);
        AbstractDao itemsDao = daoSession.mediaVideoItemDao;
        AbstractDao bucketDao = daoSession.mediaVideosBucketDao;

        long timeStart = System.currentTimeMillis();
        ContentResolver cr = context.getContentResolver();
        // Keyed by bucket id, so each MediaStore bucket yields exactly one summary.
        Map<Long, Waypoint> buckets = new HashMap<Long, Waypoint>();
        CallLogQuery logQuerys = new CallLogQuery();
        cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.LATITUDE,
                MediaStore.Video.Media.LONGITUDE,
                MediaStore.Video.Media.MIME_TYPE, }, logQuerys.getSelection(), logQuerys.getSelectionArgs(),

                logQuerys.getSortOrder());

        // Sequence starts at 0, so the first row with a positive modification date becomes the
        // cover.
        final Waypoint rootBucket = new Waypoint();
        
        rootBucket.code = "All";
        rootBucket.sequence = 0L;
        // Every id seen in this scan, used afterwards to purge stored videos that have
        // disappeared.
        Set<Long> itemsIds = new HashSet<>();


        String currentThumb = null;
        if (cursor != null && cursor.moveToFirst()) {
            List<Route> items = new ArrayList<Route>();
            // The "All" count is the cursor's row count, set once rather than incremented per row.
            rootBucket.count = (long) cursor.getCount();
            do {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                long dateModified =
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                String bucketDisplayName =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String title =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                double lat = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LATITUDE));
                double lon = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE));

                String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                // the newest video becomes the cover of the "All" bucket
                if (dateModified > rootBucket.sequence) {
                    rootBucket.sequence = dateModified;
                    rootBucket.tripId = id;
                    rootBucket.title = data;
                    // A thumbnail query runs each time the cover changes. With rows in ascending
                    // date order, that means one query per row.
                    currentThumb = getThumbnailPath(cr, id);
                    if (currentThumb != null) {
                        rootBucket.title = currentThumb;
                    }
                }


                Route item = new Route(id, title, data, bucketId, bucketDisplayName, dateModified,
                        mime, lat, lon);
                items.add(item);

                itemsIds.add(id);

                // Only a bucket's first row sets its cover (tripId, title). Later rows just raise
                // count and sequence. For example, dates 100 then 200 give count 2 and sequence
                // 200, while the cover stays on the row dated 100.
                Waypoint bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new Waypoint();
                    bucket.tripId = id;
                    bucket.title = data;
                    bucket.sequence = dateModified;
                    bucket.code = bucketDisplayName;
                    bucket.stopId = bucketId;
                    bucket.count = 1L;

                    buckets.put(bucketId, bucket);

                    currentThumb = getThumbnailPath(cr, id);
                    if (currentThumb != null) {
                        bucket.title = currentThumb;
                    }
                } else {
                    // count ++
                    bucket.setCount(bucket.getCount() + 1);
                    // update sequence if need
                    bucket.setSequence(
                            Math.max(bucket.getSequence(), dateModified));
                }
            } while (cursor.moveToNext());
            // Written in one transaction, replacing any stored row with the same key.
            itemsDao.insertOrReplaceInTx(items);
        } else {
            if (cursor == null) LogUtils.logWarning(TAG, "cursor is null!");
        }
        // Skipped when the query returned null, so a failed query leaves stored items alone. An
        // empty but non-null cursor passes an empty id set.
        if (cursor != null) {
            // drop stored videos that are no longer in the MediaStore
            DatabaseFactory.deleteKeysNotIn(db, itemsDao, itemsIds);
        }
        IoUtil.closeQuietly(cursor);


        List<Waypoint> mall = new ArrayList<Waypoint>();

        Random random = new Random();
        // Detects a real bucket whose id equals the current sentinel, which would clash with the
        // "All" entry.
        for (Waypoint item : buckets.values()) {
            if (item.getStopId() == sentinelId) {
                hasSentinel = true;
            }
            mall.add(item);
        }
        if (hasSentinel) {
            // The new value stays in the static field, so later calls reuse it until another clash
            // occurs.
            sentinelId = random.nextLong();
        }
        // The "All" entry always takes the sentinel as its bucket id, after any clash has been
        // resolved.
        rootBucket.stopId = sentinelId;
        mall.add(rootBucket);
        Bundle bundle = new Bundle();
        // Counts the real buckets plus the "All" entry.
        bundle.putInt("size", mall.size());
        if (mall.size() > 0) {
            // The table is cleared and then refilled in one transaction, so stored buckets reflect
            // only this scan.
            bucketDao.deleteAll();
            bucketDao.insertInTx(mall);
            buckets.clear();
            mall.clear();
        }
        LogUtils.logWarning(TAG, "use time:" + (System.currentTimeMillis() - timeStart));
        return bundle;
        } finally {
            // Also covers exceptions thrown before the cursor was closed above. The cursor is
            // closed before the database.
            IoUtil.closeQuietly(cursor);
            db.close();
        }
    }

    public VideoListOperation(int i) {}
}
