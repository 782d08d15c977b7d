package callbacks;

import marker.Marker;

/**
 *
 * A wrapper type for a Lambda that takes one argument
 */
public interface OneArgFunction extends Marker {
    /**
     * The argument and result are untyped Object; primitives pass through boxed.
     */
    Object invoke(Object a);
}
