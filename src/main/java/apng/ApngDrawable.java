/*
 * Drawable that paints frames of an animated PNG stored at a file URI, scaled onto the canvas
 * according to an ImageView ScaleType. The constructor reads the image size from the file header
 * and may seed frame 0 into a FrameCache. start() creates a single-thread executor that loads and
 * prepares a FrameDecoder off the main thread, then posts back through MainHandler to notify the
 * listener and invalidate, or to stop if loading failed. advanceFrame() counts finished loops and
 * posts either a stop or a repeat callback to the handler, while stop() shuts down the executor,
 * notifies the listener and clears the cache.
 */
package apng;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import png.ApngParser;

import cn.talbetor.common.FileUtil;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class ApngDrawable extends Drawable implements Animatable {
	public static final String TAG = "ApngDrawable2";
	public static final boolean ENABLE_LOGS = true;

	/**
	 * A maxLoopCount equal to this value disables the loop limit checked in advanceFrame.
	 */
	public static final int LOOP_INFINITE = 0;

	/**
	 * Bitmap painted by draw; it is replaced with cached frame 0 whenever frameIndex is zero or
	 * negative.
	 */
	public Bitmap currentFrame;
	public final Uri uri;
	public final ImageView.ScaleType scaleType;
	/**
	 * Width and height come from the file header in the constructor and are the divisors in
	 * calculateDrawRect.
	 */
	public int imageWidth;
	public int imageHeight;

	public ApngListener listener = null;

	/**
	 * Starts at -1 before the first start; start resets it to 0.
	 */
	public int frameIndex;
	public int loopCount;
	public boolean running = false;

	/**
	 * Recreated by every start and nulled by stop; its single worker runs the load and prepare
	 * tasks in the order they were submitted.
	 */
	public ScheduledThreadPoolExecutor executor = null;
	public MainHandler handler;

	public Paint paint;

	/**
	 * The decoder is given this drawable; its loaded flag and maxLoopCount are read and written
	 * here.
	 */
	public FrameDecoder decoder = new FrameDecoder(this);
	public FrameCache frameCache = new FrameCache();

	public String cacheDir;

	public RectF drawRect;


	/**
	 * ApngLoader's singleton context must already be set, because the cache directory is taken
	 * from it; an immutable bitmap is not cached as frame 0.
	 */
	public ApngDrawable(Bitmap bitmap, Uri uri, ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		this.frameIndex = -1;
		this.loopCount = 0;
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.cacheDir = ApngLoader.SingletonHolder.INSTANCE.context.getCacheDir().getAbsolutePath();
		this.uri = uri;
		if (bitmap != null && bitmap.isMutable()) {
			frameCache.put(0, bitmap);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri.getPath(), options);
		this.imageWidth = options.outWidth;
		this.imageHeight = options.outHeight;
		this.handler = new MainHandler(this);
	}

	public static ApngListener getListener(ApngDrawable drawable) {
		return drawable.listener;
	}

	public static ApngDrawable fromImageView(View imageView) {
		if (imageView == null || !(imageView instanceof ImageView)) {
			return null;
		}
		Drawable drawable = ((ImageView) imageView).getDrawable();
		if (drawable != null && drawable instanceof ApngDrawable) {
			return ((ApngDrawable) drawable);
		}
		return null;
	}

	/**
	 * A file counts as animated only when parsing succeeds and reports more than one frame; any
	 * exception yields false.
	 */
	public static boolean isApng(File file) {
		try {
			ApngParser parser = new ApngParser(file);
			parser.parse();
			return parser.getFrameCount() > 1;
		} catch (Exception exception) {
			Log.e(TAG, "Error: %s" + exception.toString());
			return false;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (ENABLE_LOGS) {
			Log.d(TAG, "draw frame: " + frameIndex);
		}

		// Before start (index -1) and on frame 0, the cached first frame is drawn; if currentFrame
		// is still null, nothing is painted.
		if (frameIndex <= 0) {
			currentFrame = frameCache.get(0);
		}

		if (currentFrame != null) {
			drawFrame(canvas, currentFrame);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	/**
	 * Example: for a 200x100 canvas and a 100x100 image, widthRatio 2 exceeds heightRatio 1, so
	 * CENTER_CROP gives (0,-50,200,150) and CENTER_INSIDE gives (50,0,150,100); other scale types
	 * stretch to the full canvas.
	 */
	public final RectF calculateDrawRect(Canvas canvas) {
		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		float left = 0;
		float top = 0;
		float right = canvasWidth;
		float bottom = canvasHeight;

		float widthRatio = (float) canvasWidth / imageWidth;
		float heightRatio = (float) canvasHeight / imageHeight;

		switch (scaleType) {
			case CENTER_CROP:
				if (widthRatio > heightRatio) {
					float scaledHeight = imageHeight * widthRatio;
					top = (canvasHeight - scaledHeight) / 2;
					bottom = top + scaledHeight;
				} else {
					float scaledWidth = imageWidth * heightRatio;
					left = (canvasWidth - scaledWidth) / 2;
					right = left + scaledWidth;
				}
				break;
			case CENTER_INSIDE:
				if (widthRatio > heightRatio) {
					float scaledWidth = imageWidth * heightRatio;
					left = (canvasWidth - scaledWidth) / 2;
					right = left + scaledWidth;
				} else {
					float scaledHeight = imageHeight * widthRatio;
					top = (canvasHeight - scaledHeight) / 2;
					bottom = top + scaledHeight;
				}
				break;
			default:
				break; // No change for other scale types
		}

		return new RectF(left, top, right, bottom);
	}

	/**
	 * Loads on the calling thread, and only when the decoder is not yet loaded.
	 */
	public void loadFrames() {
		if (!decoder.loaded) {
			decoder.load();
		}
	}

	public final void drawFrame(Canvas canvas, Bitmap bitmap) {
		// Computed on every draw so that a resized canvas is followed.
		drawRect = calculateDrawRect(canvas);
		canvas.drawBitmap(bitmap, null, drawRect, paint);
	}

	/**
	 * Copies the file into the cache directory under its last path segment, reusing any file of
	 * that name already there; a failed copy deletes the partial output and yields null.
	 */
	public String getCachedFilePath() {
		if (null == this.uri) {
			return null;
		}
		try {
			String lastSegment = this.uri.getLastPathSegment();
			File outputPath = new File(cacheDir, lastSegment);
			if (!outputPath.exists() && !FileUtil.copyFileQuietly(this.uri.getPath(), outputPath.getPath())) {
				outputPath.delete();
				return null;
			}
			return outputPath.getPath();
		} catch (Exception e) {
			Log.e(TAG, "Error: " + e.toString());
			return null;
		}
	}

	@Override
	public void start() {
		if (!isRunning()) {
			running = true;
			frameIndex = 0;
			if (executor != null) {
				executor.shutdownNow();
			}
			// DiscardPolicy drops tasks submitted after shutdown instead of throwing
			// RejectedExecutionException.
			executor = new ScheduledThreadPoolExecutor(1,
					new ThreadPoolExecutor.DiscardPolicy());

			if (!decoder.loaded) {
				// Load is queued before prepare, and the single worker keeps that order.
				executor.execute(new Runnable() {
					@Override
					public void run() {
						decoder.load();
					}
				});
			}

			executor.execute(new Runnable() {
				@Override
				public void run() {
					decoder.prepare();
					// The listener callback and invalidation run on the handler's thread; if
					// loading still failed, the animation is stopped there.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (decoder.loaded) {
								if (listener != null) {
									listener.onAnimationStart(ApngDrawable.this);
								}
								invalidateSelf();
							} else {
								stop();
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void stop() {
		if (isRunning()) {
			Log.d(TAG, "stop animation");

			loopCount = 0;
			running = false;
			if (executor != null) {
				executor.shutdownNow();
				executor = null;
			}
			if (listener != null) {
				listener.onAnimationEnd(this);
			}

			// Clearing also drops the bitmap seeded as frame 0 in the constructor.
			frameCache.clear();
		}
	}

	// Counts a finished loop; returns false and stops once the loop limit is reached.
	public boolean advanceFrame() {
		loopCount++;

		// Example: with maxLoopCount 3, the first two calls post a repeat callback and return
		// true, and the third posts stop and returns false; with 0, the limit is never reached.
		if (loopCount >= decoder.maxLoopCount && decoder.maxLoopCount != LOOP_INFINITE) {
			// Stop is deferred to the handler, so running is still true when false is returned.
			handler.post(new Runnable() {
				@Override
				public void run() {
					stop();
				}
			});

			return false;
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				if (ApngDrawable.getListener(ApngDrawable.this) != null) {
					listener.onAnimationRepeat(ApngDrawable.this);
				}
			}
		});

		return true;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	/**
	 * The limit is stored on the decoder, and 0 (LOOP_INFINITE) means the animation repeats
	 * without end.
	 */
	public void setLoopCount(int loopCount) {
		this.decoder.maxLoopCount = loopCount;
	}

	public void setListener(ApngListener listener) {
		this.listener = listener;
	}
}
