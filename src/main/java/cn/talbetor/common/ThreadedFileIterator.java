package cn.talbetor.common;

import android.util.Log;

import app.copy.CoreApplication;

import app.copy.FileUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This is the same level-by-level walk, returning File objects. The directories of one level are
 * listed in parallel, and hasNext() blocks until all of them are done.
 */
public class ThreadedFileIterator extends FileLister {
    public static final String TAG = "FileIterator+";

    public static CoreApplication fileSystem = CoreApplication.getApplication();


    public ThreadedFileIterator(String directory, boolean showHidden) {
        paths = new ArrayList<>(Collections.singletonList(directory));
        files = new ArrayList<>();
        this.pathIterator = paths.iterator();
    }

    public ThreadedFileIterator(List<String> paths) {
        this.paths = new ArrayList<>(paths);
        files = new ArrayList<>();
        this.pathIterator = this.paths.iterator();
    }

    /**
     * A single fixed pool with an unbounded queue is shared by every instance.
     */
    public static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * The result is truncated: 8 processors give 9 threads (from 9.6), and 1 processor gives 1.
     */
    public static int poolSize = (int) (cpuCount * 1.2F);

    // 建立线程池
    public static ExecutorService executor = new ThreadPoolExecutor(poolSize, poolSize, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory(Thread.MAX_PRIORITY, "QtIterator-"));

    public static void main(String[] args) {
        String path = "/Users/exampleuser/Documents/IPhone";


        long startTime = System.nanoTime();
        long startTimeMillis = System.currentTimeMillis();

        ThreadedFileIterator fi = new ThreadedFileIterator(Arrays.asList(path));
        int numHiddenFiles = 0;
        int numFolders = 0;
        int numFiles = 0;

        while (fi.hasNext()) {
            File f = fi.next();
            if (f == null)
                continue;
            if (f.isDirectory())
                numFolders++;
            else
                numFiles++;

            if (f.isHidden())
                numHiddenFiles++;


            System.out.println((f != null ? (f.isDirectory() ? "" : f.isFile()?"File":"") : "") + f);
        }

        System.out.println(numFolders + " folders");
        System.out.println(numFiles + " files");
        System.out.println(numHiddenFiles + " hidden files");
        System.out.println("totale:" + (numFiles + numFolders));
        System.out.println("totale without hidden:" + (numFiles + numFolders-numHiddenFiles));
        long time = System.nanoTime() - startTime;
        long time2 = System.currentTimeMillis() - startTimeMillis;
        long timeMS = TimeUnit.NANOSECONDS.toMillis(time);
        System.out.println("time used:" + time + " nanoseconds");
        System.out.println("time used:" + timeMS + " milliseconds");
        System.out.println("time used:" + time2 + " milliseconds");
    }

    @Override
    public boolean hasNext() {
        /* 若集合为空 则进行分页查询数据*/
        if (!pathIterator.hasNext()) {
            paths.clear();

            if ((files != null) && (files.size() > 0)) {
                // The latch holds one count per directory, and each task counts down once after
                // adding its children.
                final int numDirs = files.size();
                // Tasks add from several threads, so the list is synchronized. The order of
                // children across directories can differ between runs.
                final List<String> marray = Collections.synchronizedList(new ArrayList<>());
                // 计数栅栏
                final CountDownLatch latch = new CountDownLatch(numDirs);

                for (File directory : files) {
                    // 提交任务
                    executor.submit(() -> {

                        File workFile = directory;


                        /** loop hole fix*/
                        if (VersionUtils.isScopedStorage() && (fileSystem != null)) {
                            // Data and obb paths are listed through the resolved path when the
                            // matching flag is set.
                            String pathFix = directory.getAbsolutePath();
                            if (fileSystem.hasLoopH0leAndroidData && pathFix.startsWith(fileSystem.androidDataPath)) {
                                pathFix = FileUtil2.addZeroWidthSpace(pathFix);
                            } else if (fileSystem.hasLoopH0leAndroidObb && pathFix.startsWith(fileSystem.androidObbPath)) {
                                pathFix = FileUtil2.addZeroWidthSpace(pathFix);
                            }
                            workFile = new File(pathFix);
                        }


                        List<String> list = FileUtil2.listChildPaths(workFile);
                        marray.addAll(list);

                        // 计数减一
                        if (latch.getCount() > 0)
                            latch.countDown();
                    });
                }

                // Each task already holds its own directory, so the queue can be cleared before
                // the tasks finish.
                files.clear();

                // If the wait is interrupted, the next level goes on with the children gathered so
                // far.
                try {
                    // 等待所有线程执行完毕才会继续
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                paths = marray;
            }
            if ((paths == null) || (paths.isEmpty()))
                return false;
            else
                pathIterator = paths.iterator();
        }

        return true;
    }

    @Override
    public Iterator<File> iterator() {
        return this;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public File next() {
        // Advances to the next level if needed, and returns null once everything has been walked.
        if (!hasNext())
            return null;

        File f = null;
        String path = null;
        try {
            path = pathIterator.next();
            f = new File(path);
        } catch (Throwable e) {
            // On failure, the path is consumed and null is returned.
            Log.e(TAG, "" + path);
            e.printStackTrace();
        }

        // Directories are queued only as they are returned, and are listed when this level runs
        // out.
        if ((f != null) && f.isDirectory()) {
            files.add(f);
        }
        return f;
    }
}
