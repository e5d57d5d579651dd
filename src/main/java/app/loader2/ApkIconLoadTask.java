/*
 * Runs in the background to turn an APK path into a file uri for a cached icon image, then shows
 * that uri in an ImageView through Universal Image Loader. doInBackground picks the external cache
 * when storage is mounted and the internal one otherwise, and keeps icons in its "apk" subfolder
 * under a name built from the path's hash. A cached file is reused as is. On a miss, the icon
 * taken from the APK is rendered to a bitmap, saved at quality 100 and recycled. onPostExecute
 * runs on the UI thread and passes the uri, with the shared iconOptions, to ImageLoader.
 */
package app.loader2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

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

public class ApkIconLoadTask extends AsyncTask<String, Void, String> {
    public static final String TAG = "LoadApkIconTask";
    /**
     * Shared by every instance and built once in the static block. The APK placeholder is shown
     * while loading, for an empty uri and on failure; the disk cache is used but not the memory
     * cache, the current image stays during loading, and scaling is exact.
     * BitmapConfigHelper.createRequest receives the builder with RGB_565 and returns the options
     * used.
     */
    public static final DisplayImageOptions iconOptions;
    /**
     * Weak references let the task end without holding a context or view that has gone away; each
     * use checks for null.
     */
    public WeakReference<Context> contextRef = null;
    public WeakReference<ImageView> imageViewRef = null;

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

    public ApkIconLoadTask(Context con, ImageView view) {
        this.contextRef = new WeakReference<>(con);
        this.imageViewRef = new WeakReference<>(view);
    }

    @Override
    public String doInBackground(String... par) {
        // A collected context or a missing argument gives null, which onPostExecute treats as no
        // new icon.
        Context con = this.contextRef != null ? this.contextRef.get() : null;
        if (con != null && par.length >= 1) {
            String apkPath = par[0];
            if (apkPath == null) {
                return null;
            } else {
                try {
                    Resources res = con.getResources();
                    if (res != null) {
                        FileListAdapter.getIconSize(res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                vFISHv.getInstance().getMyCacheDir();
                File cacheDir = StringUtils2.isExternalStorageMounted() ? con.getExternalCacheDir() : con.getCacheDir();
                File officialDir = null;
                if (cacheDir != null) {
                    if (!cacheDir.exists()) {
                        try {
                            cacheDir.mkdir();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    officialDir = new File(cacheDir, "apk");
                    if (!officialDir.exists()) {
                        officialDir.mkdir();
                    }
                }

                if (officialDir != null) {
                    cacheDir = officialDir;
                }

                // Example: a path whose hashCode is -42 maps to apkE_-42, so the same path always
                // reuses the same file; the name has no extension.
                File iconFile = new File(cacheDir, "apkE_" + apkPath.hashCode());
                if (iconFile.exists()) {
                    return ImageDownloader.Scheme.FILE.wrap(iconFile.getAbsolutePath());
                } else {
                    Drawable drawable = FileUtil.getApkIcon(con, apkPath, false);
                    if (drawable != null) {
                        Bitmap bitmap = BitmapSaver.drawableToBitmap(drawable, true);
                        String cfPath = iconFile.getAbsolutePath();
                        // Saved in the default format at quality 100. If saving fails, result
                        // stays null, so no uri points at a file that was not written.
                        boolean res = BitmapSaver.saveBitmap(bitmap, cfPath, BitmapSaver.getDefaultFormat(), 100);
                        String result = null;
                        if (res) {
                            result = ImageDownloader.Scheme.FILE.wrap(cfPath);
                        }

                        // The bitmap is only needed to write the file, so it is recycled whether
                        // or not saving succeeded; ImageLoader decodes the displayed image again
                        // from disk.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                        return result;
                    } else {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public void onPostExecute(String iconPath) {
        ImageView view = this.imageViewRef.get();
        if (view != null) {
            // The tag holds the last loaded uri, so the same icon is not loaded twice
            if (iconPath != null && !iconPath.equals(view.getTag()) || view.getDrawable() == null) {
                ImageLoader.getInstance().displayImage(iconPath, view, iconOptions);
                view.setTag(iconPath);
            }

        }
    }
}
