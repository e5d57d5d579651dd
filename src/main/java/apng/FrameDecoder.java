package apng;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import png.ApngParser;

/**
 * Renders the frames of an ApngDrawable's file (dispose and blend operations applied) into its
 * FrameCache, and plays them on the drawable's executor with each frame's delay.
 */
public class FrameDecoder {
    public final ApngDrawable drawable;
    public volatile boolean loaded;
    /** Loops to play; ApngDrawable.LOOP_INFINITE (0) plays forever. */
    public int maxLoopCount = ApngDrawable.LOOP_INFINITE;

    private List<ApngParser.Frame> frames;

    public FrameDecoder(ApngDrawable drawable) {
        this.drawable = drawable;
    }

    /** Parses the file and renders every frame; loaded stays false on failure. */
    public void load() {
        try {
            String path = drawable.getCachedFilePath();
            if (path == null) path = drawable.uri.getPath();
            ApngParser parser = new ApngParser(new File(path));
            parser.parse();
            frames = parser.getFrames();
            if (frames.isEmpty()) return;
            if (maxLoopCount == ApngDrawable.LOOP_INFINITE) maxLoopCount = parser.getNumPlays();
            Bitmap canvasBitmap = Bitmap.createBitmap(drawable.imageWidth, drawable.imageHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(canvasBitmap);
            Paint copy = new Paint();
            copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            Paint clear = new Paint();
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            for (int i = 0; i < frames.size(); i++) {
                ApngParser.Frame frame = frames.get(i);
                byte[] png = parser.toPng(frame);
                Bitmap part = BitmapFactory.decodeByteArray(png, 0, png.length);
                Bitmap before = frame.disposeOp == 2 ? canvasBitmap.copy(Bitmap.Config.ARGB_8888, true) : null;
                if (part != null) {
                    // blend 0 (SOURCE) replaces the region, blend 1 (OVER) draws over it.
                    canvas.drawBitmap(part, frame.xOffset, frame.yOffset, frame.blendOp == 0 ? copy : null);
                    part.recycle();
                }
                drawable.frameCache.put(i, canvasBitmap.copy(Bitmap.Config.ARGB_8888, false));
                // dispose 1 clears the region, dispose 2 restores what was there before the frame.
                if (frame.disposeOp == 1) {
                    canvas.drawRect(frame.xOffset, frame.yOffset, frame.xOffset + frame.width,
                            frame.yOffset + frame.height, clear);
                } else if (before != null) {
                    canvas.drawBitmap(before, 0, 0, copy);
                    before.recycle();
                }
            }
            canvasBitmap.recycle();
            loaded = true;
        } catch (Exception e) {
            Log.e(ApngDrawable.TAG, "load: " + e);
            loaded = false;
        }
    }

    /** Starts playback at frame 0 once the frames are loaded. */
    public void prepare() {
        // stop() empties the frame cache; the frames are rendered again for a new start.
        if (loaded && drawable.frameCache.get(frames.size() - 1) == null) load();
        if (loaded) schedule(0, 0);
    }

    private void schedule(final int index, long delayMillis) {
        if (drawable.executor == null || !drawable.running) return;
        drawable.executor.schedule(new Runnable() {
            @Override
            public void run() {
                showFrame(index);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private void showFrame(int index) {
        if (!drawable.running) return;
        Bitmap bitmap = drawable.frameCache.get(index);
        if (bitmap != null) {
            drawable.currentFrame = bitmap;
            drawable.frameIndex = index;
            drawable.handler.post(new Runnable() {
                @Override
                public void run() {
                    drawable.invalidateSelf();
                }
            });
        }
        long delay = frames.get(index).getDelayMillis();
        int next = index + 1;
        if (next >= frames.size()) {
            if (!drawable.advanceFrame()) return;
            next = 0;
        }
        schedule(next, delay);
    }
}
