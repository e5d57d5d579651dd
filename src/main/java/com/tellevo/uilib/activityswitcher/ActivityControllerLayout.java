/*
 * Lays out its ActivityContainer children as a scaled, side-by-side card stack, lets the user drag
 * a card upward to dismiss it or tap one to close the switcher onto it, and reports those outcomes
 * through SwitcherListener. openContainers must run first: it animates the cards from full size
 * into a single, pair or multi layout chosen by child count, and only after it ends (state SHOWN)
 * does dispatchTouchEvent act on touches. During a drag, saveChildPositions snapshots the other
 * cards, and relayoutStack then moves and rescales them in proportion to how far the dragged card
 * has travelled up. closeContainer scales the chosen card back to full size and returns the state
 * to IDLE. The fields activeContainer, state, positions, scales and containerBottom are shared by
 * these steps and by the animation callbacks.
 */
package com.tellevo.uilib.activityswitcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

class ActivityControllerLayout extends FrameLayout implements View.OnClickListener
{
    /**
     * Receives the end of the dismiss, close and open animations; the first two get the container
     * that was active when that animation finished.
     */
    public interface SwitcherListener
    {
        void onContainerClosed(ActivityContainer container);

        void onContainerDismissed(ActivityContainer container);

        void onOpened();
    }

    public static final String TAG = "ActivitySwitcher";

    public SwitcherListener listener;

    /**
     * Switcher phases. STATE_DRAGGING is set while a dismiss animation runs, not while the finger
     * moves; touch handling only reacts in STATE_SHOWN and STATE_DRAGGING.
     */
    public static final int STATE_OPENING = 100;
    public static final int STATE_SHOWN = 200;
    public static final int STATE_DRAGGING = 0;
    public static final int STATE_CLOSING = -100;
    public static final int STATE_IDLE = -200;

    /**
     * Layout modes returned by getLayoutMode; openContainers also compares the child count
     * directly with the values 1 and 2.
     */
    public static final int LAYOUT_SINGLE = 1;
    public static final int LAYOUT_PAIR = 2;
    public static final int LAYOUT_MULTI = 4;

    /**
     * Clamp range, in pixels, for the horizontal gap between cards in the multi layout.
     */
    public static final int MIN_SPACING = 80; // 最小Edge
    public static final int MAX_SPACING = 180; // 最大Edge
    /**
     * Scale of the left card in the pair layout and of the single card; in the multi layout index
     * 1 gets it and each index step adds 0.06.
     */
    public static final float BASE_SCALE = 0.65f;
    /**
     * The right card of a pair ends 0.02 larger than the left one, and dragging in pair mode
     * changes the other card's scale by up to this amount.
     */
    public static final float PAIR_SCALE_STEP = 0.02f;

    public int screenWidth;
    public ActivityContainer activeContainer; // 当前操作Activity
    public float dragDeltaY;                   // 本次MOVE的原始位移
    /**
     * Snapshots taken by saveChildPositions at ACTION_DOWN: with exactly three children they hold
     * the two cards not being dragged, lower index first; otherwise they are indexed by child
     * index.
     */
    public float[] positions;
    public float[] scales;

    /**
     * Vertical speed, in pixels per second, at or above which an upward release dismisses the card
     * even if it has not moved far.
     */
    public int flingVelocityThreshold = 2500; // 快速拍击控制

    public VelocityTracker velocityTracker;

    /**
     * Pixel tolerance: a card within this distance of Y 0 counts as at rest for clicks and is not
     * snapped back, and 0.4 of it bounds the last move delta that still allows a dismiss.
     */
    public int dismissThreshold = 8;

    /**
     * Divisor of scaleByDrag; it stays 0 until the first ACTION_DOWN, and relayoutStack skips its
     * per-card loop while it is 0.
     */
    public float containerBottom = 0;          // 按下时被拖动Container的底边

    public int state = STATE_IDLE;

    public float lastTouchY;
    public float spacing;

    /**
     * Set once tintBackgrounds has swapped the child backgrounds, so the swap runs at most once
     * per close; closeContainer clears it.
     */
    public boolean backgroundsTinted;

    public ActivityControllerLayout(Context context)
    {
        this(context, null);
    }

    public ActivityControllerLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ActivityControllerLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Each child added through this one-argument overload gets this layout as its click listener,
     * so tapping a card reaches onClick.
     */
    @Override public void addView(View child)
    {
        child.setOnClickListener(this);
        super.addView(child);
    }

    /**
     * Tracks a one-finger vertical drag of a card while the switcher is shown or a dismiss is
     * running; apart from a rejected ACTION_DOWN, the event is then passed on to the normal
     * dispatch so children still see it.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // While opening, closing or idle the event is dispatched unchanged.
        if (state != STATE_SHOWN && state != STATE_DRAGGING)
        {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // One tracker is kept per gesture; ACTION_UP and ACTION_CANCEL recycle it and set
                // it to null.
                if (velocityTracker == null)
                {
                    velocityTracker = VelocityTracker.obtain();
                }
                else
                {
                    velocityTracker.clear();
                }

                velocityTracker.addMovement(ev);

                ActivityContainer target = findContainerAt(ev);
                // A touch that misses every card, or starts while a dismiss animation runs,
                // returns false, so this layout gets no further events of that gesture.
                if (target == null || state == STATE_DRAGGING) return false;

                activeContainer = findContainerAt(ev);
                // The siblings' X and scale are captured here so relayoutStack can interpolate
                // from the same starting values for the whole drag.
                saveChildPositions(activeContainer);
                lastTouchY = ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                if (activeContainer == null || velocityTracker == null) break;

                if (velocityTracker != null)
                {
                    velocityTracker.addMovement(ev);
                }

                float deltaY = ev.getY() - lastTouchY;
                dragDeltaY = deltaY;
                // At or above its rest line the card is moving up, so the other cards follow;
                // below it, a downward move is damped more the lower the card is. Example: Y 100
                // with intrinsic height 660 gives a factor of 1 - 165/660 = 0.75, so a 20 px move
                // becomes 15 px.
                if (activeContainer.getY() <= 0)
                {
                    relayoutStack();
                }
                else if (activeContainer.getY() > 0 && dragDeltaY > 0)
                {
                    // 向下拖动时阻尼
                    deltaY *= 1 - (activeContainer.getY()) * 1.65f / activeContainer.getIntrinsicHeight();
                }
                activeContainer.setY(activeContainer.getY() + deltaY);
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (activeContainer == null || velocityTracker == null) break;
                velocityTracker.addMovement(ev);
                // Velocity is computed in pixels per second, matching flingVelocityThreshold.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();

                // Dismiss needs the card above its rest line, a last move delta below 3.2 px (8 ×
                // 0.4, so not heading down), and either a travel of at least 0.618 of its
                // intrinsic height or a fling of 2500 px/s or more. Otherwise a card 8 px or more
                // off its rest line animates back; a smaller offset is left as it is.
                boolean slideEnough = Math.abs(activeContainer.getY()) >= activeContainer.getIntrinsicHeight() * 0.618;
                if (dragDeltaY < dismissThreshold * 0.4F && activeContainer.getY() < 0
                        && (slideEnough || Math.abs(velocity) >= flingVelocityThreshold))
                {
                    dismissDraggedContainer();
                }
                else if (state != STATE_CLOSING
                        && Math.abs(activeContainer.getY()) >= dismissThreshold)
                {
                    snapBack();
                }

                // The delta is cleared before the event reaches the children, so a click resulting
                // from this ACTION_UP sees 0.
                dragDeltaY = 0;
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A tap while shown closes the switcher onto a card, but only if the tapped view sits within
     * dismissThreshold of Y 0; closeContainer(false) acts on activeContainer, the card found under
     * the finger at ACTION_DOWN, not on v itself.
     */
    @Override public void onClick(View v)
    {
        if (state != STATE_SHOWN) return;

        if (Math.abs(dragDeltaY) < dismissThreshold && Math.abs(v.getY()) < dismissThreshold)
        {
            closeContainer(false);
        }
    }

    /**
     * Records the dragged card's bottom edge and the other cards' X and scale at the start of a
     * drag, in the layout relayoutStack reads.
     */
    public final void saveChildPositions(ActivityContainer activityContainer)
    {
        containerBottom = activityContainer.getBounds().bottom;
        int index = indexOfChild(activityContainer);

        // With three cards only the two that remain are stored, because relayoutStack moves
        // exactly those two toward the pair layout.
        if (getChildCount() == 3)
        {
            positions = new float[2];
            scales = new float[2];

            if (index == 0)
            {
                positions[0] = getChildAt(1).getX();
                positions[1] = getChildAt(2).getX();

                scales[0] = getChildAt(1).getScaleX();
                scales[1] = getChildAt(2).getScaleX();
            }
            else if (index == 1)
            {
                positions[0] = getChildAt(0).getX();
                positions[1] = getChildAt(2).getX();

                scales[0] = getChildAt(0).getScaleX();
                scales[1] = getChildAt(2).getScaleX();
            }
            else
            {
                positions[0] = getChildAt(0).getX();
                positions[1] = getChildAt(1).getX();

                scales[0] = getChildAt(0).getScaleX();
                scales[1] = getChildAt(1).getScaleX();
            }
        }
        else
        {
            positions = new float[getChildCount()];
            scales = new float[getChildCount()];
            for (int i = 0; i < getChildCount(); i++)
            {
                positions[i] = getChildAt(i).getX();
                scales[i] = getChildAt(i).getScaleX();
            }
        }
    }

    /**
     * Moves and rescales the other cards in proportion to the dragged card's upward travel, from
     * the values saved at ACTION_DOWN. With three cards, the left one moves toward X 0 and scale
     * 0.65 and the right one toward X screenWidth × 0.67 / 2 and scale 0.67, reaching them when Y
     * equals -containerBottom. Example: Y -300 and containerBottom 1200 give a fraction of -0.25,
     * so the left card sits at 0.75 of its saved X.
     */
    public final void relayoutStack()
    {
        int index = indexOfChild(activeContainer);

        if (getChildCount() == 3)
        {
            float differentX1, differentScale1, differentX2, differentScale2;
            View left, right;

            if (index == 0)
            {
                left = getChildAt(1);
                right = getChildAt(2);
            }
            else if ( index == 1 )
            {
                left = getChildAt( 0 );
                right = getChildAt( 2 );
            }
            else
            {
                left = getChildAt(0);
                right = getChildAt(1);
            }

            differentX1 = scaleByDrag(positions[0]);
            left.setX(positions[0] + differentX1);
            differentScale1 = scaleByDrag(BASE_SCALE - scales[0]);
            left.setScaleX(scales[0] - differentScale1);
            left.setScaleY(scales[0] - differentScale1);

            differentX2 = scaleByDrag(screenWidth * (BASE_SCALE + PAIR_SCALE_STEP) / 2 - positions[1]);
            right.setX(positions[1] - differentX2);
            differentScale2 = scaleByDrag((BASE_SCALE + PAIR_SCALE_STEP) - scales[1]);
            right.setScaleX(scales[1] - differentScale2);
            right.setScaleY(scales[1] - differentScale2);

            return;
        }

        // A single card or the top card has nothing above it to move. Otherwise each card above
        // the dragged one shifts left by the same share of the gap between the dragged card and
        // the next and shrinks by the same share of step, so in the evenly stepped layout from
        // openContainers each reaches the slot below it at full travel.
        if (getChildCount() == 1) return;
        if (getChildCount() == index + 1) return;
        float differentX = positions[index + 1] - positions[index];
        float step = (getLayoutMode() == LAYOUT_PAIR) ? PAIR_SCALE_STEP : 0.06f;
        for (int i = index + 1; i < getChildCount(); i++)
        {
            if (containerBottom == 0) continue;
            View child = getChildAt(i);

            float offsetX = scaleByDrag(differentX);
            child.setX(positions[i] + offsetX);

            float differentScale = scaleByDrag(step);
            child.setScaleX(scales[i] + differentScale);
            child.setScaleY(scales[i] + differentScale);
        }
    }

    // 按拖动距离比例缩放
    public final float scaleByDrag(float origin)
    {
        // Returns origin times Y / containerBottom; Y is negative while the card is above rest, so
        // the result has the opposite sign of origin. Example: Y -600, bottom 1200, origin 180
        // gives -90.
        return activeContainer.getY() * origin / containerBottom;
    }

    /**
     * Animates the dragged card back to Y 0 over 350 ms, re-running relayoutStack each frame while
     * it is still above rest so the other cards return with it.
     */
    public final void snapBack()
    {
        ObjectAnimator snapBackAni = ObjectAnimator.ofFloat(activeContainer, "Y", activeContainer.getY(), 0);
        snapBackAni.setDuration(350);
        snapBackAni.setInterpolator(new DecelerateInterpolator());
        snapBackAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override public void onAnimationUpdate(ValueAnimator animation)
            {
                if (getActiveContainer(ActivityControllerLayout.this).getY() < 0)
                {
                    relayoutStack();
                }
            }
        });
        snapBackAni.start();
    }

    /**
     * Passes the flag to every child; openContainers sets true when its animation starts and the
     * end of a close sets false. Every child must be an ActivityContainer or the cast fails.
     */
    public final void setChildrenIntercept(boolean intercept)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            ActivityContainer ac = (ActivityContainer) getChildAt(i);
            ac.setIntercept(intercept);
        }
    }

    /**
     * Flies the dragged card up by its bottom edge over 150 ms, moving the other cards each frame.
     * STATE_DRAGGING makes ACTION_DOWN reject new touches until the end, so activeContainer is
     * still this card when onContainerDismissed is called; the state then returns to SHOWN.
     */
    public final void dismissDraggedContainer()
    {
        state = STATE_DRAGGING;
        final float targetY = activeContainer.getY() - activeContainer.getBounds().bottom;
        ObjectAnimator closeAni = ObjectAnimator.ofFloat(activeContainer, "Y", activeContainer.getY(), targetY);
        closeAni.setDuration(150);
        closeAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override public void onAnimationUpdate(final ValueAnimator animation)
            {
                relayoutStack();
            }
        });

        closeAni.addListener(new AnimatorListenerAdapter()
        {
            @Override public void onAnimationEnd(Animator animation)
            {
                if ( getListener(ActivityControllerLayout.this) != null )
                {
                    listener.onContainerDismissed( activeContainer );
                }

                state = STATE_SHOWN;
            }
        });

        closeAni.start();
    }

    /**
     * Scales a card back to full size and ends the switcher. It uses activeContainer when that is
     * still a child and needCloseLast is false, otherwise the top child.
     */
    public void closeContainer(boolean needCloseLast)
    {
        activeContainer = ( activeContainer != null && indexOfChild( activeContainer ) != -1 && !needCloseLast) ? activeContainer : (ActivityContainer) getChildAt( getChildCount() - 1 );
        state = STATE_CLOSING;
        // Lets tintBackgrounds run again during this close.
        backgroundsTinted = false;
        AnimatorSet lastClosingSet = null;
        boolean deletable = true;
        switch (getLayoutMode())
        {
            case LAYOUT_SINGLE:
                lastClosingSet = buildSingleCloseAnimation(activeContainer);
                break;
            case LAYOUT_PAIR:
                lastClosingSet = buildPairCloseAnimation(activeContainer);
                break;
            case LAYOUT_MULTI:
                lastClosingSet = buildMultiCloseAnimation( activeContainer );
                break;
            // With no children getLayoutMode returns 0, and no animation is built or started.
            default:
                deletable = false;
        }

        if (!deletable) return;

        // The listener, intercept reset and state change wait for the end of the whole set, after
        // the last scale animation.
        lastClosingSet.addListener(new AnimatorListenerAdapter()
        {
            @Override public void onAnimationEnd(Animator animation)
            {
                if ( getListener(ActivityControllerLayout.this) != null )
                {
                    listener.onContainerClosed( activeContainer );
                }

                setChildrenIntercept( false );
                activeContainer.setOnClickListener( null );
                activeContainer = null;
                state = STATE_IDLE;
            }
        });

        lastClosingSet.start();
    }

    /**
     * Stores the listener and animates the children from full size into the layout that fits their
     * count; children intercept from the animation's start, and onOpened follows the change to
     * SHOWN at its end.
     */
    public void openContainers( @NonNull SwitcherListener inListener )
    {
        listener = inListener;
        state = STATE_OPENING;
        int count = getChildCount();
        if (count <= 0) return;
        Animator openingAnimation;
        if (count == LAYOUT_SINGLE)
        {
            openingAnimation = buildSingleAnimation();
        }
        else if (count == LAYOUT_PAIR)
        {
            openingAnimation = buildPairAnimation();
        }
        else
        {
            // Multi layout: the gap is the screen width split into count + 1 parts, clamped to
            // 80..180 px. Example: width 1080 with 3 cards gives 270, clamped to 180; with 20
            // cards 51.4 becomes 80.
            spacing = (screenWidth * 1.0f) / (count + 1);
            if (spacing < MIN_SPACING) spacing = MIN_SPACING;
            if (spacing > MAX_SPACING) spacing = MAX_SPACING;
            openingAnimation = buildMultiAnimation();
        }
        openingAnimation.addListener(new AnimatorListenerAdapter()
        {
            @Override public void onAnimationEnd(Animator animation)
            {
                setState(ActivityControllerLayout.this, STATE_SHOWN);

                if ( listener != null )
                {
                    listener.onOpened();
                }
            }

            @Override public void onAnimationStart(Animator animation)
            {
                setChildrenIntercept(true);
            }
        });

        openingAnimation.start();
    }

    public final Animator buildSingleAnimation()
    {
        final View contentToOpen = getChildAt(0);

        // Only the animated fraction is read, so the 1..100 value range has no effect. Example:
        // fraction 0.5 gives scale 1 - 0.5 × 0.35 = 0.825.
        final ValueAnimator openingAni = ValueAnimator.ofFloat( 1f, 100f );
        openingAni.setDuration( 200 );
        openingAni.setInterpolator( new DecelerateInterpolator() );
        openingAni.addUpdateListener( new ValueAnimator.AnimatorUpdateListener()
        {
            @Override public void onAnimationUpdate( ValueAnimator animation )
            {
                float pro = animation.getAnimatedFraction();
                float scale = 1 - (pro * (1 - BASE_SCALE));
                contentToOpen.setScaleX(scale);
                contentToOpen.setScaleY(scale);
            }
        } );

        return openingAni;
    }

    /**
     * Shrinks the left card to 0.65 and the right card to 0.67 while sliding the right card to X
     * screenWidth × 0.67 / 2, e.g. 361.8 px on a 1080 px screen; the set's 200 ms duration and
     * interpolator apply to both animators.
     */
    public final Animator buildPairAnimation()
    {
        final View leftContainer = getChildAt(0);
        final View rightContainer = getChildAt(1);

        ValueAnimator leftAni = ValueAnimator.ofFloat(1f, 100f);

        leftAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override public void onAnimationUpdate(ValueAnimator animation)
            {
                float pro = animation.getAnimatedFraction();
                float scale = 1 - (pro * (1 - BASE_SCALE));
                leftContainer.setScaleX(scale);
                leftContainer.setScaleY(scale);
                scale = 1 - (pro * (1 - (BASE_SCALE + PAIR_SCALE_STEP)));
                rightContainer.setScaleX(scale);
                rightContainer.setScaleY(scale);
            }
        });

        float rightTargetX = screenWidth * (BASE_SCALE + PAIR_SCALE_STEP) / 2;
        ObjectAnimator rightAni = ObjectAnimator.ofFloat(rightContainer, "X", rightContainer.getX(), rightTargetX);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(leftAni).with(rightAni);

        return set;
    }

    /**
     * Card i ends at scale 0.65 + (i - 1) × 0.06, so index 0 gets 0.59 and index 2 gets 0.71,
     * while the cards spread out horizontally at the same time.
     */
    public final Animator buildMultiAnimation()
    {
        ValueAnimator containerOpeningAni = ValueAnimator.ofFloat(1f, 100f);
        containerOpeningAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override public void onAnimationUpdate(ValueAnimator animation)
            {
                float pro = animation.getAnimatedFraction();
                for (int i = 0, count = getChildCount(); i < count; i++)
                {
                    View child = getChildAt(i);
                    float originScale = BASE_SCALE + (i - 1) * 0.06f;
                    float scale = 1 - (pro * (1 - originScale));
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
            }
        });

        ValueAnimator stackPoppingAni = ValueAnimator.ofFloat(1f, 100f);
        stackPoppingAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override public void onAnimationUpdate(ValueAnimator animation)
            {
                float pro = animation.getAnimatedFraction();
                for (int i = 0, count = getChildCount(); i < count; i++)
                {
                    View child = getChildAt(i);
                    float originScale = BASE_SCALE + (i - 1) * 0.06f;

                    // newCenterX is the margin a card of that scale leaves on each side when
                    // scaled about its centre, so at the end its visible left edge lands at (i +
                    // 1) × spacing. Example: width 1080, spacing 180, i 2: scale 0.71, margin
                    // 156.6, X 360 - 156.6 + 180 = 383.4, visible edge 540.
                    float newCenterX = (getScreenWidth(ActivityControllerLayout.this) - originScale * screenWidth) * 0.5f;
                    float originX = i * spacing;
                    float curX = originX * pro;

                    child.setX(curX - newCenterX + spacing);

                }
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(containerOpeningAni).with(stackPoppingAni);

        return set;
    }

    /**
     * Static accessors and forwarders for a given layout's fields and methods; several animation
     * callbacks in this class go through them.
     */
    public static ActivityContainer getActiveContainer(ActivityControllerLayout inLayout)
    {
        return inLayout.activeContainer;
    }

    public static void setActiveContainer( ActivityControllerLayout inLayout, ActivityContainer inContainer )
    {
        inLayout.activeContainer = inContainer;
    }

    public static void setState( ActivityControllerLayout inLayout, int inState )
    {
        inLayout.state = inState;
    }

    public static ActivityControllerLayout.SwitcherListener getListener( ActivityControllerLayout inLayout )
    {
        return inLayout.listener;
    }

    public static float getSpacing( ActivityControllerLayout inLayout )
    {
        return inLayout.spacing;
    }

    public static int getScreenWidth(ActivityControllerLayout inLayout)
    {
        return inLayout.screenWidth;
    }

    public static void relayoutStackOf(ActivityControllerLayout inLayout)
    {
        inLayout.relayoutStack();
    }

    public static void tintBackgroundsFor(ActivityControllerLayout inLayout, ValueAnimator animation)
    {
        inLayout.tintBackgrounds(animation);
    }

    public static void setChildrenIntercept(ActivityControllerLayout inLayout, boolean inIntercept)
    {
        inLayout.setChildrenIntercept(inIntercept);
    }

    /**
     * Once the animation passes 30 %, replaces each child's ColorBackgroundDrawable with a plain
     * background of its colour, at most once per close. Every child must be a ViewGroup for the
     * cast.
     */
    public final void tintBackgrounds(ValueAnimator animator)
    {
        if (animator.getAnimatedFraction() > 0.3f)
        {
            if (backgroundsTinted) return;
            for (int i = 0, count = getChildCount(); i < count; i++)
            {
                ViewGroup vg = (ViewGroup) getChildAt(i);
                if (vg.getBackground() instanceof ColorBackgroundDrawable)
                {
                    vg.setBackgroundColor(((ColorBackgroundDrawable) vg.getBackground()).getBackgroundColor());
                }
            }
            backgroundsTinted = true;
        }
    }

    /**
     * Grows the card back to scale 1 on both axes together over 200 ms.
     */
    @NonNull public final AnimatorSet buildSingleCloseAnimation(View lastContainer)
    {
        AnimatorSet set = new AnimatorSet();
        set.play(buildScaleXAnimation(lastContainer)).with(buildScaleYAnimation(lastContainer));
        return set;
    }

    /**
     * Closing the left card pushes its sibling half a screen to the right over 300 ms; closing the
     * right card slides it to X 0 over 200 ms. In both cases the two scale animations start
     * together once the slide ends.
     */
    public final AnimatorSet buildPairCloseAnimation(View lastContainer)
    {
        boolean left = indexOfChild( lastContainer ) == 0;
        ObjectAnimator swipeAni;
        if ( left  )
        {
            float toX = screenWidth * 0.5f;
            View siblingContainer = getChildAt(1);
            swipeAni = ObjectAnimator.ofFloat(siblingContainer, "X", siblingContainer.getX(), siblingContainer.getX() + toX);
            swipeAni.setDuration(300);
        }
        else
        {
            swipeAni = ObjectAnimator.ofFloat(lastContainer, "X", lastContainer.getX(), 0f);
            swipeAni.setDuration(200);
        }

        AnimatorSet set = new AnimatorSet();
        set.play(swipeAni).before(buildScaleXAnimation(lastContainer)).before(buildScaleYAnimation(lastContainer));

        return set;
    }

    /**
     * If cards lie above the closed one, they first slide right together by finX from their
     * current X over 300 ms; then the closed card moves to X 0 (yAni animates X), then it scales
     * to full size.
     */
    public final AnimatorSet buildMultiCloseAnimation(View theLast)
    {
        AnimatorSet set = new AnimatorSet();
        int index = indexOfChild( theLast );
        ValueAnimator pushForward = null;
        if (index < getChildCount() - 1)
        {
            // Example: width 1080, spacing 180, index 1 gives finX 1080 - 3 × 180 = 540.
            float finX = (screenWidth - (index + 2) * spacing);
            final int startIndex = index;
            final float[] startPositions = new float[getChildCount() - index - 1];
            for (int i = index + 1; i < getChildCount(); i++)
            {
                startPositions[i - startIndex - 1] = getChildAt( i ).getX();
            }

            pushForward = ValueAnimator.ofFloat(0f, finX);
            pushForward.setDuration(300);
            pushForward.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override public void onAnimationUpdate(ValueAnimator animation)
                {
                    // The animated value is the current offset, running from 0 to finX.
                    float delta = Float.parseFloat(animation.getAnimatedValue().toString());
                    for (int i = startIndex + 1; i < getChildCount(); i++)
                    {
                        View child = getChildAt(i);
                        child.setX(startPositions[i - startIndex - 1] + delta);
                    }
                }
            });
        }

        ObjectAnimator yAni = ObjectAnimator.ofFloat(theLast, "X", theLast.getX(), 0f);
        yAni.setDuration(200);

        AnimatorSet.Builder builder = set.play(yAni)
                .before(buildScaleXAnimation(theLast)).before(buildScaleYAnimation(theLast));

        if (pushForward != null) builder.after(pushForward);

        return set;
    }

    public int getState()
    {
        return state;
    }

    /**
     * Maps child count to a layout mode; 0 children gives 0, which closeContainer treats as
     * nothing to animate.
     */
    public final int getLayoutMode()
    {
        int count = getChildCount();
        if (count == 1) return LAYOUT_SINGLE;
        else if (count == 2) return LAYOUT_PAIR;
        else if (count >= 3) return LAYOUT_MULTI;
        return 0;
    }

    /**
     * Searches from the last child down, so where cards overlap the one drawn on top wins; returns
     * null when the point is in no card's bounds.
     */
    public final ActivityContainer findContainerAt(MotionEvent event)
    {
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            ActivityContainer view = (ActivityContainer) getChildAt(i);
            if (view.getBounds().contains(event.getX(), event.getY()))
            {
                return view;
            }
        }
        return null;
    }

    @NonNull public final ObjectAnimator buildScaleXAnimation(View theLast)
    {
        ObjectAnimator scaleXTo1 = ObjectAnimator.ofFloat(theLast, "scaleX", theLast.getScaleX(), 1f);
        scaleXTo1.setDuration(200);
        return scaleXTo1;
    }

    /**
     * Besides scaling to 1 in 200 ms, each frame calls tintBackgrounds, so every close path swaps
     * the backgrounds once 30 % of this animation has passed.
     */
    @NonNull public final ObjectAnimator buildScaleYAnimation(final View child)
    {
        ObjectAnimator scaleYTo1 = ObjectAnimator.ofFloat(child, "scaleY", child.getScaleY(), 1f);
        scaleYTo1.setDuration(200);
        scaleYTo1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override public void onAnimationUpdate(ValueAnimator animation)
            {
                ActivityControllerLayout.tintBackgroundsFor(ActivityControllerLayout.this, animation );
            }
        });

        return scaleYTo1;
    }

    public void log(String info)
    {
        Log.d(TAG, info);
    }
}
