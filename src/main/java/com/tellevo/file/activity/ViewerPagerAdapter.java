/*
 * Adapts a list of image file paths to recycled, zoomable pages for a ViewPager. Binding a page
 * sets loading placeholders, tags the image view with the path, then either shows a GIF directly
 * or queues an ImageLoadTask, which reads that tag to discard results for pages that have since
 * been rebound. Files of 50 MiB or more go to a separate single-thread executor so one huge decode
 * does not hold up ordinary pages, and after shutdownExecutors no further loads are queued.
 * Screen-derived limits are static and shared by all instances.
 */
package com.tellevo.file.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.view.LoadingDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.annotation.NonNull;
import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import pl.droidsonroids.gif.GifImageView;

public class ViewerPagerAdapter extends RecyclePagerAdapter<ViewerPagerAdapter.PageViewHolder> {
    public static final String TAG = "ViewerPagerAdapter";
    public final ViewPager pager;
    /**
     * Byte bounds for the cache size worked out in the constructor: 67108864 and 15728640.
     */
    public final int maxCacheSize = 64 * 1024 * 1024;
    public final int minCacheSize = 15 * 1024 * 1024;
    /**
     * A single-thread executor runs one task at a time in submission order, so pages sharing an
     * executor load in bind order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public ExecutorService largeExecutor = Executors.newSingleThreadExecutor();

    /**
     * When the constructor is given a list, this holds that same list; ImageLoadTask also reads it
     * to find neighbour paths.
     */
    public List<String> paths = new ArrayList<>();
    /**
     * Static defaults used until a constructor reads a real screen size; every adapter instance
     * shares them.
     */
    public static int screenWidth = 1080;
    public static int screenHeight = 1920;
    public static int maxDimension = 2560; // never below the larger screen side

    public LongClickListener longClickListener;

    public void setLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public ViewerPagerAdapter(final ViewPager pager, List<String> paths) {
        this.pager = pager;
        // A null pager or a missing or non-positive screen size keeps the current static values.
        if (pager != null) {
            Point s = StringUtils2.getScreenSize(pager.getContext());
            if (s != null && s.x > 0 && s.y > 0) {
                screenWidth = s.x;
                screenHeight = s.y;
                // maxDimension can only grow: a 1440 x 3200 screen raises it to 3200, while a 1080
                // x 2400 screen leaves it at 2560.
                maxDimension = Math.max(maxDimension, Math.max(screenWidth, screenHeight));
            }
        }
        // A null list keeps the empty default, so getCount returns 0.
        if (null != paths) {
            this.paths = paths;
        }

        final long runtimeMax = Runtime.getRuntime().maxMemory();
        // Clamped first because casting a long above Integer.MAX_VALUE to int would wrap to a
        // negative value.
        final int maxMemory = (int) (runtimeMax > Integer.MAX_VALUE
                ? Integer.MAX_VALUE
                : runtimeMax);
        // Heap / 8 is clamped between 15 MiB and 64 MiB: a 512 MiB heap gives 64 MiB, while a 96
        // MiB heap gives 12 MiB, which is raised to 15 MiB.
        int cacheSize = Math.max(Math.min(maxMemory / 8, maxCacheSize), minCacheSize);
    }

    /**
     * Holds one page's views: imageView for still images and ImageDecoder drawables, gifView for
     * GIFs and APNGs, with visibility deciding which one shows.
     */
    public static class PageViewHolder extends RecyclePagerAdapter.ViewHolder {
        public final GestureFrameLayout frameLayout;
        public final View bgLayout;
        public final ImageView imageView;
        public final GifImageView gifView;

        public PageViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_viewer, parent, false));
            frameLayout = itemView.findViewById(R.id.frame_item_layout);
            bgLayout = frameLayout.findViewById(R.id.bgLayout);
            imageView = frameLayout.findViewById(R.id.img);
            gifView = frameLayout.findViewById(R.id.gifIv);
        }

    }


    /**
     * A null paths field counts as an empty pager.
     */
    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    /**
     * shutdown stops new submissions while already queued tasks still run; onBindViewHolder checks
     * isShutdown before it submits.
     */
    public void shutdownExecutors() {
        if (executor != null) {
            try {
                executor.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (largeExecutor != null) {
            try {
                largeExecutor.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * For PDF the file is decoded at full size and a missing file returns null; otherwise
     * BitmapSaver decodes it with both bounds set to maxDimension. ImageLoadTask always passes
     * false.
     */
    public final Bitmap decodeBitmap(String path, boolean isPDF) {
        Bitmap bitmap;
        if (isPDF) {
            File file = new File(path);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                return null;
            }
        } else {
            bitmap = BitmapSaver.decodeSampledBitmap(path, maxDimension, maxDimension);
        }
        return bitmap;
    }

    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        PageViewHolder holder = new PageViewHolder(parent);
        // Connects the page's gesture controller to the pager so that drags can pass between
        // panning the image and switching pages.
        holder.frameLayout.getController().enableScrollInViewPager(pager);
        return holder;
    }

    /**
     * Runs on each bind of a possibly recycled holder, so every per-page value (gesture settings,
     * listeners, placeholders, tag) is set again here before the load starts.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewerPagerAdapter.PageViewHolder holder, int position) {
        // 设置基础控制
        holder.frameLayout.getController().getSettings()
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setDoubleTapZoom(2f)
                .setRotationEnabled(true)
                .setRestrictRotation(true)
                .setOverscrollDistance(0f, 0f)
                .setOverzoomFactor(2f)
                .setMaxZoom(5f)
                .setMinZoom(0.2f)
                .setFillViewport(true)
                .setFitMethod(Settings.Fit.INSIDE)
                .setBoundsType(Settings.Bounds.NORMAL)
                .setFlingEnabled(true)
                .setGravity(Gravity.CENTER)
                .setAnimationsDuration(100L);

        String path = paths.get(position);

        // The listener receives this page's path, and notifyLongClick returns true so the long
        // press counts as handled.
        holder.frameLayout.setOnLongClickListener(v -> notifyLongClick(path, v));
        // Each callback only logs; the ones that return a boolean return false.
        holder.frameLayout.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            @Override
            public void onUpOrCancel(@NonNull MotionEvent motionEvent) {
                Log.e(TAG, "onUpOrCancel: ");
            }

            @Override
            public void onDown(@NonNull MotionEvent motionEvent) {
                Log.e(TAG, "onDown: ");
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent motionEvent) {
                Log.e(TAG, "onDoubleTap: ");
                return false;
            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent motionEvent) {
                Log.e(TAG, "onSingleTapUp: ");
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent motionEvent) {
                Log.e(TAG, "onSingleTapConfirmed: ");
                return false;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent motionEvent) {
                Log.e(TAG, "onLongPress: ");
            }
        });
        // 设置默认占位图
        final Drawable imageDrawable = new LoadingDrawable();
        final Drawable gifDrawable = new LoadingDrawable();
        // Each view gets its own placeholder, replaced when a load finishes; a page whose decoders
        // all fail keeps it.
        holder.imageView.setImageDrawable(imageDrawable);
        holder.gifView.setImageDrawable(gifDrawable);

        // 防止复用error
        holder.imageView.setTag(path);

        // The type comes from the path alone; it chooses the GIF branch here and the decoders
        // inside ImageLoadTask.
        FileType suffix = FileUtil.getFileType(path);


        // GIFs bypass the executors: gifView loads the file URI itself, and the return skips
        // queuing a task.
        if (FileType.GIF == suffix) {
            holder.imageView.setVisibility(View.GONE);
            holder.gifView.setImageURI(Uri.fromFile(new File(path)));
            holder.gifView.setVisibility(View.VISIBLE);
            return;
        }
        ExecutorService executor0 = executor;
        // The threshold is 50 * 1024 * 1024 = 52428800 bytes; a missing file has length 0 and goes
        // to the normal executor.
        if (!TextUtils.isEmpty(path) && new File(path).length() >= 50 * 1024 * 1024) {
            executor0 = largeExecutor;
        }

        // Submitting to a shut-down executor would throw RejectedExecutionException, so after
        // shutdownExecutors a bound page keeps its placeholder.
        if (!executor0.isShutdown()) {
            executor0.execute(new ImageLoadTask(this, path, suffix, holder, position));
        }
    }

    @Override
    public void onRecycleViewHolder(@NonNull PageViewHolder holder) {
        // Clearing the tag makes any pending task for the old path fail its tag checks, so a late
        // result cannot land on the recycled page.
        holder.frameLayout.getController().resetState();
        holder.imageView.setImageBitmap(null);
        holder.imageView.setTag(null);
    }

    public interface LongClickListener{
        void onItemLongClick(String path);
    }

    /**
     * Always returns true, consuming the long click even when no listener is set.
     */
    public final boolean notifyLongClick(String path, View v) {
        // Handle long click
        if (this.longClickListener!=null) {
            this.longClickListener.onItemLongClick(path);
        }
        return true;
    }
}
