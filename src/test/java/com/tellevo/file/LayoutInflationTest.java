package com.tellevo.file;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Inflates the layout of every view-binding class in the build (app.ui.binding) through the
 * class's own inflate method, so that a layout missing a bound view or holding it under another
 * type fails here, naming the binding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.DolphinTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : bindingClassNames()) {
            Class<?> c = Class.forName("app.ui.binding." + name);
            if (Modifier.isAbstract(c.getModifiers()) || isDataBinding(c)) {
                continue;
            }
            try {
                Method m = findInflate(c);
                if (m == null) {
                    continue;
                }
                if (m.getParameterCount() == 1) {
                    m.invoke(null, inflater);
                } else {
                    m.invoke(null, inflater, new FrameLayout(context));
                }
                inflated++;
            } catch (InvocationTargetException e) {
                failures.add(name + ": " + e.getCause());
            }
        }
        assertTrue("no binding class found", inflated + failures.size() > 0);
        assertTrue(failures.size() + " binding(s) failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** inflate(LayoutInflater), or inflate(LayoutInflater, ViewGroup) for a merge layout. */
    private static Method findInflate(Class<?> c) {
        try {
            return c.getMethod("inflate", LayoutInflater.class);
        } catch (NoSuchMethodException e) {
            try {
                return c.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
            } catch (NoSuchMethodException e2) {
                return null;
            }
        }
    }

    private static boolean isDataBinding(Class<?> c) {
        for (Class<?> s = c.getSuperclass(); s != null; s = s.getSuperclass()) {
            if (s.getSimpleName().equals("ViewDataBinding")) {
                return true;
            }
        }
        return false;
    }

    /** The top-level classes compiled into app/ui/binding. */
    private static TreeSet<String> bindingClassNames() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        URL dir = LayoutInflationTest.class.getClassLoader().getResource("app/ui/binding");
        File[] files = new File(dir.toURI()).listFiles();
        for (File f : files) {
            String n = f.getName();
            if (n.endsWith("Binding.class") || n.matches(".*Binding\\d\\.class")) {
                names.add(n.substring(0, n.length() - ".class".length()));
            }
        }
        return names;
    }
}
