/*
 * Base application that stores itself in a static field during onCreate and owns a two-thread pool
 * for small background tasks. Tasks passed to executeSimple go to that pool until onTerminate
 * shuts it down.
 */
package app.copy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Application;

public abstract class CoreApplication extends Application {

    private static CoreApplication application;
    public String androidObbPath;
    public String androidObbPathBug;
    public String androidDataPath;
    public String androidDataPathBug;
    public boolean hasLoopH0leAndroidData = false;
    public boolean hasLoopH0leAndroidObb = false;

    public CoreApplication(int code, String label) {
    }

    public static CoreApplication getApplication() {
        return application;
    }

    private final ExecutorService simpleExecutorService = Executors.newFixedThreadPool(2);
    /**
     * <p>向线程池请求</p>
     * <p>防止在系统板块退出的一瞬间发生错误使用{@link #simpleExecutorService}闪退</p>
     */
    public void executeSimple(Runnable runnable) {
        // Once the pool has been shut down, the task runs on a new thread instead.
        if(simpleExecutorService.isShutdown()){
            new Thread(runnable).start();
        }else{
            simpleExecutorService.execute(runnable);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns null until this assignment has run.
        application = this;
    }
    @Override
    public void onTerminate() {
        try {
            // After shutdown the pool finishes tasks already queued but accepts no new ones, which
            // is why executeSimple checks isShutdown before submitting.
            simpleExecutorService.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onTerminate();
    }
}
