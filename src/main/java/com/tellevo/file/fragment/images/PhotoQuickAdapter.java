/*
 * Binds each ImageItem into an albums_item grid cell. A tap posts the item on the app EventBus,
 * the title is written but hidden, and the picture comes from MediaThumbLoader, keyed by the
 * item's path. The path is stored as the ImageView tag, so a recycled cell that shows the same
 * path is not reloaded. The adapter also holds a five-thread executor, a load listener that logs
 * failures, and two Universal Image Loader option sets.
 */
package com.tellevo.file.fragment.images;

import android.content.ContentResolver;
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

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.audio.thumb.MediaThumbLoader;

import model.ImageItem;

import app.event.EventBus;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;


import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PhotoQuickAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    public static final String TAG = "PhotoQuickAdapter";
    /**
     * A fixed pool of five threads, shared with PhotoQuickAdapter$2, which runs ThumbnailLoadTask
     * on it.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(5);



    /**
     * Only failures do anything here: they are logged as a warning together with the image URI.
     */
    public ImageLoadingListener loadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Image loading failed
            LogUtils.logWarning(TAG, "data1 LoadingFailed:" + imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Image loading was cancelled
        }
    };

    /**
     * Both option sets show the same drawable while loading, for an empty URI and on failure. Both
     * scale to the exact target size and cache on disk but not in memory. They differ only in
     * bitmap format.
     */
    public final DisplayImageOptions argbOptions;

    public final DisplayImageOptions rgbOptions;

    public PhotoQuickAdapter(@Nullable List<ImageItem> data) {
        super(R.layout.albums_item, data);

        final DisplayImageOptions.Builder argbBuilder = new DisplayImageOptions.Builder();
        argbBuilder.showImageOnLoading(R.drawable.aop);
        argbBuilder.showImageForEmptyUri(R.drawable.aop);
        argbBuilder.showImageOnFail(R.drawable.aop);
        argbBuilder.imageScaleType(ImageScaleType.EXACTLY);
        argbBuilder.cacheInMemory(false);
        argbBuilder.cacheOnDisk(true);
        // ARGB_8888 keeps alpha at 4 bytes per pixel. The RGB_565 set below drops alpha and halves
        // that to 2 bytes.
        argbOptions = argbBuilder.bitmapConfig(Bitmap.Config.ARGB_8888).build();

        final DisplayImageOptions.Builder rgbBuilder = new DisplayImageOptions.Builder();
        rgbBuilder.showImageOnLoading(R.drawable.aop);
        rgbBuilder.showImageForEmptyUri(R.drawable.aop);
        rgbBuilder.showImageOnFail(R.drawable.aop);
        rgbBuilder.imageScaleType(ImageScaleType.EXACTLY);
        rgbBuilder.cacheInMemory(false);
        rgbBuilder.cacheOnDisk(true);
        rgbOptions = rgbBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void convert(BaseViewHolder holder, ImageItem item) {
        View clickView = holder.getView(R.id.albumItem);
        clickView.setOnClickListener(v -> EventBus.getDefault().post(item));

        holder.setText(R.id.textView,item.getTitle());
        holder.setVisible(R.id.textView,false);
        String path = item.getPath();

        ImageView view = holder.getView(R.id.imageView);
        Context context = view.getContext();
        if (context == null)
        {
            return;
        }


        // A null path leaves the cell as it is. A new path first shows the placeholder, so a
        // recycled cell tagged with another image's path is reset before its thumbnail is
        // requested.
        if (path != null && !path.equals(view.getTag()))  {
            view.setImageResource(R.drawable.aop);

            MediaThumbLoader.getInstance().displayThumb( path,  view);

            view.setTag(path);
        }

        ContentResolver resolver = context.getContentResolver();

    }


}
