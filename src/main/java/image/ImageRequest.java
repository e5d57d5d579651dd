package image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

import generator.Generator;
import image2.ResultCallback;

/**
 * Draws a generated picture of the requested size on a worker thread and hands it to the
 * callback on the main thread.
 */
public class ImageRequest {
    public final Generator generator;
    public final int width;
    public final int height;
    public final int sampleSize;
    public final int priority;
    public final Transform transform;
    public final ResultCallback callback;

    ImageRequest(Builder b) {
        generator = b.generator;
        width = b.width;
        height = b.height;
        sampleSize = Math.max(1, b.sampleSize);
        priority = b.priority;
        transform = b.transform;
        callback = b.callback;
    }

    public void execute() {
        Thread worker = new Thread(this::run, "ImageRequest");
        if (priority > 0) {
            worker.setPriority(Math.min(Thread.MAX_PRIORITY, Math.max(Thread.MIN_PRIORITY, priority)));
        }
        worker.start();
    }

    private void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            int w = Math.max(1, width / sampleSize);
            int h = Math.max(1, height / sampleSize);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (generator != null) {
                generator.draw(new Canvas(bitmap), w, h, new Random());
            }
            if (transform != null) {
                bitmap = transform.apply(bitmap);
            }
            final Bitmap result = bitmap;
            if (callback != null) {
                main.post(() -> callback.onSuccess(this, result));
            }
        } catch (final Exception e) {
            if (callback != null) {
                main.post(() -> callback.onFailure(this, e));
            }
        }
    }

    public static class Builder {
        Generator generator;
        int width = 512;
        int height = 256;
        int sampleSize = 1;
        int priority;
        Transform transform;
        ResultCallback callback;

        public Builder generator(Generator generator) {
            this.generator = generator;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder sampleSize(int sampleSize) {
            this.sampleSize = sampleSize;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder transform(Transform transform) {
            this.transform = transform;
            return this;
        }

        public Builder listener(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
