/*
 * Image-loading callbacks for BucketQuickAdapter that log only failed loads, with the URI and the
 * base adapter's tag, while the adapter has a context.
 */
package com.tellevo.file.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.logging.DebugLog;

public class BucketQuickAdapter$2 implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    public final BucketQuickAdapter adapter;

    public BucketQuickAdapter$2(final BucketQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(final String s, final View view) {
    }

    @Override
    public void onLoadingFailed(final String s, final View view, final com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // The adapter's context is reached through a static accessor, and logging is skipped when
        // it is null.
        final Context adapterContext = BucketQuickAdapter.getAdapterContext(this.adapter);
        if (adapterContext != null) {
            DebugLog.log("data1 LoadingFailed:", s, BucketQuickAdapter.getLogTag());
        }
    }

    @Override
    public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
    }

    @Override
    public void onLoadingCancelled(final String s, final View view) {
    }
}
