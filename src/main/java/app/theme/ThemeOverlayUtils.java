/*
 * Decides which context a Material view inflates with. A materialThemeOverlay found in the view's
 * attributes or default style wraps the context, and then the view's own android:theme or
 * app:theme is applied again on top. A resource id of zero means none was found throughout.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayUtils {
    /**
     * getThemeResId reads these by index, so android:theme must stay at 0 and app:theme at 1.
     */
    public static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
    public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    @StyleRes
    public static int getThemeResId(@NonNull Context context, AttributeSet attrs) {
        int themeResId = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        themeResId = a.getResourceId(0, 0); // Try android:theme first.
        if (themeResId == 0) {
            themeResId = a.getResourceId(1, 0); // Then try app:theme.
        }
        a.recycle();
        return themeResId;
    }

    @StyleRes
    public static int getOverlayThemeResId(
            @NonNull Context context,
            @Nullable AttributeSet attributeSet,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        int themeResId = 0;
        TypedArray a =
                context.obtainStyledAttributes(attributeSet, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        themeResId = a.getResourceId(0, 0);
        a.recycle();
        return themeResId;
    }

    @NonNull
    public static Context createThemeOverlayContext(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        int themeOverlayResId = getOverlayThemeResId(context, attrs, defStyleAttr, defStyleRes);
        // A context already themed with this same overlay is returned as it is, so repeated calls
        // do not stack wrappers.
        boolean isThemeOverlayContext = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayResId;
        if (themeOverlayResId != 0 && !isThemeOverlayContext) {
            Context themedContext = new ContextThemeWrapper(context, themeOverlayResId);
            // Applied with force set to true, so the view's explicit theme wins over the overlay's
            // values for any attributes both set.
            int themeResId = getThemeResId(context, attrs);
            if (themeResId != 0) {
                themedContext.getTheme().applyStyle(themeResId, true);
            }
            return themedContext;
        }
        return context;
    }
}
