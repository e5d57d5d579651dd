/*
 * A lazily created single request manager, bound to the named request service.
 */
package com.tellevo.file;

import android.content.Context;

import com.tellevo.datadroid.requestmanager.RequestManager;

public class FishRequestManager extends RequestManager {
    /**
     * Set by the first getInstance call; later calls reuse it and ignore the context they pass.
     */
    public static FishRequestManager INSTANCE;

    public FishRequestManager(Context context) {
        // The service is named rather than referenced: see RequestManager.
        super(context, "com.tellevo.file.FishRequestService");
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized FishRequestManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new FishRequestManager(context);
        }
        return INSTANCE;

    }

    public static FishRequestManager from(Context context) {
        return getInstance(context);
    }
}
