/*
 * Annotated element with no members of its own; getReturnType returns it.
 */
package reflect;

public interface Function extends Annotated {
}
