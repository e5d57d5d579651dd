/*
 * Fetches a MediaStore image thumbnail by its id in the background and puts it into an ImageView,
 * showing a JPG icon when none comes back. The view's id is captured at construction and compared
 * again before the image is set.
 */
package app.loader2;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import cn.talbetor.common.LogUtils;

import com.tellevo.file.R;

import java.lang.ref.WeakReference;

public class ThumbnailLoadTask extends AsyncTask<Long, Void, Bitmap> {
    public static final String TAG = "ImageThumbnailLoader";
    public ContentResolver resolver;
    public WeakReference<ImageView> imageViewRef;
    /**
     * Stays 0 when the view passed in is null.
     */
    public int viewId;
    /**
     * Null, so getThumbnail decodes with default options unless a caller sets this field before
     * execute.
     */
    public BitmapFactory.Options options = null;

    public ThumbnailLoadTask(ImageView view, ContentResolver cr) {
        this.resolver = cr;
        this.imageViewRef = new WeakReference(view);
        if (view != null) {
            this.viewId = view.getId();
        }

    }

    @Override
    public Bitmap doInBackground(Long... par) {
        if (this.resolver == null) {
            return null;
        } else {
            Bitmap bitmap = null;
            if (par != null && par.length >= 1) {
                long time = System.currentTimeMillis();
                // The first argument is the media id; the elapsed time is logged as a warning
                // after each lookup.
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(this.resolver, par[0].longValue(), 1, this.options);
                LogUtils.logWarning("ImageThumbnailLoader", "time:" + (System.currentTimeMillis() - time));
            }

            return bitmap;
        }
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (this.imageViewRef != null) {
            ImageView view = this.imageViewRef.get();
            if (view != null) {
                // The view may have been recycled for another item
                if (this.viewId == view.getId()) {
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    } else {
                        // Also shown when no id was given or the resolver was null, since both
                        // give a null bitmap.
                        view.setImageResource(R.drawable.icon_jpg);
                    }
                }
            }
        }

    }
}
