/*
 * Generic helpers that copy object arrays with one element removed, appended or prepended, plus
 * in-place set and swap. The copying helpers create the new array reflectively from an element's
 * runtime class.
 */
package app;

import java.lang.reflect.Array;

public class ArrayUtils {
    /**
     * The new array's type is the first element's class. Example: [a, b, c] with index 1 gives [a,
     * c]. A null or empty input is returned as is.
     */
    public static <T> T[] removeAt(T[] input, int indexToRemove) {
        if (input == null || input.length == 0) {
            return input;
        }
        T[] newArray = (T[]) Array.newInstance(input[0].getClass(), input.length - 1);
        int newIndex = 0;
        for (int i = 0; i < input.length; i++) {
            if (i != indexToRemove) {
                newArray[newIndex] = input[i];
                newIndex++;
            }
        }
        return newArray;
    }

    /**
     * The array type comes from newObject's class. A null or empty original yields a one-element
     * array, and [a, b] plus c gives [a, b, c].
     */
    public static <T> T[] append(T[] original, Object newObject) {
        int originalLength = (original == null || original.length <= 0) ? 0 : original.length;
        T[] newArray = (T[]) Array.newInstance(newObject.getClass(), originalLength + 1);
        for (int i = 0; i < originalLength; i++) {
            newArray[i] = original[i];
        }
        newArray[originalLength] = (T) newObject;
        return newArray;
    }

    /**
     * Like append, but the new object goes to index 0 and the originals shift right by one: [a, b]
     * with c gives [c, a, b].
     */
    public static <T> T[] prepend(T[] original, Object newObject) {
        int originalLength = (original == null || original.length <= 0) ? 0 : original.length;
        T[] newArray = (T[]) Array.newInstance(newObject.getClass(), originalLength + 1);
        newArray[0] = (T) newObject;
        for (int i = 0; i < originalLength; i++) {
            newArray[i + 1] = original[i];
        }
        return newArray;
    }

    /**
     * Writes in place only when the array is non-empty and the index is below its length;
     * otherwise the array comes back untouched.
     */
    public static <T> T[] setAt(T[] original, Object newObject, int index) {
        if (!(original == null || original.length == 0 || original.length <= index)) {
            original[index] = (T) newObject;
        }
        return original;
    }

    public static final <T> void swap(T[] array, int i, int j) {
        T tmp = array[i];
        array[i] = array[j];
        array[j] = tmp;
    }
}
