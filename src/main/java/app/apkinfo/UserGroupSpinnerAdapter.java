/*
 * Adapts a list of UserGroup names to a MaterialToolbarSpinner, giving one view for the toolbar
 * and another for each dropdown row. Both reuse a recycled view through a ViewHolder kept in its
 * tag and set the label to the group name. setItems replaces the list and refreshes the spinner.
 */
package app.apkinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.magorasystems.materialtoolbarspinner.MaterialToolbarSpinner;
import com.magorasystems.materialtoolbarspinner.R;

import java.util.ArrayList;
import java.util.List;

public class UserGroupSpinnerAdapter extends MaterialToolbarSpinner.SpinnerAdapter {
    public Context context;
    public List<UserGroup> items;

    public static class ViewHolder {
        public TextView label;

        public ViewHolder() {
        }
    }

    public UserGroupSpinnerAdapter(Context ctx) {
        super(0);
        // Starts empty, so the count is 0 until setItems is called.
        this.items = new ArrayList<>();
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public UserGroup getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getToolbarItemView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // The toolbar view is inflated with the parent's context, the dropdown rows with the
            // stored context; the layouts come from the spinner library and the text id from the
            // app's resources.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mts_toolbar, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.label = view.findViewById(com.tellevo.file.R.id.text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        UserGroup item = getItem(position);
        viewHolder.label.setText(item.getName());
        return view;
    }

    @Override
    public View getDropDownItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Recycled dropdown rows keep their holder, so only the label text changes on reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mts_dropdown, parent, false);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(com.tellevo.file.R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserGroup item = getItem(position);
        holder.label.setText(item.getName());
        return convertView;
    }

    /**
     * Expects a non-null list, since getCount reads its size directly.
     */
    public void setItems(List<UserGroup> items) {
        this.items = items;
        notifyDataSetChanged(); //刷新
    }
}
