/*
 * Logs image-load failures for the bucket list under the base adapter's log tag, together with the
 * URI that failed; the start, completion and cancel callbacks do nothing.
 */
package com.tellevo.file.fragment.videos;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.nostra13.universalimageloader.core.assist.FailReason;

import app.logging.DebugLog;

public class BucketImageLoadingListener implements ImageLoadingListener {
    /**
     * Adapter whose context decides whether a failure is logged; it is read through
     * VideoBucketQuickAdapter's static accessors.
     */
    public final VideoBucketQuickAdapter adapter;

    public BucketImageLoadingListener(VideoBucketQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

        // When the adapter has no context, the failure is dropped without any log line.
        Context ctx = VideoBucketQuickAdapter.getContextOf(adapter);
        if (ctx == null) {
            return;
        }

        DebugLog.log("data1 LoadingFailed:", s, VideoBucketQuickAdapter.getLogTag());
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
