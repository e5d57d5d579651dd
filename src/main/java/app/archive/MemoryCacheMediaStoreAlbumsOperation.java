/*
 * Queries MediaStore for every external image, ordered by modification date and then by bucket
 * name. For each row it asks Universal Image Loader to load the image at the size of one
 * album-grid cell, through a NonViewAware target, so no view is needed. Disk caching is on and
 * memory caching is off. A row that fails is printed and skipped, and the method always returns an
 * empty bundle.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import android.media.ExifInterface;

import cn.talbetor.common.StringUtils2;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import exception.RequestException;

import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;

import service.Handlers.RequestHandler;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class MemoryCacheMediaStoreAlbumsOperation implements RequestHandler {
	
	public static final String TAG = "MemoryCacheMediaStoreAlbumsOperation";
	
	/**
	 * Holds Integer.MIN_VALUE widened to long, not Long.MIN_VALUE; it is public and not final.
	 */
	public static long MIN_VALUE_LONG = Integer.MIN_VALUE;

	public MemoryCacheMediaStoreAlbumsOperation() {
	}

	public MemoryCacheMediaStoreAlbumsOperation(int i) {
	}
	
	@Override
	public Bundle execute(Context context, Request request)
			throws RequestException {
		ContentResolver cr = context.getContentResolver();
		
		// The column count is clamped to at least 1 so the division below can never be by zero.
		int folder_columns = Math.max(context.getResources().
				getInteger(R.integer.albums_columns), 1);
		
		// Cell width in pixels: a 1080-pixel-wide screen with 3 columns gives 360.
		int static_size = StringUtils2.getScreenSize(context).x / folder_columns; 
		Cursor cursor = null;
		try { 
			cursor = cr.query(
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
		                new String[] { 
		                	MediaStore.Images.ImageColumns.DATA,
		                	MediaStore.Images.ImageColumns.DATE_MODIFIED}, 
		                    null,
		                    null,
		                    MediaStore.Images.ImageColumns.DATE_MODIFIED +" ASC," + MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			if(cursor != null
					&& cursor.moveToFirst()) {
				// Options are built once and shared by every row; RGB_565 uses 2 bytes per pixel,
				// and EXACTLY scales to the requested size.
				ImageLoader imageLoader = ImageLoader.getInstance();
				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
				builder.imageScaleType(ImageScaleType.EXACTLY);
				builder.cacheInMemory(false);
				builder.cacheOnDisk(true);
				builder.bitmapConfig(Bitmap.Config.RGB_565);
				DisplayImageOptions displayOptions = builder.build();

				do {
					try {
						String path_str = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				        // The value is read and discarded.
				        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
						String key = ImageDownloader.Scheme.FILE.wrap(path_str);
						
						// An IOException from opening the file's EXIF data lands in the catch and
						// skips this image before any load is queued.
						new ExifInterface(path_str);
						
						// For a 360-pixel cell this asks for 356 by 360 with rotation 0, cropped
						// to fit.
						ImageSize imagesize = new ImageSize(static_size - 4, static_size, 0);

						NonViewAware imageLoadRequest = new NonViewAware(
							key, 
							imagesize,
							ViewScaleType.CROP);
						
						imageLoader.displayImage(key, 
								imageLoadRequest,
								displayOptions);
						
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including when the query or a row throws.
			if(cursor != null) {
				cursor.close();
			}
		}
		return new Bundle();
	}
}
