/*
 * Binds each DownloadItem into the item_audio row layout and reuses that layout's view ids. The
 * title fills the text view, a tap posts the item on the app EventBus, and the icon is picked from
 * the item's path. Nothing is loaded in the background, so every bind sets the icon afresh.
 */
package com.tellevo.file.fragment.downloads;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.StringUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;

import java.util.List;

import model.DownloadItem;

import app.event.EventBus;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Lint flags any use of this class unless the caller runs on API level 29 or newer.
 */
@RequiresApi(29)
public class DownloadQuickAdapter extends BaseQuickAdapter<DownloadItem, BaseViewHolder> {
    public static final String TAG = "DownloadQuickAdapter";
    public DownloadQuickAdapter(@Nullable List<DownloadItem> data) {
        super(R.layout.item_audio, data);
    }

    @Override
    public void convert(BaseViewHolder holder, DownloadItem item) {
        View clickView = holder.getView(R.id.audioItem);
        clickView.setOnClickListener(v -> EventBus.getDefault().post(item));
        holder.setText(R.id.audio_item_tv,item.getTitle());

        ImageView view = holder.getView(R.id.audio_item_iv);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = -1;
            Point screenSize = StringUtils2.getScreenSize(view.getContext());
            // The icon height is a quarter of the screen width, for example 270 px on a 1080 px
            // wide screen. The width of -1 is MATCH_PARENT.
            layoutParams.height = screenSize.x / 4;
        }

        view.setAdjustViewBounds(true);
        // The generic file icon stays when FileIcons finds no FileType for the path. A null path
        // shows the folder icon instead.
        view.setImageResource(R.drawable.otherfile);
        String path = item.getPath();
        if (path != null) {
            FileType filetype = FileIcons.findTypeByMime(path);
            if (filetype != null) {
                view.setImageResource(filetype.iconRes);
            }
        } else {
            view.setImageResource(R.drawable.folder);
        }


    }
}
