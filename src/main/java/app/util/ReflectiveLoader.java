package app.util;

/** Looks classes up by name for the reflective calls. */
public final class ReflectiveLoader {
    private ReflectiveLoader() {
    }

    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
