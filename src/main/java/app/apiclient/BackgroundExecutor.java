/*
 * Holds one shared executor service, created when the class loads, whose threads come from a
 * NumberedThreadFactory labelled GAC_Transform.
 */
package app.apiclient;

import app.concurrent.NumberedThreadFactory;

import java.util.concurrent.ExecutorService;

import com.google.android.gms.internal.base.zat;

public final class BackgroundExecutor
{
    public static final ExecutorService EXECUTOR = zat.pools.newFixedPool(new NumberedThreadFactory("GAC_Transform"), 1);

    public static ExecutorService getExecutor()
    {
        return EXECUTOR;
    }
}
