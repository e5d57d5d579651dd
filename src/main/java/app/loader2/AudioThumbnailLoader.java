/*
 * Loads an audio item's thumbnail off the UI thread from the pair (image id, mini thumb magic).
 * The result is shown only if the ImageView still has the same id and its tag equals
 * "imageId,miniThumbMagic", for example "42,7"; otherwise it is dropped. A null bitmap shows the
 * large music icon instead.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.talbetor.common.FileUtil;

import com.tellevo.file.R;

import java.lang.ref.WeakReference;

public class AudioThumbnailLoader extends AsyncTask<Long,Void,Bitmap> {
  public static final String TAG = "AudioThumbnailLoader";

  public Context context;

  public BitmapFactory.Options options = null;
  public long imageId = -1;
  public long miniThumbMagic = -1;

  public WeakReference<ImageView> imageViewRef;

  public int viewId;

  public AudioThumbnailLoader(ImageView imageView,Context ctx) {
    this.context = ctx;
    this.imageViewRef = new WeakReference<>(imageView);
    if (imageView != null){
      viewId = imageView.getId();
    }
  }

  @Override
  public Bitmap doInBackground(Long... parmas) {
    Bitmap bitmap = null;
    // With fewer than two ids the result is null and the fields stay at -1, so the fallback icon
    // appears only if the tag equals "-1,-1".
    if (context == null ||(parmas == null || parmas.length < 2)) return  bitmap;
    System.currentTimeMillis();
    imageId = parmas[0];
    miniThumbMagic = parmas[1];
    bitmap = FileUtil.getAudioThumbnail(context,imageId,miniThumbMagic);
    return bitmap;
  }

  @Override
  public void onPostExecute(Bitmap bitmap) {
    super.onPostExecute(bitmap);
    if (imageViewRef != null){
      ImageView imageView = imageViewRef.get();
      if (imageView != null && viewId == imageView.getId()){
          Object tag = imageView.getTag();
          String key = imageId + "," + miniThumbMagic;
          // only update a view that still shows the requested item
          if (key.equals(tag)){
            if (bitmap != null) {
              imageView.setImageBitmap(bitmap);
            } else {
              imageView.setImageResource(R.drawable.icon_music_large);
            }

          }
      }
    }
  }

}
