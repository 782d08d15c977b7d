/*
 * Contract for an annotated callable element: suspend flag, visibility, modifiers, parameters,
 * return type and invocation.
 */
package reflect;

import java.util.List;
import java.util.Map;

public interface Callable extends Annotated {
    boolean isSuspend();

    Visibility getVisibility();
    boolean isAbstract();
    boolean isOpen();
    boolean isFinal();
    List getParameters();
    List getTypeParameters();
    Function getReturnType();
    /**
     * Invokes with arguments keyed in a map, while call takes positional varargs.
     */
    Object callBy(Map p1);
    Object call(Object... v);
}
