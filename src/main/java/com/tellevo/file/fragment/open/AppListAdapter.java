/*
 * Lists app entries for a selection dialog in a fast-scrolling RecyclerView. Each row shows the
 * label, a path subtitle, an optional tag image and an icon, and a tap reports the entry to the
 * registered OnAppClickListener. Icons start as the folder drawable; Glide replaces one only when
 * the entry names a package that PackageManager knows. The fast-scroll bubble shows the uppercased
 * first letter of each label.
 */
package com.tellevo.file.fragment.open;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tellevo.file.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

import androidx.annotation.NonNull;

import app.glide.fetch.TypedRequestManager;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    public List<OpenSelectDialogFragment.AppItem> apps;
    public OnAppClickListener clickListener;

    public interface OnAppClickListener {
        void onAppClick(OpenSelectDialogFragment.AppItem item);
    }

    public AppListAdapter(List<OpenSelectDialogFragment.AppItem> list) {
        this.apps = list;
    }

    @Override
    public int getItemCount() {
        if (apps == null) {
            return 0;
        } else {
            return apps.size();
        }
    }

    /**
     * The view type is a layout resource id, and onCreateViewHolder inflates it directly, so every
     * row uses item_open_add.
     */
    @Override
    public int getItemViewType(int position) {
        // 支持多类型时可根据位置返回不同布局
        return R.layout.item_open_add;
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // The section name is the label's first character in upper case, so "gallery" gives "G". A
        // null or empty label gives an empty string.
        String label = getItem(position).label;
        if (!TextUtils.isEmpty(label)) {
            return String.valueOf(label.charAt(0)).toUpperCase();
        }
        return "";
    }

    @NonNull
    public final OpenSelectDialogFragment.AppItem getItem(int position) {
        return apps.get(position);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        //数据绑定
        final OpenSelectDialogFragment.AppItem item = getItem(position);
        final String appPackage = item.packageName;
        // The listener field is read at click time, so a listener set after binding still receives
        // taps. If none is set, the tap is ignored.
        holder.appItem.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onAppClick(item);
            }
        });
        holder.nameView.setText(item.label);
        // Entries flagged as existing get a symbol in front of the label, which overwrites the
        // plain text set above.
        if (item.exists) {
            String prefixSymbol = "\uD83D\uDCC1 ";
            holder.nameView.setText(prefixSymbol + item.label);
        }
        holder.subtitleView.setText(item.path);
        holder.tagView.setVisibility(item.hasInitialUri ? View.VISIBLE : View.GONE);
        // The icon is reset to the folder on every bind so a recycled row drops the previous app's
        // icon. It stays the folder when the package name is empty or the package is not
        // installed; in that case getPackageInfo throws NameNotFoundException, which is caught and
        // printed.
        holder.iconView.setImageResource(R.drawable.folder);
        if (!TextUtils.isEmpty(appPackage)) {
            try {
                PackageManager manager = holder.iconView.getContext().getPackageManager();
                PackageInfo packageInfo = manager.getPackageInfo(appPackage, 0);
                if (packageInfo != null) {
                    ((TypedRequestManager) Glide.with(holder.iconView))
                            .load(packageInfo)
                            .placeholder(R.drawable.folder)
                            .into(holder.iconView);
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    public void setOnAppClickListener(OnAppClickListener onAppClickListener) {
        this.clickListener = onAppClickListener;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView subtitleView;
        public ImageView tagView;
        public View appItem;

        public AppViewHolder(View itemView) {
            super(itemView);
            appItem = itemView.findViewById(R.id.appItem);
            nameView = itemView.findViewById(R.id.tvName);
            subtitleView = itemView.findViewById(R.id.tvSubtitle);
            iconView = itemView.findViewById(R.id.ivIcon);
            tagView = itemView.findViewById(R.id.ivTag);
        }
    }


}
