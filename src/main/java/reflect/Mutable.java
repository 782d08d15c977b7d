/*
 * Adds const and lateinit flags to Callable, plus a nested member marker.
 */
package reflect;

public interface Mutable extends Callable {
    boolean isConst();
    boolean isLateinit();

    public interface MutableMember extends Suspendable {
    }
}
