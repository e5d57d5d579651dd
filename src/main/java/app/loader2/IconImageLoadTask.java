/*
 * Extracts the icon images from a file with BitmapReader, saves them as cached image files and
 * shows the chosen one in the target view. doInBackground writes each bitmap to an "ico" folder in
 * the external or internal cache, named "ico_" plus the path's hash code, with an index appended
 * when there are several. It returns a file-scheme URI for the largest one by byte count.
 * onPostExecute passes that URI to Universal Image Loader for an ImageView, or to a
 * SubsamplingScaleImageView. A lost Context, a null path or a file over the size limit gives a
 * null result, and the view is left as it is.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.image.BitmapReader;

import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.StringUtils2;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.tellevo.file.R;
import com.tellevo.file.vFISHv;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class IconImageLoadTask extends AsyncTask<String,Void,String>{

  public static final String TAG = "GetIconImageTask";

  public WeakReference<View> viewRef = null;
  public WeakReference<Context> contextRef = null;

  /**
   * Shows the jpg icon while loading, for an empty URI and on failure; caches on disk but not in
   * memory, scales exactly, and builds the options for RGB_565 bitmaps.
   */
  public static final com.nostra13.universalimageloader.core.DisplayImageOptions DISPLAY_OPTIONS;

  static {
    com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
    // 显示默认
    int defaultIcon = R.drawable.icon_jpg;
    builder.showImageOnLoading(defaultIcon);
    builder.showImageForEmptyUri(defaultIcon);
    builder.showImageOnFail(defaultIcon);

    builder.cacheInMemory(false);
    builder.cacheOnDisk(true);
    builder.resetViewBeforeLoading(false);
    builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
    DISPLAY_OPTIONS = app.apkinfo.BitmapConfigHelper.createRequest(builder, Bitmap.Config.RGB_565, builder);
  }


  public IconImageLoadTask(Context mContext, View imageView) {
    this.contextRef = new WeakReference<>(mContext);
    this.viewRef = new WeakReference<>(imageView);
  }

  @Override
  public String doInBackground(String... paths) {
    Context context = null;
    if (contextRef != null){
      context = contextRef.get();
    }
    String result = null;
    if (context == null || paths.length < 1) return  result;
    String path = paths[0];
    if (path == null) return null;

    Log.e(TAG,path);

    // The size limit below is 1024 × 1024 = 1,048,576 bytes; a file of exactly that size is still
    // processed.
    File file = new File(path);
    // file size大小超过1M,直接返回null
    if (file.length() > (1024F * 1024F)) {
      return null;
    }

    // most recently saved icon, returned if something fails later on
    String lastSaved = null;
    try {
      vFISHv.getInstance().getMyCacheDir();
      File targetDir;
      if (StringUtils2.isExternalStorageAvailable()){
        targetDir = context.getExternalCacheDir();
      } else {
        targetDir = context.getCacheDir();
      }
      if (targetDir != null) {
        if (!targetDir.exists()){
          try {
            targetDir.mkdir();
          }catch (Exception e){
            e.printStackTrace();
          }
        }

        targetDir = new File(targetDir,"ico");
        if (!targetDir.exists()){
          targetDir.mkdir();
        }
      }
      File outFileName = new File(targetDir,"ico_"+ path.hashCode());
      // A single-icon file saved earlier is reused without reading the source again.
      if (outFileName.exists()) {
        return com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(outFileName.getAbsolutePath());
      }
      ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) BitmapReader.read(file);
      if (bitmaps.size() > 0){
        int totalSize = bitmaps.size();
        // 这里是从0开始的,即索引(所以首先要添加下标)
        int counter = 0;
        int maxSize = 0;//单位是byte

        for (Bitmap bitmap : bitmaps) {
          String savePath = outFileName.getAbsolutePath();
          // With one bitmap the base name is used as it is; with three, the files become
          // ico_<hash>_0, _1 and _2.
          if (totalSize != 1){
            savePath = outFileName.getAbsolutePath()+"_"+ counter;
          }
          int byteSize = bitmap.getByteCount();

          // Trace with byte counts 4096, 16384 and 1024: the first two each exceed the running
          // maximum and replace result, but the third does not, so the 16384-byte icon is
          // returned.
          boolean doUpdate = false;
          if (byteSize > maxSize){
            doUpdate = true;
          }

          if(BitmapSaver.save(bitmap, savePath, BitmapSaver.getCompressFormat(), 100)){
            lastSaved = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(savePath);
            if (doUpdate) {
              result = lastSaved;
            }
          }

          if (doUpdate) {
              maxSize = Math.max(maxSize,byteSize);
          }
          counter = counter + 1;
          // Each bitmap is recycled after its save attempt, whether or not it was written.
          if (!bitmap.isRecycled()) bitmap.recycle();
        }
        // prefer the largest icon, else the last one saved
        if (result != null) {
          return result;
        }
        return lastSaved;
      }
      return result;
    }catch (IOException e){
      e.printStackTrace();
    }catch (Exception e){
      e.printStackTrace();
    }
    // Reached only after an exception; returns the last icon successfully saved before it, or
    // null.
    return lastSaved;
  }

  @Override
  public void onPostExecute(String uri) {
    if (!TextUtils.isEmpty(uri)){
      View view = this.viewRef.get();
      if (view != null && view instanceof ImageView){
        ImageView imageView = (ImageView) view;
        // Reloads when the URI differs from the tag or the view has no drawable yet, then stores
        // the URI as the tag so that a repeat of the same result for this view is skipped.
        if ((uri != null && !uri.equals(view.getTag())) ||imageView.getDrawable() == null){
          com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri,imageView,DISPLAY_OPTIONS);
          view.setTag(uri);
        }
      }else if(view != null && view instanceof SubsamplingScaleImageView){
        if (uri != null) {
          SubsamplingScaleImageView scaleImageView = (SubsamplingScaleImageView) view;
          scaleImageView.setImage(ImageSource.uri(uri));
        }
      }
    }

  }

}
