package com.tellevo.file;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vanniktech.emoji.Emoji;
import com.vanniktech.emoji.EmojiCategory;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiProvider;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Inflates the layout of every view-binding class in the build (app.ui.binding) through the
 * class's own inflate method, so that a layout missing a bound view or holding it under another
 * type fails here, naming the binding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    /** vFISHv installs an emoji provider at start; Emoji views refuse to inflate without one. */
    @Before
    public void installEmojiProvider() {
        EmojiCategory category = new EmojiCategory() {
            @Override
            public List<Emoji> getEmojis() {
                return Collections.singletonList(new Smiley());
            }

            @Override
            public Map<String, String> getCategoryNames() {
                return Collections.singletonMap("en", "Smileys");
            }
        };
        EmojiManager.install(new EmojiProvider() {
            @Override
            public EmojiCategory[] getCategories() {
                return new EmojiCategory[] {category};
            }

            @Override
            public void release() {
            }
        });
    }

    /** One emoji, enough for EmojiManager to build its pattern. */
    private static final class Smiley implements Emoji {
        @Override
        public Emoji getBase() {
            return this;
        }

        @Override
        public String getUnicode() {
            return "\uD83D\uDE00";
        }

        @Override
        public List<String> getShortcodes() {
            return Collections.emptyList();
        }

        @Override
        public boolean isDuplicate() {
            return false;
        }

        @Override
        public List<Emoji> getVariants() {
            return Collections.emptyList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DolphinTheme);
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
                Throwable root = e.getCause();
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                failures.add(name + ": " + e.getCause().getMessage() + " <- " + root);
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

    /** The binding classes compiled into app/ui/binding, in every class folder that has it. */
    private static TreeSet<String> bindingClassNames() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> dirs = LayoutInflationTest.class.getClassLoader().getResources("app/ui/binding");
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            if (!"file".equals(dir.getProtocol())) {
                continue;
            }
            for (File f : new File(dir.toURI()).listFiles()) {
                String n = f.getName();
                if (n.endsWith("Binding.class") || n.matches(".*Binding\\d\\.class")) {
                    names.add(n.substring(0, n.length() - ".class".length()));
                }
            }
        }
        return names;
    }
}
