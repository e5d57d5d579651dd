/*
 * A CoordinatorLayout behavior that hides a floating action button when nested vertical scrolling
 * moves content down and shows it when the scroll goes up, using the button's own hide and show
 * animations. Once hidden, the button is left INVISIBLE, and a later upward scroll needs that
 * state to show it again.
 */
package com.tellevo.file.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior0 extends FloatingActionButton.Behavior {
    public ScrollAwareFABBehavior0(Context context, AttributeSet attributeSet) {
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child, final View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
        // There is no lock here. The visibility check alone decides whether to hide, so a repeat
        // call during the hide animation can call hide again.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    // Setting INVISIBLE after the hide keeps the button laid out, so later nested
                    // scrolls still reach this behavior.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            child.show();
        }
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child, final View directTargetChild, final View target, final int nestedScrollAxes) {
        // vertical axis only
        return nestedScrollAxes == 2;
    }
}
