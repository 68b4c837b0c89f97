/*
 * Builds lists of consecutive boxed integers or longs; the one-argument variants start at 0.
 */
package pl.peltero.tools;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

public final class Generators {
    private Generators() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static Collection<Integer> getIntRange(int begin, int end) {
        // The range is half-open: getIntRange(2, 5) gives [2, 3, 4], and begin >= end gives an
        // empty list.
        return IntStream.range(begin, end).boxed().collect(Collectors.toList());
    }

    public static Collection<Integer> getClosedIntRange(int begin, int end) {
        // The range includes end: getClosedIntRange(2, 5) gives [2, 3, 4, 5], and begin > end
        // gives an empty list.
        return IntStream.rangeClosed(begin, end).boxed().collect(Collectors.toList());
    }

    public static Collection<Integer> getIntRange(int end) {
        return getIntRange(0, end);
    }

    public static Collection<Integer> getClosedIntRange(int end) {
        return getClosedIntRange(0, end);
    }

    public static Collection<Long> getLongRange(long begin, long end) {
        return LongStream.range(begin, end).boxed().collect(Collectors.toList());
    }

    public static Collection<Long> getLongRange(long end) {
        return getLongRange(0, end);
    }
}
