package app.ui2;

import android.graphics.Bitmap;

import ud2a.u37f_2;

/**
 * Delegates each bitmap to VideosFragment.ViewHolder.createSquareBlurredBitmap and returns
 * whatever it produces.
 */
public final class BitmapBlurMapper implements u37f_2 {
   public BitmapBlurMapper() {
   }

   @Override
   public final Bitmap Ϳ(Bitmap bitmap) {
      return VideosFragment.ViewHolder.createSquareBlurredBitmap(bitmap);
   }

   public BitmapBlurMapper(int unused) {
   }
}
