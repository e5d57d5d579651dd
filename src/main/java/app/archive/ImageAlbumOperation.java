/*
 * Scans the external image library, keeps one Visit record per image in a greenDAO database, and
 * rebuilds an album table of per-bucket Session2 summaries plus an "All" summary. For each image a
 * thumbnail path is resolved through up to two thumbnail queries, falling back to the image file
 * itself. Visits are written with insert-or-replace, the set of ids seen in this scan is then
 * handed to DatabaseFactory.deleteKeysNotIn, and the album table is cleared and refilled. The All
 * album's id is a static field kept across calls.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import app.copy.FileUtil2;
import exception.RequestException;
import service.Handlers;
import app.model.DaoSession;
import app.model.Session2;
import app.model.Visit;
import query.CallLogQuery;
import app.io.IoUtil;

import cn.talbetor.greendao.MediaAlbumImageDao;

import com.tellevo.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ImageAlbumOperation implements Handlers.RequestHandler {

    // id of the "All" bucket; replaced by a random one when a real bucket already uses it
    public static long sentinelBucketId = Integer.MIN_VALUE;

    public ImageAlbumOperation() {}

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        ContentResolver contentResolver = context.getContentResolver();
        // Maps bucket id to its summary so each bucket yields one album row.
        Map<Long, Session2> tempImageMapSession = new HashMap<Long, Session2>();
        CallLogQuery callLogQuery = new CallLogQuery();

        // A null projection returns every column, which the loop needs. Sorting by modification
        // time descending first means the first row met for each bucket is its newest image, so
        // the cover set when a bucket is created is that newest image.
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                callLogQuery.getSelection(),
                callLogQuery.getSelectionArgs(),
                MediaStore.Images.Media.DATE_MODIFIED + " desc," + MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        );

        // Session2 fields carry album data here: startedAt holds the newest modification time,
        // endedAt the image count, deviceId the cover image id, token the cover path, userId the
        // mini thumb magic and sessionId the bucket id.
        Session2 sessionAll = new Session2();
        sessionAll.name = "All";
        // Starting at 0 lets the first row with a positive modification time win the comparison
        // below.
        sessionAll.startedAt = 0L;

        SQLiteDatabase db = DatabaseHelperFactory.openWritableDatabase(context,
                "dolphin-greendao-db",
                null);
        DaoSession daoSession = DatabaseFactory.create(db);
        // Raw AbstractDao references: one writes per-image records, the other the album rows.
        org.greenrobot.greendao.AbstractDao mediaAlbumImageDao = daoSession.mediaAlbumImageDao;
        org.greenrobot.greendao.AbstractDao mediaAlbumsBucketDao = daoSession.mediaAlbumsBucketDao;
        // Ids of every image read in this scan, passed on once the loop ends.
        Set<Long> ids = new HashSet<Long>();
        if (cursor != null && cursor.moveToFirst()) {
            ArrayList<Visit> visits = new ArrayList<Visit>();
            // The total image count is stored in endedAt, set once from the cursor row count; with
            // no rows it is never assigned.
            sessionAll.endedAt = (long) cursor.getCount();
            do {
                long _id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String _data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                long date_modified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                String bucket_display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                long bucket_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                long mini_thumb_magic_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC));
                String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                double latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));
                double longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));
                String mime_type = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                //图片缩略图
                Cursor thumbnailCursor = contentResolver.query(
                        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        null,
                        MediaStore.Images.Thumbnails.IMAGE_ID + "= ?",
                        new String[]{String.valueOf(_id)},
                        null
                );
                // First thumbnail lookup: a thumbnail row whose IMAGE_ID equals this image's id.
                String _thumb_data = null;
                if (thumbnailCursor != null && thumbnailCursor.moveToFirst()) {
                    _thumb_data = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                }
                IoUtil.closeQuietly(thumbnailCursor);
                // If that gave no path or the path is not readable, a second lookup takes the
                // thumbnail row whose own id equals the image's mini thumb magic.
                if (TextUtils.isEmpty(_thumb_data) || !FileUtil2.isReadablePath(_thumb_data)) {
                    thumbnailCursor = contentResolver.query(
                            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                            null,
                            MediaStore.Images.Thumbnails._ID + "= ?",
                            new String[]{String.valueOf(mini_thumb_magic_Id)},
                            null
                    );
                    if (thumbnailCursor != null && thumbnailCursor.moveToFirst()) {
                        _thumb_data = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                    }
                    IoUtil.closeQuietly(thumbnailCursor);
                }
                // Last fallback: the image's own path serves as its thumbnail.
                if (TextUtils.isEmpty(_thumb_data) || !FileUtil2.isReadablePath(_thumb_data)) {
                    _thumb_data = _data;
                }

                // Every Visit is held in memory until the single batch write after the loop.
                Visit visit = new Visit(_id, display_name, mini_thumb_magic_Id, _data, _thumb_data, bucket_id, bucket_display_name, date_modified, mime_type, latitude, longitude);
                visits.add(visit);
                ids.add(_id);
                // Strict greater-than, so on equal times the earlier row in sort order stays the
                // All cover.
                if (date_modified > sessionAll.startedAt) {
                    sessionAll.startedAt = date_modified;
                    sessionAll.deviceId = _id;
                    sessionAll.token = _data;
                    sessionAll.userId = mini_thumb_magic_Id;
                }
                // Only the first row of a bucket sets cover and name; later rows raise the count
                // in endedAt and keep the larger time in startedAt.
                Session2 session = tempImageMapSession.get(bucket_id);
                if (session == null) {
                    session = new Session2();
                    session.deviceId = _id;
                    session.token = _data;
                    session.startedAt = date_modified;
                    session.name = bucket_display_name;
                    session.sessionId = bucket_id;
                    session.userId = mini_thumb_magic_Id;
                    session.endedAt = 1L;
                    tempImageMapSession.put(bucket_id, session);
                } else {
                    session.setEndedAt(session.getEndedAt() + 1);
                    session.setStartedAt(Math.max(session.getStartedAt(), date_modified));
                }
            } while (cursor.moveToNext());
            // All image records go in one transaction, replacing records that share a key.
            mediaAlbumImageDao.insertOrReplaceInTx(visits);
        }
        // Reached even when the query returned null or no rows, in which case the id set is empty.
        DatabaseFactory.deleteKeysNotIn(db, mediaAlbumImageDao, ids);
        IoUtil.closeQuietly(cursor);

        ArrayList<Session2> tempListSession = new ArrayList<Session2>();
        // Set when a real bucket id equals the current All id, since both rows would otherwise
        // share one id.
        boolean sentinelFound = false;
        Random rnd = new Random();
        for (Session2 session2 : tempImageMapSession.values()) {
            if (session2.getSessionId() == sentinelBucketId) {
                sentinelFound = true;
            }
            tempListSession.add(session2);
        }
        if (sentinelFound) {
            // The new random id is kept in the static field for later calls.
            sentinelBucketId = rnd.nextLong();
        }
        sessionAll.sessionId = sentinelBucketId;
        tempListSession.add(sessionAll);

        Bundle bundle = new Bundle();
        // The All row is always added, so size is at least 1 and the block below always runs.
        bundle.putInt("size", tempListSession.size());
        if (tempListSession.size() > 0) {
            // Clearing before inserting removes buckets from earlier scans that have no images
            // now.
            mediaAlbumsBucketDao.deleteAll();
            mediaAlbumsBucketDao.insertInTx(tempListSession);
            tempImageMapSession.clear();
            tempListSession.clear();
        }
        // The DAOs share this database, so none of them may be used after it is closed.
        db.close();
        return bundle;
    }

    /**
     * Ignores its argument and builds the same handler as the no-argument constructor.
     */
    public ImageAlbumOperation(int i) {}
}
