// Stand-in for CardStackView 2.3's CardStackView: a RecyclerView that lays its cards on top of one another.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {
    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new StackLayoutManager());
    }

    /**
     * Every card fills the view (a view sized by its content takes the cards' own height); the first
     * item is drawn on top.
     */
    static class StackLayoutManager extends LayoutManager {
        @Override
        public LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        @Override
        public boolean isAutoMeasureEnabled() {
            return true;
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            detachAndScrapAttachedViews(recycler);
            for (int i = Math.min(getItemCount(), 3) - 1; i >= 0; i--) {
                View v = recycler.getViewForPosition(i);
                addView(v);
                measureChildWithMargins(v, 0, 0);
                int bottom = getHeightMode() == View.MeasureSpec.EXACTLY ? getHeight() - getPaddingBottom()
                        : getPaddingTop() + getDecoratedMeasuredHeight(v);
                layoutDecoratedWithMargins(v, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), bottom);
            }
        }
    }
}
