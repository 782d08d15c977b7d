/*
 * Writable form of Getterable, adding a setter that is a one-argument function.
 */
package reflect;

import callbacks.OneArgFunction;

public interface Property extends Mutable, Getterable {
    Setter getSetter();

    public interface Setter extends Memberish, OneArgFunction {
    }
}
