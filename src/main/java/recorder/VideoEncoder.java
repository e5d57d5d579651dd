/*
 * Records frames from a SurfaceTexture into an MP4 through Mp4Muxer on a dedicated encoder thread
 * that runs its own Looper. startRecording starts that thread, waits on lock until the
 * EncoderHandler exists, then posts MSG_START. prepareEncoder then builds the muxer, an EGL
 * surface over the muxer's input surface, a cropped renderer, and a SurfaceTexture whose Surface
 * goes to surfaceListener. Each frame arriving on that SurfaceTexture schedules frameRunnable on
 * the encoder thread, which latches the image and posts MSG_FRAME to draw it into the encoder
 * surface with its timestamp; the first drawn frame is also saved as a PNG cover. stopRecording
 * posts MSG_STOP and then MSG_QUIT, so resources are released before the loop ends.
 */
package recorder;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import androidx.annotation.RequiresApi;

import gles.EglContext;
import gles.EglCore;
import gles.EglSurface;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class VideoEncoder implements Runnable, SurfaceTexture.OnFrameAvailableListener {
    public static final boolean DEBUG_FLAG = false;
    public static final String TAG = "TMEncoder";

    public static final int MSG_START = 0;
    public static final int MSG_STOP = 1;
    public static final int MSG_FRAME = 2;
    public static final int MSG_SET_TEXTURE = 3;
    public static final int MSG_SHARED_CONTEXT = 4;
    public static final int MSG_SET_PAUSED = 5;
    public static final int MSG_QUIT = 6;

    /**
     * Set under lock before the encoder thread starts and cleared when its loop exits, so a second
     * startRecording is refused in between.
     */
    public boolean running;

    public RecorderListener listener;

    public final Object lock = new Object();
    public boolean ready; // encoder thread is ready to start
    /**
     * Volatile so threads that post messages see the handler created on the encoder thread; it
     * becomes null once the loop has ended.
     */
    public volatile EncoderHandler encoderHandler;
    public EglCore eglCore;
    public EglSurface eglSurface;
    public CroppedRenderer textureDrawer;

    /**
     * Encoded frame size after cropping, each rounded up to an even number.
     */
    public int videoWidth, videoHeight;
    /**
     * Fractions of the source size removed at each edge, kept so handleSharedContext can rebuild
     * the renderer with the same crop.
     */
    public float cropLeft, cropRight, cropTop, cropBottom;
    public Mp4Muxer muxer;
    public int frameCount;
    public File coverFile;
    /**
     * Set after the first cover capture so later frames skip the pixel readback; prepareEncoder
     * resets it.
     */
    public boolean coverSaved;
    /**
     * Thread on which onFrameAvailable callbacks are delivered; it only reposts work to the
     * encoder thread.
     */
    public HandlerThread handlerThread;
    public Handler handler;
    public int textureId;
    public SurfaceTexture surfaceTexture;
    public float[] transformMatrix;
    public Surface surface;
    /**
     * Runs on the encoder thread, where the EGL surface was made current, so updateTexImage
     * latches the newest image into textureId before the frame is queued.
     */
    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (surfaceTexture != null) {
                surfaceTexture.updateTexImage();
                queueFrame(surfaceTexture);
            }
        }
    };

    public SurfaceCallback surfaceListener;

    /**
     * 自定义翻转方向
     */
    public enum Orientation {
        VERTICAL,
        HORIZONTAL;

        /**
         * Builds a new array on each call.
         */
        public static Orientation[] getAll() {
            return new Orientation[]{VERTICAL, HORIZONTAL};
        }
    }

    /**
     * 翻转Bitmap操作
     *
     * @param bitmap 输入源
     * @param type   翻转类型: VERTICAL or HORIZONTAL
     * @return 输出Bitmap
     */
    public static Bitmap flipBitmap(Bitmap bitmap, Orientation type) {
        Matrix matrix = new Matrix();
        // A negative scale on one axis mirrors the image; captureCover uses VERTICAL to turn
        // glReadPixels' bottom-up rows right side up.
        if (type == Orientation.VERTICAL) {
            //VERTICAL垂直翻转 | HORIZONTAL水平翻转
            matrix.preScale(1.0F, -1.0F);
        } else if (type == Orientation.HORIZONTAL) {
            matrix.preScale(-1.0F, 1.0F);
        } else {
            // Only a null type reaches this branch; the input is returned as is.
            return bitmap;
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        // Called on the FrameSender thread; the update is posted to the encoder thread after
        // 1000/120 ms, which the cast truncates from 8.33 to 8 ms.
        encoderHandler.postDelayed(frameRunnable, (long) (1000f / 120));
    }

    @Override
    public void run() {
        // Looper.prepare must come before the handler is created so EncoderHandler binds to this
        // thread; notify then wakes startRecording, which is waiting on lock.
        Looper.prepare();
        synchronized (lock) {
            encoderHandler = new EncoderHandler(this);
            ready = true;
            lock.notify();
        }
        Looper.loop();

        // Reached after MSG_QUIT stops the loop; clearing running, ready and the handler lets a
        // later startRecording launch a fresh thread.
        Log.d(TAG, "Encoder thread exiting");
        synchronized (lock) {
            running = false;
            ready = false;

            encoderHandler = null;
        }
    }

    /**
     * Drops data until the encoder thread is ready; muxer is read once into a local so the null
     * check and the write use the same reference.
     */
    public void writeSample(ByteBuffer byteBuf, int trackIndex, boolean isAudio) {
        synchronized (lock) {
            if (!ready) {
                return;
            }
        }
        Mp4Muxer currentMuxer = muxer;
        if (currentMuxer != null) {
            currentMuxer.writeData(byteBuf, trackIndex, isAudio);
        }
    }

    public final void clearScissorArea(int frameCount) {
        final int width = 100, height = 100;
        // The square moves 4 pixels per frame and wraps at surface width minus 50, e.g. width 720
        // and frame 200 gives 800 % 670 = 130; y 0 is the bottom edge in GL coordinates.
        int x = frameCount * 4 % (eglSurface.getWidth() - 50);
        int y = 0;
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(x, y, width, height);
        GLES20.glClearColor(1.0f, 0.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    public static class EncoderHandler extends Handler {
        /**
         * Weak so queued messages do not keep the encoder alive; a message arriving after
         * collection is logged and dropped.
         */
        public WeakReference<VideoEncoder> encoderRef;

        public EncoderHandler(VideoEncoder encoder) {
            encoderRef = new WeakReference<>(encoder);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            int what = inputMessage.what;
            Object obj = inputMessage.obj;

            VideoEncoder encoder = encoderRef.get();
            if (encoder == null) {
                Log.w(TAG, "EncoderHandler.handleMessage: encoder is null");
                return;
            }

            switch (what) {
                case MSG_START:
                    encoder.handleStart((EncoderConfig) obj);
                    break;
                case MSG_STOP:
                    encoder.handleStop();
                    break;
                case MSG_FRAME:
                    // Rebuilds the 64-bit nanosecond timestamp that sendFrame split; masking arg2
                    // with 0xffffffffL stops a negative low half from sign-extending over the high
                    // 32 bits.
                    long time = (long) inputMessage.arg1 << 32 | inputMessage.arg2 & 0xffffffffL;
                    encoder.handleFrame((float[]) obj, time);
                    break;
                case MSG_SET_TEXTURE:
                    encoder.handleSetTexture(inputMessage.arg1);
                    break;
                case MSG_SHARED_CONTEXT:
                    encoder.handleSharedContext((EGLContext) inputMessage.obj);
                    break;
                case MSG_SET_PAUSED:
                    encoder.handleSetPaused(inputMessage.arg1 == 1);
                    break;
                case MSG_QUIT:
                    Log.i(TAG, "Quit encoder loop");
                    // Makes Looper.loop return in run; messages still queued are discarded.
                    Looper.myLooper().quit();
                    break;
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }

    }

    public final void handleSetPaused(boolean paused) {
        // Relies on the muxer created by a successful prepareEncoder.
        muxer.setPaused(paused);
    }

    /**
     * Draws the latched external texture through the crop renderer, then sets the presentation
     * time before swapBuffers so the swapped frame carries it. Clearing end-of-stream marks the
     * muxer as receiving frames again. captureCover runs between the draw and the swap, so its
     * readback sees the frame just drawn.
     */
    public final void handleFrame(float[] transformMatrix, long timestampNanos) {
        muxer.setEndOfStream(false);
        textureDrawer.draw(textureId, transformMatrix);
        frameCount++;

        captureCover();

        eglSurface.setPresentationTime(timestampNanos);
        eglSurface.swapBuffers();
    }

    public final void handleSetTexture(int id) {
        Log.d(TAG, "handleSetTexture " + id);
        textureId = id;
    }

    public final void handleStart(EncoderConfig config) {
        Log.d(TAG, "handleStartRecording " + config);
        frameCount = 0;
        prepareEncoder(config);
    }

    /**
     * End-of-stream is flagged before releaseEncoder stops the muxer.
     */
    public final void handleStop() {
        Log.d(TAG, "handleStopRecording");
        if (muxer != null) {
            muxer.setEndOfStream(true);
        }
        releaseEncoder();
    }

    /**
     * The SurfaceTexture and window surface are detached and the old texture released while the
     * old EglCore is still alive; only then is it released and replaced. The existing surface is
     * rebound and made current, a new renderer and texture get the saved crop, and
     * attachToGLContext binds the SurfaceTexture to the new texture so later updateTexImage calls
     * fill it.
     */
    public final void handleSharedContext(EGLContext ctx) {
        Log.d(TAG, "handleUpdatedSharedContext " + ctx);
        surfaceTexture.detachFromGLContext();
        eglSurface.detach();
        textureDrawer.releaseTexture(false);
        eglCore.release();
        eglCore = new EglCore(ctx, 1);
        eglSurface.setEglCore(eglCore);
        eglSurface.makeCurrent();
        textureDrawer = new CroppedRenderer(new EglContext(EglContext.TextureType.TEXTURE_EXT));
        textureDrawer.setCropLeft(cropLeft);
        textureDrawer.setCropRight(cropRight);
        textureDrawer.setCropTop(cropTop);
        textureDrawer.setCropBottom(cropBottom);
        textureId = textureDrawer.getTextureId();
        surfaceTexture.attachToGLContext(textureId);
    }

    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    public final void prepareEncoder(EncoderConfig config) {
        cropLeft = config.cropLeft;
        cropTop = config.cropTop;
        cropRight = config.cropRight;
        cropBottom = config.cropBottom;

        // 编码尺寸取偶数
        videoHeight = (int)((1.0f - cropTop - cropBottom) * config.height);
        // Example: height 1082 with cropTop 0.25 and cropBottom 0 gives 811.5, truncated to 811
        // and raised to 812.
        videoHeight = videoHeight % 2 == 0 ? videoHeight : videoHeight + 1;
        videoWidth = (int)((1.0f - cropLeft - cropRight) * config.width);
        videoWidth = videoWidth % 2 == 0 ? videoWidth : videoWidth + 1;
        if (null != listener) {
            listener.onFrameSize(videoWidth, videoHeight);
        }

        // The cover path is fixed before any frame can arrive, since captureCover uses it on the
        // first frame.
        coverFile = getCoverFile(config);
        try {
            muxer = new Mp4Muxer(videoWidth, videoHeight,
                    config.videoBitRate, config.audioBitRate, config.frameRate, config.audioChannels, config.outputFile);
            muxer.listener = listener;
        } catch (Exception e) {
            if (null != listener) {
                listener.onException(e);
            }
            e.printStackTrace();
            return;
        }
        eglCore = new EglCore(config.eglContext, 1);
        Surface inputSurface = muxer.getInputSurface();

        // The window surface wraps the muxer's input surface, so each swapBuffers hands one
        // rendered frame to the encoder.
        eglSurface = new EglSurface(eglCore, inputSurface, true);
        eglSurface.makeCurrent();
        textureDrawer = new CroppedRenderer(new EglContext(EglContext.TextureType.TEXTURE_EXT));
        textureDrawer.setCropLeft(config.cropLeft);
        textureDrawer.setCropTop(config.cropTop);
        textureDrawer.setCropRight(config.cropRight);
        textureDrawer.setCropBottom(config.cropBottom);

        textureId = textureDrawer.getTextureId();
        Log.d(TAG, "Texture created id: " + textureId);
        // Registering the frame listener with this handler makes FrameSender the thread that
        // receives onFrameAvailable.
        handlerThread = new HandlerThread("FrameSender");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // 传入目标画布宽高
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this, handler);
        // The producer buffer keeps the uncropped size; cropping happens only when the renderer
        // draws into the smaller encoder surface.
        surfaceTexture.setDefaultBufferSize(config.width, config.height);
        surface = new Surface(surfaceTexture);
        if (null != surfaceListener) {
            // The producer renders into this Surface, and each frame it writes triggers
            // onFrameAvailable.
            surfaceListener.onSurfaceReady(surface);
        }

        coverSaved = false;
    }

    /**
     * Stops the muxer first, then releases the producer Surface and SurfaceTexture before the EGL
     * surface, renderer texture and EglCore, and quits FrameSender last. Every field is nulled, so
     * a second call skips all steps.
     */
    public final void releaseEncoder() {
        if (muxer != null) {
            muxer.stop();
            muxer = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
        if (textureDrawer != null) {
            textureDrawer.releaseTexture(false);
            textureDrawer = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
        if (handler != null) {
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    /**
     * Example: output "clip.mp4" with an empty coverDir gives "cover_clip.png" in the output
     * file's directory; replace removes every ".mp4" in the name.
     */
    public final File getCoverFile(EncoderConfig config) {
        String coverDir = config.coverDir;
        if (!TextUtils.isEmpty(coverDir)) {
            return new File(coverDir, "cover_" + config.outputFile.getName().replace(".mp4", "") + ".png");
        } else {
            return new File(config.outputFile.getParent(), "cover_" + config.outputFile.getName().replace(".mp4", "") + ".png");
        }
    }

    /**
     * Reads the whole surface as RGBA once per recording and must run on the encoder thread while
     * the context is current; the buffer holds w*h*4 bytes, e.g. 720x1280 gives 3,686,400. Bitmap
     * building, flipping and PNG writing run on a new thread, so muxer.saveCover receives the path
     * right away, possibly before the file is written.
     */
    public final void captureCover() {
        if (coverSaved) {
            return;
        }
        final int w = eglSurface.getWidth();
        final int h = eglSurface.getHeight();
        int bufferSize = w * h * 4;
        final ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.rewind();
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

        new Thread(() -> {
            try {
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                buffer.position(0);
                bitmap.copyPixelsFromBuffer(buffer);
                bitmap = flipBitmap(bitmap, Orientation.VERTICAL);
                ScreenUtils.saveBitmap(bitmap, coverFile.getAbsolutePath(), Bitmap.CompressFormat.PNG, 100);
                Log.i(TAG, "saveFirstFrame: " + bitmap.getWidth() + "x" + bitmap.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        muxer.saveCover(coverFile.getAbsolutePath());
        coverSaved = true;
    }

    /**
     * Must be set before MSG_START is handled to receive the Surface created in prepareEncoder.
     */
    public void setSurfaceListener(SurfaceCallback surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public SurfaceCallback getSurfaceListenerValue() {
        return surfaceListener;
    }


    /**
     * prepareEncoder copies this to the muxer, so it must be set before MSG_START is handled to
     * reach the muxer.
     */
    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    public RecorderListener getListener() {
        return listener;
    }


    /**
     * Changes the texture drawn by later frames; ignored until the encoder thread is ready.
     */
    public void setTexture(int id) {
        synchronized (lock) {
            if (!ready) {
                return;
            }
        }
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_SET_TEXTURE, id, 0, null));
    }

    /**
     * 开始编码
     *
     * @param config 编码配置
     */
    public void startRecording(EncoderConfig config) {
        Log.d(TAG, "Encoder: start Recording()");
        // wait releases lock so run can set ready and notify; the loop guards against spurious
        // wakeups, and an interrupt is only printed before waiting resumes. Once it exits,
        // encoderHandler is non-null, so the config is posted to a live handler.
        synchronized (lock) {
            if (running) {
                Log.e(TAG, "Encoder thread already running");
                return;
            }
            running = true;
            new Thread(this, "TMEncoder").start();
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_START, config));
    }


    /**
     * Tells the video recorder to stop recording.  (Call from non-encoder thread.)
     * <p/>
     * Returns immediately; the encoder/muxer may not yet be finished creating the movie.
     */
    public void stopRecording() {
        synchronized (lock) {
            if (!ready) {
                return;
            }
        }
        // Pending frameRunnable posts are removed first; MSG_STOP is queued before MSG_QUIT so
        // resources are released before the loop ends.
        encoderHandler.removeCallbacks(frameRunnable);
        synchronized (this) {
            encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_STOP));
            encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_QUIT));
        }
    }

    /**
     * Send texture to encoder thread
     *
     * @param surfaceTexture 提供变换矩阵的纹理
     * @param timestamp       单位为纳秒， 时间戳提供了帧的顺序信息
     */
    public void sendFrame(final SurfaceTexture surfaceTexture, long timestamp) {
        // Ignored until the encoder thread is ready; a frame with timestamp 0 is dropped after its
        // matrix has been read.
        synchronized (lock) {
            if (!ready) {
                return;
            }
        }
        transformMatrix = new float[16];
        surfaceTexture.getTransformMatrix(transformMatrix);
        if (timestamp == 0) {
            Log.w(TAG, "got SurfaceTexture with timestamp of 0");
            return;
        }
        // The long timestamp does not fit in one Message int, so the high 32 bits go in arg1 and
        // the low 32 bits in arg2. A fresh transformMatrix array object travels with each frame
        // message.
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_FRAME, (int) (timestamp >> 32), (int) timestamp, transformMatrix));
    }

    /**
     * Called from frameRunnable just after updateTexImage, so getTimestamp belongs to the image
     * that was just latched.
     */
    public void queueFrame(final SurfaceTexture surfaceTexture) {
        long timestamp = surfaceTexture.getTimestamp();
        sendFrame(surfaceTexture, timestamp);
    }

    /**
     * The context switch runs on the encoder thread through handleSharedContext; ignored until
     * ready.
     */
    public void updateSharedContext(EGLContext ctx) {
        synchronized (lock) {
            if (!ready) {
                return;
            }
        }
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_SHARED_CONTEXT, ctx));
    }

    /**
     * Immutable settings for one recording; width and height are the uncropped source size, and
     * the crop values are fractions of it.
     */
    public static class EncoderConfig {
        public final File outputFile;
        public final int width;
        public final int height;
        public final float cropLeft;
        public final float cropTop;
        public final float cropRight;
        public final float cropBottom;
        public final int videoBitRate;
        public final int audioBitRate;
        public final int frameRate;
        public final int audioChannels;
        public final EGLContext eglContext;
        public final String coverDir;

        public EncoderConfig(File outputFile, String coverDir, int width, int height,
                             float cropLeft, float cropTop, float cropRight, float cropBottom,
                             int videoBitRate, int audioBitRate, int frameRate, int audioChannels,
                             EGLContext eglContext) {
            this.outputFile = outputFile;
            this.coverDir = coverDir;
            this.width = width;
            this.height = height;
            this.cropLeft = cropLeft;
            this.cropTop = cropTop;
            this.cropRight = cropRight;
            this.cropBottom = cropBottom;
            this.videoBitRate = videoBitRate;
            this.audioBitRate = audioBitRate;
            this.frameRate = frameRate;
            this.audioChannels = audioChannels;
            this.eglContext = eglContext;
        }

        @Override
        public String toString() {
            return "EncoderConfig: " + width + "x" + height + ", Crop with: " + cropLeft + " , " + cropTop + " , " + cropRight + " , " + cropBottom
                    + "@" + videoBitRate + " bitRateAudio:" + audioBitRate + " frameRate:" + frameRate + " mAudioChannels:" + audioChannels + " coverDir:" + coverDir
                    + " to '" + outputFile.toString() + "' ctx=" + eglContext;
        }
    }

    /**
     * Receives the producer Surface that prepareEncoder creates; frames drawn into it are encoded.
     */
    public interface SurfaceCallback {
        void onSurfaceReady(Surface surface);
    }
}
