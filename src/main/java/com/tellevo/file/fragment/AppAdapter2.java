/*
 * Shows a list of AppInfo rows with label, modification time, package name or file path, a SAF tag
 * icon and the app icon, and gives the fast-scroll bar a section letter per row. Row clicks go
 * through onItemClick to an optional OnAppClickListener. The icon comes from the installed
 * package's PackageInfo through Glide, falling back to a placeholder when the package lookup
 * throws.
 */
package com.tellevo.file.fragment;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talbetor.common.StringUtils2;

import com.bumptech.glide.Glide;
import com.tellevo.file.R;
import com.tellevo.file.vFISHv;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.Date;
import java.util.List;

import app.garvarex.AppModel.AppInfo;

import androidx.annotation.NonNull;

import app.glide.fetch.TypedRequestManager;

public class AppAdapter2 extends RecyclerView.Adapter<AppAdapter2.AppViewHolder> implements FastScrollRecyclerView.SectionedAdapter {
    /**
     * May be null; getItemCount then reports 0 rows.
     */
    public List<AppInfo> apps;
    public OnAppClickListener listener;

    public AppAdapter2(List<AppInfo> apps) {
        this.apps = apps;
    }

    /**
     * Static entry point that forwards to onItemClick.
     */
    public static void dispatchItemClick(AppAdapter2 adapter, AppInfo app, View v) {
        adapter.onItemClick(app, v);
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, and onCreateViewHolder inflates it directly.
        return R.layout.item_select_app;
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // Example: label "maps" gives "M"; a null or empty label gives "", which TextUtils.isEmpty
        // covers.
        String sectionName;
        // 索引字母的具体取值根据 position 查相应数据源得到
        sectionName = getItem(position).getLabel();
        if(!TextUtils.isEmpty(sectionName)){
            return String.valueOf(sectionName.charAt(0)).toUpperCase();
        }
        return "";
    }

    @NonNull
    public final AppInfo getItem(int position) {
        return apps.get(position);
    }

    public final void onItemClick(AppInfo app, View v) {
        // With no listener set, clicks are ignored.
        if (listener != null)
            listener.onAppClick(app);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final AppInfo app = getItem(position);
        String pkgName = app.getPackageName();
        holder.appItemView.setOnClickListener(v -> onItemClick(app ,v));
        holder.nameView.setText(app.getLabel());
        if (app.getAccessible())
            holder.nameView.setText("" + app.getLabel());
        long updateTime = app.getLastModified();
        // 86400 * 1000 is 86,400,000 ms, one day, and fits in an int. Times within the last day
        // get a relative format, and older times or Long.MIN_VALUE fall to formatDate. Example: 2
        // hours ago gives a relative time; 3 days ago gives a date.
        if (updateTime != Long.MIN_VALUE && updateTime > System.currentTimeMillis() - 86400 * 1000) {
            String pretty = vFISHv.getInstance().getPrettyTime().format(new Date(updateTime));
            holder.timeView.setText(pretty);
        } else {
            String str = StringUtils2.formatDate(holder.timeView.getContext(), updateTime);
            holder.timeView.setText(str);
        }
        // The package name is shown unless a file is present, in which case its absolute path
        // overwrites it.
        holder.pkgView.setText(pkgName);
        if (app.getFile() != null) {
            holder.pkgView.setText(app.getFile().getAbsolutePath());
        }
        // GONE rather than INVISIBLE, so rows without a SAF URI take no space for the tag.
        holder.tagView.setVisibility(app.hasSafUri() ? View.VISIBLE : View.GONE);

        // An uninstalled package throws from getPackageInfo. The exception is caught and the icon
        // is reset to the placeholder.
        try {

            // Flags 0 request basic package info only; the result is loaded into the icon view
            // through a TypedRequestManager cast of Glide's manager.
            PackageInfo packageInfo = holder.iconView.getContext().getPackageManager().getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                    ((TypedRequestManager) Glide.with(holder.iconView))
                        .load(packageInfo)
                        .placeholder(R.drawable.file_icon_apk)
                        .into(holder.iconView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing cancels any pending Glide load on this recycled view, so a stale icon
            // cannot land after the placeholder is set.
            Glide.with(holder.iconView).clear(holder.iconView);
            holder.iconView.setImageResource(R.drawable.file_icon_apk);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    /**
     * Looks up each child view once per inflated row, so binds avoid repeated findViewById calls.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public View appItemView;
        public TextView nameView;
        public TextView pkgView;
        public TextView timeView;
        public ImageView iconView;
        public ImageView tagView;

        public AppViewHolder(View itemView) {
            super(itemView);
            appItemView = itemView.findViewById(R.id.appItem);
            nameView =  itemView.findViewById(R.id.tvName);
            timeView = itemView.findViewById(R.id.tvTime);
            pkgView = itemView.findViewById(R.id.tvPkg);
            iconView = itemView.findViewById(R.id.ivIcon);
            tagView = itemView.findViewById(R.id.ivTag);
        }
    }

    public interface OnAppClickListener {
        void onAppClick(AppInfo app);
    }

    /**
     * Replaces any earlier listener; passing null disables click delivery.
     */
    public void setOnAppClickListener(OnAppClickListener l) {
        listener = l;
    }
}
