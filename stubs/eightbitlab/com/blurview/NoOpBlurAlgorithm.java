// Stand-in for BlurView 2.0's NoOpBlurAlgorithm: leaves the bitmap as it is.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public class NoOpBlurAlgorithm implements BlurAlgorithm {
    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        return bitmap;
    }
}
