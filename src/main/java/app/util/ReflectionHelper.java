package app.util;

/** Class lookup for the reflective calls; the same job as ReflectiveLoader. */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static Class<?> findClass(String name) throws ClassNotFoundException {
        return ReflectiveLoader.loadClass(name);
    }
}
