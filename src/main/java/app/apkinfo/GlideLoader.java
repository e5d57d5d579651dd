/*
 * Returns Glide's request manager for the second view; the first argument is not read.
 */
package app.apkinfo;

import android.widget.ImageView;

public final class GlideLoader {
    public static com.bumptech.glide.RequestManager loadInto(ImageView imageView, ImageView view)
    {
        return com.bumptech.glide.Glide.with(view);
    }
}
