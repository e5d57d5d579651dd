package com.tellevo.file.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.loader2.ThumbnailLoadTask;

/**
 * Listener that, in the callback receiving the loaded Bitmap, queues a ThumbnailLoadTask for
 * origId on the adapter's shared executor.
 */
public class AlbumQuickAdapter$2 implements u11a.u37f_2 {
    public final AlbumQuickAdapter adapter;
    public final long origId;

    public AlbumQuickAdapter$2(final AlbumQuickAdapter adapter, final long origId) {
        this.adapter = adapter;
        this.origId = origId;
    }

    @Override
    public void Ϳ(final String s, final View view) {
    }

    @Override
    public void Ԩ(final String s, final View view, final u13b.u528_2 failReason) {
    }

    @Override
    public void ԩ(final String s, final View view, final Bitmap bitmap) {
        final Context context = view.getContext();
        // Without a context nothing is queued.
        if (context != null) {
            new ThumbnailLoadTask(null, context.getContentResolver()).executeOnExecutor(this.adapter.executor, new Long[] { this.origId });
        }
    }

    @Override
    public void Ԫ(final String s, final View view) {
    }
}
