package app.archive;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import org.greenrobot.greendao.AbstractDao;
import exception.RequestException;
import query.CallLogQuery;
import app.io.IoUtil;
import app.model.Attachment;
import app.model.DaoSession;
import org.greenrobot.greendao.query.QueryBuilder;
import service.Handlers;

import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.MediaThumbsDao;

import com.tellevo.datadroid.requestmanager.Request;

import java.io.File;

/**
 * Builds square WEBP thumbnails for MediaStore images that are larger than MAX_FILE_SIZE and
 * larger than a third of the screen width. Each thumbnail is stored with its file path and file
 * modified time, and images that already have a matching row are skipped.
 */
public class ImageThumbsOperation implements Handlers.RequestHandler {
    public static final String TAG = "GetMediaThumbsOperation";
    public static final int THUMB_QUALITY = 80;
    public static final boolean DEBUG_LOG = false;

    /**
     * 256 KiB = 262144 bytes. Files at or below this size get no thumbnail.
     */
    public static final int MAX_FILE_SIZE = 256 * 1024;

    public ImageThumbsOperation() {}

    public int getBitmapSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    /**
     * Rounds to the closer power of two, and ties round up. For example, 5 gives 4 (1 below vs 3
     * above), 6 gives 8 (tie), and 0 or 1 give 1.
     */
    public final int nearestPowerOfTwo(int number) {
        int result = 1;
        while (result * 2 < number) result *= 2;
        if ((result * 2 - number) > (number - result)) return result;
        return result * 2;
    }

    // Decodes a sampled-down bitmap, crops it to a square and scales it to thumbSize.
    public static Bitmap decodeThumbnail(String path, final int width, final int height,
            final String mime, final int thumbSize) throws Exception {
        boolean sameSize = false;
        int scale;
        // When both edges already fit, the image is neither cropped nor treated as needing a
        // square.
        if (width <= thumbSize && height <= thumbSize) {
            sameSize = true;
        }
        scale = Math.min(width, height);
        // Sampling by the short edge keeps that edge at or above thumbSize. For example, 4000x3000
        // with thumbSize 360 gives 3000/360 = 8.
        scale = Math.max(1, scale / thumbSize);
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        // RGB_565 halves memory per pixel. PNGs keep ARGB_8888 so transparency survives.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (mime != null && mime.toLowerCase().contains("png")) {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        bitmap = BitmapFactory.decodeFile(path, options);

        if (bitmap != null) {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            if (!sameSize && bw != bh) {
                Bitmap mod = null;

                if (bw >= bh) {
                    // Center crop of the long edge. For example, 500x375 gives off 62, so a
                    // 375x375 square is cut starting at x=62.
                    int off = (bw - bh) / 2;
                    mod = Bitmap.createBitmap(bitmap, off, 0, bh, bh);
                } else {
                    int off = (bh - bw) / 2;
                    mod = Bitmap.createBitmap(bitmap, 0, off, bw, bw);
                }

                if (mod != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = mod;
                } else {
                    Log.e(TAG, "Square error:" + path);
                }
            }
        }
        Bitmap okBitmap = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            if (bitmap.getHeight() <= thumbSize &&
                    bitmap.getHeight() <= thumbSize) {
                return bitmap;
            }
            try {
                // The source is recycled whether or not scaling succeeds, so a scaling failure
                // returns null.
                okBitmap = BitmapSaver.scale(bitmap, thumbSize, thumbSize);
            } catch (Exception e2) {
                Log.e(TAG, path + " error!");
                e2.printStackTrace();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return okBitmap;
    }

    @Override public Bundle execute(Context context, Request request) throws RequestException {
        Point me = StringUtils2.getScreenSize(context);
        long timeStart = System.currentTimeMillis();
        ContentResolver cr = context.getContentResolver();

        CallLogQuery logQuerys = new CallLogQuery();

        // Newest images are processed first.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, logQuerys.getSelection(),
                logQuerys.getSelectionArgs(),

                MediaStore.Images.Media.DATE_MODIFIED + " desc," + MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        SQLiteDatabase db =
                DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null);
        DaoSession daoSession = DatabaseFactory.create(db);

        AbstractDao thumbDao = daoSession.mediaThumbsDao;
        File file;

        int count = 0;
        if (cursor != null && cursor.moveToFirst()) {
            // thumbnail edge: a third of the screen width
            int tall = me.x / 3;
            // count starts at the row count and drops once per skipped image. It ends as the
            // number of images expected to get a thumbnail and serves as the progress denominator.
            count = cursor.getCount();
            int done = 0;
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                long modofied = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                Bitmap bitmap = null;
                boolean valiable = true;
                file = null;

                try {
                    // A null path throws here, leaving file null so the row counts as unavailable.
                    file = new File(path);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                valiable = (file != null && file.exists() && file.isFile());

                if (!valiable) {
                    count--;
                    Log.e("GetMediaThumbsOperation", path + " NOT exits");
                }
                boolean x = false;
                int height = 0;
                int width = 0;
                if (valiable) {
                    long fileLength = file.length();
                    if (fileLength > MAX_FILE_SIZE) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Reads only the dimensions, without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        width = options.outWidth;
                        height = options.outHeight;
                        x = height > tall || width > tall;
                        if (!x) {
                            Log.e(TAG, path + " size:" + width + "x" + height);
                            count--;
                        }
                    } else {
                        count--;
                        Log.e(TAG, path + " length:" + fileLength);
                    }


                }
                // lastModified is in milliseconds and is the value stored with the thumbnail and
                // matched on later runs.
                long m = file != null ? file.lastModified() : 0L;

                // skip images that already have a stored thumbnail
                if (x && thumbDao != null) {
                    QueryBuilder b = thumbDao.queryBuilder();
                    b.where(MediaThumbsDao.Properties.Path.eq(path),
                            MediaThumbsDao.Properties.Modified.eq(m));
                    long oldSize = b.count();
                    x = oldSize < 1;
                    if (!x) {
                        count--;
                    } else {
                        Log.e(TAG, path + " has Count:" + oldSize);
                    }
                }

                if (x) {
                    // DATE_MODIFIED is in seconds while lastModified is in milliseconds. A
                    // mismatch is only logged and never blocks the thumbnail.
                    boolean sameTime = m == 1000L * modofied;
                    if (!sameTime)
                        Log.e(TAG,
                                path + " modified:" + m + ((sameTime) ? "=" : "<>") + modofied);

                    try {
                        bitmap =
                                decodeThumbnail(path, width, height, mime, tall);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (bitmap != null) done++;
                if (bitmap != null) {
                    int per = 0;
                    // For example, done 3 of count 12 gives 25.
                    if (count > 0) per = (int) ((done * 100.0f) / count);
                    if (mime != null) {
                        mime.toLowerCase().contains("png");
                    }
                    Log.e(TAG, per + "%" + " " + done + "/" + count + " avg time:" +
                            ((System.currentTimeMillis() - timeStart) / done) + "," +
                            bitmap.getHeight() + "x" + bitmap.getHeight() + "," + tall);

                    byte[] bytes =
                            BitmapSaver.toByteArray(bitmap, Bitmap.CompressFormat.WEBP, THUMB_QUALITY);

                    if (bytes != null) {
                        Attachment attachment = new Attachment();
                        attachment.fileName = path;
                        attachment.data = bytes;
                        // The file's modified time, not a byte size, goes into size.
                        attachment.size = m;
                        if (thumbDao != null) thumbDao.insert(attachment);
                    }
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

            } while (cursor.moveToNext());
        }
        IoUtil.closeQuietly(cursor);


        Log.e(TAG, "count:" + count + " time:" + (System.currentTimeMillis() - timeStart));
        // Callers receive no Bundle from this operation.
        return null;
    }

    public ImageThumbsOperation(int i) {}
}
