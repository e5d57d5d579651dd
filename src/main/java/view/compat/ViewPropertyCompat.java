/*
 * Static getters and setters for a view's alpha, pivot, rotation, scale, scroll, translation and
 * x/y position. Each outer method tests ViewProxy.ENABLED on every call: when it is set, the value
 * is read or written through the object ViewProxy.wrap returns for the view, otherwise through the
 * View method of the same name. The nested Base class has the same methods but always calls the
 * View, with no ENABLED test. No state is kept here, so a result depends only on the view, the
 * flag and the wrapped object.
 */
package view.compat;

import android.view.View;

import proxy.ViewProxy;

/**
 * Compatibility methods for some {@link View} property getters and setters
 */
public final class ViewPropertyCompat {

    /** Return the opacity value of the View. */
	public static float getAlpha (View view) {
		// With ENABLED set, alpha is read from the alpha field of the wrapped object rather than
		// through a method; the other field-based getters below work the same way, each with its
		// own field.
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).alpha;
		else
			return view.getAlpha();
	}

	public static float getPivotX (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).pivotX;
		else
			return view.getPivotX();
	}

	public static float getPivotY (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).pivotY;
		else
			return view.getPivotY();
	}

	/**
	 * Rotation, rotationX and rotationY are three separate values on both paths; each getter reads
	 * only its own field or method.
	 */
	public static float getRotation (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).rotation;
		else
			return view.getRotation();
	}

	public static float getRotationX (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).rotationX;
		else
			return view.getRotationX();
	}

	public static float getRotationY (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).rotationY;
		else
			return view.getRotationY();
	}

	public static float getScaleX (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).scaleX;
		else
			return view.getScaleX();
	}

	public static float getScaleY (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).scaleY;
		else
			return view.getScaleY();
	}

	/**
	 * Unlike the field-based getters, the proxy path calls getScrollX on the wrapped object;
	 * either way the int offset widens to float, so a scroll of 120 returns 120.0f.
	 */
	public static float getScrollX (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).getScrollX();
		else
			return view.getScrollX();
	}

	public static float getScrollY (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).getScrollY();
		else
			return view.getScrollY();
	}

	public static float getTranslationX (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).translationX;
		else
			return view.getTranslationX();
	}

	public static float getTranslationY (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).translationY;
		else
			return view.getTranslationY();
	}

	/**
	 * On the direct path View.getX is the view's left plus its translationX, so left 40 with
	 * translationX 10 gives 50.0f; the proxy path calls getX on the wrapped object instead.
	 */
	public static float getX (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).getX();
		else
			return view.getX();
	}

	public static float getY (View view) {
		if (ViewProxy.ENABLED)
			return ViewProxy.wrap(view).getY();
		else
			return view.getY();
	}

    /**
     * Sets the alpha value for this View.
     */
	public static void setAlpha (View view, float value) {
    	// Exactly one target receives each write: the wrapped object's setter when ENABLED is set,
    	// the View's setter otherwise.
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setAlpha(value);
    	else
    		view.setAlpha(value);
	}

	public static void setPivotX (View view, float value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setPivotX(value);
    	else
    		view.setPivotX(value);
	}
	
	public static void setPivotY (View view, float value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setPivotY(value);
    	else
    		view.setPivotY(value);
	}
	
	public static void setRotation (View view, float value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setRotation(value);
    	else
    		view.setRotation(value);
	}

	public static void setRotationX (View view, float value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setRotationX(value);
    	else
    		view.setRotationX(value);
	}
	
	public static void setRotationY (View view, float value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setRotationY(value);
    	else
    		view.setRotationY(value);
	}
	
	public static void setScaleX (View view, float value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setScaleX(value);
    	else
    		view.setScaleX(value);
	}

	public static void setScaleY (View view, float value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setScaleY(value);
    	else
    		view.setScaleY(value);
	}

    /**
     * Set the scrolled position of your view.
     * @param value the x position to scroll to
     */
	public static void setScrollX (View view, int value) {
    	// Takes an int, unlike the float setters, so a caller holding a float offset must cast it,
    	// which drops the fraction: 12.7f becomes 12.
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setScrollX(value);
    	else
    		view.setScrollX(value);
	}

    /**
     * Set the scrolled position of your view.
     * @param value the y position to scroll to
     */
	public static void setScrollY (View view, int value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setScrollY(value);
    	else
    		view.setScrollY(value);
	}

	public static void setTranslationX (View view, float value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setTranslationX(value);
    	else
    		view.setTranslationX(value);
	}
	
	public static void setTranslationY (View view, float value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setTranslationY(value);
    	else
    		view.setTranslationY(value);
	}
	
	/**
	 * On the direct path View.setX stores value minus left as translationX, so setX(50) on a view
	 * with left 40 gives translationX 10.
	 */
	public static void setX (View view, float value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setX(value);
    	else
    		view.setX(value);
	}
	
	public static void setY (View view, float value) {
    	if (ViewProxy.ENABLED)
    		ViewProxy.wrap(view).setY(value);
    	else
    		view.setY(value);
	}

	/**
	 * Direct View calls with no ENABLED test, so code calling Base bypasses ViewProxy even when it
	 * is enabled.
	 */
	public static final class Base {

		public static float getAlpha(View view) {
			return view.getAlpha();
		}

		public static float getPivotX(View view) {
			return view.getPivotX();
		}

		public static float getPivotY(View view) {
			return view.getPivotY();
		}

		public static float getRotation(View view) {
			return view.getRotation();
		}

		public static float getRotationX(View view) {
			return view.getRotationX();
		}

		public static float getRotationY(View view) {
			return view.getRotationY();
		}

		public static float getScaleX(View view) {
			return view.getScaleX();
		}

		public static float getScaleY(View view) {
			return view.getScaleY();
		}

		/**
		 * Same widening as the outer getter: the View's int scroll offset comes back as a float.
		 */
		public static float getScrollX(View view) {
			return view.getScrollX();
		}

		public static float getScrollY(View view) {
			return view.getScrollY();
		}

		public static float getTranslationX(View view) {
			return view.getTranslationX();
		}

		public static float getTranslationY(View view) {
			return view.getTranslationY();
		}

		public static float getX(View view) {
			return view.getX();
		}

		public static float getY(View view) {
			return view.getY();
		}

		public static void setAlpha(View view, float value) {
			view.setAlpha(value);
		}

		public static void setPivotX(View view, float value) {
			view.setPivotX(value);
		}

		public static void setPivotY(View view, float value) {
			view.setPivotY(value);
		}

		public static void setRotation(View view, float value) {
			view.setRotation(value);
		}

		public static void setRotationX(View view, float value) {
			view.setRotationX(value);
		}
		
		public static void setRotationY(View view, float value) {
			view.setRotationY(value);
		}
		
		public static void setScaleX(View view, float value) {
			view.setScaleX(value);
		}

		public static void setScaleY(View view, float value) {
			view.setScaleY(value);
		}

		/**
		 * Int argument, as in the outer setScrollX, passed straight to View.setScrollX.
		 */
		public static void setScrollX(View view, int value) {
			view.setScrollX(value);
		}

		public static void setScrollY(View view, int value) {
			view.setScrollY(value);
		}

		public static void setTranslationX(View view, float value) {
			view.setTranslationX(value);
		}
		
		public static void setTranslationY(View view, float value) {
			view.setTranslationY(value);
		}
		
		public static void setX(View view, float value) {
			view.setX(value);
		}
		
		/**
		 * View.setY sets translationY to value minus top, so setY(30) on a view with top 20 gives
		 * translationY 10.
		 */
		public static void setY(View view, float value) {
			view.setY(value);
		}
    }
}
