/*
 * Binds MediaItem2 albums to grid cells and loads each cell's image from the item's data path. The
 * constructor builds two display-option sets that differ only in bitmap config (ARGB_8888 and
 * RGB_565), each with the same placeholder for loading, failure and empty URIs, exact scaling, and
 * memory-only caching. In convert, the image view's tag remembers the path it last loaded, so
 * rebinding the same path does not restart a load.
 */
package com.tellevo.file.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.talbetor.common.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellevo.file.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.annotation.Nullable;

import app.ui2.MediaItem2;

import app.apkinfo.BitmapConfigHelper;
import app.event.EventBus;
import app.audio.thumb.MediaThumbLoader;

/**
 * Grid of MediaItem2 albums. A click posts the item on EventBus, and thumbnails come from
 * MediaThumbLoader.
 */
public class AlbumQuickAdapter extends BaseQuickAdapter<MediaItem2, BaseViewHolder> {
    /**
     * Log tag used by the failure warning in imageLoadingListener.
     */
    public static final String TAG = "AlbumQuickAdapter";
    public com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Each adapter instance creates its own fixed pool of five threads; AlbumQuickAdapter$2
     * submits thumbnail tasks to it.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(5);
    public final com.nostra13.universalimageloader.core.DisplayImageOptions thumbnailOptions;
    /**
     * RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888 at 4 bytes.
     */
    public final com.nostra13.universalimageloader.core.DisplayImageOptions rgbThumbnailOptions;
    /**
     * Only failures do anything here: a warning with the failing URI.
     */
    public com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            LogUtils.logWarning(TAG,"data1 LoadingFailed:" + imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
    public AlbumQuickAdapter(@Nullable List<MediaItem2> data) {
        super(R.layout.albums_item, data);
        final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder argbOptionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        argbOptionsBuilder.showImageOnFail(R.drawable.aop);
        argbOptionsBuilder.showImageForEmptyUri(R.drawable.aop);
        argbOptionsBuilder.showImageOnLoading(R.drawable.aop);
        com.nostra13.universalimageloader.core.assist.ImageScaleType exactly;
        // EXACTLY is kept in a local so the RGB builder below reuses the same scale type.
        argbOptionsBuilder.imageScaleType(exactly = com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        // Disk caching is off and memory caching on, so thumbnails are not written to disk.
        argbOptionsBuilder.cacheOnDisk(false);
        argbOptionsBuilder.cacheInMemory(true);
        this.thumbnailOptions = BitmapConfigHelper.createRequest(argbOptionsBuilder, Bitmap.Config.ARGB_8888, argbOptionsBuilder);
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder rgbOptionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        rgbOptionsBuilder.showImageOnFail(R.drawable.aop);
        rgbOptionsBuilder.showImageForEmptyUri(R.drawable.aop);
        rgbOptionsBuilder.showImageOnLoading(R.drawable.aop);
        rgbOptionsBuilder.imageScaleType(exactly);
        rgbOptionsBuilder.cacheOnDisk(false);
        rgbOptionsBuilder.cacheInMemory(true);
        this.rgbThumbnailOptions = BitmapConfigHelper.createRequest(rgbOptionsBuilder, Bitmap.Config.RGB_565, rgbOptionsBuilder);

    }



    @Override
    public void convert(BaseViewHolder holder, final MediaItem2 item) {
        // The click listener is replaced on every bind, so a recycled cell posts the item now
        // bound to it, not an earlier one.
        View view = holder.getView(R.id.albumItem);
        view.setOnClickListener(v->EventBus.getInstance().post(item));
        holder.setText(R.id.textView, item.getName());
        // The name is written but then hidden, so the cell shows only the image.
        holder.setVisible(R.id.textView, false);
        String imagePath = item.getData();
        final ImageView imageView = (ImageView)holder.getView(R.id.imageView);
        final Context context = imageView.getContext();
        if (context == null) {
            return;
        }
        // Example: a cell recycled from path A to path B has tag A, so it shows the placeholder,
        // loads B and tags B; binding A again on a cell tagged A does nothing.
        if (imagePath != null && !imagePath.equals(imageView.getTag())) {
            imageView.setImageResource(R.drawable.aop);
            MediaThumbLoader.getInstance().displayThumb(imagePath, imageView);
            imageView.setTag(imagePath);
        } else if (imagePath == null) {
            imageView.setImageResource(R.drawable.aop);
            imageView.setTag(null);
        }
        context.getContentResolver();
    }

}
