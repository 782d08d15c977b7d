package ranges;

import iterators.IntIteratorBase;

import java.util.NoSuchElementException;

/** An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntRangeIterator extends IntIteratorBase{
    private final int step;
    private final int end;
    private boolean hasNext;
    private int next;
    public IntRangeIterator(int start, int end,int step) {
        this.step = step;
        this.end = end;
        // The range is empty when start is already past end in the step's direction, e.g. (5, 3,
        // 1).
        this.hasNext = step > 0 ? start <= end : start >= end;
        // For an empty range, next is set to end, so the hasNext check in nextInt throws on the
        // first call.
        this.next = hasNext ? start : end;

    }
    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public int nextInt() {
        int value = next;
        // Iteration ends only on an exact hit of end, so end must be reachable from start in whole
        // steps, e.g. (0, 4, 2) gives 0, 2, 4.
        if (value == end) {
            if (!hasNext) throw new NoSuchElementException();
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }
}
