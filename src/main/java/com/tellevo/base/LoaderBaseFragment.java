/*
 * Abstract fragment base that, once the host activity is created, starts one cursor loader with id
 * LOADER_ID and an empty argument bundle; subclasses supply the loader callbacks.
 */
package com.tellevo.base;

import android.database.Cursor;
import android.os.Bundle;

import com.tellevo.file.CrashHandler;

import androidx.loader.app.LoaderManager;

public abstract class LoaderBaseFragment extends BaseFragment2 implements LoaderManager.LoaderCallbacks<Cursor>  {

    public static final int LOADER_ID = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final LoaderManager loaderManager = LoaderManager.getInstance(this);
        Bundle arguments = new Bundle();
        try {
            // Failures are reported to CrashHandler and printed instead of crashing.
            loaderManager.initLoader(LOADER_ID, arguments, this);
        } catch (Exception e) {
            CrashHandler.reportToCrashlytics(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
