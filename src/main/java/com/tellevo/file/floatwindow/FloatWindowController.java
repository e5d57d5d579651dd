/*
 * Builds one floating overlay window holding a draggable strip sized from the screen width, plus
 * memory and position readouts refreshed by a background loop. The constructor reads the status
 * and navigation bar heights, then setupViews inflates the views, wires the drag handler and
 * computes the initial LayoutParams. show() checks the overlay permission, adds the window, raises
 * the attached and monitoring flags and starts the polling thread. hide() removes the window and
 * clears both flags, which ends that loop. Dragging writes straight into layoutParams, release
 * animates the window back inside the screen, and togglePosition switches between the corner
 * layout and a full-width layout docked at the top.
 */
package com.tellevo.file.floatwindow;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.event.AppEvent;
import app.event.EventBus;

import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.FileUtil;

import com.tellevo.file.R;
import com.tellevo.file.Whale;
import com.tellevo.file.vFISHv;
import com.tellevo.file.view.CrossView;
import com.tellevo.uilib.overlay.OverlayView;
import com.minolin.numberprogressbar.NumberProgressBar;

import io.reactivex.rxjava3.disposables.Disposable;

import androidx.core.content.res.ResourcesCompat;


import helper.ListHelper;
import helper.OverlayPermission;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Created eagerly as a singleton. Construction inflates the window and subscribes to events; the
 * memory thread runs from show() to hide().
 */
public class FloatWindowController {
    public static final boolean DEBUG = true;
    public static final String TAG = "FloatWindowManager";
    /**
     * Fraction of the screen width used as the video strip's width.
     */
    public final float widthRatio;
    /**
     * Sizes in pixels, filled in by setupViews; margin is 12 dp converted to pixels.
     */
    public int videoHeight, videoWidth, margin, statusBarHeight, navigationBarHeight;
    @SuppressLint("StaticFieldLeak")
    public static final FloatWindowController INSTANCE = new FloatWindowController();
    /**
     * Starts from the shared StringUtils2 value and is replaced in the constructor.
     */
    public static Point screenSize = StringUtils2.screenSize;
    public static FloatWindowController getInstance() {
        return INSTANCE;
    }

    public Context context;
    public WindowManager windowManager;
    public DisplayMetrics displayMetrics;
    public View floatView;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Volatile because the memory thread reads monitoring while show() and hide() write it on the
     * UI thread.
     */
    public volatile boolean attached = false, monitoring = false, moved = false;
    public ConstraintLayout fishLayout;
    public Disposable dis;
    private Thread memThread;

    public FloatWindowController() {
        widthRatio = 0.65f;
        // INSTANCE is built when the class loads, so vFISHv.getInstance() must already return a
        // usable context at that point.
        context = vFISHv.getInstance();
        screenSize = StringUtils2.getScreenSize(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenSize = StringUtils2.getScreenSize(context);
        statusBarHeight = ListHelper.getStatusBarHeight(context);
        navigationBarHeight = ListHelper.getNavigationBarHeight(context);
        // The bar heights have to be read first, because setupViews uses them for the initial
        // vertical position.
        setupViews();
        dis = EventBus.getInstance().toObservable(AppEvent.class)
                .observeOn(RxAndroidPlugins.onMainThreadScheduler(AndroidSchedulers.MAIN_THREAD))
                .subscribe(appEvent -> {

        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    public final void setupViews() {
        floatView = LayoutInflater.from(context).inflate(R.layout.layout_float_window, null);
        NumberProgressBar proMem = floatView.findViewById(R.id.floatProMem);
        TextView tvMem = floatView.findViewById(R.id.tvFloatMem);
        OverlayView overlayView = floatView.findViewById(R.id.overlayView);
        configureOverlay(overlayView);
        fishLayout = floatView.findViewById(R.id.fish);
        floatView.findViewById(R.id.ivIcon).setAlpha(.6f);
        NumberProgressBar proAppMem = floatView.findViewById(R.id.floatProAppMem);
        TextView tvAppMem = floatView.findViewById(R.id.tvFloatAppMem);
        TextView tvAll = floatView.findViewById(R.id.tvFloatAll);
        CrossView crossView = floatView.findViewById(R.id.crossView);
        // Not started here: show() starts a thread once the window is attached, and only hide()
        // of an attached window ends the loop.
        memThread = new Thread(() -> {
            monitorMemory(tvMem, crossView, proMem, proAppMem, tvAppMem, tvAll);
        });
        FakeVideoView videoView = floatView.findViewById(R.id.video);
        videoView.setOnTouchHandler(new FakeVideoView.TouchHandler() {
            @Override
            public void onMove(float dx, float dy) {
                // The float deltas are added to int fields, and the compound assignment truncates
                // toward zero: x 100 plus dx 2.7 becomes 102.
                layoutParams.x +=dx;
                layoutParams.y += dy;
                // When detached, only the stored params change, so a later show() uses the new
                // position.
                if (attached) {
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
            }

            @Override
            public boolean onHandleTouch(MotionEvent event) {
                // Returning false means touches in overlay regions 0 to 3 are not consumed by the
                // video view.
                return false;
            }

            @Override
            public void onRelease() {
                // The starting position is captured because the animators run from 0 to the
                // offset, and each frame adds its value to this start.
                int originX = layoutParams.x;
                int originY = layoutParams.y;
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
                int dx = 0, dy = 0;
                // Example: a 1080 px wide screen gives videoWidth 702 and maxX 378; a window at x
                // 450 gets dx -72 and slides back to 378.
                int maxX = screenWidth - videoWidth;
                if (layoutParams.x > maxX) {
                    dx = maxX - layoutParams.x;
                } else if(layoutParams.x < 0) {
                    dx = -layoutParams.x;
                }
                // The vertical limit also subtracts the status bar height; a negative y is pushed
                // back to 0.
                int maxY = screenHeight - videoHeight - statusBarHeight;
                if (layoutParams.y > maxY) {
                    dy = maxY - layoutParams.y;
                } else if (layoutParams.y < 0) {
                    dy = -layoutParams.y;
                }
                if (dx != 0 || dy != 0) {
                    // 创建ValueAnimator并设置起始值、结束值和时间长度
                    ValueAnimator animatorX = ValueAnimator.ofInt(0, dx).setDuration(300);
                    animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // This listener only stores x; the y listener pushes both coordinates
                            // to the window, since the two animators run together.
                            layoutParams.x = (int) animation.getAnimatedValue() + originX;
                        }
                    });
                    ValueAnimator animatorY = ValueAnimator.ofInt(0, dy).setDuration(300);
                    animatorY.addUpdateListener(animation -> {
                        layoutParams.y = (int) animation.getAnimatedValue() + originY;
                        if (attached) {
                            windowManager.updateViewLayout(floatView, layoutParams);
                        }
                    });
                    AnimatorSet set = new AnimatorSet();
                    // play(...).with(...) starts both 300 ms animations at the same time.
                    set.play(animatorX).with(animatorY);
                    set.start();
                }
            }
        });
        floatView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        View appView = floatView.findViewById(R.id.app);
        // A tap launches through Whale.launch; the long-click listener returns true, so a long
        // press is consumed without further action.
        appView.setOnClickListener(v -> Whale.launch(v.getContext()));
        appView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                    }
                }
                // Returning false leaves click and long-click detection to the listeners set on
                // this view.
                return false;
            }
        });
        appView.setOnLongClickListener(v -> true);

        // Video background
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        displayMetrics = Resources.getSystem().getDisplayMetrics();
        videoWidth = (int) (displayMetrics.widthPixels * widthRatio);
        // Example: width 1080 gives videoWidth 702 and height 702 / 3.0 + 1, which is 235.
        videoHeight = (int) (videoWidth / 3.0) + 1;
        params.width = videoWidth;
        params.height = videoHeight;
        videoView.setLayoutParams(params);

        // Margin
        int marginInDp = 12; // 要设置的 margin 值，单位 dp
        // Converts dp using the display density; at density 3 the margin is 36 px.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginInDp, displayMetrics);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // Example: 1080 - 702 - 36 = 342, which puts the strip's right edge one margin from the
        // screen edge.
        layoutParams.x = Resources.getSystem().getDisplayMetrics().widthPixels - videoWidth - margin;
        // Bottom position: the screen height minus the strip height, the margin and both bar
        // heights.
        layoutParams.y = Resources.getSystem().getDisplayMetrics().heightPixels - videoHeight - margin - statusBarHeight - navigationBarHeight;
        // This window type needs the overlay permission that show() checks.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // Not focusable, so keys go to the app underneath. Not touch modal, so touches outside the
        // window pass through. No layout limits, so a drag can carry the window past the screen
        // edge until onRelease pulls it back.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.windowAnimations = android.R.style.Animation_Translucent;
    }

    /**
     * Runs on the background thread while monitoring is true. Each pass reads system memory, the
     * thread count, the window position, and the Java and native heap figures, then posts the text
     * and progress updates to the UI thread. The 50 ms sleep gives about twenty passes a second.
     */
    public final void monitorMemory(TextView tvMem, CrossView crossView, NumberProgressBar proMem,
                               NumberProgressBar proAppMem, TextView tvAppMem, TextView tvAll) {
        ActivityManager activityManager = (ActivityManager) tvMem.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        Runtime runtime = Runtime.getRuntime();
        // The flag is checked once per pass, so hide() stops the loop after the pass that is
        // running.
        while (monitoring) {
            activityManager.getMemoryInfo(memoryInfo);
            int threadCount = Thread.activeCount();
            // Always true, so the thread count is always appended.
            boolean displayThreadCount = true;
            String text = FileUtil.formatSize(memoryInfo.totalMem - memoryInfo.availMem, 1)
                    + " / " + FileUtil.formatSize(memoryInfo.totalMem, 1);
            if (displayThreadCount) {
                text += " threads" + ":" + threadCount;
            }
            // Once layoutParams exists, displayMetrics is already set.
            if (layoutParams != null) {
                text += " " + layoutParams.x + "," + layoutParams.y;
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                // Passes the window's current position and the screen size to the cross view.
                crossView.placeCross(layoutParams.x, layoutParams.y, width, height);
            }

            long maxMemory = runtime.maxMemory();
            long availMemory = runtime.freeMemory();
            long totalMemory = runtime.totalMemory();
            long usedMemory = totalMemory - availMemory;
            long nativeAllocated = Debug.getNativeHeapAllocatedSize();
            long nativeHeap = Debug.getNativeHeapSize();
            long freeHeap = Debug.getNativeHeapFreeSize();
            String memInfo =  FileUtil.formatSize(usedMemory, 0)
                    + " " + FileUtil.formatSize(nativeAllocated, 0)
                    + " / " + FileUtil.formatSize(maxMemory, 0);
            String allMemInfo = "Native:" + FileUtil.formatSize(nativeHeap, 1) + "  NativeFree:" + FileUtil.formatSize(freeHeap, 1);

            // Copied into a local that is not reassigned, so the lambda can capture it.
            String finalText = text;
            // View changes must run on the UI thread, so they are queued with post rather than
            // made from this thread.
            tvMem.post(() -> {
                // Multiplying before dividing, in long arithmetic, keeps the percentage: 8 GB
                // total with 2 GB available gives 6 * 100 / 8 = 75.
                int processMem = (int)((memoryInfo.totalMem - memoryInfo.availMem) * 100 / memoryInfo.totalMem);
                proMem.setProgress(processMem);
                floatView.requestLayout();
                tvMem.setText(finalText);
                // Java heap in use plus native allocations, as a percentage of the maximum Java
                // heap.
                proAppMem.setProgress((int) (((usedMemory + nativeAllocated) * 100) / maxMemory));
                tvAppMem.setText(memInfo);
                tvAll.setText(allMemInfo);
            });
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show floating window.
     */
    public void show(Context activity) {
        // Without the permission it only requests it and returns, so show() has to be called again
        // once access is granted.
        if (!OverlayPermission.isGranted()) {
            OverlayPermission.request(activity);
            return;
        }
        // Repeated calls while the window is shown do nothing.
        if (attached) {
            return;
        }
        try {
            windowManager.addView(floatView, layoutParams);
        } catch(Exception e) {
            // If addView throws, the view is treated as already added and only its layout is
            // updated.
            windowManager.updateViewLayout(floatView, layoutParams);
        }
        attached = true;
        // Must be true before the thread starts, or monitorMemory's loop would exit at once.
        monitoring = true;
        // A thread that was built but never started is not alive either, so it is replaced by a
        // fresh one as well.
        if (memThread == null || !memThread.isAlive()) {
            TextView tvMem = floatView.findViewById(R.id.tvFloatMem);
            CrossView crossView = floatView.findViewById(R.id.crossView);
            NumberProgressBar proMem = floatView.findViewById(R.id.floatProMem);
            NumberProgressBar proAppMem = floatView.findViewById(R.id.floatProAppMem);
            TextView tvAppMem = floatView.findViewById(R.id.tvFloatAppMem);
            TextView tvAll = floatView.findViewById(R.id.tvFloatAll);
            memThread = new Thread(() -> {
                monitorMemory(tvMem, crossView, proMem, proAppMem, tvAppMem, tvAll);
            });
            memThread.start();
        }
        // Subscribes again when hide() has disposed the previous subscription.
        if (dis == null || dis.isDisposed()) {
            dis = EventBus.getInstance().toObservable(AppEvent.class)
                    .observeOn(RxAndroidPlugins.onMainThreadScheduler(AndroidSchedulers.MAIN_THREAD))
                    .subscribe(appEvent -> {

            }, throwable -> {
                throwable.printStackTrace();
            });
        }
    }

    /**
     * Hide floating window.
     */
    public void hide() {
        // Calling this on a detached window does nothing.
        if (attached) {
            windowManager.removeView(floatView);
            attached = false;
            // Clearing this flag ends the monitorMemory loop on its next check.
            monitoring = false;
            if (dis != null && !dis.isDisposed()) {
                dis.dispose();
            }
        }
    }

    /**
     * Puts the window back at its initial bottom-corner size and position, sets the inner layout's
     * margins to zero and clears moved.
     */
    public final void restorePosition() {
        if (layoutParams != null) {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.x = Resources.getSystem().getDisplayMetrics().widthPixels - videoWidth - margin;
            layoutParams.y = Resources.getSystem().getDisplayMetrics().heightPixels - videoHeight - margin
                    - statusBarHeight - navigationBarHeight;
            if (windowManager != null) {
                windowManager.updateViewLayout(floatView, layoutParams);
                setLeftTopMargins(0, 0);
                moved = false;
            }
        }
    }

    /**
     * Makes the window full width and screenSize.y tall, placed at x 0 and y minus the status bar
     * height. The old window position becomes the inner layout's left and top margins, so the
     * content stays where it was on screen: a window at (342, 1500) gives margins 342 and 1500.
     */
    public final void dockToTop() {
        if (layoutParams != null) {
            int originX = layoutParams.x;
            int originY = layoutParams.y;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = screenSize.y;
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.x = 0;
            layoutParams.y = -statusBarHeight;
            if (windowManager != null) {
                windowManager.updateViewLayout(floatView, layoutParams);
                setLeftTopMargins(originX, originY);
                moved = true;
            }
        }
    }

    /**
     * moved records which of the two layouts is active, so each call switches to the other one.
     */
    public final void togglePosition() {
        if (moved) {
            restorePosition();
        } else {
            dockToTop();
        }
    }

    /**
     * Changes the margins in place on the existing params, and only when they are ConstraintLayout
     * params; any other type is left unchanged.
     */
    public final void setLeftTopMargins(int left, int top) {
        ViewGroup.LayoutParams ml = fishLayout.getLayoutParams();
        if (ml instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ml;
            params.leftMargin = left;
            params.topMargin = top;
        }
    }

    public final void configureOverlay(OverlayView mOverlayView) {
        Context context = mOverlayView.getContext();
        Resources resources = context.getResources();
        // The styled defaults are applied first, so the setters below override them.
        mOverlayView.applyStyledAttributes(context.obtainStyledAttributes(com.tellevo.uilib.R.styleable.overlay_RectView));
        mOverlayView.setFreestyleCropMode(1);
        mOverlayView.setCropGridColor(Color.WHITE);
        mOverlayView.setDimmedColor(ResourcesCompat.getColor(resources, com.tellevo.uilib.R.color.overlay_color_default_dimmed, null));
        mOverlayView.setCircleDimmedLayer(false);
        mOverlayView.setShowCropGrid(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setCropFrameColor(Color.WHITE);
        mOverlayView.setCropFrameStrokeWidth(context.getResources().getDimensionPixelSize(com.tellevo.uilib.R.dimen.overlay_default_crop_frame_stoke_width));
        mOverlayView.setCropGridCornerColor(resources.getColor(R.color.md_blue, null));
        mOverlayView.setCropGridRowCount(2);
        mOverlayView.setCropGridColumnCount(2);
        mOverlayView.setCropGridColor(resources.getColor(com.tellevo.uilib.R.color.overlay_color_default_crop_grid, null));
        mOverlayView.setCropGridStrokeWidth(context.getResources().getDimensionPixelSize(com.tellevo.uilib.R.dimen.overlay_default_crop_grid_stoke_width));
        // Sets the target aspect ratio to 2.8, width to height.
        mOverlayView.setTargetAspectRatio(2.8f);
    }
}
