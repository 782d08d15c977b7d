/*
 * Checks the integer and char progressions and the min, max and clamp helpers in RangesKt. It
 * covers ascending, empty and stepped ranges, the refusal of zero or negative steps and of
 * inverted clamp bounds, and how the iterator ends.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class RangesTest {
    /**
     * Collects the values through forEach, so the list shows exactly what iteration yields, in
     * order.
     */
    private static List<Integer> values(IntProgression progression) {
        List<Integer> values = new ArrayList<>();
        progression.forEach(values::add);
        return values;
    }

    @Test
    public void rangesAndTheirRefusals() {
        assertEquals(Arrays.asList(1, 2, 3), values(RangesKt.until(1, 4)));
        // An end below the start gives an empty range rather than counting down.
        assertEquals(Arrays.asList(), values(RangesKt.until(4, 1)));
        // Step 3 over 0 until 10 gives 0, 3, 6, 9; the next value, 12, is past the end.
        assertEquals(Arrays.asList(0, 3, 6, 9), values(RangesKt.withStep(RangesKt.until(0, 10), 3)));
        // withStep keeps a descending progression's direction: from 10 down to 0 by 3 gives 10, 7,
        // 4, 1, and the next value, −2, would pass 0.
        assertEquals(Arrays.asList(10, 7, 4, 1), values(RangesKt.withStep(new IntProgression(10, 0, -1), 3)));
        assertThrows(IllegalArgumentException.class, () -> RangesKt.withStep(RangesKt.until(0, 10), 0));
        // withStep refuses a zero or negative step; the direction comes only from the progression
        // itself.
        assertThrows(IllegalArgumentException.class, () -> RangesKt.withStep(RangesKt.until(0, 10), -2));
        assertThrows(IllegalArgumentException.class, () -> new IntProgression(0, 10, 0));

        CharProgression chars = RangesKt.untilChar('a', 'd');
        assertEquals('a', chars.first);
        // The end is excluded, so 'a' until 'd' ends at 'c'.
        assertEquals('c', chars.last);

        assertEquals(7, RangesKt.maxInt(7, -3));
        assertEquals(-3, RangesKt.minInt(7, -3));
        assertEquals(1L << 40, RangesKt.maxLong(1L << 40, 5));
        assertEquals(3, RangesKt.clamp(5, 0, 3));
        assertEquals(0, RangesKt.clamp(-1, 0, 3));
        assertEquals(2, RangesKt.clamp(2, 0, 3));
        // Bounds given in the wrong order (min 3 above max 0) are refused.
        assertThrows(IllegalArgumentException.class, () -> RangesKt.clamp(1, 3, 0));
    }

    @Test
    public void iterationAndItsEnd() {
        // Over 0, 2, 4, the boxed next and the primitive nextInt advance the same position.
        IntRangeIterator iterator = RangesKt.withStep(RangesKt.until(0, 5), 2).iterator();
        assertEquals(Integer.valueOf(0), iterator.next());
        assertEquals(2, iterator.nextInt());
        assertEquals(Integer.valueOf(4), iterator.next());
        assertFalse(iterator.hasNext());
        assertThrows(NoSuchElementException.class, iterator::nextInt);
        // An empty range's iterator throws on its very first next.
        assertThrows(NoSuchElementException.class, RangesKt.until(3, 3).iterator()::next);
    }
}
