/*
 * Image loader bitmap processor that returns whatever
 * VideosFragment.ViewHolder.createSquareBlurredBitmap produces for each bitmap it is given.
 */
package app.ui2;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public final class BitmapBlurMapper implements BitmapProcessor {
   public BitmapBlurMapper() {
   }

   @Override
   public final Bitmap process(Bitmap bitmap) {
      return VideosFragment.ViewHolder.createSquareBlurredBitmap(bitmap);
   }

   public BitmapBlurMapper(int unused) {
   }
}
