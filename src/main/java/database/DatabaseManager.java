package database;

import android.database.sqlite.SQLiteDatabase;

import cn.talbetor.common.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares one SQLiteDatabase among callers and releases its own reference only when every
 * openDatabase has been matched by a closeDatabase.
 */
public class DatabaseManager {

    public static final String TAG = "DatabaseManager";

    public static DatabaseManager instance = null;

    public SQLiteDatabase database;
    public AtomicInteger openCount = new AtomicInteger();

    // 初始化DatabaseManager的实例
    public static synchronized void initializeInstance(SQLiteDatabase database) {
        // Only the first call sets the database; later calls keep the existing instance and ignore
        // their argument.
        if (instance == null) {
            instance = new DatabaseManager(database);
        }
    }

    // 如果DatabaseManager未初始化则抛出异常
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    // 在同步代码块中增加打开计数，并返回SQLiteDatabase对象
    public final synchronized SQLiteDatabase openDatabase() {
        // The first open takes a reference of its own, which the last close gives back.
        if (openCount.incrementAndGet() == 1) {
            database.acquireReference();
        }
        LogUtils.logString(TAG, "Database open counter: " + openCount.get());
        return database;
    }

    // 在同步代码块中减少打开计数，计数为0时关闭数据库
    public final synchronized void closeDatabase() {
        // Each close must pair with one earlier open. When the count reaches zero the reference
        // taken by the first open is released.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
        LogUtils.logString(TAG, "Database open counter: " + openCount.get());
    }

    // 初始化DatabaseManager的构造函数
    public DatabaseManager(SQLiteDatabase database) {
        this.database = database;
    }

    // 在数据库上执行给定的DatabaseExecutor
    public void execute(DatabaseExecutor executor) {
        // Runs the executor inside one open/close pair, so the shared handle stays open for its
        // duration.
        SQLiteDatabase database = openDatabase();
        try {
            executor.run(database);
        } finally {
            closeDatabase();
        }
    }

    // 异步在数据库上执行给定的DatabaseExecutor
    public void executeAsync(final DatabaseExecutor executor) {
        // Starts a new thread per call and returns before the executor has run.
        new Thread(new Runnable() {
            public void run() {
                execute(executor);
            }
        }).start();
    }

}
