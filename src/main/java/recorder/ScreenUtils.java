/*
 * Reports screen sizes and navigation bar size from the window manager and system resources, and
 * writes a Bitmap to a file. The size methods read the default display's real metrics. On API 30
 * and above they keep the larger of that value and the maximum window bounds. getScreenSize writes
 * its result into the shared static screenSize point, so every caller gets the same object, and
 * any lookup that fails returns whatever was stored last (0x0 until a first success). saveBitmap
 * compresses the image fully in memory before it opens the file.
 */
package recorder;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ScreenUtils {
    /**
     * Shared, mutable result holder that getScreenSize returns; callers that keep the reference
     * see later updates, and it stays 0,0 until a positive area has been measured.
     */
    public static final Point screenSize = new Point();

    public static int getNavigationBarSize(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // A permanent menu key or a hardware back key is taken to mean there is no on-screen bar,
        // so 0 is returned without reading resources.
        if (hasMenuKey || hasBackKey) {
            return 0;
        }

        Resources resources = context.getResources();
        int orientation = resources.getConfiguration().orientation;
        boolean isTablet = isTablet(context);
        int resourceId;
        // Portrait always reads "navigation_bar_height"; in landscape, tablets read
        // "navigation_bar_height_landscape" while phones read "navigation_bar_width".
        if (isTablet) {
            resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        } else {
            resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
        }

        // getIdentifier returns 0 when the name is not defined, which maps to a size of 0 here
        // instead of a failed resource lookup.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getRealHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Real metrics give the full display size without subtracting system decoration areas.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getRealWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int sdkInt = Build.VERSION.SDK_INT;

        display.getRealMetrics(dm);
        int width = dm.widthPixels;

        // On API 30+ the maximum window width replaces the real-metrics width only when it is
        // larger, e.g. 1080 from metrics and 1200 from bounds returns 1200; the bounds height is
        // only logged.
        if (sdkInt >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            int realWidth = bounds.width();
            int realHeight = bounds.height();
            Log.i("Utils", "getRealWidth: " + realWidth + "x" + realHeight + " " + width);
            if (realWidth > width) {
                return realWidth;
            }
        }
        return width;
    }

    public static Point getScreenSize(Context context) {

        if (context == null) {
            return screenSize;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm == null) {
            return screenSize;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        Display defaultDisplay = wm.getDefaultDisplay();
        if (defaultDisplay == null) {
            return screenSize;
        }

        int sdkInt = Build.VERSION.SDK_INT;

        defaultDisplay.getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;


        if (sdkInt >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = wm.getMaximumWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            int realWidth = bounds.width();
            int realHeight = bounds.height();
            android.util.Log.i("Util", "getScreenSize: " + realWidth + "x" + realHeight + " " + width + "x" + height);
            if (realWidth > width) {
                width = realWidth;
            }
            if (realHeight > height) {
                height = realHeight;
            }
        }

        // The area is computed in long so two large sides cannot overflow int; a zero area (either
        // side 0) keeps the previous screenSize instead of storing an empty size.
        if (width * (long) height > 0) {
            screenSize.set(width, height);
        }
        return screenSize;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Point point = new Point();
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                // Display.getSize reports the size available to the app, which can be smaller than
                // the real metrics the other methods use.
                display.getSize(point);
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    WindowMetrics windowMetrics = wm.getMaximumWindowMetrics();
                    Rect bounds = windowMetrics.getBounds();
                    int realWidth = bounds.width();
                    int realHeight = bounds.height();
                    Log.i("Utils", "getScreenWidth: " + realWidth + "x" + realHeight + " " + point.x + "x" + point.y);
                    if (realWidth > point.x) {
                        point.x = realWidth;
                    }
                }
                return point.x;
            }
        }

        // Fallback width used when the context or the window manager is null.
        return 320;
    }

    public static boolean isTablet(Context context) {

        int screen = context.getResources().getConfiguration().screenLayout;

        // The size-class bits are compared numerically, so both LARGE and XLARGE layouts count as
        // tablets.
        return (screen & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns false without touching the disk for a null bitmap or a null or empty path; any
     * Throwable from compressing or writing is printed and also yields false.
     */
    public static boolean saveBitmap(Bitmap bitmapInput, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmapInput == null || TextUtils.isEmpty(path)) {
            return false;
        }

        byte[] data;
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmapInput.compress(format, quality, baos);
            data = baos.toByteArray();

            File file = new File(path);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);

            // The buffered bytes reach the file when bos is closed here, so a failed final write
            // returns false; errors on the later closes in the finally block are ignored.
            bos.close();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Each stream gets its own try so a failing close cannot skip the closes after it.
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    // ignore
                }
            }

        }

        return false;
    }

}
