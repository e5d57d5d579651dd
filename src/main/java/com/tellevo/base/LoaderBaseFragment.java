package com.tellevo.base;

import android.database.Cursor;
import android.os.Bundle;

import com.tellevo.file.CrashHandler;

import u8c6.u37f_2;

public abstract class LoaderBaseFragment extends BaseFragment2 implements u37f_2.u37f_3<Cursor>  {

    public static final int LOADER_ID = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts loader LOADER_ID with empty arguments. Failures are reported and swallowed so the
        // fragment still shows without cursor data.
        final u37f_2 loaderManager = u37f_2.Ԫ(this);
        Bundle arguments = new Bundle();
        try {
            loaderManager.ԭ(LOADER_ID, arguments, this);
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
