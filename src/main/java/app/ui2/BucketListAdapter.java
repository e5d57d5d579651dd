/*
 * Shows media-store image buckets in a list: one row per cursor row, with the bucket name, its
 * image count and a cover picture. newView inflates a row and stores a ViewHolder as the row's
 * tag, and bindView takes that holder back and binds the current cursor row to it. Cover loading
 * tries sources in order, stopping at the first that works: the cover path through
 * MediaThumbLoader, then a file found in the MediaStore thumbnails table, then a MediaStore mini
 * thumbnail. getBucketName and getBucketId read columns by moving the adapter's own cursor.
 */
package app.ui2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevo.file.R;
import com.tellevo.file.provider.DolphinContract.MediaStoreAlbumsBucketTable.AlbumsBucketColumns;
import androidx.cursoradapter.widget.CursorAdapter;
import app.io.IoUtil;

import java.io.File;
import java.net.URI;

import app.apkinfo.BitmapConfigHelper;
import app.audio.thumb.MediaThumbLoader;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;
import app.logging.DebugLog;

public class BucketListAdapter extends CursorAdapter {

    public static final String TAG = "BucketAdapter";

	public Context context;
    /**
     * Universal Image Loader display options built once in the constructor and shared by every
     * row's load.
     */
    public final com.nostra13.universalimageloader.core.DisplayImageOptions imageLoader;

	/**
	 * Per-row state kept as the row view's tag; the ImageView's own tag is separate and holds the
	 * last cover path.
	 */
	public class ViewHolder 
	{
        /**
         * Stays -1 until bind reads the cover id from a cursor row.
         */
        public int coverId = -1;
        public String bucketName;
        public ImageView imageView;
        public TextView textView;

        /**
         * Set by bind once some cover source has been handed to the view.
         */
        public boolean loaded = false;

		public ViewHolder(View view)
        {
            imageView = view.findViewById(R.id.imageView);
            textView  = view.findViewById(R.id.textView);
		}

        public int getCoverId()
        {
            return  coverId;
        }

		public void bind(Cursor c) 
		{
            // Columns are read by enum ordinal, so the cursor's projection must list its columns
            // in the same order as AlbumsBucketColumns.
            bucketName = c.getString(AlbumsBucketColumns.BUCKET_DISPLAY_NAME.ordinal());
            int imgCount = c.getInt(AlbumsBucketColumns.IMAGES_COUNT.ordinal());
            // Label is the name followed by the count in brackets; for example "Camera" with 12
            // images shows "Camera(12)".
            textView.setText(bucketName+"("+imgCount+")");

            coverId = c.getInt(AlbumsBucketColumns.BUCKET_COVER_ID.ordinal());
            String coverData = c.getString(AlbumsBucketColumns.BUCKET_COVER_DATA.ordinal());
            long coverTag = c.getLong(AlbumsBucketColumns.BUCKET_COVER_MINI_THUMB_MAGIC.ordinal());

            // Without a context the label is still set, but the image and its size are left
            // unchanged.
            if (null == context)
            {
                return;
            }

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null)
            {
                layoutParams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
                // The height is half the x value from StringUtils2.getScreenSize; for example, if
                // x is 1080, the image row is 540 pixels high.
                layoutParams.height = StringUtils2.getScreenSize(context).x/2;
            }

            loaded = false;

            // The view's tag holds the last cover path given to it, so a recycled row with the
            // same path is not reloaded. A null path uses the fallbacks below.
            if (coverData != null && !coverData.equals(imageView.getTag()))
            {
                // The placeholder is set before the async load so a recycled row doesn't keep
                // showing another bucket's cover.
                imageView.setImageResource(R.drawable.aop);
                MediaThumbLoader.getInstance().displayThumb(coverData, imageView);
                imageView.setTag(coverData);
            }

            // A cover path is handed to the thumbnail loader, so the fallbacks below are skipped
            loaded = coverData != null;
            if (!loaded)
            {
                // Clearing the tag means a later bind with a cover path always reloads into this
                // view.
                imageView.setTag(null);
            }
            ContentResolver cr = context.getContentResolver();
            if (!loaded)
            {
                Cursor query = null;
                try
                {
                    // Looks up thumbnail file paths whose image_id matches the cover id or whose
                    // _id matches the mini-thumb value; several rows may come back.
                    query = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Thumbnails.DATA}, "image_id = ? or _id = ?", new String[]{String.valueOf(coverId), String.valueOf(coverTag)}, null);
                    com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener()
                    {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) { }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
                        {
                            if (null == context)
                            {
                                return;
                            }
                            // Only logs; the display options already show the JPG icon when a load
                            // fails.
                            DebugLog.log("data1 LoadingFailed:" , imageUri, TAG);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) { }
                    };
                    if (query != null && query.moveToFirst())
                    {
                        do
                        {
                            boolean blResult = false;
                            String data1 = query.getString(0);
                            try
                            {

                                boolean exists;

                                File f1 = null;
                                if (data1 != null && data1.startsWith("file"))
                                {
                                    f1 = new File(URI.create(data1));
                                } else
                                {
                                    f1 = new File(data1);
                                }
                                exists = f1.exists();
                                blResult = exists;
                                if (exists)
                                {
                                    data1 = f1.getAbsolutePath();
                                    Log.e(TAG, "data1:" + data1);
                                } else
                                {
                                    Log.e(TAG, "data1 exits NOT:" + data1);
                                }
                            } catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            if (blResult)
                            {
                                if (data1 != null && !data1.isEmpty())
                                {
                                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(data1), imageView, imageLoader, loadingListener);
                                    loaded = true;
                                    // Stops at the first thumbnail row whose file exists; later
                                    // rows are not checked.
                                    break;
                                }
                            }


                        } while (query.moveToNext());
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    // Closes the thumbnail cursor on every path, including after an exception.
                    IoUtil.closeQuietly(query);
                }
            }

            if (!loaded)
            {
                Log.e(TAG, "load bmp!!!");
                Bitmap bmp = null;
                try
                {
                    // Asks MediaStore for the mini-size thumbnail of the cover image id; any
                    // exception leaves bmp null.
                    bmp = MediaStore.Images.Thumbnails.getThumbnail(cr, coverId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (null == bmp)
                {
                    // With no thumbnail bitmap, the JPG icon is shown and loaded stays false.
                    imageView.setImageResource(R.drawable.icon_jpg);
                } else
                {
                    imageView.setImageBitmap(bmp);
                    loaded = true;
                }
            }

            if (!loaded)
            {
                boolean exists = false;
                String origData = coverData;
                
                try 
                {
		            File f1 = null;
		            if (origData != null && origData.startsWith("file"))
                    {
		                f1 = new File(URI.create(origData));
		            } else
                    {
		                f1 = new File(origData);
		            }
		            exists = f1.exists();
	            	if (exists)
		            {
		                origData = f1.getAbsolutePath();
		                Log.e(TAG, "origData:" + origData);
		            } else
		            {
		                Log.e(TAG, "origData exits NOT:" + origData);
		            }
                } 
                catch (Exception ex) 
                {
                	ex.printStackTrace();
                }
            	
            	if (exists && !TextUtils.isEmpty(origData))
                {
                	LogUtils.logError(TAG, "origData:" + origData);
                	com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(origData), imageView, imageLoader);
                	loaded = true;
                }
            }
		}
	}

	public BucketListAdapter(Context context) 
	{
		// Starts without a cursor and with auto-requery off, so rows appear only after a cursor is
		// supplied to the adapter.
		super(context, null, false);
        // Display options with the JPG icon as placeholder for every image state
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        int icon_jpg = R.drawable.icon_jpg;
        builder.showImageOnFail(icon_jpg);
        builder.showImageForEmptyUri(icon_jpg);
        builder.showImageOnLoading(icon_jpg);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        // BitmapConfigHelper.createRequest builds the final options from the builder with the
        // ARGB_8888 bitmap config.
        imageLoader = BitmapConfigHelper.createRequest(builder, Bitmap.Config.ARGB_8888, builder);
		this.context  = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The cast relies on newView having stored a ViewHolder as this view's tag.
		ViewHolder viewHolder=(ViewHolder)view.getTag();
		viewHolder.bind(cursor);
	}


	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
        View view=LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        // Tagging the row lets bindView reuse the holder when the list recycles this view.
        view.setTag(viewHolder);
        return view;
	}

	/**
	 * Moves the adapter's cursor to the position if it is not already there. The result of
	 * moveToPosition is not checked, so position must be within the cursor's rows. Returns null
	 * when no cursor is set.
	 */
	public String getBucketName(int position)
	{
		Cursor cursor = getCursor();
		if (null != cursor)
		{
			if (position != cursor.getPosition())
				cursor.moveToPosition(position);
			return cursor.getString(AlbumsBucketColumns.BUCKET_DISPLAY_NAME.ordinal());
		}
		return null;
	}

	/**
	 * Reads the bucket id the same way getBucketName reads the name, and returns -1 when no cursor
	 * is set.
	 */
	public long getBucketId(int position) 
	{
		Cursor cursor = getCursor();
		if (null != cursor)
		{
			if (position != cursor.getPosition())
				cursor.moveToPosition(position);
			return cursor.getLong(AlbumsBucketColumns.BUCKET_ID.ordinal());
		}
		return -1;
	}
}
