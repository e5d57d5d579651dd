/*
 * Renderer that draws through a full-rectangle CroppedDrawable2d and forwards each crop setter to
 * it, where the value is range-checked and marks the texture coordinates for rebuilding.
 */
package recorder;

import gles.BaseRenderer;
import gles.Drawable2d;
import gles.EglContext;

public class CroppedRenderer extends BaseRenderer {

    /**
     * One drawable per renderer, and getDrawable hands back this same instance.
     */
    public final CroppedDrawable2d drawable = new CroppedDrawable2d(Drawable2d.Shape.FULL_RECTANGLE);

    public CroppedRenderer(final EglContext context) {
        super(context);
    }

    @Override
    public Drawable2d getDrawable() {
        return drawable;
    }

    public void setCropBottom(final float value) {
        drawable.setCropBottom(value);
    }

    public void setCropLeft(final float value) {
        drawable.setCropLeft(value);
    }

    public void setCropRight(final float value) {
        drawable.setCropRight(value);
    }

    public void setCropTop(final float value) {
        drawable.setCropTop(value);
    }

}
