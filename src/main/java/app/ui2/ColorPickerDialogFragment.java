/*
 * Dialog that shows a hue wheel. Touching the ring sets the centre swatch to the hue under the
 * finger; pressing inside the centre circle and releasing there reports the swatch colour to the
 * listener and dismisses the dialog. newInstance puts the initial colour in the arguments, and
 * onCreate reads it before the view is built. onCreateView writes static radius fields to a third
 * of the screen's shorter side, and drawing, measuring and touch math all read those shared
 * values.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tellevo.base.TimedDialogFragment;

import cn.talbetor.common.StringUtils2;

import androidx.annotation.NonNull;

public class ColorPickerDialogFragment extends TimedDialogFragment {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * Argument key under which newInstance stores the starting colour.
	 */
	public static final String ARG_COLOR = "color";
	/**
	 * Set through setListener; when it is null, picking a colour only dismisses the dialog.
	 */
	public OnColorChangedListener listener;
	public int initialColor;




	public static ColorPickerDialogFragment newInstance(int color) {
		ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_COLOR, color);
		fragment.setArguments(args);
		fragment.setCancelable(true);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			// Without arguments initialColor stays 0 and becomes the swatch's starting colour.
			initialColor = args.getInt(ARG_COLOR);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ColorWheelView wheel = new ColorWheelView(getActivity(), new OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				if (listener != null) {
					listener.onColorChanged(color);
				}
				// Dismisses after the listener is told, so the dialog closes on each pick.
				dismiss();
			}
		}, initialColor);
		Point point = StringUtils2.getScreenSize(getActivity());
		if (point != null){
			// A 1080x1920 screen gives a radius of 360 and, through onMeasure, a 720x720 view; the
			// fields are static, so this sizing reaches every wheel.
			ColorWheelView.wheelRadiusY = ColorWheelView.wheelRadius = Math.min(point.x, point.y) / 3;
		}

		return wheel;
	}

	public void setListener(OnColorChangedListener listener) {
		this.listener = listener;
	}


	public static class ColorWheelView extends View {

		/**
		 * Approximation of pi, used to turn the atan2 angle into a fraction of a full turn.
		 */
		public static final float PI = 3.1415925f;

		// default dimensions
		public static int wheelRadius = 100;
		/**
		 * Vertical centre offset used by onMeasure's height and by touch handling; drawing uses
		 * wheelRadius for both axes.
		 */
		public static int wheelRadiusY = 100;
		/**
		 * Serves both as the centre circle's radius and as the ring's stroke width.
		 */
		public static final int centerRadius = 32;

		// color & tracking
		public final int[] colors;
		public OnColorChangedListener colorChangedListener;
		/**
		 * True while a press that began in the centre is held; the next field records whether the
		 * finger is still inside the centre.
		 */
		public boolean isTracking;
		public boolean inCenter;

		// resources
		public Paint ringPaint;
		public Paint centerPaint;

/**
		 * Constructor for {@code ColorWheelView}.
		 *
		 * @param context
		 *     the {@code context} for this view
		 * @param listener
		 *     a callback for selected colors
		 * @param initialColor
		 *     the color currently set for whatever is using this
*/
		public ColorWheelView(Context context, OnColorChangedListener listener, int initialColor) {

			super(context);
			colorChangedListener = listener;

			// set up colors array
			// 顺序 红、粉、紫（蓝紫)、蓝、(浅蓝)、绿、黄、红
			colors = new int[]{
					0xFFFF0000,
					0xFFFF00FF,
					0xFF0000FF,
					0xFF00FFFF,
					0xFF00FF00,
					0xFFFFFF00,
					0xFFFF0000
			};

			// set up ring paint
			SweepGradient wheel = new SweepGradient(0, 0, colors, null);
			// The gradient is centred at the origin, which matches onDraw translating the canvas
			// to the wheel centre; its first and last colours are equal, so the sweep has no seam.
			ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			ringPaint.setShader(wheel);
			// Stroke style draws only a ring of width centerRadius, not a filled disc.
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(centerRadius);

			// set up center paint
			centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			centerPaint.setColor(initialColor);
			// This width sets the gap of the highlight ring drawn around the centre while a press
			// is tracked.
			centerPaint.setStrokeWidth(10);
		}


		@Override
		public void onDraw(Canvas canvas) {

			// Pulling the stroke centre in by half the width keeps the ring inside the view: 100 -
			// 16 = 84, so the ring covers radii 68 to 100.
			float ringTrackRadius = (wheelRadius - (ringPaint.getStrokeWidth() * 0.5f));
			canvas.translate(wheelRadius, wheelRadius);
			canvas.drawOval(new RectF(-ringTrackRadius, -ringTrackRadius, ringTrackRadius, ringTrackRadius), ringPaint);
			canvas.drawCircle(0, 0, centerRadius, centerPaint);

			if (isTracking) {
				int color = centerPaint.getColor();
				// Draws a highlight ring with the swatch colour at full alpha while the finger is
				// in the centre and half alpha otherwise.
				centerPaint.setStyle(Paint.Style.STROKE);

				if (inCenter) {
					centerPaint.setAlpha(0xFF);
				}
				else {
					centerPaint.setAlpha(0x80);
				}

				canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
				centerPaint.setStyle(Paint.Style.FILL);
				// setAlpha changed the colour's alpha, so the saved colour is put back to keep
				// picks and later draws intact.
				centerPaint.setColor(color);
			}
		}


		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(2 * wheelRadius, 2 * wheelRadiusY);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			// Moves touch coordinates so that the wheel centre is the origin.
			float x = event.getX() - wheelRadius;
			float y = event.getY() - wheelRadiusY;
			double distance = Math.sqrt((x * x) + (y * y));
			// This local shadows the field; the field still holds the state from the previous
			// event until the comparison below.
			boolean inCenter = distance <= centerRadius;

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				// A press in the centre begins tracking; a press anywhere else clears tracking and
				// falls through to pick a hue at once.
				isTracking = inCenter;

				if (inCenter) {
					this.inCenter = true;
					invalidate();
					break;
				}

			// a touch outside the centre falls through and picks a hue
			case MotionEvent.ACTION_MOVE:

				if (isTracking) {

					if (this.inCenter != inCenter) {
						this.inCenter = inCenter;
						invalidate();
					}

				} else {

					// atan2 returns -π..π, dividing by 2π gives -0.5..0.5, and adding 1 to
					// negatives maps the angle to 0..1 around the wheel; a point straight below
					// the centre gives π/2, which is 0.25.
					float hue = (float) Math.atan2(y, x);
					hue /= 2 * PI;

					if (hue < 0) hue += 1;
					// For 0.25 with seven colours the scaled position is 1.5, giving a colour
					// halfway between colors[1] and colors[2].
					centerPaint.setColor(interpolateColor(colors, hue));
					invalidate();
				}

				break;

			case MotionEvent.ACTION_UP:

				// A colour is reported only when the press began in the centre and is released
				// there; releasing outside ends tracking without a pick.
				if (isTracking) {

					if (inCenter) {
						colorChangedListener.onColorChanged(centerPaint.getColor());
					}

					isTracking = false;
					invalidate();
				}
			}

			// Returning true for every event keeps the move and up events coming to this view.
			return true;
	}

		/**
		 * Linear step for one channel: from 255 to 0 at 0.5 gives 255 + round(-127.5) = 255 - 127
		 * = 128.
		 */
		public final int interpolate(int current, int next, float position) {
			return current + roundToInt(position * (next - current));
		}

		public final int roundToInt(float input) {
			return Math.round(input);
		}

		/**
		 * Positions at or outside the ends return the end colours; otherwise the position is
		 * scaled to a segment index and a fraction, and each ARGB channel is blended between that
		 * segment's two colours.
		 */
		public final int interpolateColor(int[] colors, float position) {

			if (position <= 0) {
				return colors[0];
			}

			if (position >= 1) {
				return colors[colors.length - 1];
			}

			float p = position * (colors.length - 1);
			int i = (int) p;
			p -= i;

			int c0 = colors[i];
			int c1 = colors[i + 1];
			int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
			int r = interpolate(Color.red(c0), Color.red(c1), p);
			int g = interpolate(Color.green(c0), Color.green(c1), p);
			int b = interpolate(Color.blue(c0), Color.blue(c1), p);

			return Color.argb(a, r, g, b);
		}

		/**
		 * Limits a channel value to 0..255.
		 */
		public final int clampChannel(int channel) {

			if (channel < 0) {
				return 0;
			}

			if (channel > 255) {
				return 255;
			}

			return channel;
		}

		/**
		 * Rotates the colour's hue by offset radians, converted to degrees for setRotate, by going
		 * to YUV, rotating about axis 0 and converting back. Only the RGB coefficients of the 4x5
		 * matrix are applied, so alpha is kept and the offsets are ignored.
		 */
		public final int adjustHue(int color, float offset) {

			int r = Color.red(color);
			int g = Color.green(color);
			int b = Color.blue(color);

			ColorMatrix hueMatrix = new ColorMatrix();
			ColorMatrix temp = new ColorMatrix();

			hueMatrix.setRGB2YUV();
			temp.setRotate(0, offset * 180 / (float) Math.PI);
			hueMatrix.postConcat(temp);

			temp.setYUV2RGB();
			hueMatrix.postConcat(temp);

			float[] matrix = hueMatrix.getArray();

			int newR = roundToInt((r * matrix[0]) + (g * matrix[1]) + (b * matrix[2]));
			int newG = roundToInt((r * matrix[5]) + (g * matrix[6]) + (b * matrix[7]));
			int newB = roundToInt((r * matrix[10]) + (g * matrix[11]) + (b * matrix[12]));

			newR = clampChannel(newR);
			newG = clampChannel(newG);
			newB = clampChannel(newB);

			return Color.argb(Color.alpha(color), newR, newG, newB);
		}
	}


}
