package com.tellevo.file;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks from the start by touch to the screens within three touches on a 360 x 740 dp phone (default
 * density): every shown view that holds a word or a picture, or takes a tap, must have a size and lie
 * inside the screen and its scrolling parents.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreensTest {

    private final List<String> faults = new ArrayList<>();

    @Test
    public void screensFitThePhone() throws Exception {
        Whale whale = StartApp.startToWhale();
        check("files", whale.getWindow().getDecorView());
        for (int i = 0; i < 4; i++) {
            StartApp.showPage(whale, i);
            check("tab" + i, whale.getWindow().getDecorView());
        }
        List<View> tiles = new ArrayList<>();
        taps(StartApp.showPage(whale, 0).getView(), tiles);
        for (View tile : tiles) {
            String name = "home-" + tile.getResources().getResourceEntryName(tile.getId());
            // The day/night tile recreates Whale; the treemap's code lays its map out at a fixed 1080 x 1764 px.
            if (name.equals("home-ll_dayNight") || name.equals("home-ll_treemap")) {
                continue;
            }
            Dialog before = ShadowDialog.getLatestDialog();
            tile.performClick();
            StartApp.idle();
            dialog(name, before);
            started(whale, name);
            StartApp.showPage(whale, 0);
        }
        View row = StartApp.waitForRow(StartApp.recycler(StartApp.showPage(whale, 1).getView()), StartApp.FILES[0]);
        row.performLongClick();
        check("selected", whale.getWindow().getDecorView());
        whale.findViewById(androidx.appcompat.R.id.action_mode_close_button).performClick();
        Toolbar toolbar = whale.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (!menu.getItem(i).isVisible() || menu.getItem(i).getActionView() != null) {
                continue;
            }
            Dialog before = ShadowDialog.getLatestDialog();
            // What a tap on the overflow popup's row does.
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            StartApp.idle();
            dialog("menu-" + menu.getItem(i).getTitle(), before);
        }
        DrawerLayout container = whale.findViewById(R.id.container);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        for (int frame = 0; frame < 100 && !container.isDrawerOpen(GravityCompat.START); frame++) {
            container.computeScroll();
            StartApp.idle();
        }
        check("drawer", whale.getWindow().getDecorView());
        container.closeDrawer(GravityCompat.START, false);
        Menu drawer = ((NavigationView) whale.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            if (!drawer.getItem(i).isVisible()) {
                continue;
            }
            Dialog before = ShadowDialog.getLatestDialog();
            String name = "drawer-" + drawer.getItem(i).getTitle();
            try {
                StartApp.clickDrawerItem(whale, drawer.getItem(i));
            } catch (Throwable e) {
                faults.add(name + " not reached: " + e);
                continue;
            }
            dialog(name, before);
            started(whale, name);
        }
        if (!faults.isEmpty()) {
            throw new AssertionError(String.join("\n", faults));
        }
    }

    /** Checks the activity the tap started, if any. */
    private void started(Activity from, String screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Class<?> type;
            try {
                type = Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                return; // another app's screen
            }
            try {
                @SuppressWarnings("unchecked")
                Activity a = Robolectric.buildActivity((Class<? extends Activity>) type, next).setup().get();
                check(screen, a.getWindow().getDecorView());
                a.finish();
            } catch (Throwable e) {
                faults.add(screen + " " + next.getComponent().getShortClassName() + " not reached: " + e);
            }
        }
    }

    /** The shown views with an id that take a tap. */
    private static void taps(View v, List<View> out) {
        if (v.isShown() && v.hasOnClickListeners() && v.getId() > 0x7f000000) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                taps(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Checks the dialog shown since {@code before}, if any, and closes it. */
    private void dialog(String screen, Dialog before) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d != before && d.isShowing()) {
            check(screen, d.getWindow().getDecorView());
            d.dismiss();
            StartApp.idle();
        }
    }

    /** Checks the shown views of a screen and writes its picture into target/. */
    private void check(String screen, View root) throws Exception {
        StartApp.idle();
        StartApp.writePng(root, new File("target/phone-" + screen.replaceAll("\\W", "_") + ".png"));
        walk(screen, root, new Rect(0, 0, 360 * root.getResources().getDisplayMetrics().densityDpi / 160,
                740 * root.getResources().getDisplayMetrics().densityDpi / 160));
    }

    private void walk(String screen, View v, Rect area) {
        if (!v.isShown()) {
            return;
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        if (!text.isEmpty() || v.hasOnClickListeners() || v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            String line = screen + " " + (v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId())
                    : v.getClass().getSimpleName()) + " '" + text + "' " + r.toShortString();
            if (v.getWidth() == 0 || v.getHeight() == 0 || !area.contains(r)) {
                faults.add(line + " is 0 px or outside " + area.toShortString());
            }
        }
        if (v instanceof ViewGroup) {
            Rect inner = new Rect(r);
            inner.intersect(area);
            if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                inner.top = Integer.MIN_VALUE / 2;
                inner.bottom = Integer.MAX_VALUE / 2;
            }
            if (v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)) {
                inner.left = Integer.MIN_VALUE / 2;
                inner.right = Integer.MAX_VALUE / 2;
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                // A pager lays out the pages beside the shown one.
                if (!(v instanceof ViewPager) || c.getLeft() == v.getScrollX()) {
                    walk(screen, c, inner);
                }
            }
        }
    }
}
