/*
 * Binds each FileItem2 into the item_audio row layout. It sets the title text, makes a tap post
 * the item on the app EventBus, and picks an icon from the item's path. The icon is sized full
 * width, with its height tied to the screen width.
 */
package com.tellevo.file.fragment.files;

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

import model.FileItem2;

import app.event.EventBus;

import androidx.annotation.Nullable;

public class FileQuickAdapter extends BaseQuickAdapter<FileItem2, BaseViewHolder> {
    public static final String TAG = "FileQuickAdapter";
    public FileQuickAdapter(@Nullable List<FileItem2> data) {
        super(R.layout.item_audio, data);
    }

    @Override
    public void convert(BaseViewHolder holder, FileItem2 item) {
        View clickView = holder.getView(R.id.audioItem);
        clickView.setOnClickListener(v -> EventBus.getDefault().post(item));
        holder.setText(R.id.audio_item_tv,item.getTitle());

        ImageView view = holder.getView(R.id.audio_item_iv);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = -1;
            Point screenSize = StringUtils2.getScreenSize(view.getContext());
            // The height is a fifth of the screen width, so a 1080 px wide screen gives 216 px.
            // The width of -1 is MATCH_PARENT.
            layoutParams.height = screenSize.x / 5;
        }

        view.setAdjustViewBounds(true);
        // The generic icon is set first, so a recycled row never keeps the previous item's icon
        // when no FileType matches the path.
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
