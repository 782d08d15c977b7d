package callbacks;

import marker.Marker;

/**
 * A wrapper type for a Lambda that takes two arguments
 */
public interface TwoArgFunction extends Marker {
    /**
     * Both arguments and the result are untyped Object; primitives pass through boxed.
     */
    public Object invoke(Object a, Object b);
}
