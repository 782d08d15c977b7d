package callbacks;

import marker.Marker;

/**
 * A wrapper type for a Lambda that takes three arguments
 */
public interface ThreeArgFunction extends Marker {
    /**
     * All arguments and the result are untyped Object; primitives pass through boxed.
     */
    public Object invoke(Object a, Object b, Object c);
}
