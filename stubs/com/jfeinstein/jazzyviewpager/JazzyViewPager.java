// Stand-in for JazzyViewPager: a ViewPager that knows each position's page object (setObjectForPosition) so it can
// animate the two pages of a scroll; it has the Standard effect (no transform) and the optional cross-fade, and swiping can
// be switched off.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

public class JazzyViewPager extends ViewPager {
    public enum TransitionEffect { Standard }

    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean fadeEnabled;
    private boolean swipeAble = true;
    private final Map<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public TransitionEffect getTransitionEffect() {
        return effect;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public boolean getFadeEnabled() {
        return fadeEnabled;
    }

    /** Whether a swipe turns the page; setCurrentItem() works either way. */
    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeAble && super.onTouchEvent(ev);
    }

    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    /** The child view showing the page object registered for this position, or null. */
    public View findViewFromObject(int position) {
        Object o = objects.get(position);
        PagerAdapter adapter = getAdapter();
        if (o == null || adapter == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, o)) return child;
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (fadeEnabled) {
            View left = findViewFromObject(position), right = findViewFromObject(position + 1);
            if (left != null) left.setAlpha(1 - offset);
            if (right != null) right.setAlpha(offset == 0 ? 1 : offset);
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
