package com.tellevo.file.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellevo.file.R;

/**
 * The player's title bar: dkplayer's TitleView with a "more" button at the end of the title row,
 * which PlayerActivity uses to open its speed menu.
 */
public class TitleView extends xyz.doikki.videocontroller.component.TitleView {
    public ImageView moreView;

    public TitleView(Context context) {
        super(context);
    }

    public void setMoreListener(View.OnClickListener listener) {
        if (moreView == null) {
            ViewGroup container = findViewById(xyz.doikki.videocontroller.R.id.title_container);
            if (container == null) {
                return;
            }
            int size = getResources().getDimensionPixelSize(xyz.doikki.videocontroller.R.dimen.dkplayer_controller_height);
            int padding = getResources().getDimensionPixelSize(xyz.doikki.videocontroller.R.dimen.dkplayer_controller_icon_padding);
            moreView = new ImageView(getContext());
            moreView.setImageResource(R.drawable.ic_menu);
            moreView.setPadding(padding, padding, padding, padding);
            container.addView(moreView, new LinearLayout.LayoutParams(size, size));
        }
        moreView.setOnClickListener(listener);
    }
}
