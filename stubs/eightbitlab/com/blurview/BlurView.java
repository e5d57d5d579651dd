// Stand-in for BlurView 1.6's BlurView: a FrameLayout that paints a blurred copy of the root view behind its
// children (blurred with com.npi.blureffect.BlurEffect), once setupWith() names the root.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.npi.blureffect.BlurEffect;

public class BlurView extends FrameLayout {
    private static final float SCALE = 0.125f;
    private ViewGroup root;
    private float radius = 16f;
    private boolean drawingRoot;
    private BlurAlgorithm algorithm;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView setupWith(ViewGroup rootView) {
        root = rootView;
        invalidate();
        return this;
    }

    public BlurView setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        this.algorithm = algorithm;
        return setupWith(rootView);
    }

    public BlurView setBlurRadius(float radius) {
        this.radius = radius;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (root == null || drawingRoot || getWidth() == 0 || getHeight() == 0) return;
        int[] me = new int[2], r = new int[2];
        getLocationInWindow(me);
        root.getLocationInWindow(r);
        Bitmap shot = Bitmap.createBitmap(Math.max(1, (int) (getWidth() * SCALE)), Math.max(1, (int) (getHeight() * SCALE)), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(shot);
        c.scale(SCALE, SCALE);
        c.translate(r[0] - me[0], r[1] - me[1]);
        drawingRoot = true;
        try {
            root.draw(c);
        } finally {
            drawingRoot = false;
        }
        Bitmap blurred = algorithm != null ? algorithm.blur(shot, radius * SCALE)
                : BlurEffect.blur(getContext(), shot, 1f, Math.max(1, Math.round(radius * SCALE)), true);
        if (blurred != null) {
            canvas.save();
            canvas.scale(1 / SCALE, 1 / SCALE);
            canvas.drawBitmap(blurred, 0, 0, null);
            canvas.restore();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!drawingRoot) super.draw(canvas);
    }
}
