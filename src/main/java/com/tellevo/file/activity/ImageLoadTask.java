/*
 * Decodes one viewer page's image file on an executor thread and hands the result to the page's
 * views on the main thread. On API 28 and later it first tries ImageDecoder, sampling large images
 * down and sending non-animated PNG files that turn out to be APNG to the GIF view. If that gives
 * no drawable, or on older releases, it tries the TIFF or JPEG 2000 decoders, then the adapter's
 * sampled decoder, then AVIF. Each UI update is dropped unless the image view's tag still equals
 * this task's path, since the holder may have been rebound to another page while decoding ran.
 */
package com.tellevo.file.activity;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;

import apng.ApngDrawable;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.AvifUtils;
import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.TiffImage;
import cn.talbetor.common.VersionUtils;

import com.tellevo.file.file.FileType;
import com.gemalto.jp2.JP2Decoder;

import app.copy.FileUtil2;
import app.logging.DebugLog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * One instance is created for each bind of a non-GIF page and carries the target holder plus the
 * values the decoder header callback records.
 */
public class ImageLoadTask implements Runnable {
    public final ViewerPagerAdapter adapter;
    public final String path;
    public final FileType suffix;
    public final ViewerPagerAdapter.PageViewHolder holder;
    public final int position;
    /**
     * Written by the ImageDecoder header callback only when the image exceeds the pixel budget;
     * otherwise it stays 1.
     */
    public int sampleSize = 1;
    /**
     * Set from the header's animation flag; a PNG reported as animated here skips the APNG check
     * below.
     */
    public boolean animated = false;

    public ImageLoadTask(ViewerPagerAdapter adapter, String path, FileType suffix, ViewerPagerAdapter.PageViewHolder holder, int position) {
        this.adapter = adapter;
        this.path = path;
        this.suffix = suffix;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        // A null or empty path does nothing at all, not even the neighbour scan at the end.
        if (!TextUtils.isEmpty(path)) {
            Drawable drawable = null;
            // ImageDecoder exists only from API 28; if the version check or the file check fails,
            // decoding goes straight to the bitmap chain below.
            if (VersionUtils.isAtLeastP() && FileUtil2.fileExists(path)) {
                final File file = new File(path);
                boolean failed = false;
                try {
                    drawable = ImageDecoder
                            .decodeDrawable(ImageDecoder.createSource(file),
                            (decoder, info, source) -> {
                                // The header callback runs before any pixels are decoded, so the
                                // sample size chosen here decides how much memory the decode
                                // needs.
                                if (info != null) {
                                    animated = info.isAnimated();
                                    Size size = info.getSize();
                                    // Pixel budget is a tenth of the max heap at 4 bytes per
                                    // pixel; with a 256 MiB heap that is 268435456 / 10 / 4 =
                                    // 6710886 pixels.
                                    long maxSize = (Runtime.getRuntime().maxMemory() / 10) / 4;
                                    // Widened to long before multiplying so that very large
                                    // dimensions cannot overflow int.
                                    long imgSize = (long) size.getWidth() * size.getHeight();
                                    Log.i(ViewerPagerAdapter.TAG, "maxSize: " + maxSize + " imgPixels: " + imgSize);
                                    Log.i(ViewerPagerAdapter.TAG, "P MimeType: " + info.getMimeType() +
                                            " size:" + size +
                                            " isAnimated:" + animated +
                                            " ColorSpace:" + info.getColorSpace());
                                    if (imgSize > maxSize) {
                                        // Sample down so the decoded pixel count stays near the memory-based limit
                                        int reqEdge = (int) Math.max(1024, Math.sqrt(maxSize));
                                        int sampleSize0 = BitmapSaver.calculateInSampleSize(size.getWidth(), size.getHeight(), reqEdge, reqEdge);
                                        Log.i(ViewerPagerAdapter.TAG, "sampleSize0: " + sampleSize0);
                                        // With the 256 MiB budget reqEdge is max(1024, 2590) =
                                        // 2590; for an 8000 x 6000 image the ratios are 3.09 and
                                        // 2.32, and the larger is truncated to 3 before
                                        // nextPowerOfTwo.
                                        int sampleSize1 = BitmapSaver.nextPowerOfTwo((int) Math.max((float) size.getWidth() / reqEdge, (float) size.getHeight() / reqEdge));
                                        Log.i(ViewerPagerAdapter.TAG, "reqEdge: " + reqEdge + " sampleSize1: " + sampleSize1);
                                        // The larger of the two candidates wins, so the sample is
                                        // at least as coarse as either method asks for.
                                        sampleSize = Math.max(sampleSize0, sampleSize1);
                                        decoder.setTargetSampleSize(sampleSize);
                                    }

                                }
                            });
                } catch (IOException ex) {
                    // A failed decode leaves drawable null and failed true, which skips the APNG
                    // check and falls through to the bitmap chain.
                    ex.printStackTrace();
                    failed = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    failed = true;
                }
                // Only a successful, non-animated PNG decode of a file under 104857600 bytes is
                // checked for APNG; on a match the decoded drawable is discarded and ApngDrawable
                // plays the file instead.
                if (!failed && !animated && FileType.PNG == suffix && file.length() < 100 * 1024 * 1024) {
                    if (ApngDrawable.isApng(file)) {
                        final ApngDrawable apngDrawable = new ApngDrawable(null, android.net.Uri.fromFile(file), android.widget.ImageView.ScaleType.FIT_CENTER);
                        // View.post moves the view swap onto the main thread, and the tag check
                        // drops it if the holder now shows another path.
                        holder.gifView.post(() -> {
                            if (!path.equals(holder.imageView.getTag())) return;
                            holder.gifView.setImageDrawable(apngDrawable);
                            apngDrawable.start();
                            holder.gifView.setVisibility(View.VISIBLE);
                            holder.imageView.setVisibility(View.GONE);
                        });
                        return;
                    }
                }
                final Drawable finalDrawable = drawable;
                if (finalDrawable != null) {
                    // filter checks the tag once at subscription, and the subscriber checks again
                    // on the main thread because the holder can be rebound in between.
                    Observable.just(finalDrawable)
                            .filter(drawable1 -> drawable1 != null && path.equals(holder.imageView.getTag()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(drawable1 -> {
                                if (path.equals(holder.imageView.getTag())) {
                                    holder.imageView.setImageDrawable(drawable1);
                                    holder.imageView.setVisibility(View.VISIBLE);
                                    holder.gifView.setVisibility(View.GONE);
                                    // Loop animated images indefinitely
                                    if (drawable1 instanceof AnimatedImageDrawable) {
                                        ((AnimatedImageDrawable) drawable1).setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
                                        ((AnimatedImageDrawable) drawable1).start();
                                    }
                                }
                            }, ImageLoadTask::printThrowable);
                    // Returning here skips both the bitmap chain and the neighbour scan.
                    return;
                }
            }

            Bitmap bitmap = null;
            // Format-specific decoders run first; each failure is swallowed and leaves bitmap null
            // for the generic fallbacks.
            if (FileType.TIFF == suffix) {
                try {
                    bitmap = new TiffImage(path).getBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (AppUtil.isJp2Supported() && (FileType.JP2 == suffix || FileType.J2K == suffix) && FileUtil2.fileExists(path)) {
                try {
                    bitmap = new JP2Decoder(path).decode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bitmap == null) {
                // Generic sampled decode bounded by the adapter's maxDimension on both sides.
                bitmap = adapter.decodeBitmap(path, false);
            }
            if (null == bitmap) {
                // AVIF is the last resort; if it also returns null, only an error is logged and
                // the page keeps the loading placeholder set at bind time.
                bitmap = AvifUtils.decode(path);
                if (null == bitmap) {
                    DebugLog.logError(new StringBuilder("load error: "), path, ViewerPagerAdapter.TAG);
                }
            }
            if (bitmap != null) {
                final Bitmap finalBitmap = bitmap;
                // scaleDown runs inside the chain on the io scheduler, so any large resize stays
                // off the main thread.
                Observable.just(finalBitmap)
                        .filter(bitmap1 -> bitmap1 != null && path.equals(holder.imageView.getTag()))
                        .map(ImageLoadTask::scaleDown)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap1 -> {
                            try {
                                if (!path.equals(holder.imageView.getTag())) return;
                                holder.imageView.setImageBitmap(bitmap1);
                                holder.imageView.setVisibility(View.VISIBLE);
                                holder.gifView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, ImageLoadTask::printFailure);
            }

            // Collect the paths of the neighbouring pages
            int pos = position;
            int size = adapter.paths.size();
            int d = 1;
            // With d = 1 at most one page on each side is taken, and only when the list has at
            // least 3 entries, since (size - 1) / 2 is 0 for sizes 1 and 2.
            int maxDiameters = (size - 1) / 2;
            int diameters = Math.min(maxDiameters, d);
            if (diameters >= 1) {
                int n = 2 * diameters;
                Set<String> set = new HashSet<>(n + 1);
                set.add(path);
                int[] indices = new int[n];
                for (int i = 0; i < diameters; i++) {
                    // Indices alternate after and before the current page; for position 5 they are
                    // 6 then 4, and out-of-range ones such as -1 on the first page are skipped
                    // below.
                    indices[2 * i] = pos + i + 1;
                    indices[2 * i + 1] = pos - 1 - i;
                }
                for (int i : indices) {
                    if (i >= 0 && i < size) {
                        String p = adapter.paths.get(i);
                        if (p != null) {
                            set.add(p);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the input unchanged when under the limit. The limit is a sixth of the max heap at 4
     * bytes per pixel: a 256 MiB heap gives 11184810 pixels, so reqEdge is max(1024, 3344) = 3344
     * and both bounds passed to scaleBitmap are 3344.
     */
    public static Bitmap scaleDown(Bitmap bitmap) {
        // Downscale when the pixel count exceeds a limit derived from the maximum heap size
        long maxSize = (Runtime.getRuntime().maxMemory() / 6) / 4;
        if ((long) bitmap.getWidth() * bitmap.getHeight() > maxSize) {
            // The 1024 floor takes effect only when the heap is below 24 MiB, that is 1024 * 1024
            // * 6 * 4 bytes.
            int reqEdge = (int) Math.max(1024, Math.sqrt(maxSize));
            bitmap = BitmapSaver.scaleBitmap(bitmap, reqEdge, reqEdge, true);
        }
        return bitmap;
    }

    /**
     * Error handler for the drawable pipeline.
     */
    public static void printThrowable(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Error handler for the bitmap pipeline.
     */
    public static void printFailure(Throwable failure) {
        failure.printStackTrace();
    }
}
