package com.mivenix.middleware.patternlockview.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    /**
     * Throws even when reached through reflection, so no instance can exist.
     */
    private RandomUtils() {
        throw new AssertionError(
                "You can not instantiate this class. Use its static utility methods instead");
    }

    /**
     * @return a pseudo-random non-negative {@code int} value, bounded by a time-derived limit
     */
    public static int randInt() {
        // The bound is nanoTime modulo Integer.MAX_VALUE, so the range of results shifts with each
        // call.
        return (RANDOM.nextInt((int)(System.nanoTime() % Integer.MAX_VALUE)));
    }

    /**
     * @return a pseudo-random {@code int} value between 0 (inclusive) and the specified value (exclusive)
     * @param upper the upper bound (exclusive). Non-positive values yield 0.
     */
    public static int randInt(final int upper) {
        // A non-positive upper returns 0 without drawing a number.
        return upper > 0 ? (randInt() % upper) : 0;
    }

    /**
     * @param lower the lower bound (inclusive).
     * @param upper the upper bound (exclusive).
     * @return an {@code int[]} filled with all numbers within range [lower, upper) in random order
     */
    public static int[] randIntArray(final int lower, final int upper) {
        // Equal or inverted bounds give an empty array rather than an error.
        if (upper <= lower) {
            return new int[0];
        }

        final List<Integer> list = new ArrayList<>();
        for (int i = lower; i < upper; i++) {
            list.add(i);
        }

        final int[] randomArray = new int[list.size()];
        for (int j = 0; j < randomArray.length; j++) {
            final int k = randInt(list.size());
            randomArray[j] = list.get(k);
            // Removes by index, not by value, since k is an int. Each value is drawn once, so
            // lower 2 and upper 5 yield some order of 2, 3, 4.
            list.remove(k);
        }

        return randomArray;
    }

    /**
     * @param upper the upper bound (exclusive).
     * @return an {@code int[]} filled with all numbers within range [0, upper) in random order
     */
    public static int[] randIntArray(final int upper) {
        return randIntArray(0, upper);
    }
}
