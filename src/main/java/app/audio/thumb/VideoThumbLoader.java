/*
 * Puts video thumbnails into ImageViews from three tiers: the shared image-loader memory cache, a
 * SQLite table of encoded thumbnails, and fresh frame extraction. loadThumb tries the memory cache
 * first. If cachedModified shows a stored row whose time matches the file, it pushes a read
 * request to the front of a shared deque. Otherwise it extracts a frame on a worker pool, shows
 * and caches it, and pushes the encoded bytes to the back. A single consumer thread, started by
 * openDatabase, writes entries that carry bytes and reads entries that don't, decoding the reads
 * on another pool. pendingPaths holds the path last requested for each view, so that late results
 * for a reused view are dropped; until openDatabase runs, nothing drains the deque.
 */
package app.audio.thumb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;

import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.NamedThreadFactory;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;

import com.tellevo.file.R;

import database.DatabaseManager;

import app.copy.FileUtil2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import app.io.IoUtil;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.logging.Logger2;


public class VideoThumbLoader {
    private static final String TAG = "VideoThumbLoader";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile VideoThumbLoader instance = null;
    private static final String TABLE_NAME = "video_thumbs";

    /**
     * Stays null until openDatabase opens the file successfully; the consumer thread checks it on
     * every entry it takes.
     */
    private SQLiteDatabase database = null;
    /**
     * Used only for its memory cache, which is shared with other images loaded through the same
     * loader.
     */
    private ImageLoader settings = ImageLoader.getInstance();

    /**
     * Keyed by the view's hash code rather than the view itself, so the map holds no reference to
     * any view; the value is the path the view should currently show.
     */
    final Map<Integer, String> pendingPaths = Collections.synchronizedMap(new HashMap<Integer, String>());

    /**
     * Only the width is used, to size extracted thumbnails.
     */
    private Point size = StringUtils2.getScreenSize(null);

    /**
     * Three fixed threads for frame extraction, with an unbounded queue, so extra requests wait in
     * submission order.
     */
    private ExecutorService loadExecutor =
            new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(),
                    new NamedThreadFactory(Thread.NORM_PRIORITY - 1, "QtVideoThumbLoader-"));
    /**
     * Three fixed threads that decode stored thumbnail bytes, so the database thread can go
     * straight back to the deque.
     */
    private ExecutorService displayExecutor =
            new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                    new NamedThreadFactory(Thread.NORM_PRIORITY - 1, "QtVideoThumbLoader-display-"));
    /**
     * Unbounded, so offerFirst fails only if the capacity limit is reached. Reads go to the front
     * and writes to the back, so requests for views on screen are served before pending saves.
     */
    private LinkedBlockingDeque<ThumbEntry> queue
            = new LinkedBlockingDeque<ThumbEntry>();

    /**
     * Maps a path to the last-modified time of the row known to be stored for it. It is seeded in
     * openDatabase with rows whose file still matches, and updated after each insertOne.
     */
    Map<String, Long> cachedModified = Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * A single thread, so all of the consumer's database access is serial; its loop never returns,
     * so the thread is taken for good.
     */
    private ExecutorService dbExecutor
            = Executors.newSingleThreadExecutor();

    /**
     * On Android Q or later, with an existing file, tries the File and Size API first. If that
     * throws or yields null, it falls back to the path and kind API. It then crops the result to
     * exactly width by height and returns null if every step fails.
     */
    public static Bitmap createVideoThumb(String path, int width, int height, int kind) {
        Bitmap bitmap = null;
        if (VersionUtils.isAtLeastQ() && FileUtil2.fileExists(path)) {
            Size s = new Size(width, height);
            File f = new File(path);
            try {
                // The exception is swallowed so the older API below still gets a chance.
                bitmap = ThumbnailUtils.createVideoThumbnail(f, s, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        } else {
            Log.d(TAG, "createVideoThumbnail: " + bitmap.getWidth() + " x " + bitmap.getHeight());
        }
        if (bitmap != null) {
            // Scales and center-crops to the exact size asked for, and recycles the intermediate
            // bitmap, so only the returned one stays valid.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        if (bitmap != null) {
            Logger2.getLogger(TAG).d(bitmap.getByteCount() + "," + path + " " + bitmap.getWidth() +" x " + bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * Double-checked locking: only the first callers contend for the lock, and later calls read
     * the volatile field without locking.
     */
    public static VideoThumbLoader getInstance() {
        if (instance == null) {
            synchronized (VideoThumbLoader.class) {
                if (instance == null) {
                    instance = new VideoThumbLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Public, so extra instances can exist; each owns its own executors, deque and maps, and only
     * the one from getInstance is shared.
     */
    public VideoThumbLoader() {
        new LinkedBlockingDeque<>();
        settings = ImageLoader.getInstance();
    }

    /**
     * Once a bitmap is shown the slot is cleared, so getPendingPath returns null and isViewStale
     * then rejects any later delivery to that view.
     */
    public void removePending(ImageView imageView) {
        if (imageView != null) {
            pendingPaths.remove(Integer.valueOf(imageView.hashCode()));
        }
    }

    /**
     * Must be called on a thread with a Looper, normally the main thread, because it touches the
     * view and creates a Handler that later results are posted to.
     */
    public void loadThumb(final String path, final ImageView imageView) {
        if (TextUtils.isEmpty(path) || imageView == null) {
            return;
        }
        File f = null;
        try {
            f = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing file returns before the placeholder and pending path are set, so the view
        // keeps whatever it showed before.
        if (f == null || !f.exists()) {
            LogUtils.logWarning(TAG, "!!!file null path:" + path);
            return;
        }
        // The placeholder replaces any earlier thumbnail at once, so a recycled view never briefly
        // shows another video's frame.
        imageView.setImageResource(R.drawable.loading_video);
        final long modified = f.lastModified();
        final long length = f.length();
        final int w = imageView.getMaxWidth();
        final int h = imageView.getMaxHeight();
        // Recorded before any lookup or async work, so every stale check made for this request
        // compares against this path.
        putPendingPath(imageView, path);

        final MemoryCache cache = settings.getMemoryCache();
        if (cache != null) {
            final String key = ImageDownloader.Scheme.FILE.wrap(path);
            // The search goes by file URI across all cached sizes, so it finds the entries stored
            // below under ImageSize(0, 0).
            final ArrayList<String> keys = (ArrayList<String>) MemoryCacheUtils.findCacheKeysForImageUri(key, cache);
            if (keys.size() > 0) {
                Bitmap bitmap = cache.get(keys.get(0));
                // A recycled bitmap can't be drawn, so it falls through to the database or to
                // extraction.
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageView.setImageBitmap(bitmap);
                    removePending(imageView);
                    return;
                }
            }
        }

        // A stored row counts only if its time equals the file's current time. For example, a
        // stored 1000 against a file now at 2000 goes to extraction, and insertOne then replaces
        // the row.
        boolean exists = cachedModified.containsKey(path);
        if (exists) {
            exists = false;
            Long modify = cachedModified.get(path);
            if (modify != null) {
                if (modified == modify) {
                    exists = true;
                }
            }
        }

        // A weak reference, so queued or running work never keeps a discarded view alive.
        final WeakReference<ImageView> imageRef
                = new WeakReference<ImageView>(imageView);
        if (exists) {
            final ThumbEntry ti
                    = new ThumbEntry(imageRef, path, null, modified);
            // Pushed to the front so reads for visible views overtake queued saves.
            if (!queue.offerFirst(ti)) {
                LogUtils.logWarning(TAG, "!!!path:" + path
                        + "offerFirst FAILED !!!");
            }
        } else {
            // Square thumbnails a third of the screen width; a 1080-pixel-wide screen gives 360 by
            // 360.
            final int thumbSize = size.x / 3;
            // Bound to the calling thread's Looper; the worker posts the result back through it so
            // the view is set on that thread.
            final Handler handler = new Handler();
            LogUtils.logWarning(TAG, "!!! Huge Image path:" + path + length);
            loadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap thumb
                            = createVideoThumb(path, thumbSize, thumbSize, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    if (thumb != null) {
                        if (imageRef != null) {
                            final ImageView imageView = imageRef.get();
                            if (imageView != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBitmap(imageView, path, thumb);
                                    }
                                });
                            }
                        }
                        // Caching under the ImageSize(0, 0) key lets the next loadThumb for this
                        // path return from the memory-cache check without touching the database.
                        MemoryCache cache = settings.getMemoryCache();
                        final String key = ImageDownloader.Scheme.FILE.wrap(path);
                        final String cacheKey = MemoryCacheUtils.generateKey(key,
                                new ImageSize(0, 0));
                        if (cache != null) {
                            cache.put(cacheKey, thumb);
                        }

                        // Encoded at quality 80 in BitmapSaver's format; if encoding returns null,
                        // nothing is stored and the next load extracts again.
                        final byte[] thumbBytes
                                = BitmapSaver.toByteArray(thumb, BitmapSaver.getFormat(),
                                80);
                        if (thumbBytes != null) {
                            // Carries bytes and no view, which tells the consumer to store it
                            // rather than display it.
                            final ThumbEntry ti
                                    = new ThumbEntry(null, path, thumbBytes, modified);
                            // Pushed to the back so pending reads are served before it.
                            queue.offerLast(ti);
                        }
                    }
                }
                private void showBitmap(ImageView imageView, String memoryCacheKey,
                                        Bitmap bitmap) {
                    // The view may have been rebound to another path during extraction; in that
                    // case the frame is only cached, not shown.
                    if (isViewStale(imageView, memoryCacheKey)) {
                        return;
                    }
                    imageView.setImageBitmap(bitmap);
                    removePending(imageView);
                }
            });
        }
    }

    public String getPendingPath(ImageView imageView) {
        if (imageView == null) {
            return null;
        } else {
            // The int hash code autoboxes to an Integer equal to the key stored by putPendingPath.
            return pendingPaths.get(imageView.hashCode());
        }
    }

    /**
     * Creates the directory and file if needed and opens them with write-ahead logging, then
     * creates the table. It deletes rows whose file is gone or whose time no longer matches, and
     * seeds cachedModified with the rest. Last, it starts the consumer thread, even when opening
     * failed.
     */
    public synchronized void openDatabase(File parent, String dbName) {
        if (parent == null || TextUtils.isEmpty(dbName)) {
            return;
        }
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File f = new File(parent, dbName);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int flags = SQLiteDatabase.OPEN_READWRITE
                | SQLiteDatabase.CREATE_IF_NECESSARY
                | SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING;
        Log.e(TAG, "flag:" + flags);
        try {
            database =
                    SQLiteDatabase.openDatabase(f.getAbsolutePath(),
                            null, flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (database != null) {
            database.isWriteAheadLoggingEnabled();
            DatabaseManager.initializeInstance(database);
            DatabaseManager.getInstance();
            // path is the primary key, so the replace in insertOne overwrites any earlier row for
            // the same path.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " (" + "path TEXT PRIMARY KEY,"
                    + "thumb BLOB,"
                    + "modified INTEGER"
                    + ");");
        }
        // Bound to the Looper of the thread calling openDatabase; stored thumbnails are shown
        // through it, so this call should come from the thread that owns the views.
        final Handler mainHandler = new Handler();
        if (database != null) {
            String[] projection = {
                    "path",
                    "modified"
            };
            // Stale paths are gathered first and deleted only after the cursor has been walked.
            Set<String> newFiles = new HashSet<String>();
            Cursor cursor = null;
            try {
                cursor = database.query(TABLE_NAME, projection,
                        null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        String oldPath = cursor.getString(0);
                        File oldF = null;
                        try {
                            oldF = new File(oldPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A row whose file no longer exists can never be used, so it is marked for
                        // deletion.
                        if (oldF == null || !oldF.exists()) {
                            newFiles.add(oldPath);
                            continue;
                        } else {
                            long modified = cursor.getLong(1);
                            // Only an exact match is kept; for example, a row at 5000 for a file
                            // now modified at 6000 is deleted, and the next load extracts again.
                            if (modified == oldF.lastModified()) {
                                cachedModified.put(oldPath,
                                        modified);
                            } else {
                                newFiles.add(oldPath);
                            }
                        }
                    } while (cursor.moveToNext());
                }
                if (!newFiles.isEmpty()) {
                    for (String path : newFiles) {
                        String[] args = {path};
                        if (database.delete(TABLE_NAME, "path = ?", args) > 0) {
                            Log.e(TAG, "DEL :" + path);
                        }
                    }
                    newFiles.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtil.closeQuietly(cursor);
            }
        }

        // Consumes queued entries: stores new thumbnails or loads stored ones for display.
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    int qSize = queue.size();
                    ThumbEntry t = null;
                    try {
                        // Blocks while the deque is empty. If the thread is interrupted, t stays
                        // null and the loop simply waits again.
                        t = queue.takeFirst();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (t!= null) {
                        // With no database this consumer drops each entry. Clearing cachedModified
                        // makes later loads extract new frames instead of queuing reads nothing
                        // would serve.
                        if (database == null) {
                            cachedModified.clear();
                            Log.e(TAG, "sqlitedb is null");
                            continue;
                        }
                        // An entry with bytes comes from extraction and is written; it never has a
                        // view to update.
                        if (t.thumb != null) {
                            try {
                                insertOne(database, t);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        } else {
                            Cursor cursor = null;
                            // A read with no view has nothing to show, so it is skipped.
                            if (t.imageRef == null) continue;
                            final ImageView imageView = t.imageRef.get();
                            // Skips the query when the view has been collected or already rebound
                            // to another path.
                            if (imageView == null || isViewStale(imageView, t.path)) continue;
                            try {
                                String[] args = {t.path};
                                // path is the primary key, so at most one row comes back.
                                cursor = database.query(true, TABLE_NAME,
                                        new String[]{"thumb", "path", "modified"},
                                        "path = ?", args, null, null, null, null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        final byte[] thumb = cursor.getBlob(0);
                                        // A null or empty blob shows nothing; the view keeps its
                                        // placeholder and its pending path.
                                        if (thumb != null && thumb.length > 0) {
                                            t.thumb = thumb;
                                            final ThumbEntry captured = t;
                                            // Decoding runs on the display pool so the database
                                            // thread can return to the deque at once.
                                            displayExecutor.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Bitmap b
                                                            = BitmapFactory.decodeByteArray(thumb, 0,
                                                            thumb.length);
                                                    if (b != null) {
                                                        if (captured.imageRef != null) {
                                                            final ImageView imageView
                                                                    = captured.imageRef.get();
                                                            if (imageView != null) {
                                                                mainHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        showThumb(imageView, captured, b);
                                                                    }
                                                                });
                                                            }
                                                        }
                                                        // Caching the decoded bitmap lets the next loadThumb
                                                        // for this path return from the memory-cache check.
                                                        MemoryCache cache = settings.getMemoryCache();
                                                        final String key = ImageDownloader.Scheme.FILE.wrap(captured.path);
                                                        String cacheKey = MemoryCacheUtils.generateKey(key,
                                                                new ImageSize(0, 0));
                                                        if (cache != null) {
                                                            cache.put(cacheKey, b);
                                                        }
                                                    }
                                                }

                                                private void showThumb(ImageView imageView, ThumbEntry captured, Bitmap bitmap) {
                                                    // Checked again on the main thread, since the view
                                                    // may have been rebound while the bytes were
                                                    // decoded.
                                                    if (isViewStale(imageView, captured.path)) {
                                                        return;
                                                    }
                                                    imageView.setImageBitmap(bitmap);
                                                    removePending(imageView);
                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                IoUtil.closeQuietly(cursor);
                            }
                        }
                    }
                    Log.e(TAG, "running...");
                }
            }

            void insertAll(SQLiteDatabase sqLiteDatabase, ArrayList<ThumbEntry> thumbList) {
                if (sqLiteDatabase == null) {
                    Log.e(TAG, "sqlitedb is null");
                    return;
                }
                sqLiteDatabase.beginTransaction();
                try {
                    for (ThumbEntry ti : thumbList) {
                        ContentValues values = new ContentValues();
                        values.put("path", ti.path);
                        values.put("thumb", ti.thumb);
                        values.put("modified", ti.getModified());
                        sqLiteDatabase.insert(TABLE_NAME, null, values);
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    sqLiteDatabase.endTransaction();
                }
            }

            // Writes one row with replace inside its own transaction, then records the time in
            // cachedModified, so later loads of the same unchanged file queue a read instead of
            // extracting.
            void insertOne(SQLiteDatabase sqLiteDatabase, ThumbEntry thumbItem) {
                if (sqLiteDatabase == null) {
                    Log.e(TAG, "sqlitedb is null");
                    return;
                }
                sqLiteDatabase.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put("path", thumbItem.path);
                    values.put("thumb", thumbItem.thumb);
                    values.put("modified", thumbItem.getModified());
                    sqLiteDatabase.replace(TABLE_NAME, null, values);
                    sqLiteDatabase.setTransactionSuccessful();
                    cachedModified.put(thumbItem.path, thumbItem.getModified());
                } catch (SQLiteConstraintException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Commit errors from endTransaction are caught here, so a disk failure doesn't
                    // end the consumer loop.
                    try {
                        sqLiteDatabase.endTransaction();
                    } catch (SQLiteDiskIOException e) {
                        Log.e(TAG, "SQLiteDiskIOException Error!");
                        e.printStackTrace();
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns true whenever the view's pending path differs from the given one, including when
     * none is pending because removePending already ran.
     */
    private boolean isViewStale(ImageView imageView, String memoryCacheKey) {
        boolean flag = false;
        String currentCacheKey = getPendingPath(imageView);
        // Check whether memory cache key (image URI) for current ImageView is actual.
        // If ImageView is reused for another task then current task should be cancelled.
        if (!memoryCacheKey.equals(currentCacheKey)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Overwrites any earlier path for the same view, which makes in-flight results for the old
     * path stale.
     */
    public void putPendingPath(ImageView imageView, String path) {
        if (imageView != null) {
            pendingPaths.put(imageView.hashCode(), path);
        }
    }
}
