/*
 * Binds a list of Session2 entries to adapter rows, each showing the entry's name followed by its
 * ended-at value, plus a thumbnail. getView recycles row views through a ViewHolder kept in the
 * view tag. It then tries image sources in a fixed order: a MediaStore thumbnail found by
 * image_id, a thumbnail found by _id (queried twice), a synchronously decoded mini thumbnail, and
 * finally the path held in the entry's token. Each later stage runs only while the invalid flag is
 * still true. setItems swaps the data and refreshes the views.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevo.file.R;

import java.io.File;
import java.net.URI;
import java.util.List;

import app.apkinfo.BitmapConfigHelper;
import app.model.Session2;
import cn.talbetor.common.LogUtils;
import app.logging.DebugLog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.io.IoUtil;

public class AlbumsBucketAdapter extends BaseAdapter {
    public static final String TAG = "AlbumsBucketAdapter";

    /**
     * A null list counts as empty: getCount returns 0 and getItem, getTitle and getAlbumId return
     * null or 0 instead of throwing.
     */
    public List<Session2> items;

    public LayoutInflater inflater;

    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Built once in the constructor and shared by every displayImage call in getView, so all rows
     * get the same placeholder, caching and scaling rules.
     */
    public final DisplayImageOptions displayOptions;

    /**
     * getView skips all image work when this is null, so rows then show only their title.
     */
    public Context context;

    public AlbumsBucketAdapter(Context context) {
        super();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The same icon_jpg drawable covers loading, failure and empty URI, so a row never shows a
        // blank image while a source is resolved.
        builder.showImageOnFail(R.drawable.icon_jpg);
        builder.showImageForEmptyUri(R.drawable.icon_jpg);
        builder.showImageOnLoading(R.drawable.icon_jpg);
        // Images are cached in memory only and never written to disk.
        builder.cacheInMemory(true);
        builder.cacheOnDisk(false);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        // The builder is passed twice together with ARGB_8888, and the returned options are what
        // later loads use.
        displayOptions = BitmapConfigHelper.createRequest(builder, Bitmap.Config.ARGB_8888, builder);

        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Lets the list render empty before setItems has supplied data.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        if (items == null) {
            return null;
        }
        // A position outside the list's range throws from List.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A fresh row is inflated only when no recycled view is given, and its views are looked up
        // once and cached in the holder. Later calls reuse them through the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.file_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.titleView = (TextView) view.findViewById(R.id.textView);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        // A null entry skips all binding, so a recycled row keeps the previous entry's title and
        // image.
        Session2 file = items.get(position);
        if (file != null) {
            // For example, a name Camera with an ended-at value of 42 shows as Camera(42).
            holder.titleView.setText(file.getName() + "(" + file.getEndedAt() + ")");

            if (context != null) {

                // Only an existing params object is widened to MATCH_PARENT; a view without params
                // is left as it is.
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                if (params != null) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                ContentResolver resolver = context.getContentResolver();
                // The device id doubles as the image_id for the first query and the id for
                // getThumbnail. The user id is the _id for the later queries, and the token is the
                // last-resort file path.
                long id = file.getDeviceId();
                String origData = file.getToken();
                long sessionId = file.getUserId();
                // Fallback chain: thumbnail by image id, thumbnail by item id, generated thumbnail, original file
                Cursor cursor = resolver.query(
                        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
                        "image_id= ?",
                        new String[] {String.valueOf(id)}, null);
                // Starts true so that a null cursor, an empty result or a failed check all pass
                // control to the next stage.
                boolean invalid = true;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // The thumbnail table's data column shares the _data name with Media.DATA,
                        // so this index resolves on the thumbnails cursor.
                        String data1 = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        try {
                            boolean uriExists;
                            if ((data1 != null) && data1.startsWith("file")) {
                                uriExists = new File(URI.create(data1)).exists();
                            } else {
                                uriExists = new File(data1).exists();
                            }
                            if (uriExists) {
                                Log.e(TAG, "data1:" + data1);
                            } else {
                                Log.e(TAG, "data1 exits NOT:" + data1);
                            }

                            // A source counts only when the file exists and the path is not empty.
                            invalid = ! (uriExists && (!TextUtils.isEmpty(data1)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            invalid = true;
                        }

                        if (! invalid) {
                            // A load failure here is only logged, because invalid is already false
                            // and no later stage runs for this row.
                            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(data1), holder.imageView, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    if (context == null) {
                                        return;
                                    }

                                    DebugLog.log("data1 LoadingFailed:", imageUri, TAG);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                        }
                    }
                }
                // Closed before the variable is reused for the next query.
                IoUtil.closeCursor(cursor);

                if (invalid) {
                    // The second stage looks up the thumbnail row whose _id equals the entry's
                    // user id.
                    cursor = resolver.query(
                            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
                            "_id= ?",
                            new String[] {String.valueOf(sessionId)}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String data2 = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            boolean uriExists;
                            try {
                                if (data2 != null && data2.startsWith("file")) {
                                    uriExists = new File(URI.create(data2)).exists();
                                } else {
                                    uriExists = new File(data2).exists();
                                }
                                if (uriExists) {
                                    Log.e(TAG, "data2:" + data2);
                                } else {
                                    Log.e(TAG, "data2 exits NOT:" + data2);
                                }

                                invalid = ! (uriExists && ! TextUtils.isEmpty(data2));
                            } catch (Exception e) {
                                e.printStackTrace();
                                invalid = true;
                            }

                            if (! invalid) {
                                // Values already starting with file are passed as they are; plain
                                // paths are wrapped with the file scheme first.
                                ImageLoader.getInstance().displayImage(data2.startsWith("file") ? data2 : ImageDownloader.Scheme.FILE.wrap(data2), holder.imageView, displayOptions);

                            }
                        }
                    }
                    IoUtil.closeCursor(cursor);
                }

                if (invalid) {
                    // Runs the same query as the second stage, but hands data3 to the loader
                    // without adding a file scheme.
                    cursor = resolver.query(
                            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
                            "_id= ?",
                            new String[] {String.valueOf(sessionId)}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String data3 = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            boolean uriExists;
                            try {
                                if (data3 != null && data3.startsWith("file")) {
                                    uriExists = new File(URI.create(data3)).exists();
                                } else {
                                    uriExists = new File(data3).exists();
                                }
                                if (uriExists) {
                                    Log.e(TAG, "data3:" + data3);
                                } else {
                                    Log.e(TAG, "data3 exits NOT:" + data3);
                                }
                                invalid = ! (uriExists && ! TextUtils.isEmpty(data3));
                            } catch (Exception e) {
                                e.printStackTrace();
                                invalid = true;
                            }

                            if (! invalid) {

                                ImageLoader.getInstance().displayImage(data3, holder.imageView, displayOptions);

                            }
                        }
                    }
                    IoUtil.closeCursor(cursor);
                }

                if (invalid) {
                    Log.e(TAG, "load bmp!!!");

                    Bitmap bmp = null;
                    try {
                        // Decodes a mini thumbnail on the calling thread; any exception leaves bmp
                        // null.
                        bmp = MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cancels any pending asynchronous load on this recycled ImageView so it
                    // cannot later overwrite the bitmap or placeholder set below.
                    ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                    if (bmp != null) {
                        holder.imageView.setImageBitmap(bmp);
                        invalid = false;
                    } else {
                        invalid = true;

                        // The placeholder set here stays visible unless the final token stage
                        // finds an existing file.
                        holder.imageView.setImageResource(R.drawable.icon_jpg);
                    }

                }

                if (invalid) {
                    // Stays false if the existence check throws, so a malformed token never
                    // reaches the loader.
                    boolean uriExists = false;
                    try {
                        if ((origData != null) && origData.startsWith("file")) {
                            uriExists = new File(URI.create(origData)).exists();
                        } else {
                            uriExists = new File(origData).exists();
                        }
                        if (uriExists) {
                            Log.e(TAG, "origData:" + origData);
                        } else {
                            Log.e(TAG, "origData exits NOT:" + origData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Loads from the token only when its file exists and the string is non-empty,
                    // wrapping plain paths with the file scheme.
                    if (uriExists && !TextUtils.isEmpty(origData)) {
                        LogUtils.logError(TAG, "origData:" + origData);
                        ImageLoader.getInstance().displayImage(origData.startsWith("file") ? origData : ImageDownloader.Scheme.FILE.wrap(origData), holder.imageView, displayOptions);
                    }

                }
            }
        }

        return view;
    }

    /**
     * Caches the row's image and title views so recycled rows avoid repeated findViewById calls.
     */
    public class ViewHolder {
        public ImageView imageView;

        public TextView titleView;
    }

    /**
     * Returns null when the list is unset or the entry is null; an out-of-range index throws.
     */
    public String getTitle(final int i) {
        Session2 album = ( items == null) ? null : items.get(i);
        if (album != null) {
            return album.getName();
        }
        return null;
    }

    /**
     * Returns the entry's session id, or 0 when the list is unset or the entry is null.
     */
    public long getAlbumId(final int i) {
        Session2 album = ( items == null) ? null : items.get(i);
        if (album != null) {
            return album.getSessionId();
        }
        return 0;
    }

    /**
     * Keeps the caller's list reference and redraws at once. Later changes made directly to that
     * list need another notifyDataSetChanged.
     */
    public void setItems(List<Session2> list) {
        this.items = list;
        notifyDataSetChanged();
    }


}
