/*
 * When a thumbnail display for one video finishes, starts a ThumbnailLoadTask for that video's
 * original id on the owning VideoQuickAdapter's executor; the start, failure and cancel callbacks
 * do nothing.
 */
package com.tellevo.file.fragment.videos;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.loader2.ThumbnailLoadTask;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class ThumbnailLoadingListener implements ImageLoadingListener {
    public final VideoQuickAdapter adapter;
    /**
     * Id passed to the task as its only argument.
     */
    public final long origId;

    public ThumbnailLoadingListener(VideoQuickAdapter adapter, long origId) {
        this.adapter = adapter;
        this.origId = origId;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        Context ctx = view.getContext();
        if (ctx != null) {
            ThumbnailLoadTask task = new ThumbnailLoadTask(null, ctx.getContentResolver());
            // The adapter's pool has five threads, so at most five of these tasks run at once and
            // any more wait in its queue. A failed or cancelled load starts no task.
            task.executeOnExecutor(adapter.executor, new Long[]{origId});
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
