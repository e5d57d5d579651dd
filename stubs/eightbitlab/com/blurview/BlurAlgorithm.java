// Stand-in for BlurView 2.0's BlurAlgorithm: how BlurView blurs the scaled-down copy of its root.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /** The blurred bitmap (it may be the one given); blurRadius is in pixels of that bitmap. */
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
