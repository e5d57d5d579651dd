/*
 * A ScrollView that, on every scroll change, tells a single registered listener whether the
 * viewport is near the content's bottom or top. Both checks use the same 300-pixel margin. Nothing
 * is reported while no listener is set.
 */
package com.tellevo.file.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class InteractiveScrollView extends ScrollView {

    public static final String TAG = "InteractiveScrollView";

    public static final int EDGE_THRESHOLD = 300;
    public OnBottomTopReachedListener listener;

    public interface OnBottomTopReachedListener {
        void onBottomReached(int l,int t, int oldl, int oldt);
        void onTopReached(int l,int t, int oldl, int oldt);
    }
    public InteractiveScrollView(Context context) {
        super(context);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        final int scrollY = t;
        final View child = getChildAt(getChildCount() - 1);
        // This is the distance between the bottom of the viewport and the bottom of the content.
        // For example, a child bottom of 2000, a height of 800 and a scrollY of 1000 give 200,
        // which is under 300, so the bottom is reported.
        final int bottomEdgeOffset = child.getBottom() - (getHeight() + getScrollY());
        if (listener != null) {
            // The bottom check runs first, so content short enough to be near both edges reports
            // only the bottom.
            if (bottomEdgeOffset < EDGE_THRESHOLD) {
                listener.onBottomReached(l,t,oldl,oldt);
            } else if (scrollY < EDGE_THRESHOLD) {
                listener.onTopReached(l,t,oldl,oldt);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnBottomTopReachedListener(OnBottomTopReachedListener listener) {
        this.listener = listener;
    }
}
