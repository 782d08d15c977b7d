/*
 * Callable that is also a Marker; it redeclares isSuspend without changing the signature.
 */
package reflect;

import marker.Marker;

public interface Suspendable extends Callable, Marker {
    @Override
    boolean isSuspend();
}
