/*
 * Draws a radar animation: four fixed reference circles, a disc filled with a sweep gradient and
 * turned by a rotation matrix, and two sets of three arcs that turn in opposite directions. While
 * scanning, a Runnable on a Handler runs every 20 ms, adds commonSpeed to rotationAngle, rebuilds
 * rotateMatrix and asks for a redraw; onDraw also moves the arc angles by ringSpeed on each
 * redraw. Attributes are read into fields during construction, and initPaints turns those fields
 * into Paint objects. onSizeChanged derives the center, radius, shader and ring rectangles that
 * onDraw uses. Scanning is toggled by touch when scanEnabled is set, or by startScan and stopScan,
 * and each change is reported to the state listener.
 */
package com.tellevo.uilib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tellevo.uilib.R;

public class RadarScanView extends View {

    /**
     * Default size in dp. initFromAttributes converts it to pixels, and onMeasure uses it when the
     * parent does not force a size.
     */
    public static final int DEFAULT_WIDTH = 300;
    public static final int DEFAULT_HEIGHT = 300;

    public int circleColor;
    public int radarColor;
    public int tailColor;
    public int circleWidth;
    public int outerRingAlpha;
    public int innerRingAlpha;
    public int outerRingWidth;
    public int innerRingWidth;
    public int commonSpeed;
    public int ringSpeed;
    /**
     * Start angles in degrees. onDraw moves the inner value down and the outer value up by
     * ringSpeed, so the rings counter-rotate. Java's % keeps the sign, so with ringSpeed 5 the
     * inner value goes 10, 5, 0, -5 … -355, then -360 % 360 gives 0.
     */
    public int innerArcAngle = 10;
    public int outerArcAngle = 20;

    public int centerX;
    public int centerY;

    public Paint circlePaint;
    public Paint outerRingPaint;
    public Paint innerRingPaint;
    public Paint radarPaint;

    public RectF outerRingRect;
    public RectF innerRingRect;

    public Shader sweepShader;

    /**
     * Gates only touch toggling; startScan and stopScan ignore it.
     */
    public Boolean scanEnabled = false;

    /**
     * Tells onAttachedToWindow whether to resume the frame loop.
     */
    public boolean scanState = false;

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * the view.
     */
    public Handler handler = new Handler();
    public Matrix rotateMatrix;

    public int rotationAngle;

    public int radius;

    public int defaultWidth;
    public int defaultHeight;

    public OnScanClickListener scanClickListener;
    public OnScanStateChangeListener scanStateListener;

    // 使用Runnable写帧动画
    public Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds commonSpeed degrees. At 3 degrees every 20 ms that is 150 degrees per
            // second, about 2.4 s per turn. The matrix rotates about the view center, and
            // postInvalidate can be called from off the UI thread.
            rotationAngle += commonSpeed;
            rotateMatrix = new Matrix();
            //以View中心为基准进行旋转
            rotateMatrix.postRotate(rotationAngle, centerX, centerY);
            postInvalidate();
            // Reposting itself keeps the loop alive until removeCallbacks removes the pending
            // post.
            handler.postDelayed(scanRunnable, 20);
        }
    };

    public Boolean getScanState() {
        return scanState;
    }

    public RadarScanView(Context context) {
        super(context);
        // Every constructor funnels into initFromAttributes. Here attrs is null, so the attribute
        // fields keep their zero defaults unless setters and refreshPaints change them.
        initFromAttributes(null, context);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs, context);
    }

    public RadarScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs, context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RadarScanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(attrs, context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 改变范围
        innerArcAngle = (innerArcAngle - ringSpeed) % 360;
        // This runs on every redraw, not only on scan ticks, so the rings advance whenever the
        // view is invalidated for any reason.
        outerArcAngle = (outerArcAngle + ringSpeed) % 360;

        // 保存画布状态,save()是将当前画布快照保存在内部堆栈的保存点和后面的restore()配套使用
        canvas.save();
        // Reference circles sit at 1/7, 1/4, 1/3 and 3/7 of radius. For a 300 px square, radius is
        // 270, giving about 38.6, 67.5, 90 and 115.7 px.
        canvas.drawCircle(centerX, centerY, radius / 7.f, circlePaint);
        canvas.drawCircle(centerX, centerY, radius / 4.f, circlePaint);
        canvas.drawCircle(centerX, centerY, radius / 3.f, circlePaint);
        canvas.drawCircle(centerX, centerY, (radius * 3) / 7.f, circlePaint);

        // SweepGradient
        radarPaint.setShader(sweepShader);

        // The rotation is applied only between save and restore, so it turns the sweep disc while
        // the circles and arcs stay fixed. rotateMatrix starts as identity, so the disc is
        // unrotated before any scan tick.
        canvas.concat(rotateMatrix);
        // The gradient runs from transparent to tailColor around the center. Rotating it makes the
        // bright edge lead and the tail fade out behind.
        canvas.drawCircle(centerX, centerY, (radius * 3) / 7.f, radarPaint);

        // 恢复画布状态
        canvas.restore();

        // 绘制内环
        canvas.drawArc(innerRingRect, innerArcAngle, 60, false, innerRingPaint);
        // Three 60 degree arcs spaced 120 degrees apart make the inner ring.
        canvas.drawArc(innerRingRect, innerArcAngle + 120, 60, false, innerRingPaint);
        canvas.drawArc(innerRingRect, innerArcAngle + 240, 60, false, innerRingPaint);

        // 绘制外环
        canvas.drawArc(outerRingRect, outerArcAngle, 80, false, outerRingPaint);
        // The outer ring uses three 80 degree arcs with the same 120 degree spacing.
        canvas.drawArc(outerRingRect, outerArcAngle + 120, 80, false, outerRingPaint);
        canvas.drawArc(outerRingRect, outerArcAngle + 240, 80, false, outerRingPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        // EXACTLY takes the parent's size, AT_MOST caps the default at the parent's limit, and
        // UNSPECIFIED uses the default. For example, wrap_content in a 200 px parent at density 2
        // gives min(600, 200) = 200.
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (wSpecMode) {
            case MeasureSpec.EXACTLY:
                width = wSpecSize;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(defaultWidth, wSpecSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                width = defaultWidth;
                break;
        }

        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (hSpecMode) {
            case MeasureSpec.EXACTLY:
                height = hSpecSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(defaultHeight, hSpecSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                height = defaultHeight;
                break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangles below use centerX * 2, which equals w for an even width and w - 1 for an
        // odd one.
        centerX = w / 2;
        centerY = h / 2;

        // The largest drawn circle is 3/7 of this value, so the disc stays well inside the ring
        // rectangles.
        radius = Math.min(w, h) - 30;

        // 扫描线由透明渐变到尾椎颜色
        sweepShader = new SweepGradient(centerX, centerY, 0x00000000, tailColor);

        // Insets of 15 px and 2 px keep the stroked arcs inside the view bounds.
        innerRingRect = new RectF(15, 15, centerX * 2 - 15, centerY * 2 - 15);
        outerRingRect = new RectF(2, 2, centerX * 2 - 2, centerY * 2 - 2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first ensures re-attaching never schedules a second loop, which would double
        // the rotation speed.
        handler.removeCallbacks(scanRunnable);
        if (scanState) {
            handler.post(scanRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop but keeps scanState, so a later attach resumes scanning.
        handler.removeCallbacks(scanRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN acts. Returning true consumes the whole gesture. The listeners fire
        // even when scanEnabled is false, and then they report the unchanged state.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (scanEnabled) {
                if (!scanState) {
                    scanState = true;
                    handler.post(scanRunnable);
                } else {
                    scanState = false;
                    handler.removeCallbacks(scanRunnable);
                }
            }
            if (scanClickListener != null) {
                scanClickListener.onClick(this);
            }
            if (scanStateListener != null) {
                scanStateListener.onScanStateChanged(scanState);
            }
        }
        return true;
    }

    public void setOnScanClickListener(OnScanClickListener listener) {
        scanClickListener = listener;
    }

    public interface OnScanClickListener {
        void onClick(View view);
    }

    public interface OnScanStateChangeListener {
        void onScanStateChanged(Boolean state);
    }

    public void refreshPaints() {
        // 初始化画笔
        this.initPaints();
        // The shader is rebuilt only if a size has already been set; otherwise onSizeChanged will
        // build it later with the current tailColor. Nothing here invalidates, so the new paints
        // show on the next draw.
        if (sweepShader != null) {
            sweepShader = new SweepGradient(centerX, centerY, 0x00000000, tailColor);
        }
    }

    /**
     * 将dp转换为pix
     */
    public final int dpToPx(Context content, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel for positive values. For example, 10 dp at
        // density 1.75 gives 17.5 + 0.5 = 18.
        final float scale = content.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将px转换为dip或dp
     */
    public final int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public final void initFromAttributes(AttributeSet attrs, Context context) {
        if (attrs != null) {
            // The defaults below apply per attribute. Widths are read as plain integers and used
            // as pixel stroke widths, and the TypedArray is recycled once all values are read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadarScanView);
            circleColor = typedArray.getColor(R.styleable.RadarScanView_circleColor, Color.parseColor("#a2a2a2"));
            radarColor = typedArray.getColor(R.styleable.RadarScanView_radarColor, Color.parseColor("#99a2a2a2"));
            tailColor = typedArray.getColor(R.styleable.RadarScanView_tailColor, Color.parseColor("#FFaaaaaa"));
            circleWidth = typedArray.getInteger(R.styleable.RadarScanView_circleWidth, 1);
            innerRingAlpha = typedArray.getInteger(R.styleable.RadarScanView_innerRingAlpha, 94);
            outerRingAlpha = typedArray.getInteger(R.styleable.RadarScanView_outerRingAlpha, 64);
            innerRingWidth = typedArray.getInteger(R.styleable.RadarScanView_innerRingWidth, 6);
            outerRingWidth = typedArray.getInteger(R.styleable.RadarScanView_outerRingWidth, 4);
            commonSpeed = typedArray.getInteger(R.styleable.RadarScanView_commonSpeed, 3);
            ringSpeed = typedArray.getInteger(R.styleable.RadarScanView_ringSpeed, 5);

            typedArray.recycle();
        }

        // 初始化画笔
        this.initPaints();

        // These pixel defaults are used only by onMeasure.
        defaultWidth = dpToPx(context, DEFAULT_WIDTH);
        defaultHeight = dpToPx(context, DEFAULT_HEIGHT);

        rotateMatrix = new Matrix();
    }

    public final void initPaints() {
        // 设置画笔
        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        // The fixed alpha of 100 replaces whatever alpha circleColor carried.
        circlePaint.setAlpha(100);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleWidth);

        // 设置内环画笔
        innerRingPaint = new Paint();
        innerRingPaint.setColor(tailColor);
        // setAlpha after setColor overrides tailColor's own alpha with the configured ring alpha.
        innerRingPaint.setAlpha(innerRingAlpha);
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setStrokeWidth(innerRingWidth);

        // 设置外环画笔
        outerRingPaint = new Paint();
        outerRingPaint.setColor(tailColor);
        outerRingPaint.setAlpha(outerRingAlpha);
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(outerRingWidth);

        // 设置扫描线画笔
        radarPaint = new Paint();
        // The default FILL style makes the shader fill the whole disc rather than stroke its
        // outline.
        radarPaint.setColor(radarColor);
        radarPaint.setAntiAlias(true);
    }

    /**
     * Setters only store values and return this for chaining. Color, width and alpha changes need
     * refreshPaints before they are drawn.
     */
    public RadarScanView setScanEnabled(Boolean enabled) {
        scanEnabled = enabled;
        return this;
    }

    public RadarScanView setCircleColor(String color) {
        circleColor = Color.parseColor(color);
        return this;
    }

    public RadarScanView setCircleWidth(int width) {
        circleWidth = width;
        return this;
    }

    /**
     * Speed values are read on each tick or frame, so a change here takes effect without
     * refreshPaints.
     */
    public RadarScanView setCommonSpeed(int speed) {
        commonSpeed = speed;
        return this;
    }

    public RadarScanView setInnerRingAlpha(int alpha) {
        innerRingAlpha = alpha;
        return this;
    }

    public RadarScanView setInnerRingWidth(int width) {
        innerRingWidth = width;
        return this;
    }

    public RadarScanView setOnScanStateChangeListener(OnScanStateChangeListener listener) {
        scanStateListener = listener;
        return this;
    }

    public RadarScanView setOuterRingAlpha(int alpha) {
        outerRingAlpha = alpha;
        return this;
    }

    public RadarScanView setOuterRingWidth(int width) {
        outerRingWidth = width;
        return this;
    }

    public RadarScanView setRadarColor(String color) {
        radarColor = Color.parseColor(color);
        return this;
    }

    public RadarScanView setRingSpeed(int speed) {
        ringSpeed = speed;
        return this;
    }

    public RadarScanView setTailColor(String color) {
        tailColor = Color.parseColor(color);
        return this;
    }

    /**
     * Unlike touch, this ignores scanEnabled and notifies the listener only on a real change from
     * stopped to running.
     */
    public void startScan() {
        if (!scanState) {
            scanState = true;
            handler.post(scanRunnable);
            if (scanStateListener != null) {
                scanStateListener.onScanStateChanged(true);
            }
        }
    }

    /**
     * This is a no-op when scanning is already stopped, so the listener never gets a repeated
     * false.
     */
    public void stopScan() {
        if (scanState) {
            scanState = false;
            handler.removeCallbacks(scanRunnable);
            if (scanStateListener != null) {
                scanStateListener.onScanStateChanged(false);
            }
        }
    }
}
