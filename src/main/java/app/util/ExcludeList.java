/*
 * Holds a fixed set of package names, copied from the given array at construction, and answers
 * membership by exact string match.
 */
package app.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Packages that a chooser leaves out. */
public final class ExcludeList {
    private final Set<String> packageNames;

    public ExcludeList(String[] packageNames) {
        this.packageNames = new HashSet<String>(Arrays.asList(packageNames));
    }

    public boolean contains(String packageName) {
        return packageNames.contains(packageName);
    }
}
