/*
 * Decodes a TGA file in the background, saves it as a PNG in a "tga" cache folder, and hands the
 * saved path to a SubsamplingScaleImageView. The folder sits in the external cache when storage is
 * mounted, otherwise in the internal cache. When the file exists, its name comes from the path
 * plus the modification time and size, so a changed file gets a new cache entry. onPostExecute
 * sets the image only when both the view and the path are still available.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.copy.FileUtil2;
import app.tga.TgaDecoder;

import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.StringUtils2;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.lang.ref.WeakReference;

import textutil.Strings;

public class TgaImageLoadTask extends AsyncTask<String, Void, String> {
    public static final String TAG = "LoadTgaImageTask";
    public WeakReference<Context> contextRef = null;
    public WeakReference<SubsamplingScaleImageView> imageViewRef;

    public TgaImageLoadTask(Context con, SubsamplingScaleImageView imageView) {
        this.contextRef = new WeakReference(con);
        this.imageViewRef = new WeakReference(imageView);
    }

    @Override
    public String doInBackground(String... par) {
        Context con = this.contextRef != null ? this.contextRef.get() : null;
        if (con == null) {
            return null;
        } else {
            if (par != null && par.length > 0) {
                String path = par[0];

                Bitmap bitmap;
                try {
                    // Throwable is caught so that any decoder error, including running out of
                    // memory on a large image, ends in null instead of failing the task.
                    bitmap = TgaDecoder.decodeFile(path);
                } catch (Throwable e) {
                    e.printStackTrace();
                    bitmap = null;
                }

                if (bitmap != null) {
                    File baseDir = StringUtils2.isExternalStorageMounted() ? con.getExternalCacheDir() : con.getCacheDir();
                    File cacheDir = null;
                    if (baseDir != null) {
                        if (!baseDir.exists()) {
                            try {
                                baseDir.mkdir();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        cacheDir = new File(baseDir, "tga");
                        if (!cacheDir.exists()) {
                            cacheDir.mkdir();
                        }
                    }

                    if (cacheDir != null) {
                        baseDir = cacheDir;
                    }

                    // Cache key combines path hash, modification time and size
                    long pathId = path.hashCode();
                    // Example: hash 100, modified at 5000 and length 20 give 100 + 5000 + 20 =
                    // 5120. For a file that does not exist, the key is just the hash, 100.
                    long uId = pathId;
                    if (FileUtil2.fileExistsLegacy(path)) {
                        File f = new File(path);
                        long t = f.lastModified();
                        uId = pathId + t;
                        pathId = uId + f.length();
                    }

                    // cacheDir is reused here for the target file, named from "tga_" and the key;
                    // an existing entry is returned without being rewritten.
                    cacheDir = new File(baseDir, Strings.join("tga_", pathId));
                    boolean result;
                    String resultPath;
                    if (cacheDir.exists()) {
                        resultPath = cacheDir.getAbsolutePath();
                    } else {
                        result = BitmapSaver.saveBitmap(bitmap, cacheDir.getAbsolutePath(), Bitmap.CompressFormat.PNG, 100);
                        if (result) {
                            resultPath = cacheDir.getAbsolutePath();
                        } else {
                            resultPath = null;
                        }
                    }

                    // The decoded bitmap is only needed for saving, so it is recycled on every
                    // route through this block; the view reads the saved file instead.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    return resultPath;
                }
            }

            return null;
        }
    }

    @Override
    public void onPostExecute(String path) {
        SubsamplingScaleImageView view = this.imageViewRef != null ? (SubsamplingScaleImageView)this.imageViewRef.get() : null;
        if (view != null && path != null) {
            // The plain absolute path is passed to ImageSource.uri. A null path from a failed
            // decode or save leaves the view as it was.
            view.setImage(ImageSource.uri(path));
        }

    }
}
