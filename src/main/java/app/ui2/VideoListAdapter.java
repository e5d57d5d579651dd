/*
 * List adapter that shows Route objects as video rows. Each row has a title taken from the route's
 * label and a thumbnail found in the platform media store by the route id. getView reuses rows
 * through a holder and clears the old thumbnail. It then queries the media store for a stored
 * thumbnail file and loads it through the shared image loader only if that file exists.
 */
package app.ui2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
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

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import app.model.Route;

import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.io.IoUtil;

public class VideoListAdapter extends BaseAdapter {

    public static final String TAG = "VideoAdapter";
    public Context context;
    public LayoutInflater inflater;
    public List<Route> videos;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public VideoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return videos == null ? 0 : videos.size();

    }

    @Override
    public Object getItem(int i) {

        return videos == null ? null : videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Storing the holder as the view's tag lets a recycled row skip the inflate and the
            // view lookups.
            view = inflater.inflate(R.layout.videos_item, null);
            viewHolder.title = (TextView) view.findViewById(R.id.textView);
            viewHolder.thumbnail = (ImageView) view.findViewById(R.id.imageView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Route video = videos == null ? null : videos.get(i);
        if (video != null)
            viewHolder.title.setText(video.getLabel());

        // All thumbnail work needs a context; when it is null, a reused row keeps whatever
        // thumbnail it last showed.
        if (null!=context) {
            ContentResolver crThumb = context.getContentResolver();
            ViewGroup.LayoutParams lp = viewHolder.thumbnail.getLayoutParams();
            if(lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The thumbnail height is half the screen width; for example, on a 1080-pixel-wide
                // screen each image is 540 pixels tall.
                lp.height = StringUtils2.getScreenSize(context).x/2;
            }

            viewHolder.thumbnail.setAdjustViewBounds(true);
            // Cancelling the pending load and clearing the drawable stop a recycled row from
            // showing the image of the video it held before.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.thumbnail);
            viewHolder.thumbnail.setImageDrawable(null);

            // Look up the stored thumbnail file of this video
            String[] projection = null;
            String selection = "video_id= ?";
            // No query runs when the route or its id is null, so the cursor stays null and the row
            // gets no thumbnail.
            Cursor cursor = video == null || video.getRouteId() == null ? null
                    : crThumb.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection, selection,
                    new String[]{String.valueOf(video.getRouteId().longValue())},
                    null);
            if (null!=cursor && cursor.moveToFirst()) {
                String data1 = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                boolean exits = false;
                try {
                    // A value starting with "file" is parsed as a URI and anything else as a plain
                    // path; a malformed URI or a null value throws, the catch absorbs it, and
                    // exits stays false.
                    exits = data1 != null && data1.startsWith("file")
                            ? new File(URI.create(data1)).exists()
                            : new File(data1).exists();
                    if(!exits) {
                        LogUtils.logWarning(TAG, "data1 exits NOT:" + data1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(exits && !TextUtils.isEmpty(data1)) {
                    // Wrapping the path with the loader's file scheme makes the image loader read
                    // it from local storage.
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(data1), viewHolder.thumbnail);
                }
            }
            // Closes the cursor once the lookup is done, whether or not a row was found.
            IoUtil.closeQuietly(cursor);
        }


        return view;
    }

    /**
     * Both accessors return null when the list or the route at that position is null; the path
     * comes from the route's description and the title from its status.
     */
    public String getVideoPath(int position) {
        Route video = videos == null ? null : videos.get(position);
        return video!=null ? video.getDescription() : null;
    }

    public String getVideoTitle(int position) {
        Route video = videos == null ? null : videos.get(position);
        return video!=null ? video.getStatus() : null;
    }

    public String getItemLabel(Activity activity, int position) {
        return null;
    }

    public void onItemAction(Activity activity, int position) {

    }

    public void setVideos(List<Route> videos) {
        this.videos = videos;
        this.notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView title;
        public ImageView thumbnail;
    }
}
