package apkicon;

import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.garvarex.UriLoadable;

/**
 * Watches the icon load of an APK listed by Uri. A failed load is logged with the item's key;
 * Glide then shows the request's error drawable.
 */
public class ApkIconListener implements RequestListener<Drawable> {
    private static final String TAG = "ApkIconListener";

    private final UriLoadable loadable;

    public ApkIconListener(UriLoadable loadable) {
        this.loadable = loadable;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Log.w(TAG, "apk icon failed: " + loadable.getId(), e);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
