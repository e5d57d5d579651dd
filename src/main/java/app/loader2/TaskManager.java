/*
 * Holds a lazily created, process-wide pair of fixed thread pools and starts AsyncTasks on one of
 * them. Each pool has five core and five maximum threads made by a NamedThreadFactory. One pool
 * takes queued work last-in-first-out; the other takes it in arrival order through an unbounded
 * queue. execute sends tasks to the arrival-order pool.
 */
package app.loader2;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;

import text.PathBuilder;

public class TaskManager {
    public static final String TAG = "TaskManager";
    /**
     * Its LIFO deque makes the most recently queued task run next once all five threads are busy.
     */
    public ExecutorService lifoExecutor;
    public ExecutorService multipleExecutor;
    public static volatile TaskManager instance = null;

    public TaskManager() {
        new LIFOLinkedBlockingDeque<>();
        LIFOLinkedBlockingDeque<Runnable> taskQueue = new LIFOLinkedBlockingDeque<>();
        this.lifoExecutor = new ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS, taskQueue, new TaskManager.NamedThreadFactory(4, "TaskManager-lifo-"));
        this.multipleExecutor = new ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new TaskManager.NamedThreadFactory(4, "TaskManager-multiple-"));
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock ensures only one instance is created.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized(TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }

        return instance;
    }

    public void execute(AsyncTask task) {
        if (task != null) {
            if (this.multipleExecutor != null) {
                // The task runs in parallel with up to four others, and further tasks wait in the
                // unbounded queue. When the field is null, AsyncTask's default execute is used
                // instead.
                task.executeOnExecutor(this.multipleExecutor);
            } else {
                task.execute();
            }

        }
    }

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so each new factory takes the next number: the first TaskManager gives 1 to its
         * LIFO pool and 2 to the other.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;
        public final int threadPriority;

        public NamedThreadFactory(int priority, String name) {
            this.threadPriority = priority;
            this.group = Thread.currentThread().getThreadGroup();
            this.namePrefix = PathBuilder.create(name).append(poolNumber.getAndIncrement()).append("-thread-").toString();
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of zero leaves the choice to the VM. Threads are numbered from 1 within
            // each factory, and daemon status inherited from the creating thread is cleared.
            Thread t = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            t.setPriority(this.threadPriority);
            return t;
        }
    }
}
