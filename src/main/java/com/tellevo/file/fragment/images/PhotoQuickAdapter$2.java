/*
 * An image-load callback. Once a load completes, it starts a ThumbnailLoadTask for the stored
 * origId on the owning adapter's executor. Started, failed and cancelled loads are ignored.
 */
package com.tellevo.file.fragment.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.nostra13.universalimageloader.core.assist.FailReason;

import app.loader2.ThumbnailLoadTask;

public class PhotoQuickAdapter$2 implements ImageLoadingListener {
    public final PhotoQuickAdapter adapter;
    
    public final long origId;
    
    public PhotoQuickAdapter$2(PhotoQuickAdapter adapter, long origId) {
      this.adapter = adapter;
      this.origId = origId;
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View view) {}
    
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      Context context = view.getContext();
      // Without a context there is no ContentResolver to hand to the task, so nothing is started.
      if (context == null)
      {
          return;
      }
      ThumbnailLoadTask task = new ThumbnailLoadTask(null, context.getContentResolver());
      // The task gets the id as its single Long argument. It runs on the adapter's shared pool
      // rather than the default executor.
      task.executeOnExecutor(this.adapter.executor, new Long[] { Long.valueOf(this.origId) });
    }
    
    @Override
    public void onLoadingCancelled(String imageUri, View view) {}
  }
