package app.apiclient;

import app.concurrent.NumberedThreadFactory;

import java.util.concurrent.ExecutorService;

import executors.ExecutorPools;

public final class BackgroundExecutor
{
    /**
     * With a single thread, submitted tasks run one at a time.
     */
    public static final ExecutorService EXECUTOR = ExecutorPools.pools.newFixedPool(new NumberedThreadFactory("GAC_Transform"), 1);

    public static ExecutorService getExecutor()
    {
        return EXECUTOR;
    }
}
