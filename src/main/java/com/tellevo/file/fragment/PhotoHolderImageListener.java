/*
 * Image-loading callbacks tied to one PhotoFragment.PhotoHolder. Only completion does anything: it
 * reaches the owning fragment's activity through the holder's getOwner() and does not use the
 * result. The other three callbacks are empty.
 */
package com.tellevo.file.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PhotoHolderImageListener implements ImageLoadingListener {
    /**
     * Fixed at construction; it gives access to the owning PhotoFragment.
     */
    public final PhotoFragment.PhotoHolder holder;

    public PhotoHolderImageListener(final PhotoFragment.PhotoHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        holder.getOwner().getActivity();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
