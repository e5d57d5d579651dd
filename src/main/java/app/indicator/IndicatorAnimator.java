/*
 * Drives indicator animations: animate reads the animation type from params and dispatches to one
 * create method, or reports an immediate end through the listener for NONE. Each create method
 * reads colors, radius, positions and duration from params and configures the matching animation
 * from an AnimationFactory that builds each kind once and then reuses it. That animation is then
 * either started or moved to a stored progress. The interactive and progress fields are shared
 * state: setInteractiveProgress sets both before animating, restart clears them, and every later
 * create call obeys them.
 */
package app.indicator;

import app.animation.AppHolder;
import app.animation.ClientCallbacks;
import app.animation.ContextHolder;
import app.animation.BucketItem;

import androidx.annotation.NonNull;

/**
 * Animation manager class that handles indicator animations
 */
public class IndicatorAnimator {

    /**
     * Built with the same listener, so every animation it hands out reports to that listener; it
     * caches one instance per kind, so repeated calls reconfigure the same object.
     */
    public AnimationFactory factory;
    public AnimationFactory.AnimationListener listener;
    /**
     * Every setting is read from here afresh on each animate call, so changes to it apply to the
     * next animation.
     */
    public app.model.BucketItem params;
    /**
     * The most recently configured animation, null until the first animate call with a type other
     * than NONE; cancel ends only this one.
     */
    public ContextHolder animation;
    /**
     * Value handed to setProgress when interactive is true; restart resets it to 0.
     */
    public float progress;
    /**
     * When true, create methods seek to progress instead of starting; this is separate from
     * params.isInteractiveAnimation, which only chooses the pair of positions.
     */
    public boolean interactive;


    /**
     * Animation manager construct
     * @param params Indicator params
     * @param listener Animation listener
     */
    public IndicatorAnimator(@NonNull app.model.BucketItem params, @NonNull AnimationFactory.AnimationListener listener){
        this.factory = new AnimationFactory(listener);
        this.listener = listener;
        this.params = params;
    }


    /**
     * This method will start choose proper animator and start animation
     * regarding to animation type formed in {@link app.model.BucketItem}
     */
    public final void animate(){
        // A null type makes the switch throw NullPointerException; a constant without a case here
        // creates nothing and fires no callback.
        BucketItem type = params.getAnimationType();
        switch (type) {
            case NONE:
                // NONE builds no animation but still signals the end with a null argument, so
                // callers waiting on onAnimationEnd still hear back.
                listener.onAnimationEnd(null);
                break;

            case SCALE:
                createScaleAnimation();
                break;

            case WORM:
                createWormAnimation();
                break;

            case SLIDE:
                createSlideAnimation();
                break;

            case FILL:
                createFillAnimation();
                break;

            case THIN_WORM:
                createThinWormAnimation();
                break;

            case COLOR:
                createColorAnimation();
                break;

            case DROP:
                createDropAnimation();
                break;

            case SWAP:
                createSwapAnimation();
                break;

            case SCALE_DOWN:
                createScaleDownAnimation();
                break;
        }
    }

    /**
     * Will restart animation
     */
    public void restart(){
        // Clearing the interactive state first makes the following animate call start the
        // animation instead of seeking to the old progress.
        interactive = false;
        progress = 0;
        animate();
    }

    /**
     * Will create and start color animation
     */
    public final void createColorAnimation(){
        int startColor = params.getSelectedColor();
        int primaryColor = params.getUnselectedColor();
        long duration = params.getAnimationDuration();

        // The unselected color is passed first, then the selected one; the factory returns its
        // cached instance, reconfigured here each time.
        ContextHolder colorAnimation = factory
                .getColorAnimation()
                .with(primaryColor, startColor)
                .duration(duration);

        // Interactive mode only moves the animation to the stored progress without calling start;
        // otherwise it is started.
        if(interactive){
            colorAnimation.setProgress(progress);

        } else {
            colorAnimation.start();
        }

        animation = colorAnimation;
    }

    /**
     * Will create and start scale animation
     */
    public final void createScaleAnimation(){
        int startColor = params.getSelectedColor();
        int endColor = params.getUnselectedColor();
        int radius = params.getRadius();
        float scaleFactor = params.getScaleFactor();
        long duration = params.getAnimationDuration();

        // As with color, the unselected color goes before the selected one, followed by radius and
        // scale factor.
        ContextHolder scaleAnimation = factory
                .getScaleAnimation()
                .with(endColor, startColor, radius, scaleFactor)
                .duration(duration);

        if(interactive){
            scaleAnimation.setProgress(progress);
        } else {
            scaleAnimation.start();
        }

        animation = scaleAnimation;
    }

    /**
     * Will create and start scale down animation
     */
    public final void createScaleDownAnimation(){
        int startColor = params.getSelectedColor();
        int endColor = params.getUnselectedColor();
        int radius = params.getRadius();
        float scaleFactor = params.getScaleFactor();
        long duration = params.getAnimationDuration();

        // Same arguments as the scale animation, but a separate cached instance from
        // getScaleDownAnimation.
        ContextHolder scaleDownAnimation = factory
                .getScaleDownAnimation()
                .with(endColor, startColor, radius, scaleFactor)
                .duration(duration);

        if(interactive){
            scaleDownAnimation.setProgress(progress);
        } else {
            scaleDownAnimation.start();
        }

        animation = scaleDownAnimation;
    }

    /**
     * Will create and start drop animation
     */
    public final void createDropAnimation(){
        int startRadius;
        int endRadius;

        // In an interactive gesture the move runs from the selected to the selecting position,
        // otherwise from the last selected to the selected one; last selected 1 and selected 3
        // give a move from 1 to 3.
        if(params.isInteractiveAnimation()) {
            startRadius = params.getSelectedPosition();
        } else {
            startRadius = params.getLastSelectedPosition();
        }

        if(params.isInteractiveAnimation()){
            endRadius = params.getSelectingPosition();
        } else {
            endRadius = params.getSelectedPosition();
        }

        // Both positions go through getCoordinate with the same params, and the animation receives
        // the converted values rather than the raw positions.
        int scaleRadius = app.utils.BucketItem.getCoordinate(params, startRadius);
        int dropRadius = app.utils.BucketItem.getCoordinate(params, endRadius);

        int paddingTop = params.getPaddingTop();
        int paddingLeft = params.getPaddingLeft();

        // offset across the indicator's orientation
        int padding;

        if(params.getOrientation() == app.model.ContextHolder.HORIZONTAL){
            padding = paddingTop;
        } else {
            padding = paddingLeft;
        }

        int radius = params.getRadius();
        long duration = params.getAnimationDuration();

        // Duration is set before with here; after the two coordinates come radius*3+padding and
        // radius+padding, so radius 6 and padding 4 give 22 and 10, with radius passed last.
        AppHolder dropAnimation = factory
                .getDropAnimation()
                .duration(duration)
                .with(scaleRadius, dropRadius, radius * 3 + padding, radius + padding, radius);

        if(interactive){
            dropAnimation.setProgress(progress);
        } else {
            dropAnimation.start();
        }

        animation = dropAnimation;
    }

    /**
     * Will create and start fill animation
     */
    public final void createFillAnimation(){
        int startColor = params.getSelectedColor();
        int secondaryColor = params.getUnselectedColor();
        int radius = params.getRadius();
        int stroke = params.getStroke();
        long duration = params.getAnimationDuration();

        // Fill receives the unselected color, the selected color, radius and stroke from params,
        // in that order.
        ContextHolder fillAnimation = factory
                .getFillAnimation()
                .with(secondaryColor, startColor, radius, stroke)
                .duration(duration);


        if(interactive){
            fillAnimation.setProgress(progress);
        } else {
            fillAnimation.start();
        }

        animation = fillAnimation;
    }

    /**
     * Will create and start slide animation
     */
    public final void createSlideAnimation(){
        int startRadius;
        int endRadius;

        if(params.isInteractiveAnimation()) {
            startRadius = params.getSelectedPosition();
        } else {
            startRadius = params.getLastSelectedPosition();
        }

        if(params.isInteractiveAnimation()){
            endRadius = params.getSelectingPosition();
        } else {
            endRadius = params.getSelectedPosition();
        }

        int coordinate = app.utils.BucketItem.getCoordinate(params, startRadius);
        int selectedCoordinate = app.utils.BucketItem.getCoordinate(params, endRadius);
        long duration = params.getAnimationDuration();

        // Slide needs only the two converted coordinates; the start and end positions are chosen
        // exactly as for drop.
        ContextHolder slideAnimation = factory
                .getSlideAnimation()
                .with(coordinate, selectedCoordinate)
                .duration(duration);


        if(interactive){
            slideAnimation.setProgress(progress);
        } else {
            slideAnimation.start();
        }

        animation = slideAnimation;
    }

    /**
     * Will create and start swap animation
     */
    public final void createSwapAnimation(){
        int startRadius;
        int endRadius;

        if(params.isInteractiveAnimation()) {
            startRadius = params.getSelectedPosition();
        } else {
            startRadius = params.getLastSelectedPosition();
        }

        if(params.isInteractiveAnimation()){
            endRadius = params.getSelectingPosition();
        } else {
            endRadius = params.getSelectedPosition();
        }

        int coordinate = app.utils.BucketItem.getCoordinate(params, startRadius);
        int selectedCoordinate = app.utils.BucketItem.getCoordinate(params, endRadius);
        long duration = params.getAnimationDuration();


        // Swap takes the same two coordinates as slide but from its own cached instance.
        ContextHolder swapAnimation = factory
                .getSwapAnimation()
                .with(coordinate, selectedCoordinate)
                .duration(duration);


        if(interactive){
            swapAnimation.setProgress(progress);
        } else {
            swapAnimation.start();
        }

        animation = swapAnimation;
    }

    /**
     * Will create and start worm animation
     */
    public final void createWormAnimation(){
        int startRadius;
        int endRadius;

        if(params.isInteractiveAnimation()) {
            startRadius = params.getSelectedPosition();
        } else {
            startRadius = params.getLastSelectedPosition();
        }

        if(params.isInteractiveAnimation()){
            endRadius = params.getSelectingPosition();
        } else {
            endRadius = params.getSelectedPosition();
        }

        int coordinate = app.utils.BucketItem.getCoordinate(params, startRadius);
        int selectedCoordinate = app.utils.BucketItem.getCoordinate(params, endRadius);
        // True only when the end position is greater than the start: moving from 2 to 5 gives
        // true, while 5 to 2 or an unchanged position gives false.
        boolean rightSide = endRadius > startRadius;
        int radius = params.getRadius();
        long duration = params.getAnimationDuration();

        ClientCallbacks wormAnimation = factory
                .getWormAnimation()
                .with(coordinate, selectedCoordinate, radius, rightSide)
                .duration(duration);

        if(interactive) {
            wormAnimation.setProgress(progress);
        } else {
            wormAnimation.start();
        }

        animation = wormAnimation;
    }

    /**
     * Will create and start thin worm animation
     */
    public final void createThinWormAnimation(){
        int startRadius;
        int endRadius;

        if(params.isInteractiveAnimation()) {
            startRadius = params.getSelectedPosition();
        } else {
            startRadius = params.getLastSelectedPosition();
        }

        if(params.isInteractiveAnimation()){
            endRadius = params.getSelectingPosition();
        } else {
            endRadius = params.getSelectedPosition();
        }

        int coordinate = app.utils.BucketItem.getCoordinate(params, startRadius);
        int selectedCoordinate = app.utils.BucketItem.getCoordinate(params, endRadius);
        boolean rightSide = endRadius > startRadius;
        int radius = params.getRadius();
        long duration = params.getAnimationDuration();

        // Thin worm receives the same arguments as worm, including the direction flag, but from
        // the instance cached by getThinWormAnimation.
        ClientCallbacks wormAnimation = factory
                .getThinWormAnimation()
                .with(coordinate, selectedCoordinate, radius, rightSide)
                .duration(duration);


        if(interactive) {
            wormAnimation.setProgress(progress);
        } else {
            wormAnimation.start();
        }

        animation = wormAnimation;
    }

    /**
     * This method will cancel current running animations
     */
    public void cancel(){
        // The field is read once so the null check and end act on the same object; the field is
        // not cleared, so a later cancel calls end on it again.
        ContextHolder animation = this.animation;
        if(animation != null){
            animation.end();
        }
    }

    /**
     * This method will set interactive mode with current progress.
     *
     * @param progress Current progress
     */
    public void setInteractiveProgress(float progress){
        // Interactive mode stays on for all later animate calls until restart clears it; each call
        // rebuilds the animation from current params and seeks to this progress.
        interactive = true;
        this.progress = progress;
        animate();
    }

}
