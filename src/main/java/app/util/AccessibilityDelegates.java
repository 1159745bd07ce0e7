/*
 * Builds plain View.AccessibilityDelegate instances returned as Object; the listener variant
 * ignores its listener and returns an anonymous subclass with no overrides.
 */
package app.util;

import android.view.View;

class AccessibilityDelegates
{
    public static Object createDelegate()
    {
        return new View.AccessibilityDelegate();
    }

    public static Object createDelegateWith(DelegateListener listener)
    {
        return new View.AccessibilityDelegate()
        {
        };
    }

    public static abstract interface DelegateListener
    {
    }
}
