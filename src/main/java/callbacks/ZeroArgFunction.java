package callbacks;

import marker.Marker;

/**
 * A wrapper type for a Lambda that takes no arguments
 */
public interface ZeroArgFunction extends Marker{
    /**
     * Result is a plain Object, so primitive results come back boxed.
     */
    public Object invoke();
}
