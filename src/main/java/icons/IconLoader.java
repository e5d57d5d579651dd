package icons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

import cn.talbetor.common.BitmapSaver;

/**
 * Loads the icons of installed apps as square bitmaps of one size, keeping them by package name
 * when caching is on.
 */
public class IconLoader {
    private final int iconSize;
    private final boolean useCache;
    private final PackageManager packageManager;
    private final HashMap<String, Bitmap> cache = new HashMap<>();

    public IconLoader(int iconSize, boolean useCache, Context context) {
        this.iconSize = iconSize;
        this.useCache = useCache;
        this.packageManager = context.getPackageManager();
    }

    /** The app's icon at iconSize px; reload skips the cache. Null when it can't be drawn. */
    public Bitmap loadIcon(ApplicationInfo info, boolean reload) {
        if (info == null) return null;
        if (useCache && !reload) {
            Bitmap cached = cache.get(info.packageName);
            if (cached != null) return cached;
        }
        Drawable icon = info.loadIcon(packageManager);
        Bitmap bitmap = icon != null ? BitmapSaver.createBitmap(icon, iconSize, iconSize) : null;
        if (useCache && bitmap != null) {
            cache.put(info.packageName, bitmap);
        }
        return bitmap;
    }
}
