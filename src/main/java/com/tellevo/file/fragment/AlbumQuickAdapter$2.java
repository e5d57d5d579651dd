/*
 * When a thumbnail finishes loading, starts a ThumbnailLoadTask for the stored id on the adapter's
 * executor, using the loaded view's content resolver.
 */
package com.tellevo.file.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.loader2.ThumbnailLoadTask;

public class AlbumQuickAdapter$2 implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    public final AlbumQuickAdapter adapter;
    public final long origId;

    public AlbumQuickAdapter$2(final AlbumQuickAdapter adapter, final long origId) {
        this.adapter = adapter;
        this.origId = origId;
    }

    @Override
    public void onLoadingStarted(final String s, final View view) {
    }

    @Override
    public void onLoadingFailed(final String s, final View view, final com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
        // The view's context supplies the ContentResolver; with no context the task is skipped.
        final Context context = view.getContext();
        if (context != null) {
            // The id is passed as a one-element Long array, and the task shares the adapter's
            // five-thread pool with other rows.
            new ThumbnailLoadTask(null, context.getContentResolver()).executeOnExecutor(this.adapter.executor, new Long[] { this.origId });
        }
    }

    @Override
    public void onLoadingCancelled(final String s, final View view) {
    }
}
