/*
 * List adapter showing Waypoint items as rows with a thumbnail and a "code(count)" label, reusing
 * rows through a ViewHolder kept in each row's tag. setItems swaps in a new list and calls
 * notifyDataSetChanged; with no list set, getCount reports zero rows. getTitle and getBucketId
 * give a row's code and stop id, or null and 0 when there is no list or entry. Thumbnails load
 * from each waypoint's title, treated as a file path, through the shared ImageLoader.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevo.file.R;

import java.util.List;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import app.model.Waypoint;

import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoBucketAdapter2 extends BaseAdapter {
    public static final String TAG = "VideoBucketAdapter";
    public Context context;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public LayoutInflater inflater;
    public List<Waypoint> items;

    public VideoBucketAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        List<Waypoint> list = this.items;
        // No list yet means an empty adapter rather than an error.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        List<Waypoint> list = this.items;
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The position itself serves as the id, so ids follow positions rather than items when the
        // list changes.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row and holder are made only when there is no recycled view; a recycled row brings
        // its holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent; the list attaches the returned row itself.
            view = this.inflater.inflate(R.layout.file_item, (ViewGroup) null);
            View thumbnailView = view.findViewById(R.id.imageView);
            ViewHolder.setThumbnail(holder, (ImageView) thumbnailView);
            View textView = view.findViewById(R.id.textView);
            ViewHolder.setTitleView(holder, (TextView) textView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // items is read without a null check; with no list getCount is zero, so the list has no
        // rows to request.
        Waypoint waypoint = this.items.get(position);
        // A null entry leaves the row showing whatever text and image it had before.
        if (waypoint != null) {
            // Example: code "DCIM" with count 12 gives the label "DCIM(12)".
            StringBuilder label = new StringBuilder().append(waypoint.getCode()).append("(");
            TextView titleView = ViewHolder.getTitleView(holder);
            titleView.setText(label.append(waypoint.getCount()).append(")").toString());
            ImageLoader loader = ImageLoader.getInstance();
            ImageDownloader.Scheme fileType = ImageDownloader.Scheme.FILE;
            ImageView thumbnail = ViewHolder.getThumbnail(holder);
            loader.displayImage(fileType.wrap(waypoint.getTitle()), thumbnail);
        }
        return view;
    }

    public String getTitle(int position) {
        // A position outside the list throws from List.get; only a missing list or a null entry
        // gives null.
        Waypoint item = this.items == null ? null : this.items.get(position);
        if (item == null) {
            return null;
        }
        return item.getCode();
    }

    public long getBucketId(int position) {
        // 0 is returned when there is no list or the entry is null.
        Waypoint item = this.items == null ? null : this.items.get(position);
        if (item == null) {
            return 0L;
        }
        return item.getStopId();
    }

    /**
     * The given list is kept as is; notifyDataSetChanged makes the attached list redraw from it.
     */
    public void setItems(List<Waypoint> value) {
        this.items = value;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's thumbnail and label views so getView need not call findViewById on recycled
     * rows; the static pairs read and set them.
     */
    public class ViewHolder {
        public ImageView thumbnail;
        public TextView titleView;

        public ViewHolder() {
        }

        /**
         * The marker argument is ignored.
         */
        public ViewHolder(ViewHolderMarker marker) {
            this();
        }

        public static ImageView getThumbnail(ViewHolder holder) {
            return holder.thumbnail;
        }

        public static void setThumbnail(ViewHolder holder, ImageView imageView) {
            holder.thumbnail = imageView;
        }

        public static TextView getTitleView(ViewHolder holder) {
            return holder.titleView;
        }

        public static void setTitleView(ViewHolder holder, TextView textView) {
            holder.titleView = textView;
        }
    }
}
