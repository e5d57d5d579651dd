/*
 * Binds rows of a video-bucket cursor to list items, each showing the bucket name with its video
 * count and a cover thumbnail. newView inflates a row and stores a ViewHolder as its tag; bindView
 * hands the cursor, already on that row, to ViewHolder.bindCursor. Bucket columns are read using
 * the ordinal of a VideosBucketColumns constant as the column index, so the cursor's columns must
 * follow that enum's order. getBucketName and getBucketId read a single row by position outside of
 * binding. Cover images come from VideoListOperation's thumbnail path, a stored MediaStore
 * thumbnail file, or else a MediaStore mini thumbnail.
 */
package app.ui2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.io.IoUtil;
import app.archive.VideoListOperation;

import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;

import com.tellevo.file.R;
import com.tellevo.file.provider.DolphinContract.MediaStoreVideosBucketTable.VideosBucketColumns;

import java.io.File;
import java.net.URI;

import androidx.cursoradapter.widget.CursorAdapter;
import app.apkinfo.BitmapConfigHelper;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class VideoBucketAdapter extends CursorAdapter {
   /**
    * Log tag for the warning written when a MediaStore thumbnail path points to a missing file.
    */
   public static final String TAG = "VideoBucketCursorAdp";
   public Context context;

   /**
    * Starts with no cursor and auto-requery off, so until a cursor is supplied getBucketName
    * returns null and getBucketId returns -1.
    */
   public VideoBucketAdapter(Context context) {
      super(context, null, false);
      this.context = context;
   }

   /**
    * Static accessor the inner ViewHolder uses to reach the adapter's context, which may be null
    * and is checked before any image loading.
    */
   public static Context contextOf(VideoBucketAdapter adapter) {
      return adapter.context;
   }

   /**
    * Assumes the view came from newView, whose tag is a ViewHolder; the adapter has already moved
    * the cursor to this row.
    */
   @Override
   public void bindView(View view, Context context, Cursor cursor) {
      ((ViewHolder) view.getTag()).bindCursor(cursor);
   }

   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent) {
      // Inflated with attachToRoot false because the list adds the returned row to the parent
      // itself.
      View view = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
      // The holder is kept as the tag so bindView can reuse its views without looking them up
      // again.
      view.setTag(new ViewHolder(view));
      return view;
   }

   /**
    * Reads one bucket name by adapter position; the cursor moves only when it sits elsewhere, and
    * it stays at that position afterwards.
    */
   public String getBucketName(int position) {
      Cursor cursor = this.getCursor();
      if (cursor != null) {
         if (position != cursor.getPosition()) {
            cursor.moveToPosition(position);
         }

         return cursor.getString(VideosBucketColumns.BUCKET_DISPLAY_NAME.ordinal());
      } else {
         return null;
      }
   }

   /**
    * Same lookup as getBucketName but for the bucket id, with -1 marking the no-cursor case.
    */
   public long getBucketId(int position) {
      Cursor cursor = this.getCursor();
      long bucketId;
      if (cursor != null) {
         if (position != cursor.getPosition()) {
            cursor.moveToPosition(position);
         }

         bucketId = cursor.getLong(VideosBucketColumns.BUCKET_ID.ordinal());
      } else {
         bucketId = -1L;
      }

      return bucketId;
   }

   /**
    * Per-row state: the two views, the last bound bucket name and cover id, and image options
    * built once per holder.
    */
   public class ViewHolder {
      public String bucketName;
      /**
       * Stays -1 until bindCursor reads the cover column.
       */
      public int coverId = -1;
      public ImageView thumbnail;
      public TextView title;
      public com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

      public ViewHolder(View view) {
         this.thumbnail = (ImageView) view.findViewById(R.id.imageView);
         this.title = (TextView) view.findViewById(R.id.textView);
         // The loading drawable stands in for loading, empty-URI and failed loads alike.
         com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
         int loadingVideo = R.drawable.loading_video;
         builder.showImageOnFail(loadingVideo);
         builder.showImageForEmptyUri(loadingVideo);
         builder.showImageOnLoading(loadingVideo);
         builder.imageScaleType(ImageScaleType.EXACTLY);
         // Thumbnails are kept in the memory cache only and are not written to the disk cache.
         builder.cacheOnDisk(false);
         builder.cacheInMemory(true);
         // Each decoded bitmap passes through BitmapTransformer(0) before display.
         builder.preProcessor(new BitmapTransformer(0));
         // RGB_565 stores no alpha and uses two bytes per pixel; the returned options serve the
         // stored-thumbnail load in bindCursor.
         this.displayOptions = BitmapConfigHelper.createRequest(builder, Bitmap.Config.RGB_565, builder);
      }

      // Draws the bitmap centered on a square canvas filled with a blurred, cropped copy of itself.
      public static Bitmap blurSquare(Bitmap source) {
         // For a 400x300 source, max is 400 and min is 300, so the result is a 400x400 square.
         int max = Math.max(source.getWidth(), source.getHeight());
         int min = Math.min(source.getWidth(), source.getHeight());
         Bitmap result = Bitmap.createBitmap(max, max, Bitmap.Config.RGB_565);
         Canvas canvas = new Canvas(result);
         // Offsets that center the source in the square: here left is 0 and top is 50.
         int left = (max - source.getWidth()) / 2;
         int top = (max - source.getHeight()) / 2;
         Bitmap blurred = com.npi.blureffect.BlurEffect.blur(null, source, 0.2F, 10, true);
         Paint paint = new Paint();
         // Centered square crop in source coordinates: for 400x300, cropLeft is 50 and cropTop is
         // 0, giving the rect from 50,0 to 350,300.
         int cropLeft = (source.getWidth() - min) / 2;
         int cropTop = (source.getHeight() - min) / 2;
         Rect cropRect = new Rect(cropLeft, cropTop, cropLeft + min, min + cropTop);
         // The blurred crop is stretched over the whole square as a background, then the sharp
         // source is drawn on top at its centered offset.
         canvas.drawBitmap(blurred, cropRect, new Rect(0, 0, max, max), paint);
         canvas.drawBitmap(source, (float) left, (float) top, paint);
         return result;
      }

      public int getCoverId() {
         return this.coverId;
      }

      public void bindCursor(Cursor cursor) {
         // A bucket named Camera holding 12 videos is shown as Camera(12).
         this.bucketName = cursor.getString(VideosBucketColumns.BUCKET_DISPLAY_NAME.ordinal());
         int videosCount = cursor.getInt(VideosBucketColumns.VIDEOS_COUNT.ordinal());
         this.title.setText(this.bucketName + "(" + videosCount + ")");
         this.coverId = cursor.getInt(VideosBucketColumns.BUCKET_COVER_ID.ordinal());
         // Read as a long and later matched, like the cover id, against the thumbnail table's
         // video_id column.
         long miniThumbMagic = cursor.getLong(VideosBucketColumns.BUCKET_COVER_MINI_THUMB_MAGIC.ordinal());
         ViewGroup.LayoutParams layoutParams = this.thumbnail.getLayoutParams();
         // Sizing is skipped when the view has no layout params yet.
         if (layoutParams != null) {
            // The height is half the screen width, for example 540 on a screen 1080 pixels wide.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = StringUtils2.getScreenSize(VideoBucketAdapter.contextOf(VideoBucketAdapter.this)).x / 2;
         }

         this.thumbnail.setAdjustViewBounds(true);
         // Without a context no image loading is attempted, and the view keeps whatever image it
         // already showed.
         if (VideoBucketAdapter.contextOf(VideoBucketAdapter.this) != null) {
            ContentResolver contentResolver = VideoBucketAdapter.this.context.getContentResolver();
            String coverPath = VideoListOperation.getThumbnailPath(contentResolver, this.coverId);
            // The view's tag holds the last requested source, so rebinding the same path does not
            // restart the load.
            if (coverPath != null && !coverPath.equals(this.thumbnail.getTag())) {
               this.thumbnail.setImageResource(R.drawable.loading_video);
               // This load uses the loader's default options rather than displayOptions.
               com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(coverPath), this.thumbnail);
               this.thumbnail.setTag(coverPath);
            }

            // Look for an existing thumbnail file of the cover video in the MediaStore.
            boolean found = false;
            Cursor thumbCursor = null;
            try {
               // Both the cover id and the mini-thumb magic are matched against video_id, so a row
               // found through either value qualifies.
               String[] selectionArgs = new String[]{String.valueOf(this.coverId), String.valueOf(miniThumbMagic)};
               thumbCursor = contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                       new String[]{"_data"}, "video_id = ? or video_id= ?", selectionArgs, null);
               // Rows are walked until the first one whose file exists.
               if (thumbCursor != null && thumbCursor.moveToFirst()) {
                  do {
                     String data = thumbCursor.getString(0);
                     boolean exists = false;
                     try {
                        File file;
                        // Values starting with file are parsed as URIs and others as plain paths;
                        // a null value reaches new File(null), which throws and is caught below,
                        // leaving exists false so the row is skipped.
                        if (data != null && data.startsWith("file")) {
                           file = new File(URI.create(data));
                        } else {
                           file = new File(data);
                        }

                        exists = file.exists();
                        if (exists) {
                           // Turns a URI-form value into a plain absolute path before it is
                           // wrapped for the loader.
                           data = file.getAbsolutePath();
                        } else {
                           LogUtils.logWarning(TAG, "data1 exits NOT:" + data);
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }

                     if (exists && !TextUtils.isEmpty(data)) {
                        String uri = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(data);
                        // As above, the tag check avoids reloading the image already requested for
                        // this view.
                        if (uri != null && !uri.equals(this.thumbnail.getTag())) {
                           this.thumbnail.setImageResource(R.drawable.loading_video);
                           com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, this.thumbnail, this.displayOptions, null);
                           this.thumbnail.setTag(uri);
                        }

                        // Marked found even when the tag matched, so the fallback below is
                        // skipped.
                        found = true;
                        break;
                     }
                  } while (thumbCursor.moveToNext());
               }
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               // Runs on every exit from the try, including query failures, releasing the
               // thumbnail cursor.
               IoUtil.closeQuietly(thumbCursor);
            }

            // Without a stored thumbnail file, let the MediaStore produce a mini thumbnail.
            if (!found) {
               // The outer catch also covers failures while setting the bitmap.
               try {
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  Bitmap bitmap;
                  try {
                     // Asks MediaStore for a mini-kind thumbnail of the cover video; any exception
                     // yields null instead.
                     bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, this.coverId,
                             MediaStore.Video.Thumbnails.MINI_KIND, options);
                  } catch (Exception e) {
                     e.printStackTrace();
                     bitmap = null;
                  }

                  // A null bitmap leaves the view with no drawable at this point.
                  this.thumbnail.setImageBitmap(bitmap);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }
   }
}
