/*
 * Static helpers that hash and compare int arrays and message arrays so that null and empty arrays
 * count as equal, and null elements in message arrays are skipped on both sides.
 */
package app.util;

import java.util.Arrays;

public final class ArrayUtils
{
    public static final Object sentinel = new Object();

    public static int hashInts(int[] values)
    {
        // Arrays.hashCode gives 1 for an empty array, so null and empty both return 0 here, which
        // agrees with equalInts treating them as equal.
        if ((values != null) && (values.length != 0))
            return Arrays.hashCode(values);
        return 0;
    }

    // null elements are skipped
    public static int hashItems(NanoProtos.NestedMessage[] items)
    {
        // The hash starts at 0 and folds 31*hash+element over non-null items only, so {a, null, b}
        // hashes the same as {a, b}, matching equalItems.
        int hash = 0;
        int count = items == null ? 0 : items.length;
        for (int index = 0; index < count; index++)
        {
            NanoProtos.NestedMessage item = items[index];
            if (item != null)
                hash = hash * 31 + item.hashCode();
        }
        return hash;
    }

    // a null or empty array equals another null or empty array
    public static boolean equalInts(int[] first, int[] second)
    {
        if ((first != null) && (first.length != 0))
            return Arrays.equals(first, second);
        // When first is null or empty, the result is true only if second is also null or empty.
        return (second == null) || (second.length == 0);
    }

    // compares the non-null elements of both arrays in order
    public static boolean equalItems(NanoProtos.NestedMessage[] first, NanoProtos.NestedMessage[] second)
    {
        int firstIndex = 0;
        int firstCount = first == null ? 0 : first.length;
        int secondIndex = 0;
        int secondCount = second == null ? 0 : second.length;
        // Each pass moves both cursors past nulls and then compares the next non-null pair; for
        // example {a, null} and {null, a} are equal.
        while (true)
        {
            while ((firstIndex < firstCount) && (first[firstIndex] == null))
                firstIndex++;
            while ((secondIndex < secondCount) && (second[secondIndex] == null))
                secondIndex++;
            boolean firstDone = firstIndex >= firstCount;
            boolean secondDone = secondIndex >= secondCount;
            if (firstDone && secondDone)
                return true;
            // One side still has non-null elements after the other has run out.
            if (firstDone != secondDone)
                return false;
            if (!first[firstIndex].equals(second[secondIndex]))
                return false;
            firstIndex++;
            secondIndex++;
        }
    }
}
