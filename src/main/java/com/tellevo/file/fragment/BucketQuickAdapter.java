/*
 * Binds CountHolder buckets to cards showing the name with its count and a thumbnail from the
 * item's data path. Taps on a card are throttled and post the bound item on EventBus. The image
 * view is sized to full width and half the screen width in height, and its tag holds the last
 * loaded path to avoid repeat loads.
 */
package com.tellevo.file.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talbetor.common.StringUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellevo.file.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.annotation.Nullable;

import app.ui2.CountHolder;

import app.event.EventBus;

import app.audio.thumb.MediaThumbLoader;

import app.apkinfo.BitmapConfigHelper;

public class BucketQuickAdapter extends BaseQuickAdapter<CountHolder, BaseViewHolder> {
    /**
     * Built once in the constructor; binding does not use these options.
     */
    public final com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    public BucketQuickAdapter(@Nullable List<CountHolder> data) {
        super(R.layout.item_bucket, data);
        // One icon fills all three drawable slots. Unlike the album options, cacheOnDisk is true here.
        final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        final int icon_jpg = R.drawable.icon_jpg;
        builder.showImageOnFail(icon_jpg);
        builder.showImageForEmptyUri(icon_jpg);
        builder.showImageOnLoading(icon_jpg);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        this.imageOptions = BitmapConfigHelper.createRequest(builder, Bitmap.Config.ARGB_8888, builder);

    }

    /**
     * Static accessors that let BucketQuickAdapter$2 read the context and tag.
     */
    public static Context getAdapterContext(BucketQuickAdapter adapter) {
        return adapter.mContext;
    }

    public static String getLogTag() {
        return BaseQuickAdapter.TAG;
    }


    @Override
    public void convert(BaseViewHolder helper, final CountHolder item) {
        // Example: name "Camera" with count 42 shows "Camera(42)".
        helper.setText(R.id.textView,item.getName() + "(" + item.getCount() + ")");
        ImageView imageView = helper.getView(R.id.imageView);
        String data1 = item.getData();
        // A new subscription is made on the bucket view on each bind. onNext posts the bound item
        // to EventBus, and errors are dropped.
        com.jakewharton.rxbinding4.view.RxView.clicks(helper.getView(R.id.bucket)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(new io.reactivex.rxjava3.core.Observer<Object>() {
            @Override
            public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // throttleFirst(500 ms) lets only the first tap of a burst through, so one burst
                // posts the item once.
                EventBus.getInstance().post(item);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // With no context, the card is neither resized nor given an image.
        if (mContext != null) {
            //宽度填满，高度为屏幕宽度的一半
            int screenWidth;
            ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
            if (imgLayoutParams != null) {
                // -1 is MATCH_PARENT; with a 1080-pixel screen width the height becomes 540.
                imgLayoutParams.width = -1;
                screenWidth = (StringUtils2.getScreenSize(mContext)).x;
                imgLayoutParams.height = screenWidth / 2;
            }
            // Same tag check as the album grid: a new path shows the placeholder, loads and
            // retags, while the same path is left alone.
            if (data1 != null && !data1.equals(imageView.getTag())) {
                imageView.setImageResource(R.drawable.aop);

                    MediaThumbLoader.getInstance().displayThumb(data1, imageView);
                imageView.setTag(data1);
            }
            mContext.getContentResolver();
        }
    }
}
