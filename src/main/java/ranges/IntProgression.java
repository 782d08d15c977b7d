/*
 * Describes an arithmetic sequence of ints and hands out iterators over it.
 */
package ranges;

/**
 * Ints from first to last by step. last is the last value reachable from first in whole steps, so
 * IntRangeIterator, which stops only on an exact hit, ends on it.
 */
public class IntProgression implements Iterable<Integer> {
    final int first;
    final int last;
    final int step;

    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    @Override
    public IntRangeIterator iterator() {
        return new IntRangeIterator(first, last, step);
    }

    /**
     * An empty progression keeps end, which lies before start in the step's direction.
     */
    static int lastElement(int start, int end, int step) {
        if (step > 0) {
            // Example: start 1, end 10, step 4 gives (10-1) mod 4 = 1, so last is 9 and the values
            // are 1, 5, 9. The long arithmetic keeps end - start from overflowing, e.g. from
            // MIN_VALUE to MAX_VALUE.
            return start >= end ? end : end - (int) Math.floorMod((long) end - start, (long) step);
        }
        // This mirrors the ascending case: start 10, end 1, step -4 gives 1 + 1 = 2. Negating step
        // as a long avoids overflow when step is MIN_VALUE.
        return start <= end ? end : end + (int) Math.floorMod((long) start - end, -(long) step);
    }
}
