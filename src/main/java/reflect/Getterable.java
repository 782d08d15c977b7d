/*
 * Readable member offering its value, a getter object and a delegate; the getter is a
 * zero-argument function.
 */
package reflect;

import callbacks.ZeroArgFunction;

public interface Getterable extends Mutable, ZeroArgFunction {
    Object get();
    Getter getGetter();

    interface Getter extends MutableMember, ZeroArgFunction {
    }

    Object getDelegate();
}
