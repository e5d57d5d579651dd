/*
 * A Toolbar subclass that, on construction, picks an action-item count from the screen's dp
 * configuration and stores it in a static field shared by every instance. Two public methods reach
 * through ReflectionHelper into the toolbar's menu view and its presenter to set an item limit or
 * a width limit. Both do nothing when the menu view or presenter lookup yields null, so they only
 * take effect once the menu exists. The stored count is not applied automatically; a caller must
 * pass it to applyItemLimit.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import reflect.ReflectionHelper;

public class MyJavaToolbar extends Toolbar {

    /**
     * Gates the logs in configureForScreen only; applyWidthLimit logs regardless.
     */
    public static final boolean DEBUG_ENABLED = true;

    /**
     * Static, so the most recently constructed toolbar's screen decides the value seen by all
     * instances.
     */
    public static int maxMenuItems = 5;

    public static final String TAG = "MyJavaToolbar";

    // Picks the number of action items from the screen size in dp.
    private void configureForScreen(Context context) {
        if (context == null) return;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        int screenHeightDp = configuration.screenHeightDp;
        int smallestScreenWidthDp = configuration.smallestScreenWidthDp;

        int MAX_ITEMS_N = 5;
        int MAX_ITEMS_N1 = 4;
        int MAX_ITEMS_N2 = 4;

        int mMaxActionItems = MAX_ITEMS_N;
        // Screens over 600 dp in smallest width or current width skip this block and keep 5.
        if (smallestScreenWidthDp <= 600 && screenWidthDp <= 600
                && (screenWidthDp <= 960 || screenHeightDp <= 720)
                && (screenWidthDp <= 720 || screenHeightDp <= 960)) {
            if (screenWidthDp < 500
                    && (screenWidthDp <= 640 || screenHeightDp <= 480)
                    && (screenWidthDp <= 480 || screenHeightDp <= 640)) {
                // Example: a 411 dp wide, 800 dp tall screen passes every test above and lands
                // here, keeping 5. At 320 dp wide it takes the else branch and gets 4, and at 550
                // dp wide the outer else also gives 4.
                if (screenWidthDp >= 360) {
                    if (DEBUG_ENABLED) {
                        Log.e(TAG, "init: 3");
                    }
                } else {
                    if (DEBUG_ENABLED) {
                        Log.e(TAG, "init: 2");
                    }
                    mMaxActionItems = MAX_ITEMS_N2;
                }
            } else {
                if (DEBUG_ENABLED) {
                    Log.e(TAG, "init: 4");
                }
                mMaxActionItems = MAX_ITEMS_N1;
            }
        } else {
            if (DEBUG_ENABLED) {
                Log.e(TAG, "init: 5");
            }
        }

        // Overwrites any value set by an earlier instance.
        maxMenuItems = mMaxActionItems;
    }

    public MyJavaToolbar(@NonNull Context context) {
        super(context);
        configureForScreen(context);
    }

    public MyJavaToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configureForScreen(context);
    }

    public MyJavaToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureForScreen(context);
    }


    /**
     * Sets the presenter's maximum item count, first by writing its fields and then by calling its
     * limit method.
     */
    public void applyItemLimit(int itemLimit) {
        ActionMenuView mMenuView = (ActionMenuView) ReflectionHelper.INSTANCE.getField(this, "mMenuView");
        ActionMenuPresenter actionMenuPresenter = null;
        if (null != mMenuView) {
            actionMenuPresenter = (ActionMenuPresenter) ReflectionHelper.INSTANCE.getField(mMenuView, "mPresenter");
        }
        if (actionMenuPresenter != null) {
            try {
                // The limit and its flag are written together, and the flag is set after the
                // value.
                ReflectionHelper.INSTANCE.setField(actionMenuPresenter, "mMaxItems", itemLimit);
                ReflectionHelper.INSTANCE.setField(actionMenuPresenter, "mMaxItemsSet", true);
            } catch (Exception e) {
                e.printStackTrace();
                // Skips the method call if either field write failed.
                return;
            }

            try {
                // Any failure here is ignored, so the field writes above still stand.
                ReflectionHelper.INSTANCE.invokeMethod(actionMenuPresenter, "setItemLimit", itemLimit);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Works like applyItemLimit for the presenter's width fields. A failed field write skips the
     * method call but still reaches the final log instead of returning.
     */
    public void applyWidthLimit(int widthLimitPX, boolean strictWidthLimit) {
        //获取当前菜单栏，设置最大宽度限制
        ActionMenuView mMenuView = (ActionMenuView) ReflectionHelper.INSTANCE.getField(this, "mMenuView");
        ActionMenuPresenter actionMenuPresenter = null;
        if (null != mMenuView) {
            actionMenuPresenter = (ActionMenuPresenter) ReflectionHelper.INSTANCE.getField(mMenuView, "mPresenter");
        }
        Log.e(TAG, "actionMenuPresenter: " + actionMenuPresenter);
        if (actionMenuPresenter != null) {
            boolean success = true;
            try {
                ReflectionHelper.INSTANCE.setField(actionMenuPresenter, "mWidthLimit", widthLimitPX);
                ReflectionHelper.INSTANCE.setField(actionMenuPresenter, "mWidthLimitSet", true);
                ReflectionHelper.INSTANCE.setField(actionMenuPresenter, "mStrictWidthLimit", strictWidthLimit);
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }

            if (success) {
                try {
                    ReflectionHelper.INSTANCE.invokeMethod(actionMenuPresenter, "setWidthLimit", widthLimitPX, strictWidthLimit);
                } catch (Exception ignored) {
                }
            }

            Log.e(TAG, "setWidthLimit: " + widthLimitPX + " " + strictWidthLimit);
        }
    }
}
