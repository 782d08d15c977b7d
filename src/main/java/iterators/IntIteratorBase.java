/*
 * Lets int iterators implement only nextInt and hasNext, while next boxes the result.
 */
package iterators;

import java.util.Iterator;

/**
 * An iterator over ints whose boxed next() is the primitive nextInt().
 */
public abstract class IntIteratorBase implements Iterator<Integer> {
    @Override
    public final Integer next() {
        return nextInt();
    }

    public abstract int nextInt();
}
