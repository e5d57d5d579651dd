/*
 * Adapter for the video grid. For each cell, convert hides the title, wires a tap that posts the
 * VideoEntry, and starts a thumbnail load of the entry path unless the image view already carries
 * that path as its tag. The five-thread executor is shared with ThumbnailLoadingListener, which
 * submits follow-up thumbnail tasks to it, and loadingListener only logs failures.
 */
package com.tellevo.file.fragment.videos;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.audio.thumb.VideoThumbLoader;
import app.event.EventBus;

import cn.talbetor.common.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellevo.file.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import model.VideoEntry;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid adapter for single videos using R.layout.albums_item. A tap posts the VideoEntry through
 * EventBus.
 */
public class VideoQuickAdapter extends BaseQuickAdapter<VideoEntry, BaseViewHolder> {
    public static final String TAG = "VideoQuickAdapter";
    /**
     * Universal Image Loader's process-wide singleton, fetched when the adapter is created.
     */
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * RGB_565 stores 2 bytes per pixel with no alpha, against 4 for ARGB_8888; the other settings
     * match imageOptions.
     */
    public final DisplayImageOptions thumbOptions;
    /**
     * Fixed pool of five threads; tasks beyond five wait in its queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(5);

    public VideoQuickAdapter(@Nullable List<VideoEntry> data) {
        super(R.layout.albums_item, data);

        DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder();
        imageBuilder.showImageForEmptyUri(R.drawable.loading_video);
        imageBuilder.showImageOnFail(R.drawable.loading_video);
        imageBuilder.showImageOnLoading(R.drawable.loading_video);
        imageBuilder.imageScaleType(ImageScaleType.EXACTLY);
        // Disk-only caching: decoded bitmaps are not kept in memory, so an image shown again is
        // decoded again from the disk cache.
        imageBuilder.cacheInMemory(false);
        imageBuilder.cacheOnDisk(true);
        imageOptions = imageBuilder.bitmapConfig(Bitmap.Config.ARGB_8888).build();

        DisplayImageOptions.Builder thumbBuilder = new DisplayImageOptions.Builder();
        thumbBuilder.showImageForEmptyUri(R.drawable.loading_video);
        thumbBuilder.showImageOnFail(R.drawable.loading_video);
        thumbBuilder.showImageOnLoading(R.drawable.loading_video);
        thumbBuilder.imageScaleType(ImageScaleType.EXACTLY);
        thumbBuilder.cacheInMemory(false);
        thumbBuilder.cacheOnDisk(true);
        thumbOptions = thumbBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Declared after the constructor yet assigned inside it; Java allows a final field to be set
     * in the constructor wherever the field is declared.
     */
    public final DisplayImageOptions imageOptions;
    public ImageLoadingListener loadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // Failures are logged as warnings under this class's TAG, with the URI that failed.
            LogUtils.logWarning(TAG, "data1 LoadingFailed:" + s);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    @Override
    public void convert(BaseViewHolder helper, final VideoEntry item) {

        // setOnClickListener replaces the listener from an earlier bind, so a recycled cell always
        // posts the entry it currently shows.
        helper.getView(R.id.albumItem).setOnClickListener(v -> {
            EventBus.getDefault().post(item);
        });
        helper.setText(R.id.textView, item.getTitle());
        // The title is written and then hidden, so the cell shows only the image.
        helper.setVisible(R.id.textView, false);

        String imageUrl = item.getPath();

        final ImageView imageView = helper.getView(R.id.imageView);

        Context ctx = imageView.getContext();
        // Without a context the method returns before any load, leaving whatever image the
        // recycled view already shows.
        if (ctx == null) {
            return;
        }


        // Same tag check as in the bucket adapter: an unchanged path skips the reload, and a new
        // path resets the view to the placeholder, loads, then records the path. A null path is
        // skipped.
        if (imageUrl != null &&  !imageUrl.equals(imageView.getTag())) {
            imageView.setImageResource(R.drawable.loading_video);
            VideoThumbLoader.getInstance().loadThumb(imageUrl, imageView);
            imageView.setTag(imageUrl);
        }


        ContentResolver cr = ctx.getContentResolver();
    }
}
