/*
 * Loads an APK's icon in the background, scales it to the list icon size, caches it as a file, and
 * sets it as the top compound drawable of a TextView. doInBackground needs a live Activity and a
 * non-null path. It checks for the cache file in the external cache when storage is mounted, or
 * the internal cache otherwise, and only extracts, scales and saves the icon on a miss. It returns
 * a file uri or null. onPostExecute asks ImageLoader to decode that uri with iconOptions, and the
 * listener builds a BitmapDrawable once the bitmap arrives.
 */
package app.loader2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import app.apkinfo.BitmapConfigHelper;

import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;

import com.tellevo.file.R;
import com.tellevo.file.fragment.FileListAdapter;
import com.tellevo.file.vFISHv;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ApkIconTextLoadTask extends AsyncTask<String, Void, String> {
    /**
     * Same settings as in ApkIconLoadTask, built once for this class; here they only steer
     * loadImage, since no view is handed to ImageLoader.
     */
    public static final DisplayImageOptions iconOptions;
    public WeakReference<Activity> activityRef = null;
    public WeakReference<TextView> textViewRef = null;

    static {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        int iconRes = R.drawable.file_icon_apk;
        builder.showImageOnLoading(iconRes);
        builder.showImageForEmptyUri(iconRes);
        builder.showImageOnFail(iconRes);
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.resetViewBeforeLoading(false);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        iconOptions = BitmapConfigHelper.createRequest(builder, Bitmap.Config.RGB_565, builder);
    }

    public ApkIconTextLoadTask(Activity con, TextView imgView) {
        this.activityRef = new WeakReference(con);
        this.textViewRef = new WeakReference(imgView);
    }

    @Override
    public String doInBackground(String... path) {
        Activity con = this.activityRef != null ? this.activityRef.get() : null;
        if (con != null && path.length >= 1) {
            String apkPath = path[0];
            if (apkPath == null) {
                return null;
            } else {
                // Fallback edge length, used when the resources are missing or getIconSize throws.
                int iconSize = 72;

                try {
                    Resources res = con.getResources();
                    if (res != null) {
                        iconSize = FileListAdapter.getIconSize(res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                vFISHv.getInstance().getMyCacheDir();
                File cacheDir = StringUtils2.isExternalStorageMounted() ? con.getExternalCacheDir() : con.getCacheDir();
                // Unlike ApkIconLoadTask there is no "apk" subfolder, so this file sits directly
                // in the cache directory under the apkE_ plus hash name.
                File iconFile = new File(cacheDir, "apkE_" + apkPath.hashCode());
                if (iconFile.exists()) {
                    return ImageDownloader.Scheme.FILE.wrap(iconFile.getAbsolutePath());
                } else {
                    Drawable drawable = FileUtil.getApkIcon(con, apkPath, false);
                    if (drawable != null) {
                        Bitmap bitmap = BitmapSaver.drawableToBitmap(drawable, true);
                        // Scaled to a square of iconSize on each side, e.g. 72 by 72 with the
                        // fallback, before the source bitmap is recycled; only the scaled copy is
                        // written.
                        Bitmap newIcon = BitmapSaver.scaleBitmap(bitmap, iconSize, iconSize);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                        String cfPath = iconFile.getAbsolutePath();
                        boolean res = BitmapSaver.saveBitmap(newIcon, cfPath, BitmapSaver.getDefaultFormat(), 100);
                        if (res) {
                            return ImageDownloader.Scheme.FILE.wrap(cfPath);
                        }
                    }

                    // Reached when the APK gives no drawable or saving fails.
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public void onPostExecute(String iconPath) {
        final TextView view = this.textViewRef.get();
        // Nothing is loaded for a null uri or a collected view, so the TextView keeps its current
        // drawables.
        if (iconPath != null && view != null) {
            ImageLoader.getInstance().loadImage(iconPath, iconOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view1, Bitmap bitmap) {
                    // The callback may come later, so the activity is fetched again and the
                    // drawable is set only if it is still alive. The final view captured above
                    // stays referenced by the listener until then.
                    Activity con = ApkIconTextLoadTask.this.activityRef != null ? ApkIconTextLoadTask.this.activityRef.get() : null;
                    if (con != null) {
                        Resources resources = con.getResources();
                        Drawable d = new BitmapDrawable(resources, bitmap);
                        // The second slot is the top one, so the icon appears above the text at
                        // its intrinsic size.
                        view.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, d, (Drawable)null, (Drawable)null);
                    }

                }
            });
        }

    }
}
