/*
 * Adapter for the video-bucket list. For each item_bucket row, convert shows the bucket's name and
 * count, sizes the image to half of the screen-size x value and starts a thumbnail load of the
 * bucket path. Taps on the row are throttled before the bucket is posted through EventBus.
 * getContextOf and getLogTag expose the adapter's context and the base class tag to
 * BucketImageLoadingListener, which reads them when a load fails.
 */
package com.tellevo.file.fragment.videos;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.audio.thumb.VideoThumbLoader;
import app.event.EventBus;
import app.media.bucket.VideoBucket;

import cn.talbetor.common.StringUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellevo.file.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.jakewharton.rxbinding4.view.RxView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Binds each VideoBucket to R.layout.item_bucket. A tap on the row posts the bucket itself through
 * EventBus.
 */
public class VideoBucketQuickAdapter extends BaseQuickAdapter<VideoBucket, BaseViewHolder> {

    /**
     * Uses loading_video as the placeholder for empty, failed and pending loads, caches in memory
     * and on disk, scales exactly to the view and decodes as ARGB_8888.
     */
    public final DisplayImageOptions displayOptions;

    public VideoBucketQuickAdapter(@Nullable List<VideoBucket> data) {
        super(R.layout.item_bucket, data);
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.showImageForEmptyUri(R.drawable.loading_video);
        b.showImageOnFail(R.drawable.loading_video);
        b.showImageOnLoading(R.drawable.loading_video);
        b.cacheInMemory(true);
        b.cacheOnDisk(true);
        b.imageScaleType(ImageScaleType.EXACTLY);
        displayOptions = b.bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    public static Context getContextOf(VideoBucketQuickAdapter adapter) {
        return adapter.mContext;
    }

    public static String getLogTag() {
        return BaseQuickAdapter.TAG;
    }

    @Override
    public void convert(BaseViewHolder helper, final VideoBucket item) {

        final Context ctx = mContext;
        // A bucket named Camera with count 12 shows as "Camera(12)".
        helper.setText(R.id.textView, item.name + "(" + item.count + ")");



        final ImageView imageView = helper.getView(R.id.imageView);

        String imageUrl = item.path;
        long id = item.id;
        long thumbnailId = item.thumbId;
        // throttleFirst lets the first tap through and drops any further taps in the next 500 ms,
        // so a double tap posts the bucket once.
        RxView.clicks(helper.getView(R.id.bucket)).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                EventBus.getDefault().post(item);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        if (ctx != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                // -1 equals ViewGroup.LayoutParams.MATCH_PARENT. The height follows the
                // screen-size x value, so an x of 1080 gives a height of 540.
                params.width = -1;
                params.height = StringUtils2.getScreenSize(ctx).x / 2;
            }
            // The tag holds the last path loaded into this recycled view. A rebind with the same
            // path skips reloading, while a new path first shows the placeholder so the previous
            // bucket's image is not left visible. A null path leaves the view unchanged.
            if (imageUrl != null &&  !imageUrl.equals(imageView.getTag())) {
                imageView.setImageResource(R.drawable.loading_video);
                VideoThumbLoader.getInstance().loadThumb(imageUrl, imageView);
                imageView.setTag(imageUrl);
            }

            ContentResolver cr = ctx.getContentResolver();
        }
    }
}
