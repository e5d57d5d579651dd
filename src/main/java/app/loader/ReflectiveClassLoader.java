/*
 * Defines a class from raw bytes in the class loader of a given prototype class, and can
 * instantiate it. createInstance calls createClass, which builds a loader over the prototype's
 * loader and calls defineViaParent. If the parent's protected defineClass cannot be invoked
 * reflectively, the class is defined in this loader instead.
 */
package app.loader;

import java.lang.reflect.Method;

public class ReflectiveClassLoader extends ClassLoader {

    public static final Class<?>[] DEFINE_PARAM_TYPES = {String.class, byte[].class, int.class, int.class};

    public static final String BRIDGE_CLASS_NAME = ClassLoaderBridge.class.getName();

    public ReflectiveClassLoader(ClassLoader parent) {
        super(parent);
    }


    public static <T> T createInstance(Class<? extends T> prototype, String className, byte[] classData) throws InstantiationException, IllegalAccessException {
        // newInstance needs an accessible no-argument constructor and throws
        // InstantiationException for abstract or interface types.
        return createClass(prototype, className, classData).newInstance();
    }

    public static <T> Class<T> createClass(Class<? extends T> prototype, String className, byte[] classData) {
        // When the prototype's loader is the bootstrap loader (null), invoking on a null parent
        // throws, so defineViaParent falls back to defining locally.
        return (Class<T>)new ReflectiveClassLoader(prototype.getClassLoader(), 0).defineViaParent(className, classData);
    }


    @Override
    public synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Hand out the bridge class already loaded here instead of loading it again
        if (name.equals(BRIDGE_CLASS_NAME))
            return ClassLoaderBridge.class;
        return super.loadClass(name, resolve);
    }

    public Class<?> defineViaParent(String className, byte[] classData) throws ClassFormatError {
        try {
            Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass", DEFINE_PARAM_TYPES);
            defineClass.setAccessible(true);

            ClassLoader parent = getParent();
            // Offset 0 and the full array length make the whole byte array the class file.
            return (Class<?>)defineClass.invoke(parent, className, classData, 0, classData.length);
        } catch (Exception e) {
            // Any exception lands here, including an InvocationTargetException wrapping the
            // parent's own rejection of the bytes.
            return defineClass(className, classData, 0, classData.length);
        }
    }

    public ReflectiveClassLoader(ClassLoader parent, int flags) {
        super(parent);
    }

}
