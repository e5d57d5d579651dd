/*
 * Shows square thumbnails for image files in ImageViews, using three sources in turn: the shared
 * image loader's memory cache, a SQLite table of compressed thumbnails, and fresh decoding. Each
 * view is tagged in imageKeys with the path it last asked for, and every asynchronous result is
 * checked against that tag before it is applied, so a reused view never shows a stale image.
 * pendingQueue links the UI-side callers to one endless consumer loop on dbExecutor that
 * initDatabase starts. Lookup requests go in at the front and persisted thumbnails at the back.
 * modifiedTimes records which paths have a stored thumbnail that still matches the file, and
 * displayThumb uses it to pick between a database read and a decode.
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
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.util.HashMap;

import app.archive.ImageThumbsOperation;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.NamedThreadFactory;
import cn.talbetor.common.StringUtils2;
import database.DatabaseManager;
import android.media.ExifInterface;
import io.reactivex.rxjava3.internal.functions.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.io.IoUtil;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import io.reactivex.rxjava3.core.Observable;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide singleton reached through getInstance; all its maps and queues are shared across
 * the UI thread, the decode pools and the database thread.
 */
public class MediaThumbLoader {
    public static final String TAG = "MediaThumbLoader";
    /**
     * Thread counts for decodeExecutor, displayExecutor and hugeExecutor; the fixed pools never
     * grow beyond these.
     */
    public static final int THUMB_POOL_SIZE=2;
    public static final int DISPLAY_POOL_SIZE=2;
    public static final int HUGE_POOL_SIZE=2;
    /**
     * Holds the shared ImageLoader singleton. Only its memory cache is used, as the first-level
     * cache for decoded thumbnails.
     */
    public ImageLoader memoryCache;
    //imageView key缓存组
    public final Map<Integer, String> imageKeys = Collections.synchronizedMap(new HashMap<>());

    /**
     * Each pool has an unbounded queue, so execute only queues work and never rejects it while the
     * pool is running.
     */
    public final ExecutorService thumbExecutor;
    public final ExecutorService hugeExecutor;
    public final ExecutorService decodeExecutor;
    public final ExecutorService displayExecutor;
    /**
     * Single thread that runs the consumer loop from initDatabase for the rest of the process.
     */
    public final ExecutorService dbExecutor;
    public final Map<String, ReentrantLock> pathLocks = new WeakHashMap<String, ReentrantLock>();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile MediaThumbLoader instance;
    public Point screenSize;
    /**
     * Created lazily in displayThumb with the calling thread's Looper, and used to post finished
     * bitmaps back to that thread.
     */
    public Handler handler;
    /**
     * Stays null until initDatabase opens it. While it is null, the consumer loop drops every
     * queued entry.
     */
    public SQLiteDatabase database;
    /**
     * Maps a path to the lastModified value stored with its database row. An entry exists only
     * while the stored thumbnail matches the file on disk.
     */
    public Map<String, Long> modifiedTimes;
    //内存中缓存的列表
    public LinkedBlockingDeque<ThumbEntry> pendingQueue;

    public static void logStackTrace(Throwable stackTrace) {

        stackTrace.printStackTrace();
    }

    public static final String TABLE_NAME = "thumbs";
    public static final String WHERE_PATH = "path = ?";
    /**
     * Order matters: the lookup query reads the thumbnail with getBlob(0), so "thumb" must stay
     * first.
     */
    public static final String[] COLUMNS = { "thumb", "path", "modified" };


    /**
     * Untagging a view makes every later isKeyMismatch check for it return true, so results still
     * in flight for that view are dropped.
     */
    public void removeImageKey(ImageView imageView) {
        if (imageView != null) {
            final Integer viewKey = imageView.hashCode();
            imageKeys.remove(viewKey);
        }
    }
    public static String[] getColumns() {
        return COLUMNS;
    }

    /**
     * Double-checked locking keeps the lock off the path once the instance exists.
     */
    public static MediaThumbLoader getInstance(){
        if (instance == null) {
            synchronized (MediaThumbLoader.class) {
                if (instance == null) {
                    instance = new MediaThumbLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the whole memory cache of the shared ImageLoader, not only the entries this class
     * added.
     */
    public void clearMemoryCache() {
        ImageLoader instance = memoryCache;
        if (instance != null) {
            MemoryCache memoryCache = instance.getMemoryCache();
            if (memoryCache != null) {
                memoryCache.clear();
            }
        }
    }

    /**
     * Every decode pool runs one step below normal thread priority, so decoding yields to the UI
     * thread.
     */
    public MediaThumbLoader(){
        new LinkedBlockingDeque<>();
        thumbExecutor = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(), new NamedThreadFactory(Thread.NORM_PRIORITY - 1, "QtVideoThumbLoader-"));
        new LinkedBlockingDeque<>();
        hugeExecutor = new ThreadPoolExecutor(HUGE_POOL_SIZE, HUGE_POOL_SIZE, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(), new NamedThreadFactory(Thread.NORM_PRIORITY - 1, "QtHugeThumb-"));
        new LinkedBlockingDeque<>();
        decodeExecutor = new ThreadPoolExecutor(THUMB_POOL_SIZE, THUMB_POOL_SIZE, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(), new NamedThreadFactory(Thread.NORM_PRIORITY - 1, "QtThumb-"));
        displayExecutor = new ThreadPoolExecutor(DISPLAY_POOL_SIZE,DISPLAY_POOL_SIZE, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory(Thread.NORM_PRIORITY - 1, "QtThumbDisplay-"));
        modifiedTimes = Collections.synchronizedMap(new HashMap<>());
        pendingQueue = new LinkedBlockingDeque<>();

        dbExecutor = Executors.newSingleThreadExecutor();

        // Used only as screenSize.x/3, the target thumbnail size passed to decodeThumbnail.
        screenSize = StringUtils2.getScreenSize(null);
        memoryCache = ImageLoader.getInstance();
    }

    /**
     * Loads the thumbnail for path into imageView. It tries the memory cache first, then a
     * database lookup if modifiedTimes shows a stored thumbnail that matches the file, and
     * otherwise decodes the file. Calls with an empty path, a null view or a missing file only log
     * a warning. It must first be called on a thread with a Looper, because that is where the
     * Handler gets created.
     */
    public void displayThumb(final String path, final ImageView imageView) {
        if (TextUtils.isEmpty(path) || imageView == null) {
            LogUtils.logWarning(TAG, "!!!path:" + path +",imageView:"+imageView);
            return;
        }
        File file = null;
        try {
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file == null || !file.exists()) {
            LogUtils.logWarning(TAG, "!!!file null path:" + path);
            return;
        }

        // lastModified is compared with modifiedTimes below and stored with a new thumbnail. The
        // size decides which pool decodes the file.
        long modified = file.lastModified();

        long size = file.length();

        final int viewWidth = imageView.getMaxWidth();
        final int viewHeight = imageView.getMaxHeight();
        // The view is tagged before any asynchronous work starts, so every later result can be
        // checked against the newest request for this view.
        putImageKey(imageView, path);
        MemoryCache lruCache = memoryCache.getMemoryCache();
        if (lruCache != null) {
            // The path is wrapped as a file URI, the same form used when storing into the cache,
            // so thumbnails put there by this class can be found here.
            ArrayList<String> keys = (ArrayList<String>) MemoryCacheUtils.findCacheKeysForImageUri(ImageDownloader.Scheme.FILE.wrap(path), lruCache);
            if (keys.size() > 0) {
                Bitmap bmp = lruCache.get(keys.get(0));
                if (bmp != null && !bmp.isRecycled()){
                    imageView.setImageBitmap(bmp);

                    // A cache hit is applied synchronously, so the tag is removed at once and any
                    // older work still pending for this view is discarded.
                    removeImageKey(imageView);
                    return;
                }
            }
        }

        //首先在数据库中查缩略图
        boolean validateThumb = false;
        if (modifiedTimes != null && modifiedTimes.containsKey(path)) {
            validateThumb = true;
        }
        // Only a stored thumbnail whose recorded time equals the file's current lastModified
        // counts. For example, a stored 1000 against a file now at 2000 falls through to decoding.
        if (validateThumb) {
            final Long modifiedT = modifiedTimes.get(path);
            if (modifiedT != null) {
                validateThumb = modified == modifiedT.longValue();
            } else {
                validateThumb = false;
            }
        }
        WeakReference<ImageView> imageViewRef = new WeakReference<>(imageView);
        if (validateThumb) {
            ThumbEntry thumbEntry = new ThumbEntry(imageViewRef, path, null, modified);
            // offerFirst combined with the consumer's takeFirst serves the newest lookup first,
            // ahead of older lookups and queued writes.
            final boolean result = pendingQueue.offerFirst(thumbEntry);
            if (!result) {
                LogUtils.logWarning(TAG, "!!!path:" + path + "offerFirst FAILED !!!");
            }
        } else {
            final int screenWidth = screenSize.x/3;
            if (handler == null) {
                handler = new Handler();
            }
            // Shows the EXIF-embedded thumbnail quickly while the full decode below runs. It
            // leaves the tag in place, so the later full result still passes the key check and
            // replaces it.
            decodeAsync(path,imageViewRef, path);

            // Files of 52428800 bytes or more go to their own pool, so they cannot hold up
            // ordinary decodes.
            final boolean isHuge =  size >= 52428800L;
            if (isHuge) {
                LogUtils.logWarning(TAG, "!!! Huge Image path:" + path + size);
            }
            ExecutorService executor = isHuge? hugeExecutor:decodeExecutor;
            executor.execute( () -> {
                // The bounds-only pass reads the dimensions and MIME type without allocating
                // pixels. The values are passed to decodeThumbnail.
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                bfo.inJustDecodeBounds = true;
                Bitmap createSquareThumb = null;
                BitmapFactory.decodeFile(path, bfo);
                final int width = bfo.outWidth;
                final int height = bfo.outHeight;
                final String outMimeType = bfo.outMimeType;
                // A failed bounds read is only logged. decodeThumbnail still runs with the zero or
                // negative sizes.
                if (width <= 0 || height <= 0) {
                    Log.e(TAG, "error size:"+path+width+"x"+height);
                }
                try {
                    createSquareThumb = ImageThumbsOperation.decodeThumbnail(path, width, height, outMimeType,screenWidth);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When decoding fails, nothing is displayed, cached or stored, and the view keeps
                // its tag.
                if (createSquareThumb == null) {
                    StringBuilder sb= new StringBuilder(" createSquareThumb is null !!!");
                    sb.append(width).append("*").append(height);
                    sb.append(" thumbSize:").append(screenWidth)
                            .append(path);

                    Log.e(TAG, "" + sb);
                    return;
                }
                if(imageViewRef !=null){
                    Bitmap finalCreateSquareThumb = createSquareThumb;
                    ImageView img = imageViewRef.get();
                    if (img != null) {
                        // The tag is checked again on the handler thread, because the view may
                        // have been given another path between the decode and this post running.
                        handler.post(() -> {
                            if (isKeyMismatch(img, path)) {
                                return;
                            }
                            img.setImageBitmap(finalCreateSquareThumb);
                            removeImageKey(img);
                        });
                    }
                }
                MemoryCache cache = memoryCache.getMemoryCache();
                // A zero ImageSize gives one fixed key per path, so each path has a single cached
                // thumbnail whatever the view's size.
                final String key = MemoryCacheUtils.generateKey(ImageDownloader.Scheme.FILE.wrap(path), new ImageSize(0, 0));
                if (cache != null) {
                    cache.put(key, createSquareThumb);
                }

                if (outMimeType != null) {
                    outMimeType.toLowerCase().contains("png");
                }
                // Compressed at quality 80. If compression returns null, only the memory cache
                // keeps the thumbnail and nothing is persisted.
                byte[] thumb = BitmapSaver.compress(createSquareThumb, BitmapSaver.defaultFormat(), 80);
                if (thumb != null) {
                    ThumbEntry videoThumbEntry = new ThumbEntry(null, path, thumb, modified);
                    // Written at the back of the queue with no view reference. The consumer stores
                    // it with replace and then records its modified time in modifiedTimes.
                    pendingQueue.offerLast(videoThumbEntry);
                }

            });
        }
    }
    /**
     * Checks only that path names an existing file and logs a warning if it does not. It changes
     * no state and returns nothing.
     */
    public void checkThumbFile(final String path, ImageView imageView) {
        if (TextUtils.isEmpty(path) || imageView == null) {
            return;
        }
        File file = null;
        try {
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file == null || !file.exists()) {
            LogUtils.logWarning(TAG, "!!!file null path:" + path);
        }
    }
    /**
     * Tags are keyed by the view's hashCode, so the same ImageView object always finds its own
     * entry.
     */
    public String getImageKey(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        return imageKeys.get(imageView.hashCode());
    }

    public boolean hasImageKey(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        return imageKeys.containsKey(imageView.hashCode());
    }

    public void putImageKey(ImageView imageView, final String uri) {
        if (imageView != null) {
            final Integer viewCode = imageView.hashCode();
            imageKeys.put(viewCode, uri);
        }
    }
    //解码结果先核对iv当前的Key，匹配就设定到iv上，如果不匹配，就Recycle掉
    public final void decodeAsync(String path, final WeakReference<ImageView> imageViewRef, final String key) {
        // Decoding runs on the io scheduler and delivery on the main thread. A null return from
        // the mapper does not reach onNext: RxJava 3 turns it into an error that goes to the error
        // consumer.
        Observable.just(path).map(filePath -> {
            Bitmap pendingDecode = null;
            ExifInterface bitmapLoader = null;
            try {
                bitmapLoader = new ExifInterface(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // ExifInterface failures are caught in every form, and a null loader ends this
            // attempt. A file with no embedded thumbnail still reaches cropToSquare, with null.
            if (bitmapLoader != null) {
                byte[] jpeg = bitmapLoader.getThumbnail();

                if(jpeg!=null&&jpeg.length>0){
                    try {
                        pendingDecode = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                Log.e(TAG, "ExifInterface error");
                return null;
            }
            // The uncropped bitmap is recycled only if it differs from the crop, because
            // cropToSquare returns its own input when it cannot or need not crop, and that bitmap
            // is the result.
            Bitmap crop  = cropToSquare(pendingDecode);
            if (crop!= null) {
                if (pendingDecode != null && pendingDecode != crop && !pendingDecode.isRecycled()) {
                    pendingDecode.recycle();
                    pendingDecode = null;
                }
                pendingDecode = crop;
            }
            return pendingDecode;
        })

                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(bitmap->{
                    // A bitmap reaches the view only if the view is still tagged with this key. In
                    // every other case it is recycled, because nothing else holds it.
                    if(bitmap!=null&&imageViewRef!=null){
                        ImageView img = imageViewRef.get();
                        if(hasImageKey(img)){
                            if(!isKeyMismatch(img,key)){
                                    img.setImageBitmap(bitmap);

                                return;
                            }
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }

                }, new StackTraceConsumer(0),
                        Functions.EMPTY_ACTION);
    }
    /**
     * Returns true when the view now carries another path or no tag at all. For example, a
     * recycled list row moves from A to B, and A's late result is rejected. key must be non-null
     * because equals is called on it.
     */
    public final boolean isKeyMismatch(final ImageView img, final String key) {
        // 此时,iv的key可能已被外部修改,判断此次解析结果与最新的iv key是否还匹配
        String ivKey = getImageKey(img);
        return !key.equals(ivKey);
    }
    /**
     * Returns a centered square crop, or the input itself when it is null, already square, has a
     * zero dimension or createBitmap throws. Callers must compare the result with the input before
     * recycling either one.
     */
    public final Bitmap cropToSquare(Bitmap bmpOrigin){
        Bitmap bmpDst = null;
        if(bmpOrigin==null) return bmpOrigin;
        int width = bmpOrigin.getWidth();
        int height = bmpOrigin.getHeight();

        if(width!=height&&(width*height)>0){
            try {
                if(width>=height){
                    //从中间切
                    int side = height;
                    // Cuts equally from both sides. For example, 400x300 gives side 300 and x =
                    // (400-300)/2 = 50, keeping columns 50 to 349.
                    int x = (width-side)/2;
                    int y = 0;
                    bmpDst = Bitmap.createBitmap(bmpOrigin, x, y, side, side);
                }else{
                    //从中间切
                    int side = width;
                    int x = 0;
                    int y = (height-side)/2;
                    bmpDst = Bitmap.createBitmap(bmpOrigin, x, y, side, side);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(bmpDst!=null)
        return bmpDst;
        else return bmpOrigin;
    }
    /**
     * Opens or creates the thumbnail database, reloads modifiedTimes from rows that still match
     * their files, deletes the rest, and then starts the consumer loop. Synchronized, so
     * concurrent calls open the database one at a time. With a null dir or empty name it does
     * nothing at all.
     */
    public synchronized void initDatabase(File dir, String name) {
        if (dir != null) {
            if (!TextUtils.isEmpty(name)) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir,name);
                if(!file.exists()) {
                    try {
                        boolean newFile = file.createNewFile();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Write-ahead logging lets the consumer loop write while lookups read.
                int flag  = SQLiteDatabase.OPEN_READWRITE|SQLiteDatabase.CREATE_IF_NECESSARY|SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING;

                Log.e(TAG, "flag:"+flag);
                try {
                    database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, flag);
                } catch (Exception e2){
                    e2.printStackTrace();
                }
                if (database != null) {
                    database.isWriteAheadLoggingEnabled();
                    DatabaseManager.initializeInstance(database);
                    DatabaseManager.getInstance();
                    // path is the primary key, so a path has at most one row, and replace in
                    // insertThumb overwrites the old one.
                    String sqlCreate = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (path TEXT PRIMARY KEY,thumb BLOB,modified INTEGER);";
                    database.execSQL(sqlCreate);

                }
                Handler handler = new Handler();
                SQLiteDatabase sqliteDb = database;
                if (sqliteDb != null) {
                        String[] columns = new String[]{"path", "modified"};
                    Cursor cursor = null;
                    Set<String> removePaths = new HashSet<String>();
                    try {
                        cursor = sqliteDb.query(TABLE_NAME, columns, null, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            do {
                                final String path = cursor.getString(0);
                                final long modified = cursor.getLong(1);
                                File f = null;
                                try {
                                    f = new File(path);
                                } catch (Exception e3){
                                    e3.printStackTrace();
                                }
                                // A row survives only if its file exists and its stored time
                                // equals lastModified. For example, a file edited after caching,
                                // now 2000 against a stored 1000, loses its row and will be
                                // decoded again.
                                if (f != null && f.exists()) {
                                    if (modified == f.lastModified()) {
                                        //数据库记录与现实一致
                                        modifiedTimes.put(path, modified);
                                    } else {
                                        removePaths.add(path);
                                    }
                                } else {
                                    removePaths.add(path);
                                }
                            } while (cursor.moveToNext());
                        }
                        // Stale rows are deleted after the scan, so the cursor is not read while
                        // the table changes beneath it.
                        if (!removePaths.isEmpty()) {
                            for (String path : removePaths) {
                                if (sqliteDb.delete(TABLE_NAME, WHERE_PATH, new String[]{path}) > 0) {
                                        Log.e(TAG, "DEL :" + path);
                                }
                            }
                            removePaths.clear();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    } finally {
                        IoUtil.closeQuietly(cursor);
                    }
                }
                // The loop is started even when opening failed. In that case it clears
                // modifiedTimes and drops each entry, so displayThumb always falls back to
                // decoding.
                dbExecutor.execute(new Runnable() {
                    public void insertThumbs(final SQLiteDatabase database,ArrayList<ThumbEntry> thumbEntries) {
                        if (database == null) {
                                Log.e(TAG, "sqlitedb is null");
                            return;
                        }
                        database.beginTransaction();
                        try {
                            for (ThumbEntry entry: thumbEntries) {
                                ContentValues values = new ContentValues();
                                values.put("path", entry.path);
                                values.put("thumb", entry.thumb);
                                values.put("modified", entry.getModified());
                                database.insert(TABLE_NAME, null, values);
                            }
                            database.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            database.endTransaction();
                        }
                    }
                    // Writes one thumbnail in its own transaction. modifiedTimes is updated only
                    // after replace succeeds, so later displayThumb calls ask for this row only
                    // once it exists.
                    public void insertThumb(final SQLiteDatabase database, final ThumbEntry thumbEntry) {
                        if (database == null) {
                            Log.e(TAG, "sqlitedb is null");
                            return;
                        }
                        database.beginTransaction();
                        try {
                            ContentValues values = new ContentValues();
                            values.put("path", thumbEntry.path);
                            values.put("thumb", thumbEntry.thumb);
                            values.put("modified", thumbEntry.getModified());
                            database.replace(TABLE_NAME, null, values);
                            database.setTransactionSuccessful();
                            modifiedTimes.put(thumbEntry.path, thumbEntry.getModified());
                        } catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // endTransaction can itself fail on disk errors. Those errors are
                            // caught here, so one bad write does not end the consumer loop.
                            try {
                                database.endTransaction();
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
                    // Takes entries one at a time and never returns. Writes are stored, and
                    // lookups whose view is gone or now wants another path are skipped before any
                    // query runs.
                    @Override
                    public void run() {
                        // Runs for the life of the process. While database is null, each entry
                        // is dropped.
                        while (true) {
                            ThumbEntry thumbEntry = null;
                            try {
                                // takeFirst blocks until an entry arrives. An interrupt is caught
                                // and the loop goes back to waiting.
                                thumbEntry = pendingQueue.takeFirst();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (thumbEntry == null) {
                                continue;
                            }
                                final SQLiteDatabase db = database;
                                if (db == null) {
                                    // Clearing modifiedTimes sends later displayThumb calls down
                                    // the decode path instead of queueing lookups that cannot be
                                    // served.
                                    modifiedTimes.clear();

                                    Log.e(TAG, "sqlitedb is null");
                                    continue;
                                }
                                // Entries carrying bytes are writes, and a failure is caught so
                                // the loop keeps running.
                                if (thumbEntry.thumb != null) {
                                    try {
                                        insertThumb(db, thumbEntry);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    thumbEntry.clear();
                                    continue;
                                }
                                Reference<ImageView> ref = thumbEntry.imageRef;
                                if (ref == null) {
                                    thumbEntry.clear();
                                    continue;
                                }
                                ImageView imageView = ref.get();
                                if (imageView == null) {
                                    thumbEntry.clear();
                                    continue;
                                }
                                // A view tagged with another path, or already showing an image and
                                // so untagged, no longer wants this thumbnail, and the query is
                                // skipped.
                                if (isKeyMismatch(imageView, thumbEntry.path)) {
                                    thumbEntry.clear();
                                    continue;
                                }
                                String selection = WHERE_PATH;
                                String[] paths = { thumbEntry.path };
                                Cursor cursor = null;
                                try {
                                    // When no row matches or the blob is empty, nothing is posted
                                    // and the view keeps its tag.
                                    cursor = database.query(true, TABLE_NAME, getColumns(), selection, paths, null, null, null, null);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        final byte[] blob = cursor.getBlob(0);
                                        if (blob != null && blob.length > 0) {
                                            thumbEntry.thumb = blob;
                                            final ThumbEntry entry = thumbEntry;
                                            // Decoding the blob moves off the database thread, so
                                            // the next queued entry is not delayed by it.
                                            displayExecutor.execute(()->{
                                                byte[] thumb = entry.thumb;
                                                final Bitmap bmp = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
                                                entry.thumb = null;
                                                if (bmp != null) {
                                                    Reference<ImageView> targetRef = entry.imageRef;
                                                    if (targetRef != null) {
                                                        ImageView targetView = targetRef.get();
                                                        // The tag is checked on the decode thread, to skip a
                                                        // useless post, and again on the handler thread,
                                                        // because it can change in between.
                                                        if (targetView != null && !isKeyMismatch(targetView, entry.path)) {
                                                            handler.post(()->{
                                                                    if (isKeyMismatch(targetView, entry.path)) {
                                                                        return;
                                                                    }
                                                                    targetView.setImageBitmap(bmp);
                                                                    removeImageKey(targetView);
                                                            });
                                                        }
                                                        entry.imageRef = null;
                                                    }
                                                    MemoryCache lruCache = memoryCache.getMemoryCache();
                                                    // Uses the same key scheme as the decode path, so
                                                    // the next displayThumb for this path is served from
                                                    // memory.
                                                    final String key = MemoryCacheUtils.generateKey(ImageDownloader.Scheme.FILE.wrap(entry.path), new ImageSize(0, 0));
                                                    if (lruCache != null) {
                                                        lruCache.put(key, bmp);
                                                    }
                                                    entry.clear();
                                                } else {
                                                    // On a failed decode the entry is not cleared and
                                                    // nothing is cached, so the view keeps its tag and
                                                    // its current image.
                                                    Log.e(TAG, "decodeByteArray return null bmp");
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    IoUtil.closeQuietly(cursor);
                                }
                    }
                }
                });
            }
        }
    }
}
