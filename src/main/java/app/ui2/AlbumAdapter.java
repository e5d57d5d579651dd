/*
 * Backs a grid that shows one thumbnail per Visit in items, loading images through Universal Image
 * Loader with a single placeholder drawable, disk and memory caching and exact scaling. Each
 * cell's thumbnail height comes from the screen width and columnCount, and its title view is
 * hidden. A cell first loads the visit's end label as a file URI and falls back to its start label
 * if that fails. Callers supply the list through setItems. By position they can read a path or
 * name, fetch a MediaStore thumbnail, or delete an entry from MediaStore and from the list.
 */
package app.ui2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;

import com.tellevo.file.R;

import java.util.List;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.apkinfo.BitmapConfigHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.model.Visit;

public class AlbumAdapter extends BaseAdapter {
	public static final String TAG = "AlbumAdapter";
	public AlbumAdapter(Context context) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnFail(R.drawable.aop);
		builder.showImageForEmptyUri(R.drawable.aop);
		builder.showImageOnLoading(R.drawable.aop);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.cacheOnDisk(true);
		builder.cacheInMemory(true);
		this.displayOptions = BitmapConfigHelper.createRequest(builder, Bitmap.Config.ARGB_8888, builder);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for positions while items is null.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after deleteItem removes an entry.
		return position;
	}

    public ImageLoader imageLoader = ImageLoader.getInstance();
	public final DisplayImageOptions displayOptions;

	/**
	 * Number of columns the screen width is divided by when sizing each thumbnail.
	 */
	public int columnCount = 2;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell reuses the ViewHolder stored in its tag; only a new cell is inflated and
        // has its views looked up.
        if (convertView == null) {
			holder = new ViewHolder();
            convertView = inflater.inflate(com.tellevo.file.R.layout.albums_item, null);
			holder.title = (TextView) convertView.findViewById(com.tellevo.file.R.id.textView);
            holder.thumbnail = (ImageView) convertView.findViewById(com.tellevo.file.R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setVisibility(View.GONE);
		if (context!=null) {
			ViewGroup.LayoutParams layoutParams=holder.thumbnail.getLayoutParams();
			if (layoutParams!=null) {
				layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
				Point screenSize=StringUtils2.getScreenSize(context);
				// Width fills the cell and height is the screen width divided by columnCount; for
				// example, 1080 px over 2 columns gives 540 px.
				layoutParams.height=screenSize.x/columnCount;
			}
		}
		final Visit visit = items.get(position);
		if (visit != null) {
			LogUtils.logWarning(TAG, visit.getEndLabel());
				imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(visit.getEndLabel()), holder.thumbnail, displayOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// The fallback loads the start-label path into the same view with the
							// same options and no listener, so a second failure ends on the fail
							// placeholder.
							imageLoader.displayImage(
								ImageDownloader.Scheme.FILE.wrap(visit.getStartLabel()),
								holder.thumbnail, displayOptions);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {}
					});
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView thumbnail;
		public TextView title;
	}
	
	/**
	 * Returns the start label as the path, while getFileName returns the end label.
	 */
	public String getFilePath(int position) {
		Visit visit=items==null?null:items.get(position);
		if(visit!=null){
			return visit.getStartLabel();
		}
		return null;
	}
	
	public Bitmap getThumbnail(Context context, int position) {
		Visit visit=items==null?null:items.get(position);
		if(visit != null && context != null){
			// The visit id is used as a MediaStore image id to fetch that image's MINI_KIND
			// thumbnail.
			long id = visit.getVisitId();
			return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
		}
		return null;
	}
	
	public String getFileName(Context context, int position) {
		Visit visit = items == null ? null : items.get(position);
		if (visit != null) {
			return visit.getEndLabel();
		}
		return null;
	}
	
	public void deleteItem(Context context, int position) {
		Visit visit=items==null?null:items.get(position);
		if(visit != null && context != null){
			ContentResolver contentResolver=context.getContentResolver();
			long _id = visit.getVisitId();
			String[] ids = new String[]{String.valueOf(_id)};
			// Deletes the image row and its thumbnail rows with that id, then removes the visit
			// from the items list.
			contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns._ID+"=?", ids);
			contentResolver.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails.IMAGE_ID + "= ?", ids);
			items.remove(position);
			notifyDataSetChanged();
		}
	}
	public List<Visit> items;
	public LayoutInflater inflater;
	public Context context;
	
	/**
	 * Stores the caller's list reference as given and redraws; deleteItem later removes entries
	 * from this same list.
	 */
	public void setItems(List<Visit> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
