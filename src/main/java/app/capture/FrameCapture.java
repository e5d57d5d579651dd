/*
 * Turns one frame encoded at a requested time into a Bitmap, doing the GL and encoder work on a
 * HandlerThread started in the constructor. captureFrame posts doCapture to that thread and blocks
 * on lock until frameReady is set. doCapture wires a new texture, SurfaceTexture and Surface to a
 * FrameEncoder. Either the frame-available callback, after drawing and reading pixels into frame,
 * or a failed encodeFrame sets the flag, wakes the caller and releases all three. setPath must be
 * called before any capture, and setSize before prepareSurface or a capture for the new size to
 * apply.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.RequiresApi;

@RequiresApi(api = 17)
public class FrameCapture {
    public static final String TAG = "FrameCapture";

    /**
     * Used only by prepareSurface; each capture gets its own texture from renderer.createTexture.
     */
    public final int textureId = 10001;
    public HandlerThread thread = null;
    public Handler handler = null;
    public int width = 1920;
    public int height = 1080;
    public String path = null;
    public TextureRenderer renderer = null;
    public final Object lock = new Object();
    public Bitmap frame = null;
    /**
     * Set to true only under lock by doCapture's two paths; captureFrame clears it before posting
     * and loops on it so spurious wakeups are ignored.
     */
    private boolean frameReady = false;

    public Bitmap captureFrame(final long frameTime) {
        if (path == null || path.isEmpty()) {
            throw new RuntimeException("Illegal State");
        }
        frameReady = false;
        // Must not run on the handler thread, since the posted capture could never start while
        // that thread waits below.
        handler.post(new Runnable() {
            @Override
            public void run() {
                doCapture(frameTime);
            }
        });

        synchronized (lock) {
            try {
                while (!frameReady) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns null; the posted capture still runs and
                // later releases its own objects.
                Thread.currentThread().interrupt();
                return null;
            }
        }

        return frame;
    }

    public void doCapture(long frameTime) {
        final int textureName = renderer.createTexture();
        final SurfaceTexture texture = new SurfaceTexture(textureName);
        final Surface surface = new Surface(texture);
        final FrameEncoder encoder = new FrameEncoder(path, surface);

        texture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                Log.i(TAG, "onFrameAvailable");
                renderer.drawFrame(texture, textureName);
                // Assigned before the locked signal so the woken caller reads the new bitmap.
                frame = renderer.readPixels(width, height);
                synchronized (lock) {
                    frameReady = true;
                    lock.notify();
                }
                encoder.release();
                texture.release();
                surface.release();
            }
        });

        // On failure no frame will arrive, so the caller is woken with a null frame and the
        // objects are released here instead.
        if (!encoder.encodeFrame(frameTime)) {
            frame = null;
            synchronized (lock) {
                frameReady = true;
                lock.notify();
            }
            encoder.release();
            texture.release();
            surface.release();
        }
    }

    public void prepareSurface() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SurfaceTexture texture = new SurfaceTexture(textureId);
                texture.setDefaultBufferSize(width, height);
                renderer.setTexture(texture);
            }
        });
    }

    public void release() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                renderer.release();
                // Tasks posted before this one run before the looper stops.
                thread.quit();
            }
        });
    }

    public void setPath(String path) {
        this.path = path;
    }

    public FrameCapture() {
        renderer = new TextureRenderer();
        thread = new HandlerThread("FrameCapture");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
