package com.tellevo.file.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.logging.DebugLog;

/**
 * Load listener for the bucket adapter that only logs failures, using BaseQuickAdapter's tag, and
 * only while the adapter has a context.
 */
public class BucketQuickAdapter$2 implements u11a.u37f_2 {

    public final BucketQuickAdapter adapter;

    public BucketQuickAdapter$2(final BucketQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void Ϳ(final String s, final View view) {
    }

    @Override
    public void Ԩ(final String s, final View view, final u13b.u528_2 failReason) {
        final Context adapterContext = BucketQuickAdapter.getAdapterContext(this.adapter);
        if (adapterContext != null) {
            DebugLog.log("data1 LoadingFailed:", s, BucketQuickAdapter.getLogTag());
        }
    }

    @Override
    public void ԩ(final String s, final View view, final Bitmap bitmap) {
    }

    @Override
    public void Ԫ(final String s, final View view) {
    }
}
