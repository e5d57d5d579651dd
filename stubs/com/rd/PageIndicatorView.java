// Stand-in for PageIndicatorView 1.0's PageIndicatorView: one dot per ViewPager page, the current one highlighted.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 3 * getResources().getDisplayMetrics().density;
    private ViewPager pager;
    private int count;
    private int selection;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            readPager();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        releaseViewPager();
        pager = viewPager;
        if (pager == null) return;
        pager.addOnPageChangeListener(this);
        if (pager.getAdapter() != null) pager.getAdapter().registerDataSetObserver(observer);
        readPager();
    }

    public void releaseViewPager() {
        if (pager == null) return;
        pager.removeOnPageChangeListener(this);
        if (pager.getAdapter() != null) {
            try {
                pager.getAdapter().unregisterDataSetObserver(observer);
            } catch (IllegalStateException ignored) {
                // the observer was never registered with this adapter
            }
        }
        pager = null;
    }

    private void readPager() {
        count = pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
        selection = pager != null ? pager.getCurrentItem() : 0;
        requestLayout();
        invalidate();
    }

    public int getCount() { return count; }
    public int getSelection() { return selection; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = radius * 4;
        float x = (getWidth() - count * step) / 2f + step / 2f, y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.WHITE : 0x88FFFFFF & Color.LTGRAY);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selection = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
