/*
 * Shows a bitmap resource on a black background and hands its drawable, a looping translate
 * animation and the decoded bitmap to a ContextHolder, which does the drawing. onDraw delegates to
 * that holder and then invalidates itself again, so frames are requested continuously. Touch
 * events and rippleFromCenter both pass coordinates to the holder's dropAt.
 */
package com.tellevo.file.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimatedBitmapView extends View {

    public Animation animation;
    public Bitmap bitmap;
    public ContextHolder ripple;


    public AnimatedBitmapView(Context context, int id) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        Resources r = context.getResources();
        // The same resource id is loaded twice: here as a Drawable sized to its intrinsic bounds,
        // and below as a Bitmap.
        Drawable bg = r.getDrawable(id);
        bg.setBounds(0, 0, bg.getIntrinsicWidth(), bg.getIntrinsicHeight());
        animation = new TranslateAnimation(0, 100, 0, 200);
        //AlphaAnimation: 透明度
        //RotateAnimation: 旋转
        //ScaleAnimation: 缩放
        //● TranslateAnimation: 移动
        animation.setDuration(20);//每次动画时间20
        animation.setRepeatCount(-1);//无限循环
        animation.initialize(10, 10, 10, 10);


        bitmap = BitmapFactory.decodeResource(getResources(), id);
        ripple = new ContextHolder(bg, animation, bitmap);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(0xff000000);
        ripple.draw(canvas);
        // Invalidating from inside onDraw schedules the next frame at once, so the view keeps
        // redrawing without a timer.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        ripple.dropAt(x, y);
        // Returning true claims the gesture, so move events keep arriving and each one adds a
        // drop.
        return true;
    }

    public void startAnimation() {
        animation.startNow();
        invalidate();
    }

    public void rippleFromCenter() {
        if (bitmap != null) {
            // Uses integer halves, so a 301 x 200 bitmap drops at (150, 100).
            ripple.dropAt(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }
}
