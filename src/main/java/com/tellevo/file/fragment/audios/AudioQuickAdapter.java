/*
 * Binds each AudioItem into an item_audio row. The title fills the text view, a tap posts the item
 * itself on the app EventBus, and the icon view is stretched to full width. The item's path is
 * also kept as the ImageView tag, so a recycled row that already shows the same path keeps its
 * thumbnail instead of reloading it.
 */
package com.tellevo.file.fragment.audios;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talbetor.common.StringUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellevo.file.R;

import java.util.List;

import app.audio.thumb.AudioThumbLoader;

import app.event.EventBus;

import model.AudioItem;

import androidx.annotation.Nullable;

public class AudioQuickAdapter extends BaseQuickAdapter<AudioItem, BaseViewHolder> {
    public static final String TAG = "AudioQuickAdapter";
    public AudioQuickAdapter(@Nullable List<AudioItem> data) {
        super(R.layout.item_audio, data);
    }

    @Override
    public void convert(BaseViewHolder holder, AudioItem item) {
        View clickView = holder.getView(R.id.audioItem);
        clickView.setOnClickListener(v -> EventBus.getDefault().post(item));
        holder.setText(R.id.audio_item_tv,item.getTitle());
        String id = item.getPath();
        long albumId = item.getId();
        ImageView view = holder.getView(R.id.audio_item_iv);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = -1;
            Point screenSize = StringUtils2.getScreenSize(view.getContext());
            // The height is a quarter of the screen width, so a 1080 px wide screen gives 270 px.
            // The width of -1 is MATCH_PARENT.
            layoutParams.height = screenSize.x / 4;
        }

        view.setAdjustViewBounds(true);
        long dataModified = item.getDateModified();
        if (id != null && !id.equals(view.getTag())) {
            // The placeholder replaces any image left from a previous item before the thumbnail
            // for this path, id and modification date is requested.
            view.setImageResource(R.drawable.icon_music_large);
            // Load thumbnail

            AudioThumbLoader.getInstance().loadThumb(view, id,albumId,dataModified);

            view.setTag(id);
        }
    }
}
