/*
 * Abstract list adapter over FileItem rows that also tracks which rows are selected, using a set
 * of ids. Row ids come from the items' own ids, so a selection is keyed by id rather than by
 * position, and setItems does not clear it. Every selection change and every setItems call
 * notifies the list so rows redraw. Subclasses supply getView.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cn.talbetor.greendao.FileItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SelectableFileAdapter extends BaseAdapter {
    public static final String ICON_MARK = "\ud83c\ude33";
    public Context context;
    public List<FileItem> items;
    public LayoutInflater inflater;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public int footerHeight;
    public boolean selectable = true;
    public HashSet<Long> selectedIds = new HashSet<>();

    public SelectableFileAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getFileItem(i);
    }

    @Override
    public long getItemId(int i) {

        // Falls back to the position as the id when the list is null, the position is past the
        // end, or the stored item is null; for example, with three items, position 5 yields id 5.
        if (items != null && i < items.size()) {
            FileItem fileItem = items.get(i);
            return null != fileItem ? fileItem.getId() : i;
        }

        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public FileItem getFileItem(int position) {
        return items == null ?  null : items.get(position);
    }

    public boolean isSelected(long id) {
        return selectedIds != null && selectedIds.contains(id);
    }

    public boolean containsSelectedId(long id) {
        return selectedIds != null && !selectedIds.isEmpty() && selectedIds.contains(id);
    }

    public boolean hasSelection() {
        return selectedIds != null && !selectedIds.isEmpty();
    }

    public void clearSelection() {
        if(selectedIds != null) {
            selectedIds.clear();
        }

        notifyDataSetChanged();
    }

    public void deselectId(long fileId) {
        if(selectedIds != null) {
            selectedIds.remove(fileId);
        }

        notifyDataSetChanged();
    }

    public void setSelected(long id, boolean selected) {

        // Adding an id that is already present, or removing one that is absent, leaves the set
        // unchanged, but the list is still notified.
        if(!selected) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }

        notifyDataSetChanged();
    }

    public void setItems(List<FileItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live set rather than a copy, so changes made through it do not trigger a redraw.
     */
    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Only stores the value for subclasses; it does not notify the list.
     */
    public void setFooterHeight(int fakeFooterHeight) {
        footerHeight = fakeFooterHeight;
    }
}
